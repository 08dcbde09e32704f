/*
 * Base for setting screens. It opens a GsPreferences store in onCreate and turns a back-key
 * release into finish with slide animations. Subclasses can record a settings-changed flag in that
 * store.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;

public abstract class BaseSettingActivity extends EditableActivity {
	
	/**
	 * This stays null until onCreate runs, so setConfigFlags must not be called before
	 * super.onCreate.
	 */
	protected GsPreferences gsPref = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gsPref = new GsPreferences(this);
	}
	
	private void goBack(){
		finish();
		// Called right after finish so that closing this screen uses these slide animations
		// instead of the default ones.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBack();
			// Returning true consumes the key-up, so the default back handling does not run as
			// well.
			return true; 
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * 标记设置信息发生了变化
	 */
	protected void setConfigFlags(boolean flag) {		
		// Writes under the fixed key "setting_config_flags", so every call overwrites the same
		// entry.
		gsPref.putBoolean("setting_config_flags", flag);
	}
}
