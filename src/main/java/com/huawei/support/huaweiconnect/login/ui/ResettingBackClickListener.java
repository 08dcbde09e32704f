/*
 * Handles the reset screen's title-bar left button with the same rules as its Back key: close on
 * the portal page, otherwise go back one page if history exists, otherwise close. getUrl() can be
 * null before any page loads, hence the null check.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.view.View;

class ResettingBackClickListener
  implements View.OnClickListener
{
  final ResettingActivity activity;
  
  ResettingBackClickListener(ResettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    if ((this.activity.register.getUrl() != null) && (this.activity.register.getUrl().equals("http://support.example/connect/portal.php")))
    {
      this.activity.finish();
      return;
    }
    if (this.activity.register.canGoBack())
    {
      this.activity.register.goBack();
      return;
    }
    this.activity.finish();
  }
}
