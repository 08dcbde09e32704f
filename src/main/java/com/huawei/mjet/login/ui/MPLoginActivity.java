/*
 * Login screen. onCreate picks a login manager and handler pair by app type and reads the
 * background-upgrade extra, then binds views, attaches listeners, pre-fills saved credentials and
 * restores checkbox states. The package-private fields are shared with the listener and handler
 * classes of this package, which call back into login, visiblePwd, saveSettingToPrefrence and
 * onLoginSuccess. Checkbox states are kept as booleans in the "mjet_preferences" SharedPreferences
 * file. Logging in is delegated to MPLoginManager with an MPLoginSetting built from the
 * checkboxes, and a successful login finishes the activity.
 */
package com.huawei.mjet.login.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.mjet.activity.MPBaseActivity;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.login.multiform.multi.MPMultiRoleLoginManager;
import com.huawei.mjet.login.widget.MPPwdEdit;
import com.huawei.mjet.login.widget.MPRelativeLayout;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.MPUtils;

/**
 * Login display interface .
 **/
public class MPLoginActivity extends MPBaseActivity {
    protected boolean isForceCloseAfterLogin = true;
    /**
     * Set from the "isBackgroundUpgrade" intent extra or from setBackgroundUpgrade. The three
     * login handlers read it to mark client downloads as background downloads.
     */
    boolean isBackgroundUpgrade = false;
    
    private CheckBox savePasswordBox;
    private CheckBox autoLoginCheckBox;
    EditText userNameEdt;
    MPPwdEdit passwordEdt;
    Button loginBtn;
    ImageView pwdImageView;
    InputMethodManager inputManager;//输入法管理器

    /**
     * Set only when the app type is 1, 2 or 3. autoCompletePassword, login, bindDevice and
     * binderExchange all call it and so require one of those types.
     */
    private MPLoginManager loginManager;
    private IDealLogin loginInterface;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setNavigationBarVisiability(4);
        setContentView(CR.getLayoutId(this, "mjet_login2"));
        
