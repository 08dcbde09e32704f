package com.huawei.support.huaweiconnect.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the given screen when the broadcast it is registered for arrives.
 */
public class FinishActivityReceiver extends BroadcastReceiver
{
    private final Context context;

    public FinishActivityReceiver(Context context)
    {
        this.context = context;
    }

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        if (context instanceof Activity)
        {
            ((Activity) context).finish();
        }
    }
}
