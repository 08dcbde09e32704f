/*
 * Handles taps on the new-topic screen's attachment grid, where the attached files are followed by
 * one extra cell for adding more. Tapping a file opens the image viewer over all attached files,
 * and tapping the extra cell opens the photo chooser unless nine files are already attached.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.viewimage.ImageViewPager;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

import java.util.ArrayList;

/**
 * 添加帖子图片监听事件
 * 
 * 
 */
class PostTopicAttachItemClickListener implements AdapterView.OnItemClickListener
{
    final PostTopicActivity activity;
    
    PostTopicAttachItemClickListener(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The add cell sits at index size: with 3 files, taps on 0 to 2 open the viewer and a tap
        // on 3 adds a file.
        if (activity.postAttachFiles.size() != position)
        {
            ArrayList<String> bmpUrls = new ArrayList<String>();
            for (int i = 0; i < activity.postAttachFiles.size(); i++)
            {
                bmpUrls.add(activity.postAttachFiles.get(i));
            }
            //调用查看图片
            Intent intent = new Intent(activity, ImageViewPager.class);
            intent.putExtra("imageIndex", activity.postAttachFiles.size());
            intent.putExtra("type", 1);
            // This second imageIndex overwrites the size put above, so the viewer receives the
            // tapped position.
            intent.putExtra("imageIndex", position);
            intent.putStringArrayListExtra("urlList", bmpUrls);
            intent.putStringArrayListExtra("httpUrlList", bmpUrls);
            activity.startActivityForResult(intent, 2);
        }
        else
        {
            if (activity.postAttachFiles.size() == 9) {
                CommonUtils.showMsg(activity, activity.getResources()
                        .getString(R.string.groupspace_common_choose_photo_max));
            }
            else {
                activity.showWindow();
            }
        }
    }

}
