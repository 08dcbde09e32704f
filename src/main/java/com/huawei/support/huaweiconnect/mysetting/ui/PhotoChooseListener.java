/*
 * Callback for choosing a photo source on PersonInfoActivity. which 0 starts the camera with
 * request code 1, and which 1 starts ImageChooseActivity, limited to one picture, with request
 * code 2.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.Intent;
import android.provider.MediaStore;

import com.huawei.support.huaweiconnect.common.component.picture.ui.ImageChooseActivity;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class PhotoChooseListener implements CommonUtils.PhotoChooseCallback {
    final PersonInfoActivity activity;

    PhotoChooseListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click(int which, String eiFileName) {
        // Any other which value starts nothing and leaves the activity's photoWindow open.
        if (which == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            this.activity.startActivityForResult(intent, 1);
            activity.photoWindow.dismiss();
        } else if (which == 1) {
            Intent intent1 = new Intent(activity, ImageChooseActivity.class);
            intent1.putExtra("COMPONENT_CHOOSE_MAX_PIC", 1);
            this.activity.startActivityForResult(intent1,
                    2);
            activity.photoWindow.dismiss();
        }

    }
}
