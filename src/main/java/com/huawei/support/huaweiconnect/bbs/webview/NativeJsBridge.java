/*
 * Chrome client that hands each JavaScript prompt's default value and result to a
 * NativeJSController before normal prompt handling.
 */
package com.huawei.support.huaweiconnect.bbs.webview;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页通过 prompt("nativeJS:{actionId,dataOpt}") 调用原生处理
 */
public class NativeJsBridge extends WebChromeClient
{
    private NativeJSController nativeJSController;

    public NativeJsBridge(NativeJSController nativeJSController)
    {
        super();
        this.nativeJSController = nativeJSController;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
    {
        // Returning true tells the WebView the prompt is handled, so it shows no dialog of its
        // own; false falls through to the default handling.
        if (nativeJSController.onJsPromptHandle(defaultValue, result))
        {
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
