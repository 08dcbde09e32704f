/*
 * Reacts to connectivity-change broadcasts for one MPNotification. It stores the system
 * connectivity manager and the active network into that notification, and when the active network
 * is Wi-Fi it asks the notification to restart the download.
 */
package com.huawei.mjet.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.huawei.mjet.utility.LogTools;

/**
 * Listener for netWork status changed. 
 */
class ConnectivityChangeReceiver extends BroadcastReceiver {

    /**
     * The notification whose fields this receiver fills in and whose downloadApk it calls.
     */
    final MPNotification notification;
    /**
     * Constructor
     * 
     * @param notification
     */
    ConnectivityChangeReceiver(MPNotification notification) {
        this.notification = notification;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            notification.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            notification.info = notification.connectivityManager.getActiveNetworkInfo();
            LogTools.d(notification.LOG_TAG, "------broadcastReceiver -------->INIT NoticeBroadcastReceiver");
            // A null active network means no connection; mobile data is ignored and only Wi-Fi
            // restarts the download.
            if (notification.info != null) { //net work is on
                if (notification.info.getType() == ConnectivityManager.TYPE_WIFI) {//wifi
                    notification.downloadApk(context);
                }
            }
        }
    }
}
