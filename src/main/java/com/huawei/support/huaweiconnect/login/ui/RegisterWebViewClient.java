/*
 * Watches page starts in the registration WebView. When navigation reaches the return address used
 * as the redirect, or a URL containing it together with m/register, it closes RegisterActivity
 * with RESULT_OK and an empty Intent.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//注册页面的监听事件
class RegisterWebViewClient extends WebViewClient {
    final RegisterActivity activity;

    RegisterWebViewClient(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Matching on page start ends the activity before the return page loads, and super is
        // skipped in that case.
        if (url.equals("http://support.example/connect")
                || (url.contains("http://support.example/connect") && url.contains("m/register"))) {
            Intent data = new Intent();
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }
}
