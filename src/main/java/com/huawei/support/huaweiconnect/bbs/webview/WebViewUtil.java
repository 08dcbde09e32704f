/*
 * Applies one shared setup to a WebView: initSettings turns on JavaScript, DOM storage and network
 * loads and tags the user agent, while initWebView attaches the bridge object and the page and
 * chrome clients.
 */
package com.huawei.support.huaweiconnect.bbs.webview;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtil {
    @SuppressLint("SetJavaScriptEnabled")
    public static void initSettings(WebSettings webSettings) {
        webSettings.setBlockNetworkLoads(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.NORMAL);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        // Appends to whatever agent string the settings already hold, so the default text stays in
        // front of the native-android marker.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";native-android");
    }

    public static void initWebView(WebView mWebView, WebViewClient webViewClient, WebChromeClient webChromeClient,
            Object bridge) {
        // Stores the bridge under the view's own id as the tag key, so it is read back with
        // getTag(getId()) on the same view.
        mWebView.setTag(mWebView.getId(), bridge);
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
    }
}
