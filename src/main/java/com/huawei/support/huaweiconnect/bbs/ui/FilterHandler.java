/*
 * Handles messages for the share-member screen: codes 18 and 20 both call hideandrequest, 18 then
 * also clears the search field, and other codes are ignored.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

class FilterHandler extends Handler
{
    final TopicShareMemActivity activity;
    
    FilterHandler(TopicShareMemActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 18:
                
            	activity.hideandrequest();
            	
            	// Clearing comes after hideandrequest, which therefore runs with the field's old
            	// text still in place.
            	activity.mClearEditTextSelectMemsShare.setText("");
                
                break;
            case 20:
            	
            	activity.hideandrequest();
                
                break;
            default:
                break;
        }
    }

    
    
}
