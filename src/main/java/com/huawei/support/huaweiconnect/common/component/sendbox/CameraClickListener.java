package com.huawei.support.huaweiconnect.common.component.sendbox;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Takes a photo with the camera (result to the screen with request code 2).
 */
class CameraClickListener implements View.OnClickListener
{
    static final int REQUEST_CAMERA = 2;

    final SendMsgBox box;

    CameraClickListener(SendMsgBox box)
    {
        this.box = box;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ((Activity) box.ctx).startActivityForResult(intent, REQUEST_CAMERA);
    }
}
