/*
 * Media controller whose key handling closes the owning video activity on back, instead of letting
 * the visible bar consume the key.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

/**
 * 控制条显示时返回键也关闭视频页面
 */
class VideoMediaController extends MediaController
{
    final GsVideoActivity videoActivity;

    VideoMediaController(Context context, GsVideoActivity activity)
    {
        super(context);
        this.videoActivity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // The down event is consumed as well, so only the release finishes the activity, once
            // per press.
            if (event.getAction() == KeyEvent.ACTION_UP)
            {
                videoActivity.finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
