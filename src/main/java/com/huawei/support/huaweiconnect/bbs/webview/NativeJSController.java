/*
 * Routes calls from page JavaScript to registered native handlers. Pages reach it in two ways: a
 * prompt whose default value is "nativeJS:" plus JSON, and navigation to a URL of the form
 * "action:data". Both paths look up a handler by a lowercased action key ending in ":" in a map
 * filled through addDispatchAction. Handlers must be registered before the page sends calls, and
 * registering the same key again replaces the previous handler.
 */
package com.huawei.support.huaweiconnect.bbs.webview;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: NativeJSController.java</p>
 * <p>Description: 处理WebView 中的原生JS 事件。</p>
 */
public class NativeJSController
{
    
    /**
     * Receives the call's data as a string and returns a reply. An empty or null reply counts as
     * no result. The data is dataOpt's JSON text on the prompt path, or the decoded URL tail
     * (possibly null) on the URL path.
     */
    public interface CallHandler
    {
        public String handle(String data);
    }
    
    protected static final String TAG = NativeJSController.class.getSimpleName();
    
    private WebView webView;

    /**
     * Keys are stored lowercased with the default locale; getDispatchHandle lowercases lookups the
     * same way.
     */
    private Map<String, CallHandler> dispatchActionMap;
    
    private LogUtil logUtil = LogUtil.getIns(NativeJSController.class);

    public NativeJSController(WebView webView)
    {
        super();
        dispatchActionMap = new HashMap<String, NativeJSController.CallHandler>();
        this.webView = webView;
    }
    
    public void addDispatchAction(String actionMark, CallHandler dispatch)
    {
        if (actionMark == null)
        {
            return;
        }
        // A null dispatch is still stored; getDispatchHandle then returns null for that key, and
        // callers treat it as having no handler.
        dispatchActionMap.put(toLowerCase(actionMark), dispatch);
    }
    
    /**
     * 处理原生JS处理 ；
     * @return 返回是否已经处理了？
     */    
    public boolean onJsPromptHandle(String defaultValue, JsPromptResult result)
    {
        // For example, 'nativeJS:{"actionId":"addLike","dataOpt":{"id":5}}' gives markId
        // "addLike:", looks up "addlike:", and passes '{"id":5}' to the handler.
        String nativeJS = "nativeJS:";
        if (StringUtils2.isBlank(defaultValue) || !defaultValue.startsWith(nativeJS))
        {
            return false;
        }
        
        String nativeJSExecStr = defaultValue.substring(nativeJS.length());
        try
        {
            JSONObject nativeJSExecJson = new JSONObject(nativeJSExecStr);
            String markId = nativeJSExecJson.optString("actionId");
            if (markId != null && !markId.endsWith(":"))
            {
                markId = markId + ":";
            }
            
            CallHandler callHandler = getDispatchHandle(markId);
            if (callHandler == null)
            {
                // With no handler, the prompt is still answered, without a value, so the page's
                // prompt call returns.
                result.confirm();
            }
            else
            {
                // get throws JSONException when dataOpt is absent; the catch below then cancels
                // the prompt.
                String retVal = callHandler.handle(nativeJSExecJson.get("dataOpt").toString());
                if (StringUtils2.isBlank(retVal))
                {
                    result.confirm();
                }
                else
                {
                    result.confirm(retVal);
                }
            }
        }
        catch (JSONException e)
        {
            logUtil.e(" JSONException ");
            result.cancel();
        }
        
        // Any prompt with the nativeJS prefix is reported as consumed, including unmatched or
        // malformed ones.
        return true;
    }
    
    /**
     * Returns true for a blank URL, an unmatched prefix or an empty handler reply. Returns false
     * only when a handler replies with text. Because of that default, any URL without a registered
     * prefix, an ordinary web address included, reports handled.
     */
    public boolean shouldOverrideUrlLoadingHandle(String url)
    {
        boolean isHandle = true;
        if (!StringUtils2.isBlank(url))
        {// :的作用：是分割符号
            String[] urlSplit = url.split(":");
            // Can be 0, for instance for ":", since split drops trailing empty strings.
            if (urlSplit.length >= 1)
            {
                String methodName = urlSplit[0] + ":";
                String urlData = null;
                if (urlSplit.length > 1)
                {
                    // Takes the substring after the prefix rather than urlSplit[1], so
                    // "opengotolink:a:b" passes "a:b" whole.
                    urlData = url.substring(methodName.length());
                    if (!StringUtils2.isBlank(urlData))
                    {
                        // Escaping '+' first keeps it literal: "x+y%20z" decodes to "x+y z"
                        // instead of turning the plus into a space.
                        urlData = urlData.replaceAll("\\+", "%2B");
                        try
                        {
                            urlData = URLDecoder.decode(urlData, "utf-8");
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            // If decoding fails, urlData stays undecoded, with its %2B escapes.
                            logUtil.e(" UnsupportedEncodingException ");
                        }
                    }
                }
                
                CallHandler callHandler = getDispatchHandle(methodName);
                if (callHandler != null)
                {
                    String retVal = callHandler.handle(urlData);
                    if (TextUtils.isEmpty(retVal))
                    {
                        // Runs an empty script in the page; the URL still reports handled.
                        webView.loadUrl("javascript:void(0)");
                    }
                    else
                    {
                        isHandle = false;
                    }
                }
            }
        }
        return isHandle;
    }
    
    private String toLowerCase(String str)
    {
        // Null and empty strings are returned unchanged.
        if (!TextUtils.isEmpty(str))
        {
            str = str.toLowerCase(Locale.getDefault());
        }
        return str;
    }

    private CallHandler getDispatchHandle(String actionId)
    {
        String actionKey = toLowerCase(actionId);
        // Returns null when the key is absent or was stored with a null handler.
        if (dispatchActionMap.containsKey(actionKey))
        {
            return dispatchActionMap.get(actionKey);
        }
        return null;
    }
}
