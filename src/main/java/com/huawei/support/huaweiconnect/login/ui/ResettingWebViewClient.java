/*
 * Watches page starts in the reset WebView. On the portal page, or on a URL containing both the
 * return address and the account portal index address, it finishes ResettingActivity with -1, the
 * value of RESULT_OK, and an empty Intent. Any other load proceeds through super.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ResettingWebViewClient
  extends WebViewClient
{
  final ResettingActivity activity;
  
  ResettingWebViewClient(ResettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
  }
  
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    if ((url.equals("http://support.example/connect/portal.php")) || ((url.contains("http://support.example/connect")) && (url.contains("https://accounts.example/portal/index.jsp"))))
    {
      Intent data = new Intent();
      this.activity.setResult(-1, data);
      this.activity.finish();
      return;
    }
    super.onPageStarted(view, url, favicon);
  }
}
