package com.huawei.mjet.core.crash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Sends the saved crash logs (CrashManager.sendMsgToServer) on a worker thread, then stops.
 */
public class LogsendService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new LogSendThread(this, startId).start();
        return START_NOT_STICKY;
    }
}
