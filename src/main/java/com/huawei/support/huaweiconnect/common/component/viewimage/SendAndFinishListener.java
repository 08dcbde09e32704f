/*
 * Click handler that calls the pager's sendIntent and then finishes it, in the same order
 * CloseActivityTask uses.
 */
package com.huawei.support.huaweiconnect.common.component.viewimage;

import android.view.View;

class SendAndFinishListener implements android.view.View.OnClickListener {
    final ImageViewPager pager;

    SendAndFinishListener(ImageViewPager imageviewpager) {
        super();
        pager = imageviewpager;
    }

    @Override
    public void onClick(View view) {
        pager.sendIntent();
        pager.finish();
    }
}
