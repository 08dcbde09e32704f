/*
 * Updates ImageViewPager from messages handled on this handler's thread. Message 0 picks the
 * operation button label and may show the operation bar; 100305 and 100306 report the outcome of
 * an attachment-examine request with a toast.
 */
package com.huawei.support.huaweiconnect.common.component.viewimage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class ImageViewPagerHandler extends Handler {
    final ImageViewPager pager;

    ImageViewPagerHandler(ImageViewPager imageviewpager) {
        super();
        pager = imageviewpager;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (pager.status == 0 && pager.hasCheckAttachPrivilege == 1){
                    pager.operate.setText(pager.getResources().getString(R.string.post_topic_examine));
                }else{
                    pager.operate.setText(pager.getResources().getString(R.string.person_info_button_save));
                }

                //只有图片可查看元素和上传的图片显示操作
                if(pager.type != 1){
                    if (pager.type != 0)
                        pager.rl_operate.setVisibility(View.VISIBLE);
                }
                break;
            case 100305:
                Intent intent = new Intent();
                intent.putExtra("success", true);
                // -1 is Activity.RESULT_OK, so the caller gets success=true before the pager
                // finishes.
                pager.setResult(-1, intent);
                CommonUtils.showMsg(pager.context, pager.getResources().getString(R.string.attach_examine_success));
                pager.finish();
                break;
            case 100306:
                // On failure the pager stays open and only the toast is shown.
                CommonUtils.showMsg(pager.context, pager.getResources().getString(R.string.attach_examine_fail));
                break;
        }
    }
}
