/*
 * Turns WebView asset URLs into asset-relative paths, then opens the asset or picks its MIME type.
 * Both public methods share getAssetPath, so a URL with a query or fragment still reaches the
 * plain file.
 */
package com.huawei.support.huaweiconnect.bbs.webview;

import android.app.Activity;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * 读取 file:///android_asset/ 下带参数的资源
 */
public class FileHelper
{
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private static String getAssetPath(String url) throws IOException
    {
        // A URL without the prefix is taken as already relative to the assets root.
        String path = url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
        int index = path.indexOf('?');
        if (index >= 0)
        {
            path = path.substring(0, index);
        }
        index = path.indexOf('#');
        if (index >= 0)
        {
            path = path.substring(0, index);
        }
        return URLDecoder.decode(path, "UTF-8");
    }

    public static String getMimeType(String url, Activity activity)
    {
        String mimeType = null;
        try
        {
            String path = getAssetPath(url);
            int dot = path.lastIndexOf('.');
            if (dot >= 0)
            {
                // The extension is what follows the last dot, so "lib.min.js" yields "js", which
                // is mapped here directly rather than through MimeTypeMap.
                String ext = path.substring(dot + 1).toLowerCase(Locale.getDefault());
                if ("js".equals(ext))
                {
                    mimeType = "application/javascript";
                }
                else
                {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                }
            }
        }
        catch (IOException e)
        {
            mimeType = null;
        }
        // No dot, an unknown extension or a decode failure all fall back to text/html.
        return mimeType == null ? "text/html" : mimeType;
    }

    public static InputStream getInputStreamFromUriString(String url, Activity activity) throws IOException
    {
        return activity.getAssets().open(getAssetPath(url));
    }
}
