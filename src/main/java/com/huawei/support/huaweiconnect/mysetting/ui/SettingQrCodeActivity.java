/*
 * Shows the QR code screen layout and fills the version label with the localized "current version"
 * text followed by the app's version name.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

/**
 * 获取GroupSpace二维码
 * 
 */
public class SettingQrCodeActivity extends Activity{
	private String url = "http://www.vendor.example/cn/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysetting_qrcode);
		
		//获取当前版本号
        TextView gs_version = (TextView) findViewById(R.id.gs_current_version);
        // Label text is the resource string with the version name appended directly, no separator
        // added.
        gs_version.setText(getResources().getString(R.string.groupspace_common_current_version)+GroupSpaceApplication.getInstanse().getVersionName());
       
	}

}