        //获得输入法管理器
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        
        // Must run before initView, because autoCompletePassword reads the saved credentials
        // through loginManager.
        initLoginManager();
        getExtrasData();
        initView();
    }

    /**
     * Maps app type 1 to internet, 2 to multi-role and 3 to intranet login. Each handler gets this
     * activity so it can read isBackgroundUpgrade and call onLoginSuccess, and the manager gets
     * that handler as its IDealLogin callback.
     */
    private void initLoginManager() {
        int appType = AppConfiguration.getInstance().getAppType();
        switch(appType){
        case 1:
            loginInterface = new InternetLoginHandler(this, this);
            loginManager = new MPInternetLoginManager(this, loginInterface);
            break;
        case 2:
            loginInterface = new MultiRoleLoginHandler(this, this);
            loginManager = new MPMultiRoleLoginManager(this, loginInterface);
            break;
        case 3:
            loginInterface = new IntranetLoginHandler(this, this);
            loginManager = new MPIntranetLoginManager(this, loginInterface);
            break;
        default:
            break;
        }
    }

    private void getExtrasData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, or without the key, isBackgroundUpgrade keeps its current value, false
        // unless setBackgroundUpgrade changed it.
        if(bundle != null && !bundle.isEmpty()){
            if(bundle.containsKey("isBackgroundUpgrade")){
                isBackgroundUpgrade = bundle.getBoolean("isBackgroundUpgrade");
            }
        }
    }
	
	protected void setBackgroundUpgrade(boolean isBackground){
	    isBackgroundUpgrade = isBackground;
	}
    
	/**
	 * initialize view .
	 */
    protected void initView() {
        // Views must be looked up before listeners are attached and fields are filled. Each later
        // step checks the view fields for null and skips views the layout lacks.
        findViewById();
        setListeners();
        autoCompletePassword();
        setupAutoLoginCheckBox();
    }
    
    private void setupAutoLoginCheckBox() {
        if(autoLoginCheckBox != null){
            // Returns false when the key was never saved, so the box starts unchecked on first
            // use.
            boolean isAutoLogin = getSettingFromPrefrence("auto_login");
            autoLoginCheckBox.setChecked(isAutoLogin);
        }
    }

    /**
     * Fills nothing unless a saved login name exists. The RSA-encrypted password takes precedence
     * and is shown through setRSAPassword with its saved length. The plain saved password is read
     * only when no RSA form is stored.
     */
    private void autoCompletePassword() {
        //if username/password exist, fill in username/pwd
        if (userNameEdt != null && passwordEdt != null) {
            String lastlogin = loginManager.getSavedLoginName();
            String userPasswordRSA = loginManager.getSavedUserPasswordRSAEncrypt();
            if (!TextUtils.isEmpty(lastlogin)) {
                userNameEdt.setText(lastlogin);
                if (TextUtils.isEmpty(userPasswordRSA)) {
                    String lastPwd = loginManager.getSavedUserPassword();
                    if (!TextUtils.isEmpty(lastPwd)) {
                        passwordEdt.fillPassword(lastPwd);
                    }
                } else {
                    //pwd auto-filling
                    int rsaEncryptLength = loginManager.getSavedUserPasswordRSALength();
                    // A saved length of 0 or less skips filling, so the password field stays empty
                    // even though RSA text exists.
                    if (rsaEncryptLength > 0) {
                        passwordEdt.setRSAPassword(userPasswordRSA, rsaEncryptLength);
                    }
                }
            }
        }
        if(savePasswordBox != null){
            // The save-password box is restored whether or not any credentials were filled in.
            savePasswordBox.setChecked(getSettingFromPrefrence("first_login_flag"));
        }
    }

    private void findViewById() {
        MPRelativeLayout relativeLayout = (MPRelativeLayout) findViewById(CR. getIdId(this, "mjet_relativeLayout"));
        LinearLayout root = (LinearLayout) findViewById(CR.getIdId(this, "mjet_login_layout"));
        LinearLayout inputArea = (LinearLayout) findViewById(CR.getIdId(this, "mjet_login_input_area"));
        
        // The custom layout gets the root, the input area and the screen width and height in
        // pixels, but only when the inflated layout contains it.
        if(relativeLayout != null){
            DisplayMetrics dm = new DisplayMetrics(); 
            getWindowManager().getDefaultDisplay().getMetrics(dm); 
            relativeLayout.setData(root, inputArea, dm.widthPixels, dm.heightPixels);
        }
        
        userNameEdt = (EditText) findViewById(CR.getIdId(this, "mjet_user_name"));
        passwordEdt = (MPPwdEdit) findViewById(CR.getIdId(this, "mjet_user_password"));
        if(passwordEdt != null){
            passwordEdt.setTypeface(Typeface.DEFAULT);
        }        
        savePasswordBox = (CheckBox) findViewById(CR.getIdId(this, "mjet_save_name_password"));
        autoLoginCheckBox = (CheckBox) findViewById(CR.getIdId(this, "mjet_auto_login"));
        loginBtn = (Button) findViewById(CR.getIdId(this, "mjet_login_btn"));
        pwdImageView = (ImageView)findViewById(CR.getIdId(this, "mjet_pwd_display_imgbtn"));
        // The icon starts as the hidden-password image, matching the false tag that setListeners
        // sets.
        if(pwdImageView != null){
            pwdImageView.setImageDrawable(this.getResources().getDrawable(CR.getDrawableId(this, "mjet_pwd_invisible")));
        }
        
    }

    private void setListeners() {
        if(loginBtn != null){
            loginBtn.setOnClickListener(new LoginButtonClickListener(this));
        }
        if(savePasswordBox != null){
            savePasswordBox.setOnCheckedChangeListener(new SavePasswordCheckListener(this));
        }
        if(autoLoginCheckBox != null){
            autoLoginCheckBox.setOnCheckedChangeListener(new AutoLoginCheckListener(this));
        }
        if(pwdImageView != null){
            // The tag records whether the password is currently shown. It starts false, visiblePwd
            // flips it, and PwdVisibilityClickListener reads it on each tap.
            pwdImageView.setTag(false);
            pwdImageView.setOnClickListener(new PwdVisibilityClickListener(this));
        }
    }
    
    /**
     * login
     * @param userName user name 
     * @param password the password
     */
    protected void login(String userName, String password) {
        // build login setting
        MPLoginSetting loginSetting = new MPLoginSetting();
        // When a checkbox or the password field is missing from the layout, that setting keeps
        // whatever value MPLoginSetting starts with.
        if(autoLoginCheckBox != null){
            loginSetting.setAutoLogin(autoLoginCheckBox.isChecked());
        }
        if(savePasswordBox != null){
            loginSetting.setSaveUserAndPassword(savePasswordBox.isChecked());
        }
        if(passwordEdt != null){
            loginSetting.setRSAPassword(passwordEdt.isRSAPassword());
        }
        
        // call login
        loginManager.loginOnUIThread(userName, password, loginSetting);
    }
    
    /**
     * after successful login processing
     */
    protected void onLoginSuccess(){
        // The login handlers call this after their base loginSuccess, so a successful login closes
        // this screen.
        finish();
    }

    /**
     * toggle whether the password text is visible.
     * @param isPasswordVisible whether the password is currently visible
     */
    public void visiblePwd(Boolean isPasswordVisible) {
        // The argument is the current state. True hides the text with PasswordTransformationMethod
        // and sets the tag to false, while false reveals it and sets the tag to true. Nothing
        // changes unless passwordEdt.isPasswordVisible() returns true.
        if(passwordEdt != null && pwdImageView != null){
            if(passwordEdt.isPasswordVisible()){
                if(isPasswordVisible){
                	pwdImageView.setTag(false);
                	pwdImageView.setImageDrawable(this.getResources().getDrawable(CR.getDrawableId(this, "mjet_pwd_invisible")));
                    passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                	pwdImageView.setTag(true);
                	pwdImageView.setImageDrawable(this.getResources().getDrawable(CR.getDrawableId(this, "mjet_pwd_visible")));
                    passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation change.
                passwordEdt.setSelection(passwordEdt.getText().toString().length());
            }
        }
    }
    
    private boolean getSettingFromPrefrence(String key) {
        boolean returnValue = false;
        SharedPreferences share = getSharedPreferences("mjet_preferences", Context.MODE_APPEND);
        // An absent key gives false without reading the stored value.
        if(share.contains(key)){
            returnValue = share.getBoolean(key, false);
        }
        return returnValue;
    }

    final void saveSettingToPrefrence(String key, boolean value){
        SharedPreferences.Editor share = getSharedPreferences("mjet_preferences", Context.MODE_APPEND).edit();
        share.putBoolean(key, value);
        // commit writes synchronously on the calling thread, which for the checkbox listeners is
        // the UI thread.
        share.commit();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MPUtils.changeSystemLanguage(this, Commons.getLanguage(this));
    }
    
    /**
     * get the login manager.
     * @return the login manager
     */
    public MPLoginManager getLoginManager() {
        return loginManager;
    }

    /**
     * bind device with the entered user name and password.
     */
    public void bindDevice() {
        // Does nothing when either input field is missing. binderExchange below has no such check
        // and requires both fields to exist.
        if (userNameEdt != null && passwordEdt != null) {
            String userName = userNameEdt.getText().toString().trim();
            String password = passwordEdt.getString();
            loginManager.bindDevice(userName, password);
        }        
    }
    
    /**
     * exchange the binder with the entered user name and password.
     */
    public void binderExchange() {
        String userName = userNameEdt.getText().toString().trim();
        String password = passwordEdt.getString();
        loginManager.binderExchange(userName, password);
    }
}
