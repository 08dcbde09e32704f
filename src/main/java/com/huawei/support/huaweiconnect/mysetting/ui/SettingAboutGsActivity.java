/*
 * Loads the bundled user protocol page from the app assets into a WebView, picking the Chinese or
 * English file from the stored "lang" setting, or from the system language when no choice is
 * stored.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;

import java.util.Locale;

/**
 * 关于groupSpace界面
 * 
 */
public class SettingAboutGsActivity extends Activity{
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysetting_about_gs);
		webView = (WebView)this.findViewById(R.id.mysetting_web_content);
		WebSettings settings = webView.getSettings();
		// SINGLE_COLUMN layout fits the page content to the screen width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		String aboutWebPage = "file:///android_asset/";
		GsPreferences pre = new GsPreferences(this);
		// 1 means Chinese, 2 means English, and 0 (the default when unset) or any other value
		// follows the system locale.
		int lang = pre.getInt("lang",0);
		if(1 == lang) //中文
		{
			aboutWebPage = aboutWebPage +"userprotocol_zh.html";
		}
		else if(2 == lang) //英文
		{
			aboutWebPage = aboutWebPage +"userprotocol_en.html";
		}else{ //跟随系统
			// Only a locale language of "zh" gives the Chinese page; any other language gives the
			// English one.
			if("zh".equalsIgnoreCase(Locale.getDefault().getLanguage()))
			{
				aboutWebPage = aboutWebPage +"userprotocol_zh.html";
			}else
			{aboutWebPage = aboutWebPage +"userprotocol_en.html";}
		}
		webView.loadUrl(aboutWebPage);
		
	}

}
