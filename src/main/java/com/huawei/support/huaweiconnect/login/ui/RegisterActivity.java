/*
 * Shows the phone-registration web page in a WebView and passes a return address and the system
 * language as query parameters. RegisterWebViewClient, handed to WebViewUtil.initWebView, finishes
 * the activity with RESULT_OK once navigation heads to that return address. The title bar's left
 * button and the Back key step back through web history before closing.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.webview.WebViewUtil;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

public class RegisterActivity extends Activity {
    private Context context;
    WebView register;
    private CommonTitleBar titleBar;
    private final String URL_PHONEREGISTER = "https://accounts.example/accounts/phone/register?";
    private final String URL_BACK = "http://support.example/connect";
    private WebViewClient webViewClientExt;

    private void setListener() {
        // The client is only built here and is passed to WebViewUtil.initWebView in onCreate, so
        // setListener must run before that call.
        webViewClientExt = new RegisterWebViewClient(this);
        titleBar.getLeftBut().setOnClickListener(new RegisterBackClickListener(this));      // 对左边按钮的监听

    }

    private void setView() {
        titleBar=(CommonTitleBar)findViewById(R.id.titleBar);
        register = (WebView) findViewById(R.id.wb_register);
        register.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The URL is the register constant, which already ends in '?', then redirect= with the
        // return address, then &nls= with the system language parameter.
        register.loadUrl(URL_PHONEREGISTER + "redirect=" + URL_BACK + "&nls=" + CommonUtils.getSystemLanguageParam(context));
        register.setWebViewClient(new WebViewClient());
        WebSettings wSet = register.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setBuiltInZoomControls(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must be set before setView, which reads it for the language parameter.
        context = this;
        setView();
        setListener();
        WebViewUtil.initWebView(register, webViewClientExt, new WebChromeClient(), context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        /**
         * 监听返回回退
         */
        if ((keyCode == KeyEvent.KEYCODE_BACK) && register.canGoBack()) {
            register.goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
