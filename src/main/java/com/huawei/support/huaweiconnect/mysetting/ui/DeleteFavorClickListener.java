/*
 * Favorite-delete click handler: closes the activity's popup if it is showing, then asks
 * MyFavorRequester to delete with this id as the first argument and 0 as the second, reporting to
 * deleteFavorHandler.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.mysetting.profile.MyFavorRequester;

class DeleteFavorClickListener implements View.OnClickListener {
  final ShowTopicListActivity activity;
  private final int id;

  DeleteFavorClickListener(ShowTopicListActivity activity, int id) {
    this.activity = activity;
    this.id = id;
  }

  @Override
  public void onClick(View v) {
    if (this.activity.popu != null && this.activity.popu.isShowing()) {
      this.activity.popu.dismiss();
    }
    MyFavorRequester myFavorRequester =
        new MyFavorRequester(this.activity.context, this.activity.deleteFavorHandler);
    myFavorRequester.obtainDeleteMyFavorOrShare(this.id, 0);
  }
}
