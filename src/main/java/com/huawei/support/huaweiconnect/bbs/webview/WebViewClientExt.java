/*
 * WebViewClient that sends navigation to NativeJSController first and serves some asset URLs
 * itself. Asset requests whose URL contains "#" or "?", or "%20" on SDK 14–15, are opened through
 * FileHelper when the default lookup returns nothing. The streams handed to the WebView are
 * recorded so the owner can close them with closeInputStream. The host must tag the WebView with
 * its Activity under the view's own id, or those requests fall back to the default handling.
 */
package com.huawei.support.huaweiconnect.bbs.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义WebViewClient,资源处理
 */
public class WebViewClientExt extends WebViewClient
{
    /**
     * Every stream given to the WebView; closeInputStream closes them but does not remove them
     * from the list.
     */
    private List<InputStream> streamList;
    
    private NativeJSController naviteJSController = null;
    
    private LogUtil logUtil = LogUtil.getIns(WebViewClientExt.class);

    public WebViewClientExt(NativeJSController naviteJSController)
    {
        super();
        streamList = new ArrayList<InputStream>();
        this.naviteJSController = naviteJSController;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // The controller returns false only when a handler replied with text. The base client then
        // decides; it returns false, so the WebView loads the URL.
        boolean isHandled = naviteJSController.shouldOverrideUrlLoadingHandle(url);
        if (!isHandled)
        {
            isHandled = super.shouldOverrideUrlLoading(view, url);
        }
        return isHandled;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {// web资源请求出现错误时调用
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @TargetApi(11)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        WebResourceResponse ret = super.shouldInterceptRequest(view, url);
        if (ret == null && (url.contains("#") || url.contains("?") || needsIceCreamSpaceInAssetUrlFix(url)))
        {
            // Reads the tag stored under the view's own id. No tag means a null Activity, so the
            // request keeps the default null response.
            Activity activity = (Activity) view.getTag(view.getId());
            if (null != activity)
            {
                ret = generateWebResourceResponse(activity, url);
            }
        }
        return ret;
    }
    
    
    @TargetApi(11)
    private WebResourceResponse generateWebResourceResponse(Activity activity, String url)
    {
        WebResourceResponse ret = null;
        // Non-asset URLs return null.
        if (url.startsWith("file:///android_asset/"))
        {
            String mimetype = FileHelper.getMimeType(url, activity);
            InputStream isStream = null;
            try
            {
                isStream = FileHelper.getInputStreamFromUriString(url, activity);
                // Declares UTF-8 for every served asset, whatever its MIME type.
                ret = new WebResourceResponse(mimetype, "UTF-8", isStream);
                streamList.add(isStream);// 记录下来；
            }
            catch (IOException e)
            {
                logUtil.e(" IOException ");
            }
        }
        
        return ret;
    }
    
    
    private static boolean needsIceCreamSpaceInAssetUrlFix(String strUrl)
    {
        boolean ret = false;
        // True only for URLs with an encoded space on SDK 14 or 15 (Ice Cream Sandwich).
        if (strUrl.contains("%20"))   
        {
            switch (Build.VERSION.SDK_INT)
            {
            case 14:
            case 15:
                ret = true;
                break;
            default:
            	break;
            }
        }
        return ret;
    }
    
    public void closeInputStream()
    { 
        if (streamList == null || streamList.isEmpty())
        {
            return ;
        }
        
        // A stream that fails to close is logged, and the loop goes on to the rest.
        for ( InputStream stream : streamList )
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                logUtil.e(" IOException ");
            }
        }
    }
}
