/*
 * Closes the share screen when its view is clicked, with no other cleanup.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

class TopicTitleLeftListener implements View.OnClickListener
{
    final TopicShareActivity activity;
    
    TopicTitleLeftListener(TopicShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }

}
