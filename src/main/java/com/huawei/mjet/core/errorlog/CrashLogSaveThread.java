/*
 * Stores a crash log through the error log manager singleton on its own thread, logging any save
 * failure, then shows a long toast from the crash handler's context about the program error.
 */
package com.huawei.mjet.core.errorlog;

import android.os.Looper;
import android.widget.Toast;

import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.LogTools;

/**
 * <p>
 * 数据库保存线程
 * 
 */
class CrashLogSaveThread extends Thread {
    final CrashHandler crashHandler;

    private final String logText;

    CrashLogSaveThread(CrashHandler crashHandler, String log) {
        this.crashHandler = crashHandler;
        logText = log;
    }

    @Override
    public void run() {
        // Toast needs a Looper on the calling thread, and loop() then blocks here so the toast's
        // messages get handled.
        Looper.prepare();
        // 将非预期异常保存到数据库中保存
        try {
            // 同步异常日志保存
            ErrorLogManger.getInstance().saveCrashLog(logText);
        } catch (Exception e1) {
            LogTools.e(CrashHandler.TAG, "[saveCrashLog]", e1);
        }
        // 提示用户程序异常退出了
        Toast.makeText(
                crashHandler.mContext,
                crashHandler.mContext.getString(CR.getStringsId(crashHandler.mContext,
                        "mjet_program_error")),
                Toast.LENGTH_LONG).show();

        Looper.loop();
    }
}
