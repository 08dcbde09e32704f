/*
 * Hosts the account login screen: it loads the views, builds the login manager with a
 * LoginErrorHandler, wires the click listeners kept in sibling classes, and restores the last user
 * name and checkbox states. Those listeners, the error handler and the countdown classes read and
 * write its package-private fields directly, so those fields' names and types are shared state.
 * Failed logins are counted in GsPreferences, and at five or more a CountDownHandler lockout runs
 * on the scheduled executor. A local broadcast of the login-success action makes it persist the
 * auto-login choice and request user info.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.common.preference.SsoPreferences;
import com.huawei.support.huaweiconnect.login.util.GSMPDealInternetLogin;
import com.huawei.support.huaweiconnect.login.util.RongCloudManager;
import com.huawei.support.huaweiconnect.main.ActivityNavigator;
import com.huawei.support.huaweiconnect.mysetting.profile.MySettingController;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class LoginActivity extends EditableActivity {           // 继承一个类可编辑的Activity

    public static final int QQ_LOGIN_WAY = 0;
    public static final int WEIBO_LOGIN_WAY = 1;
    public static final int WECHAT_LOGIN_WAY = 2;
    public static final int NORMAL_LOGIN_WAY = 3;
    LogUtil logUtil = LogUtil.getIns(LoginActivity.class);
    private GSMPDealInternetLogin dealLogin = null;
    private MPInternetLoginManager loginManager = null;
    EditText username;
    EditText password;
    /**
     * autoLogin and forgetPwd keep their checked state as a Boolean view tag. Every listener casts
     * getTag() to Boolean, so setupAutoLoginCheckBox must set the tags before any click.
     */
    ImageView autoLogin;
    ImageView forgetPwd;
    TextView tv_count_down;
    LinearLayout ll_count_down;
    /**
     * Seconds left in the lockout. CountDownHandler recomputes it from the stored start time, and
     * CountDownTask decrements it from the scheduler thread.
     */
    int errorPwdSecond = 300;
    /**
     * Holds the failure count under login_fail_time and the lockout start, in milliseconds, under
     * login_fail_fifth_times. LoginErrorHandler, CountDownHandler and SubmitClickListener all read
     * or write it.
     */
    GsPreferences perference;
    /**
     * Source of the initial auto_login value, separate from perference.
     */
    private SsoPreferences pref = null;
    private LoginSucceedReceiver receiver;
    // 创建单一可执行调度异步线程池
    ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * 倒计时的Handler
     */
    Handler myHandler=new CountDownHandler(this);
    /**
     * A single dialog serves every failed login; LoginErrorHandler only swaps its body text before
     * showing it.
     */
    IDialog dialog = null;

    /**
     * 自动填写上次的登录名
     */
    private void autoCompletePassword() {
        String lastLogin = loginManager.getSavedLoginName();        // 得到储存的登录名
        if (lastLogin != null && !"".equals(lastLogin)) {           // 登录名不为null且不为空的话
            username.setText(lastLogin);                            // 用户名文本框就是上次的登录名字
        }
    }

    /**
     * 控件引用
     */
    private ImageView qqLogin, weixinLogin, sinaLogin;
    private TextView register, forget;
    private Button submitBtn;
    private LinearLayout login_remember_userpassword_layout, login_remember_autoLogin_layout;

    /**
     * Must run after setContentView, since each lookup searches the inflated activity_login
     * layout; the title bar's left button is also hidden here.
     */
    private void findViews() {
        register = (TextView) findViewById(R.id.tv_register);
        forget = (TextView) findViewById(R.id.tv_forget);
        qqLogin = (ImageView) findViewById(R.id.iv_qq_logo);
        sinaLogin = (ImageView) findViewById(R.id.iv_sina_logo);
        weixinLogin = (ImageView) findViewById(R.id.iv_weixin_logo);
        username = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);
        forgetPwd = (ImageView) findViewById(R.id.login_forgetPwd);
        autoLogin = (ImageView) findViewById(R.id.login_autoLogin);
        submitBtn = (Button) findViewById(R.id.login_submit_btn);
        login_remember_userpassword_layout = (LinearLayout) findViewById(R.id.login_remember_userpassword_layout);
        login_remember_autoLogin_layout = (LinearLayout) findViewById(R.id.login_remember_autoLogin_layout);
        ll_count_down = (LinearLayout) findViewById(R.id.ll_count_down);
        tv_count_down = (TextView) findViewById(R.id.tv_count_down);
        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        commonTitleBar.setLeftVisiable(View.GONE);
    }

    /**
     * 设置管理器
     */
    private void initLoginManager() {
        dealLogin = new GSMPDealInternetLogin(this);
        // The manager receives the error handler that counts failures and fills the shared dialog.
        loginManager = new MPInternetLoginManager(this, dealLogin, new LoginErrorHandler(this,this));
    }

    /**
     * 登录的动作
     */
    final void login() {
        // Called by SubmitClickListener only after its empty-field, lockout and network checks.
        // The remember-password tag decides whether the setting asks the manager to save the user
        // name and password.
        String name = username.getText().toString();
        String pwd = password.getText().toString();
        MPLoginSetting loginSetting = new MPLoginSetting();
        loginSetting.setSaveUserAndPassword((Boolean) forgetPwd.getTag());
        loginManager.loginOnUIThread(name, pwd, loginSetting);      // 登录成功后，把用户名密码保存下来
    }

    /**
     * Writes one Boolean into the mjet_preferences file with a synchronous commit. The only caller
     * shown stores the auto-login tag under auto_login after a successful login.
     */
    private void saveSettingToPrefrence(String key, boolean isAutoLogin) {
        SharedPreferences settings = getSharedPreferences("mjet_preferences",
                Context.MODE_APPEND);                // 文件操作
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, isAutoLogin);
        editor.commit();
    }

    /**
     * 从文件中读取自动登录状态并设置checkbox
     */
    private void setupAutoLoginCheckBox() {
        boolean checked = pref.getBoolean("auto_login", true);      // 默认是自动登录
        if (checked) {
            autoLogin.setImageDrawable(getResources().getDrawable(R.drawable.ic_login_checked));
        } else {
            autoLogin.setImageDrawable(getResources().getDrawable(R.drawable.ic_login_unchecked));
        }
        // The tag must be a Boolean because both checkbox listeners and the success receiver cast
        // it.
        autoLogin.setTag(checked);
        // Remember-password is forced on whatever was stored, so the screen never opens with
        // auto-login checked and remember-password unchecked.
        forgetPwd.setImageDrawable(getResources().getDrawable(R.drawable.ic_login_checked));
        forgetPwd.setTag(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 本地化或者国际化
        CommonUtils.loadLocaleConfig(getApplicationContext());
        // The locale config is applied first, before the layout and strings below are loaded.
        super.onCreate(savedInstanceState);

        // 将activity加入管理
        ActivityNavigator.getInstance().add(this);

        setContentView(R.layout.activity_login);

        pref = new SsoPreferences(this);
        perference = new GsPreferences(this);
        // The order matters: the views must exist before setListeners, autoCompletePassword and
        // setupAutoLoginCheckBox touch them, and loginManager must exist before
        // autoCompletePassword reads the saved name.
        findViews();
        initLoginManager();
        setListeners();
        autoCompletePassword();
        setupAutoLoginCheckBox();
        logUtil.d("onCreate");
        // Five or more stored failures mean a lockout may still be running from an earlier visit.
        // Message 0 recomputes the seconds left and either resumes the countdown or clears it; for
        // example, a lockout started 100 s ago leaves 200 seconds.
        if (perference.getInt("login_fail_time", 0) >= 5) {
            myHandler.sendEmptyMessage(0);
        }
        // 错误提示对话框
        dialog = getDialogFactory().createMJetDialog( this);
        // The middle button only cancels the dialog, so it can be shown again on the next failure.
        dialog.setMiddleButton(getResources().getString( R.string.mjet_alert_dialog_ok), new DialogCancelListener(this));
        dialog.setTitleText(getResources().getString(R.string.mjet_alert_dialog_title_warn_error));
        // Receiver 注册
        receiver = new LoginSucceedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("activity_groupspace_login_succeed");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onCreate so that success broadcasts stop reaching this
        // activity once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Must run after findViews, or the view fields are still null.
     */
    public void setListeners() {
        register.setOnClickListener(new NavigationClickListener());         // 注册按钮的监听
        forget.setOnClickListener(new NavigationClickListener());           // 忘记密码的监听
        qqLogin.setOnClickListener(new NavigationClickListener());          // QQ登录
        sinaLogin.setOnClickListener(new NavigationClickListener());        // 新浪微博登录
        weixinLogin.setOnClickListener(new NavigationClickListener());      // weixin登录
        login_remember_userpassword_layout.setOnClickListener(new RememberPasswordClickListener(this));     // 记住密码
        login_remember_autoLogin_layout.setOnClickListener(new AutoLoginClickListener(this));               // 自动登录
        submitBtn.setOnClickListener(new SubmitClickListener(this));                    // 提交
    }


    /**
     * 执行注册，忘记密码等命令
     */
    private class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id: register opens RegisterActivity and forget
            // opens ResettingActivity.
            switch (v.getId()) {
                case R.id.tv_register:
                    CommonUtils.changeActivity(LoginActivity.this, RegisterActivity.class);
                    break;
                case R.id.tv_forget:
                    CommonUtils.changeActivity(LoginActivity.this, ResettingActivity.class);
                    break;
                case R.id.iv_qq_logo:
                    break;
            }
        }
    }

    private class LoginSucceedReceiver extends BroadcastReceiver {
        private MySettingController controller;
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action check, then persists the current auto-login tag under
            // auto_login and requests user info through the manager singleton with a null
            // argument.
            if (intent.getAction().equals("activity_groupspace_login_succeed")) {
                // 保存或者初始化的时候保存
                saveSettingToPrefrence("auto_login", (Boolean) autoLogin.getTag());
                RongCloudManager.getInstance(LoginActivity.this).getUserInfo(null);
            }
        }
    }
}
