/*
 * Shows the password-reset web page in a WebView, built from the reset address plus the system
 * language and a redirect back address. ResettingWebViewClient, handed to WebViewUtil.initWebView,
 * finishes the activity once the flow reaches the portal page. The Back key and the title bar's
 * left button close the activity on the portal page and otherwise step back through web history.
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

public class ResettingActivity extends Activity {
    private Context context;
    WebView register;
    private CommonTitleBar titleBar;
    private final String URL_RESETTING = "https://accounts.example/portal/modifyInfo.do?actionFlag=toGetPassword&getPwdMethod=byPhone";
    private final String URL_BACK = "http://support.example/connect";

    private WebViewClient webViewClientExt;

    private void setListener() {
        webViewClientExt = new ResettingWebViewClient(this);
        titleBar.getLeftBut().setOnClickListener(new ResettingBackClickListener(this));
    }

    private void setView() {
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        // Titles the screen with the forgot-password string, since the layout is shared with
        // registration.
        titleBar.setTitleText(context.getResources().getString(R.string.login_forget_code));
        register = (WebView) findViewById(R.id.wb_register);
        register.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The reset constant already carries query parameters, so nls and redirect are appended
        // with '&'.
        register.loadUrl(URL_RESETTING + "&nls=" + CommonUtils.getSystemLanguageParam(context) + "&redirect=" + URL_BACK);
        register.setWebViewClient(new WebViewClient());
        WebSettings wSet = register.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setBuiltInZoomControls(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the registration layout, so the WebView id here is also wb_register.
        setContentView(R.layout.activity_register);
        // Must be set before setView, which reads resources and the language parameter through it.
        context = this;
        setView();
        setListener();
        // setListener has already built the client that this call receives.
        WebViewUtil.initWebView(register, webViewClientExt, new WebChromeClient(), context);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        /**
         * 监听返回回退
         */
        if ((keyCode == KeyEvent.KEYCODE_BACK) && register.canGoBack()) {
            // On the portal page the activity closes instead of stepping back. The key is consumed
            // in every branch reached here.
            if (register.getUrl() != null && register.getUrl().equals("http://support.example/connect/portal.php")) {
                finish();
            } else if (register.canGoBack()) {
                register.goBack();
            } else {
                finish();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
