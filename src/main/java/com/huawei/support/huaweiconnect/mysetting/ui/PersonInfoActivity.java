/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname, signature and
 * tag, while the user name, email, grade, score, title and credit rows are display only. onCreate
 * opens two database managers and looks up the views. onResume loads the ContactMember for the
 * current uid and starts a MySettingController fetch whose replies arrive on the
 * PersonInfoHandler. Edits come back through onActivityResult: request codes 1 and 2 bring a
 * camera bitmap or one picked image path, which is size-checked and uploaded, and codes 3 to 5
 * bring new signature, tag or nickname text, which is saved locally and then sent with
 * updataUserInfo.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.crypto.CryptoUtil;
import com.huawei.support.huaweiconnect.common.dialog.BadgeUtils;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;
import com.huawei.support.huaweiconnect.common.http.upload.UploadParam;
import com.huawei.support.huaweiconnect.common.http.upload.UploadResult;
import com.huawei.support.huaweiconnect.common.image.ImageRecord;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.entity.CreditKv;
import com.huawei.support.huaweiconnect.login.util.RongCloudManager;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.entity.User;
import com.huawei.support.huaweiconnect.message.user.UserDao;
import com.huawei.support.huaweiconnect.mysetting.profile.MySettingController;
import com.huawei.support.huaweiconnect.mysetting.entity.ForumCategory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *    个人信息页面
 */
public class PersonInfoActivity extends EditableActivity{
	/**
	 * Opened on the "groupspace" database and used only to save an ImageRecord after an avatar
	 * upload; ContactMember rows go through mpdbManager instead.
	 */
	private MPDbManager mpdbCommonManager ;
	private LogUtil logUtil = LogUtil.getIns(PersonInfoActivity.class);
	/**
	 * Passed to the MySettingController created in onResume, so replies from getUserInfo arrive on
	 * this handler.
	 */
	private Handler handler = new PersonInfoHandler(this);
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here; only RESULT_OK reaches onActivityProcess.
        if (resultCode == RESULT_OK) {
            onActivityProcess(requestCode, data);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysetting_person_info);
		// Holds the ContactMember rows and must be set before onResume queries it.
		mpdbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager(this);
		mpdbCommonManager = MPDbManager.create(this, "groupspace");
		
