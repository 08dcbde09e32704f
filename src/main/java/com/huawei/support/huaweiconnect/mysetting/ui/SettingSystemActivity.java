/*
 * Settings screen that shows auto-login and hot-group checkboxes read from SsoPreferences. It
 * wires the language, news alert, version check and cache rows to small listener classes that call
 * back into its package-private methods. The language choice runs as a dialog whose selection
 * travels in the clicked row's tag until LanguageConfirmListener saves it under "lang" and calls
 * restartActivity. Each resume also checks stored upgrade data and installs a pending forced
 * update when the running version is older.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.http.upgrade.UpgradeManager;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.common.preference.SsoPreferences;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.main.MainActivity;

import java.io.File;
import java.util.Locale;

/**
 * 功能描述 : 设置系统界面
 * 
 */
public class SettingSystemActivity extends BaseSettingActivity {
	/**
	 * Set to this activity in onCreate; listeners such as NewsAlertClickListener use it as their
	 * Context.
	 */
	Context context;
	LogUtil logUtil = LogUtil.getIns(SettingSystemActivity.class);
	
	/**
	 * Holds the auto_login and isShowHotGroupSpace flags shown in initUI, and is created in
	 * onCreate before initUI reads it.
	 */
	SsoPreferences ssoPref;
	/**
	 * Read in onResume for FORCE_UPDATE, LAST_VERSION_CODE and LAST_VERSION_NAME; the language
	 * setting goes through gsPref instead.
	 */
	private GsPreferences pref;  
	/**
	 * Shared with VersionCheckClickListener and used in onResume to find and install a downloaded
	 * package.
	 */
	UpgradeManager upgradeManager;


	/**
	 * Builds the single-choice language dialog. Stored "lang" values map to list items as value
	 * minus one (1 gives item 0, 2 gives item 1). A value of 0 means nothing is saved, so the
	 * preselected item follows the device locale.
	 */
	final void changeLanguage(View view) {
		String[] languages = getResources().getStringArray(R.array.mysetting_languages);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mysetting_language_choice);
	        int lang = gsPref.getInt("lang", 0);
	        if (lang == 0) {
	            // With nothing saved, a Chinese default locale preselects item 0 and any other
	            // locale preselects item 1.
	            if (!"zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
	                lang = 1;
	            } else {
	                lang = 0;
	            }
	            // The row's tag is preset to the preselected item's stored value, so confirming
	            // without tapping an item saves what was shown; for example, a non-Chinese locale
	            // gives lang 1 and tag 2.
	            view.setTag(lang + 1);
	        } else {
	            lang = lang - 1;
	            view.setTag(lang + 1);
	        }

        builder.setSingleChoiceItems(languages, lang, new LanguageChoiceListener(this, view));
        // The cancel-labelled button sits in the positive slot with a no-op listener, and the
        // ok-labelled button in the negative slot runs the confirmation.
        builder.setPositiveButton(R.string.groupspace_common_cancel, new CancelDialogListener(this));
        builder.setNegativeButton(R.string.groupspace_common_ok, new LanguageConfirmListener(this, view));

        builder.create().show();
	}
    
	/**
	 * Shows a confirmation dialog for clearing the cache. What each button does lives in
	 * SystemDialogOkListener and SystemDialogCancelListener, with the cancel label again on the
	 * positive slot.
	 */
	final void clearCacheDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setTitle(R.string.mysetting_system_clearcache);
		dialog.setMessage(R.string.mysetting_system_cleancache_confirm);
		dialog.setPositiveButton(R.string.groupspace_common_cancel, new SystemDialogOkListener(this));
		dialog.setNegativeButton(R.string.groupspace_common_ok, new SystemDialogCancelListener(this));
		dialog.show();
	}

	/**
	 * CLEAR_TOP clears any activities stacked above an existing MainActivity, and this screen also
	 * finishes itself.
	 */
	final void restartActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
    
	
	/**
	 * The boxes are set from preferences before their change listeners are attached, so the
	 * initial setChecked calls do not trigger those listeners.
	 */
	protected void initUI(Bundle savedInstanceState) {
		CheckBox cbAutologin = (CheckBox) this.findViewById(R.id.mysetting_system_sso_login);
		// Auto login defaults to on, and the hot group list to off, when nothing is stored.
		cbAutologin.setChecked(ssoPref.getBoolean("auto_login", true));
		
		
		CheckBox is_show_hot = (CheckBox) this.findViewById(R.id.mysetting_system_show_hot_but);
		is_show_hot.setChecked(ssoPref.getBoolean("isShowHotGroupSpace", false));

		View llalert = findViewById(R.id.mysetting_system_lang);
		View clearCache = findViewById(R.id.mysetting_system_clearCache);
		View newsAlert = findViewById(R.id.mysetting_system_newsalert);
		View versionCheck = findViewById(R.id.mysetting_system_versioncheck);

		
		cbAutologin.setOnCheckedChangeListener(new AutoLoginCheckListener(this));
		is_show_hot.setOnCheckedChangeListener(new HotGroupCheckListener(this));		
		llalert.setOnClickListener(new LanguageClickListener(this));
		newsAlert.setOnClickListener(new NewsAlertClickListener(this));
		versionCheck.setOnClickListener(new VersionCheckClickListener(this));
		clearCache.setOnClickListener(new ClearCacheClickListener(this));

	}
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysetting_system);
		// context and both preference objects must exist before initUI, because it reads ssoPref
		// and the listeners it creates refer back to this activity.
		context = this;
		upgradeManager = new UpgradeManager();
		pref = new GsPreferences(this.context);
		ssoPref = new SsoPreferences(this);
		
		initUI(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		int forceUpdateFlag = pref.getInt("FORCE_UPDATE", 0);
		int lastVersionCode = pref.getInt("LAST_VERSION_CODE", 0);
		String lastVersionName = pref.getString("LAST_VERSION_NAME", "");

		// Acts only when the running version code is below the stored one and FORCE_UPDATE is 1.
		// For example, running 5, stored 7 and flag 1 installs, while running 7 with stored 7 does
		// nothing.
		if (GroupSpaceApplication.getInstanse().getVersionCode() < lastVersionCode) {
			if (forceUpdateFlag == 1){
				
				// Nothing happens when no existing package file is found for LAST_VERSION_NAME.
				File apk = upgradeManager.getApkFile(lastVersionName);
				if (apk != null && apk.exists() ){
					upgradeManager.installApk(this, apk);
				}
			}
		}
	}


}
