/*
 * Click handler for the operation bar: pager.type 1 deletes the current picture, type 2 saves it,
 * and any other type does nothing.
 */
package com.huawei.support.huaweiconnect.common.component.viewimage;

import android.view.View;

class PictureOperateListener implements android.view.View.OnClickListener {
    final ImageViewPager pager;

    PictureOperateListener(ImageViewPager imageviewpager) {
        super();
        pager = imageviewpager;
    }

    @Override
    public void onClick(View view) {
        switch (pager.type) {
            case 1:
                pager.deletePicture();
                break;

            case 2:
                pager.savePicture();
                break;

            default:
                break;
        }
    }
}