		// initUi must run first because initUserInfo writes into the views it looks up.
		initUi();
		initUserInfo();
		
	}

	
	@SuppressWarnings("deprecation")
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// For BACK, an open photo dialog is closed first, then an open gender dialog, and only
		// with neither open does the activity finish, so BACK always returns true; every other key
		// returns false.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (photoWindow != null && photoWindow.isShowing()) {
				photoWindow.dismiss();
				result = true;
			} else if(genderWindow != null && genderWindow.isShowing()){
				genderWindow.dismiss();
				result = true;
			}else {
				finish();
				result = true;
			}
		}
		return result;
	}

	/**
	 * Built on the first showWindow call and reused afterwards; package-private so the listener
	 * classes can reach it.
	 */
	AlertDialog photoWindow;
	private AlertDialog genderWindow ;
	/**
	 * Gets the user's pick from the two options in the photo dialog.
	 */
	private CommonUtils.PhotoChooseCallback clickListener = new PhotoChooseListener(this);

	/**
	 * 展示选择头像方式弹出框
	 */
	final void showWindow(View view) {
	    // A dialog that already exists is shown again rather than rebuilt.
	    if (photoWindow != null) {
	        photoWindow.show();
	    } else {
	        // Option order is camera first, then local image.
	        int[] intArray = { R.string.groupspace_common_photo_camel, R.string.groupspace_common_photo_local };
	        photoWindow = CommonUtils.getCommons(PersonInfoActivity.this).showAlertDialog(0,intArray, clickListener);
	        photoWindow.show();
	    }
	}
	/**
	 * onActivityResult处理
	 */
	private void onActivityProcess(int requestCode, Intent data) {
		// A result without extras is ignored for every request code.
		if (data != null&&data.getExtras()!=null) {
			if (requestCode == 1) {
				// The camera result carries a Bitmap under the "data" extra, which is written to a
				// temporary JPEG before upload.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				// 获取相机返回的数据，并转换为Bitmap图片格式
				String imgpath = "";
				FileOutputStream outputStream = null;
				try {
					File groupSpaceDir = new File(GroupSpaceApplication.getInstanse().getContextBasePath(),"temp");
					// If the temp folder is missing and cannot be created, the method returns with
					// no upload and no message.
					if (!groupSpaceDir.exists() && !groupSpaceDir.mkdirs()) {
						return;
					}
					// Path is <base>/temp/<current millis>.jpg, so each capture gets its own file
					// name.
					imgpath = GroupSpaceApplication.getInstanse().getContextBasePath() + 
						File.separator+"temp"+File.separator + System.currentTimeMillis()+".jpg";
					outputStream = new FileOutputStream(imgpath);
					// Quality 100 is the highest JPEG setting.
					photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					outputStream.flush();
				} catch (FileNotFoundException e) {
					logUtil.d("private void onActivityProcess: FileNotFoundException");
				} catch (IOException e) {
					logUtil.d("private void onActivityProcess: IOException");
				} finally {
					// The stream is closed on every path, and a failure to close is only logged.
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							logUtil.d("private void onActivityProcess: IOException");
						}
					}
				}
				// validateFileSizeAndShowMsg returns true when the file is too large (and shows
				// the tip), so the upload happens only on false.
				if(!validateFileSizeAndShowMsg(imgpath)){
				    uploadLogo(imgpath);
				}
			} else if (requestCode == 2) {
				if (data.getExtras().containsKey("COMPONENT_CHOOSE_IMG_RESULT")) {
					List<String> list = (List<String>) data.getExtras().get("COMPONENT_CHOOSE_IMG_RESULT");
					// Only a list with exactly one path is accepted; an empty list or one with
					// several paths does nothing.
					if (list != null && list.size() == 1) {
						// Backslashes and double slashes become the platform separator, e.g.
						// "dir\\img//a.jpg" becomes "dir/img/a.jpg" on Android.
						String imgpath = list.get(0).replace("\\", File.separator).replace("//", File.separator);
						if(!validateFileSizeAndShowMsg(imgpath)){
							uploadLogo(imgpath); 
						}
					}
				}
			}else if (requestCode == 3) {
				// Code 3 returns the new signature under "content"; null or empty text is shown as
				// a single space.
				String signatureTxt = data.getExtras().getString("content");
				contactMember.setPersonalSign(signatureTxt);
				if(TextUtils.isEmpty(signatureTxt)){
				    signText.setText(" ");
				}else{
				    signText.setText(signatureTxt);
				}
				// The local save comes first; a DbException is only logged and the server update
				// below still runs.
				try {
					mpdbManager.saveOrUpdate(contactMember);
				} catch (DbException e) {
				    logUtil.d("private void onActivityProcess: DbException");
				}
				controller.updataUserInfo(this);
			} else if (requestCode == 4) {
				String personText = data.getExtras().getString("content");
				// A missing tag is stored as an empty string, never null.
				if (null == personText) {
                    personText = "";
                }
				contactMember.setPersonText(personText);
				TextView tagText = (TextView) findViewById(R.id.person_tag);
				if(TextUtils.isEmpty(personText)){
				    tagText.setText(" ");
				}else{
				    tagText.setText(personText);
				}
				
				try {
					mpdbManager.saveOrUpdate(contactMember);
				} catch (DbException e) {
				    logUtil.d("private void onActivityProcess: DbException");
				}
				controller.updataUserInfo(this);
			}else if (requestCode == 5) {
				// Code 5 returns the nickname; unlike signature and tag, an empty nickname is
				// shown as empty text.
				String nickname = data.getExtras().getString("content");
				if (null == nickname) {
	                nickname = "";
	            }
				contactMember.setNickname(nickname);
				nicknameText.setText(nickname);
				try {
					mpdbManager.saveOrUpdate(contactMember);
				} catch (DbException e) {
				    logUtil.d("private void onActivityProcess: DbException");
				}
				controller.updataUserInfo(this);
			}
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadLogo(final String imgpath) {
		showProgressDialog();
		List<UploadParam> uploadParams = new ArrayList<UploadParam>();
		// Endpoint is the configured server URL with the query actionFlag=uploaduseravatar.
		String url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=uploaduseravatar";
		UploadParam uploadParam = new UploadParam();
		uploadParam.setSetFile(imgpath);
		uploadParam.setUplaodUrl(url);
		uploadParams.add(uploadParam);
		// One-item upload list; the callback keeps imgpath so uploadSuccess can pair the local
		// file with the returned URL.
		HttpRequests.upload(this, uploadParams, new UploadCallback(this, imgpath), null);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler myhandler = new PhotoUpdateHandler(this);

	private View personSign;
	/**
	 * 上传头像成功后的处理
	 */
	final void uploadSuccess(UploadResult uploadResult, String imgpath) {
		// When the response has no photo, nothing is changed.
		ForumCategory photo = uploadResult.getPhoto();
		if (photo != null) {
			// The middle-size URL becomes the user's image URL.
			String url = photo.getMiddle();
			// Message 110 is posted to myhandler before the member and image record are saved.
			myhandler.sendEmptyMessage(110);
			contactMember.setUserImageUrl(url);
			// Links the new URL to the uploaded local file under type "photo" in the common
			// database.
			ImageRecord imageRecord = new ImageRecord();
			imageRecord.setHttpUrl(url);
			imageRecord.setLocalPath(imgpath);
			imageRecord.setType("photo");
			// Both saves share one try, so if the ImageRecord save throws, the member is not saved
			// either.
			try {
				mpdbCommonManager.save(imageRecord);
				mpdbManager.saveOrUpdate(contactMember);
			} catch (DbException e) {
			    logUtil.e("private void uploadSuccess: DbException");
			}
			ImageView headeriv = (ImageView) findViewById(R.id.mysetting_person_info_photo);
			ImageCache.setImage(url, headeriv, "photo");
			Intent intent = new Intent();
			// Local broadcast with action "activity.updata.photo.succeed" so other in-app
			// receivers can react to the new avatar.
			intent.setAction("activity.updata.photo.succeed");
			LocalBroadcastManager.getInstance(PersonInfoActivity.this).sendBroadcast(intent);
			
			//刷新缓存
			if(GroupSpaceApplication.getInstanse().isOpenRongCloudModle())
			{
				User user = new User(contactMember.getUid(),contactMember.getNickname(),contactMember.getUserImageUrl());
				UserDao.getInstance().updateUser(user);
				RongCloudManager.getInstance(PersonInfoActivity.this).refreshUserInfoCache(user);
			}
		}
	
	}
	
	private TextView nicknameText = null;
	private View change_nickname;
	private ImageView photo;
    private TextView person_score;
    private TextView tv_email;
    private TextView person_title;
    private TextView signText;
    private TextView tagText;
    private TextView person_grade;
    private TextView tv_username;
    private LinearLayout lineLayout;
	/**
	 * 初始化控件
	 */
	private void initUi() {
	    tv_username = (TextView) findViewById(R.id.tv_username);
	    photo = (ImageView) findViewById(R.id.mysetting_person_info_photo);
		nicknameText = (TextView) findViewById(R.id.tv_nickname);
		change_nickname = findViewById(R.id.person_nickname_line);
		// The nickname, signature and tag rows start disabled; initUserInfo enables them once
		// member data exists.
		change_nickname.setEnabled(false);
	    tv_email = (TextView) findViewById(R.id.tv_email);
	    person_title = (TextView) findViewById(R.id.person_title);
	    person_score = (TextView) findViewById(R.id.person_score);
	    person_grade = (TextView) findViewById(R.id.person_grade);
	    lineLayout = (LinearLayout) findViewById(R.id.line_layout);
		View person_photo = findViewById(R.id.person_photo_line);
		person_photo.setOnClickListener(new PersonPhotoClickListener(this,person_photo));
		personSign = findViewById(R.id.person_sign_line);
		personSign.setEnabled(false);  
		signText = (TextView) findViewById(R.id.person_sign);
		
		personSign.setOnClickListener(new SignClickListener(this));
		
		personTag = findViewById(R.id.person_tag_line);
		personTag.setEnabled(false);  
		tagText = (TextView) findViewById(R.id.person_tag);
	
		personTag.setOnClickListener(new TagClickListener(this));
		
		change_nickname.setOnClickListener(new NicknameClickListener(this));
	}

	private View personTag;

	/**
	 * Fills the views from contactMember and does nothing while it is null; the field is first
	 * loaded in onResume, which runs after onCreate.
	 */
	public void initUserInfo() {
		if (contactMember != null) {
			//个人签名、个人标签文本能编辑
			personSign.setEnabled(true); 
			personTag.setEnabled(true);
			// nickname_modify == 1 hides the row's tmp child and disables the row; any other value
			// shows it and enables the row.
			if(contactMember.getNickname_modify()==1){//状态为1,不允许修改
			    change_nickname.findViewById(R.id.tmp).setVisibility(View.GONE);
			    change_nickname.setEnabled(false);
			}else{
			    change_nickname.findViewById(R.id.tmp).setVisibility(View.VISIBLE);
	            change_nickname.setEnabled(true);
			}
			ImageCache.setImage(contactMember.getUserImageUrl(), photo, "photo");
			if (StringUtils2.isNoBlankAndNullStr(contactMember.getNickname())) {
				nicknameText.setText(contactMember.getNickname());
				BadgeUtils.setBag(this, nicknameText, contactMember.getUserIdentifierLogo());
			} 
			if (StringUtils2.isNoBlankAndNullStr(contactMember.getUserName())) {
				String username = contactMember.getUserName();
				// User name and email are stored encrypted and pass through CryptoUtil.aesDecrypt
				// before display.
				username =CryptoUtil.aesDecrypt(username);
				tv_username.setText(username);
	            
			}
			if (StringUtils2.isNoBlankAndNullStr(contactMember.getLevel())) {
			    person_grade.setText(contactMember.getLevel());
	            
			}
            // Score and title are written every time, without the blank checks used for the other
            // fields.
            person_score.setText(contactMember.getCredit_score() + "");
			if (StringUtils2.isNoBlankAndNullStr(contactMember.getEmail())) {
			    String useremail = contactMember.getEmail();
			    String email = CryptoUtil.aesDecrypt(useremail);
	            tv_email.setText(email);
	            
            }
			person_title.setText(contactMember.getTitle_name() + "");
			if (StringUtils2.isNoBlankAndNullStr(contactMember.getPersonalSign())) {
				CharSequence personalSign = CommonUtils.getSignText(contactMember.getPersonalSign());
				signText.setText(personalSign);
			} 
			
			if (StringUtils2.isNoBlankAndNullStr(contactMember.getPersonText())) {
				tagText.setText(CommonUtils.ToDBC(contactMember.getPersonText()));
			} 
			// Credit rows are rebuilt only for a non-empty list; removeAllViews stops repeated
			// calls from stacking duplicate rows.
			if (contactMember.getCreditlist() != null
                    && !contactMember.getCreditlist().isEmpty()) {
			    lineLayout.removeAllViews();
			    CreditKv creditKv = null;
			    for (int i = 0; i < contactMember.getCreditlist().size(); i++) {
			        creditKv = (CreditKv) contactMember.getCreditlist().get(i);
	                LayoutInflater inflater = LayoutInflater.from(this);
	                View view = inflater.inflate(R.layout.item_personinfo_credit, null);
	                TextView person_credit_key = (TextView) view.findViewById(R.id.person_credit_key);
	                TextView person_credit_value = (TextView) view
	                        .findViewById(R.id.person_credit_value); 
	                TextView tv_line = (TextView) view.findViewById(R.id.tv_line); 
	                // The last row hides its divider, e.g. with 3 entries rows 0 and 1 show it and
	                // row 2 does not.
	                if(i==contactMember.getCreditlist().size()-1){
	                    tv_line.setVisibility(View.GONE);
	                }
	                person_credit_key.setText(creditKv.getName());
	                person_credit_value.setText(creditKv.getValue());
	                lineLayout.addView(view);
                }
			} 
		}
	}
	
	/**
	 * Null until onResume loads it; package-private so the listener and handler classes can use
	 * it.
	 */
	ContactMember contactMember;
	private MPDbManager mpdbManager;
	private MySettingController controller;
    @Override
	protected void onResume() {
		super.onResume();
		try {
			// On DbException the field keeps its previous value, null on first entry.
			contactMember = mpdbManager.findById(ContactMember.class, GroupSpaceApplication.getCurrentUid());
		} catch (DbException e) {
		    logUtil.d("private void setData: DbException");
		}
		// A fresh controller on each resume reloads the user info from the server.
		controller = new MySettingController(handler);
		controller.getUserInfo(GroupSpaceApplication.getCurrentUid()+ "");
	}
    /**
     * 判断文件大小
     */
    private boolean validateFileSizeAndShowMsg(String path) {
        // Returns true, and shows the size tip, only when the file is larger than the configured
        // limit.
        boolean isni = isMaxLengthOfImageFile(path);
        if (!isni) {
            return false;
        } else {
            CommonUtils.showMsg(PersonInfoActivity.this, getString(R.string.bbs_tips_user_logo_max_size));
            return true;
        }
    }
    
    /**
     * 判断头像附件大小
     */
    private boolean isMaxLengthOfImageFile(String filePath){
        // Every "./" and "../" substring is removed before the File is built.
        if(filePath.contains("./")){
            filePath = filePath.replace("./","");
        }
        if(filePath.contains("../")){
            filePath = filePath.replace("../", "");
        }
        File file = new File(filePath);
        long uploadAttachMaxSize = GroupSpaceConfig.getContext().getLogoUploadMaxSize();
        // File.length() is 0 for a missing file, so a missing path never counts as too large.
        return file.length() > uploadAttachMaxSize;
    }
}
