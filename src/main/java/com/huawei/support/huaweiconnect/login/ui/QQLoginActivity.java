/*
 * Runs a Tencent SDK flow chosen by the integer extra "type": 0 starts a QQ login, and 1 shares
 * the Bundle in the "data" extra. On login, loginListener stores the access token and open ID on
 * the shared Tencent client. updateUserInfo then fetches the profile and returns it as a
 * ContactMember under "data" with RESULT_OK. The client, the last activity and the type are
 * static, so later launches and unregisterApp reuse them. Cancel and error callbacks finish the
 * activity; an empty login response or an invalid session leaves it open with no result.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.tencent.connect.UserInfo;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginActivity extends Activity {

	private static final String mAppid = "YOUR_QQ_APP_ID";
	private static Tencent mTencent = null;
	private UserInfo mInfo;
	/**
	 * Holds the most recently created activity, which share and unregisterApp use after onCreate
	 * has run.
	 */
	private static Context context = null;
	/**
	 * Static and overwritten only when the launching intent carries "type", so a launch without
	 * that extra repeats the previous launch's mode; it starts at 0.
	 */
	private static int type = 0;
	private static LogUtil logUtil = LogUtil.getIns(QQLoginActivity.class);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_third_party_way);
		context = this;
		setData();
		init();
	}

	private void setData() {
		if (getIntent().getExtras().containsKey("type")) {
			type = getIntent().getIntExtra("type",0);
		}
		mTencent = getTencent(context);
	}

	private void init() {
		switch (type) {
		case 0:
			mTencent.login(this, "all", loginListener);
			break;
		case 1:
			Bundle bundle = getIntent().getBundleExtra("data");
			share(bundle);
			break;
		// Any other type does nothing and leaves the activity open.
		default:
			break;
		}
	}

	/**
	 * Creates the client once per process with the fixed app ID. Later calls return the same
	 * static instance, whatever context they pass.
	 */
	public Tencent getTencent(Context context) {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(mAppid, context);
		}
		return mTencent;
	}

	/**
	 * Logs out with the stored client and activity; does nothing if no client or activity has been
	 * stored yet.
	 */
	public static void unregisterApp() {
		if (null != mTencent && context != null) {
			mTencent.logout(context);
		}
	}

	public void initOpenidAndToken(JSONObject jsonObject) {
		String token = null;
		String expires = null;
		String openId = null;
		// getString throws when any key is absent, so a partial response skips both setters and
		// leaves the client's session as it was.
		try {
			token = jsonObject.getString("access_token");
			expires = jsonObject.getString("expires_in");
			openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (JSONException e) {
			logUtil.d("public void initOpenidAndToken JSONException");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10103: result of the QQ share request
		if (requestCode == 10103 && resultCode == Activity.RESULT_OK) {
			Tencent.handleResultData(data, qqShareListener);
		}
	}

	IUiListener loginListener = new IUiListener() {
		@Override
		public void onError(UiError e) {
			QQLoginActivity.this.finish();
			logUtil.e("onError: ");
		}

		@Override
		public void onComplete(Object response) {

			if (null == response) {
				logUtil.e("null == response 返回为空,  " + "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			// A JSONObject with no keys counts as a failure: like the null case, it returns
			// without finishing or setting a result.
			if (null != jsonResponse && jsonResponse.length() == 0) {
				logUtil.e("null != jsonResponse && jsonResponse.length() == 0 " + "返回为空,  " + "登录失败");
				return;
			}

			doComplete((JSONObject)response);
		}

		// The token must be on the client before updateUserInfo checks isSessionValid and builds
		// the QQToken.
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
		}

		@Override
		public void onCancel() {
			QQLoginActivity.this.finish();
			logUtil.e("onCancel: ");
		}
	};

	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
					QQLoginActivity.this.finish();
				}

				@Override
				public void onComplete(final Object response) {
					try {
						ContactMember member = new ContactMember();
						JSONObject object = (JSONObject) response;

						member.setUserName(object.getString("nickname"));
						member.setUid(mTencent.getOpenId());
						member.setUserImageUrl(object.getString("figureurl_qq_2"));

						Intent intent = new Intent();
						intent.putExtra("data", member);
						// setResult comes before the debug log. If a key that is only logged, such
						// as "gender", is missing, the catch still finishes with RESULT_OK already
						// set.
						QQLoginActivity.this.setResult(Activity.RESULT_OK, intent);
						logUtil.d("nickname = " + object.getString("nickname")
								+ ", figureurl_qq_1 = " + object.getString("figureurl_qq_1") + ", figureurl_qq_2 = " + object.getString("figureurl_qq_2")
								+ ", figureurl = " + object.getString("figureurl") + ", figureurl_1 = " + object.getString("figureurl_1")
								+ ", figureurl_2 = " + object.getString("figureurl_2")
								+ ", gender = " + object.getString("gender") +
								", province = " + object.getString("province") +
								", city = " + object.getString("city"));
						QQLoginActivity.this.finish();
					} catch (JSONException e) {
						QQLoginActivity.this.finish();
						logUtil.e(e.getMessage());
					}

				}

				@Override
				public void onCancel() {
					QQLoginActivity.this.finish();
				}
			};
			mInfo = new UserInfo(context, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		} else {
			logUtil.e("未登录或登录已失效");
		}
	}


	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			logUtil.d( "onCancel: ");
			QQLoginActivity.this.finish();
		}
		@Override
		public void onComplete(Object response) {
			logUtil.d( "onComplete: " + response.toString());
			QQLoginActivity.this.finish();
		}
		@Override
		public void onError(UiError e) {
			logUtil.e( "onError: " + e.errorMessage);
			QQLoginActivity.this.finish();
		}
	};

	/**
	 * Posts to the SDK's main-thread handler and shares from the static context, which is the
	 * latest activity once onCreate has run.
	 */
	private void share(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				mTencent.shareToQQ((Activity) QQLoginActivity.context, params, qqShareListener);
			}
		});
	}

}
