/*
 * Handles the results of submitting a topic, closing the progress dialog first for every message.
 * Code 110 sends a local "categories" broadcast and closes the screen, 200200 shows the message
 * carried in msg.obj, and 510 closes the screen without a broadcast.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class PostTopicHandler extends Handler
{
    final PostTopicActivity activity;
    
    PostTopicHandler(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
      
          activity.cancelProgressDialog();
        switch (msg.what)
        {
                //发帖成功
            case 110:
                Intent intent = new Intent();
                intent.setAction("categories");
                // The broadcast goes through LocalBroadcastManager, so only receivers registered
                // in this app for the "categories" action get it.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                activity.finish();
                break;
                //发帖失败
            case 200200:
            	 String strMsg = (String)msg.obj;
            	 CommonUtils.showMsg(activity, strMsg);
                break;
            case 510:
                activity.finish();
                
                break;

            default:
                break;
        }            
    }

}
