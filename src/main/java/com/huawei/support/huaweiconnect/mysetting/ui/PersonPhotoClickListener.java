/*
 * Click handler that opens PersonInfoActivity's photo window by passing showWindow the view given
 * at construction, not the view that was clicked.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.View;

class PersonPhotoClickListener implements
    View.OnClickListener {
    final PersonInfoActivity activity;
    private final View personPhoto;

    PersonPhotoClickListener(
            PersonInfoActivity activity, View personPhoto) {
        this.activity = activity;
        this.personPhoto = personPhoto;
    }

    @Override
    public void onClick(View v) {
        this.activity.showWindow(this.personPhoto);
    }
}
