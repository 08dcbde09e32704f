/*
 * Message notification settings screen: onCreate reads the alert, sound and vibration flags
 * (default true) and the start and end times (default "00:00") from GsPreferences, then initUI
 * shows them and attaches listeners. Each time row gets a TimeClickListener holding the stored
 * value and a TimeSetListener bound to its text view and preference key. The alert listener is
 * also handed both time rows.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;

public class SettingMessageActivity extends BaseSettingActivity {

	GsPreferences pref;
	private boolean setting_message_alert;
	private boolean setting_message_sound;
	private boolean setting_message_vibration;
	private String setting_start_time;
	private String setting_end_time;
	Context context = null;


	/**
	 * Pads each part to two digits, e.g. (7, 5) gives "07:05" and (13, 30) gives "13:30"; values
	 * are not range-checked.
	 */
	final String constructTimeStr(int hoursOfDay, int minute) {
		StringBuilder builder = new StringBuilder();
		if(hoursOfDay<=9){
			builder.append('0');
		}
		builder.append(hoursOfDay);
		builder.append(":");
		if(minute<=9){
			builder.append('0');
		}
		builder.append(minute);
		return builder.toString();
	}

	protected void initUI(){
		CheckBox alertCheckBox = (CheckBox)findViewById(R.id.setting_message_alert_btn);
		CheckBox  soundCheckBox = (CheckBox)findViewById(R.id.setting_message_sound_btn);
		CheckBox vibrationCheckBox = (CheckBox)findViewById(R.id.setting_message_vibration_btn);

		RelativeLayout rl_start_time = (RelativeLayout)findViewById(R.id.setting_startTime);
		RelativeLayout rl_end_time = (RelativeLayout)findViewById(R.id.setting_endTime);

		TextView starttime_tv = (TextView) findViewById(R.id.starttime);
		TextView endtime_tv = (TextView) findViewById(R.id.endtime);
		starttime_tv.setText(setting_start_time);
		endtime_tv.setText(setting_end_time);

		alertCheckBox.setChecked(setting_message_alert);
		soundCheckBox.setChecked(setting_message_sound);
		vibrationCheckBox.setChecked(setting_message_vibration);

		// The alert listener gets both time rows so it can act on them when the alert switch
		// changes.
		alertCheckBox.setOnCheckedChangeListener(new AlertCheckListener(this, rl_start_time, rl_end_time));
		soundCheckBox.setOnCheckedChangeListener(new SoundCheckListener(this));
		vibrationCheckBox.setOnCheckedChangeListener(new VibrationCheckListener(this));
		
		// The stored time is captured once here; each TimeSetListener is given the preference key
		// it uses, "setting_start_time" or "setting_end_time".
		rl_start_time.setOnClickListener(new TimeClickListener(this, setting_start_time, new TimeSetListener(this, starttime_tv, "setting_start_time")));
		rl_end_time.setOnClickListener(new TimeClickListener(this, setting_end_time, new TimeSetListener(this, endtime_tv, "setting_end_time")));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysetting_system_message);

		pref = new GsPreferences(this);
		setting_message_alert = pref.getBoolean("setting_message_alert", true);
		setting_message_sound = pref.getBoolean("setting_message_sound", true);
		setting_message_vibration = pref.getBoolean("setting_message_vibration", true);
		setting_start_time = pref.getString("setting_start_time", "00:00");
		setting_end_time = pref.getString("setting_end_time", "00:00");

		// initUI reads the fields loaded above, so the preferences must be read first.
		initUI();

		context = this;
	}

}
