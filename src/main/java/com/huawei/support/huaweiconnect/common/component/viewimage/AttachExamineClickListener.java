/*
 * Click handler for the pager's operation button. When pager.status is 0 and
 * hasCheckAttachPrivilege is 1, it sends an attachment-examine request through TopicPostLoader,
 * which reports back on the pager's handler; otherwise it saves the current picture.
 */
package com.huawei.support.huaweiconnect.common.component.viewimage;

import android.view.View;

import com.huawei.support.huaweiconnect.bbs.request.TopicPostLoader;

//附件审核通过审核
class AttachExamineClickListener implements android.view.View.OnClickListener {
    final ImageViewPager pager;

    AttachExamineClickListener(ImageViewPager imageviewpager) {
        super();
        pager = imageviewpager;
    }

    @Override
    public void onClick(View view) {//附件审核
        if (pager.status == 0 && pager.hasCheckAttachPrivilege == 1){
            TopicPostLoader attachManager = new TopicPostLoader(pager.context, pager.handler);
            attachManager.attachExamine(pager.attachId, 1);
        }else{
            pager.savePicture();
        }
    }
}
