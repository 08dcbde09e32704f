/*
 * Loads the member's photo URL into the fragment's background image with the "blur" tag;
 * contactMember is read when this runs, not when it is posted.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.app.Activity;

import com.huawei.support.huaweiconnect.common.dialog.ImageCache;

class BlurBackgroundRunnable implements Runnable {
  final MySettingFragment fragment;

  BlurBackgroundRunnable(MySettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    ImageCache.setImage(
        (Activity) this.fragment.ctx, this.fragment.contactMember.getUserImageUrl(),
        this.fragment.iv_image_background, "blur");
  }
}
