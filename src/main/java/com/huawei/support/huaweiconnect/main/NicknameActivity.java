/*
 * Prompts the user to set a nickname for the ContactMember passed in the "data" extra, which
 * MainActivity.changeNickname sends. onCreate calls setData, setView and setListener in that
 * order, because the view and listener setup rely on the contactMember, handler and controller
 * created by setData. MySettingController is built around NicknameHandler, whose message codes
 * either save the new nickname and close the screen, or switch the warning icon and the
 * explanation text. A text watcher switches the same warning icon as the user types, and the Back
 * key is swallowed.
 */
package com.huawei.support.huaweiconnect.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.viewutils.BounceScrollView;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.contact.storage.ContactMemberDao;
import com.huawei.support.huaweiconnect.mysetting.profile.MySettingController;

import java.util.HashMap;
import java.util.Map;

public class NicknameActivity extends EditableActivity {
    private LinearLayout nicknameSet;

    private ImageView warn;

    private ImageView photoChange;

    /**
     * Nickname input field. Tapping it scrolls the form through getKeyboard.
     */
    EditText changeNickname;

    private Button submit;

    TextView illustration;

    BounceScrollView scroll;

    Context context;

    ContactMember contactMember;

    /**
     * Used both as the controller's result channel and for the delayed scroll in getKeyboard.
     */
    NicknameHandler handler;

    MySettingController controller;

    final void getKeyboard() {
        // After a 200 ms delay, nudges the scroll view and then jumps so the explanation text's
        // bottom edge is in view. The null check covers a call made before setView has bound
        // scroll.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scroll != null) {
                    scroll.smoothScrollBy(0, 100);
                    scroll.scrollTo(0, illustration.getBottom());
                }
            }
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, otherwise Android throws; that
        // is why this comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.login_nickname);
        context = this;
        setData();
        setView();
        setListener();
    }

    private void setData() {
        // Requires the "data" extra; the next line dereferences the result.
        contactMember = (ContactMember) getIntent().getParcelableExtra("data");
        // A null nickname is turned into "" so the equals checks in afterTextChanged never run
        // against null.
        if (contactMember.getNickname() == null) {
            contactMember.setNickname("");
        }
        handler = new NicknameHandler();
        controller = new MySettingController(handler);
    }

    private void setListener() {
        // TitleBar
        CommonTitleBar title = (CommonTitleBar) findViewById(R.id.titleBar);
        title.setRightTextBut(0, R.string.mysetting_nickname_skip, 0);
        title.setRightClickListener(new SaveNicknameClickListener(this));

        // 昵称设置
        changeNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKeyboard();
            }
        });
        changeNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Text equal to the current nickname shows tishi_01. Otherwise, an admin (isAdmin
                // 1) with a non-empty nickname also gets tishi_01, and everyone else gets
                // tishi_00. Example: a non-admin with nickname "" who types "abc" gets tishi_00.
                if (text.toString().equals(contactMember.getNickname())) {
                    warn.setBackgroundResource(R.drawable.tishi_01);
                } else {
                    if (contactMember.getIsAdmin() == 1
                            && !contactMember.getNickname().equals("")) {
                        warn.setBackgroundResource(R.drawable.tishi_01);
                    } else {
                        warn.setBackgroundResource(R.drawable.tishi_00);
                    }

                }
            }
        });

        photoChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 头像设置

            }
        });

        // 更改昵称
        submit.setOnClickListener(new NicknameSubmitListener(this));

        // 警告
        warn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void setView() {
        scroll = (BounceScrollView) findViewById(R.id.scroll);
        nicknameSet = (LinearLayout) findViewById(R.id.ll_nickname_set);
        warn = (ImageView) findViewById(R.id.iv_warn);
        photoChange = (ImageView) findViewById(R.id.iv_photo_change);
        changeNickname = (EditText) findViewById(R.id.et_change_nickname);
        submit = (Button) findViewById(R.id.bt_submit);
        illustration = (TextView) findViewById(R.id.tv_illustration);
        // The prompt text is passed through CommonUtils.ToSBC when CommonUtils.getSystemLanguage
        // returns true.
        String str = getResources().getString(R.string.share_prompt);
        boolean is_CH = CommonUtils.getSystemLanguage(context);
        if (is_CH) {
            str = CommonUtils.ToSBC(str);
        }
        illustration.setText(str);
        // 头像设置
        if (!StringUtils2.isBlank(contactMember.getUserImageUrl())) {
            ImageCache.setImage(contactMember.getUserImageUrl(), photoChange, "photo");
        }
        CommonUtils.openInputMethod(changeNickname, handler, scroll);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without calling super, so this screen cannot be left with Back. It
        // closes through the handler's code 112 path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    class NicknameHandler extends Handler {
        /**
         * Private constructor, so only NicknameActivity itself creates the handler.
         */
        private NicknameHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any progress dialog is dismissed before each result code is handled.
            cancelProgressDialog();
            switch (msg.what) {
                case 112:
                    // For code 112, the nickname string in msg.obj is set on contactMember, saved
                    // through ContactMemberDao, made the app's current user name, and then the
                    // screen finishes.
                    ContactMemberDao dao = new ContactMemberDao(context, null);
                    String str = (String) msg.obj;
                    contactMember.setNickname(str);
                    dao.updataNickname(contactMember);
                    GroupSpaceApplication.setCurrentUserName(str);
                    finish();
                    break;
                case NICKNAME_SUCCESS:
                    // The success code shows tishi_01 and hides the explanation text, keeping its
                    // space in the layout.
                    warn.setBackgroundResource(R.drawable.tishi_01);
                    illustration.setVisibility(View.INVISIBLE);
                    break;
                case NICKNAME_FAIL:
                    // The fail code shows tishi_00 and shows the explanation text again.
                    warn.setBackgroundResource(R.drawable.tishi_00);
                    illustration.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Message code handled by NicknameHandler; it must not collide with 112 or NICKNAME_FAIL.
     */
    public static final int NICKNAME_SUCCESS = 16;

    public static final int NICKNAME_FAIL = 17;

}
