/*
 * Appends time-stamped lines to a per-day text file under a fixed log directory. A lazily created
 * singleton exposes addLog. It finds or creates today's file, named yyyy-MM-dd.txt, and writes the
 * message at its end as UTF-8. File and IO failures are only reported through the class's LogUtil
 * and are not thrown to the caller.
 */
package com.huawei.support.huaweiconnect.main;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 为了做到最小的侵入框架，此类静默记录应用日志
 */
public class AppLogHolder {

    //开关
    private static final boolean LOG_SWITCH = true;
    //日志的保存路径
    private static final String LOG_SAVE_PATH = "sdcard/groupspace/log/";
    private static AppLogHolder mMusicLog = null;
    private LogUtil logUtil = LogUtil.getIns(AppLogHolder.class);


    /**
     * Lazy singleton; all callers share the one instance.
     */
    public static AppLogHolder MusicLogInstance() {
        if (null == mMusicLog) {
            mMusicLog = new AppLogHolder();
        }
        return mMusicLog;
    }

    public void addLog(String msg) {
        if (LOG_SWITCH) {
            // Each entry is the local date-time, a space, the message and a newline, e.g.
            // "<date-time> started\n".
            msg = new Date().toLocaleString() + " " + msg + "\n";
            RandomAccessFile raf = null;
            // The returned file may not exist if createNewFile failed. Opening it in "rw" mode
            // then creates it or throws FileNotFoundException, which is logged.
            File file = checkLogFileIsExist();
            if (null != file) {
                try {
                    // r:只读，rw:读写
                    raf = new RandomAccessFile(file, "rw");
                    // 游标移动到文件末尾
                    raf.seek(file.length());
                    //读写
                    raf.write(msg.getBytes("utf-8"));
                    raf.close();
                } catch (FileNotFoundException e) {
                    logUtil.e("public void addLog: FileNotFoundException");
                } catch (IOException e) {
                    logUtil.e("public void addLog: IOException");
                } finally {
                    if (null != raf) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            logUtil.e("public void addLog: IOException");
                        }
                    }
                }
            }
        }
    }

    /**
     * 日志文件的检测和创建
     *
     * @return
     */
    private File checkLogFileIsExist() {
        // The path is relative. A failed mkdirs is only logged, and the method still goes on to
        // build and return the file.
        File dirFile = new File(LOG_SAVE_PATH);
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                logUtil.d("file make failed." + dirFile.getPath());
            }
        }

        // The file is chosen by today's date, so entries move to a new file once the date changes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(new Date());
        File file = new File(LOG_SAVE_PATH + dateStr + ".txt");
        // Existence is decided by isLogExist scanning the directory listing, not by file.exists().
        if (!isLogExist(file)) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                logUtil.e("private File checkLogFileIsExist: IOException");
            }
        }
        return file;
    }

    /**
     * 文件夹内日志的检测,只要存在一个同名文件,那么就返回true
     */
    private boolean isLogExist(File file) {

        File dirFile = new File(LOG_SAVE_PATH);
        File[] files = dirFile.listFiles();
        // 文件夹内日志的检测
        if (null != files) {
            // The match uses the trimmed name and ignores case, so a file whose name differs only
            // in case counts as present. A null listing (missing or unreadable directory) gives
            // false.
            for (int i = 0; i < files.length; i++) {
                //只要存在一个文件,那么就返回true
                if (files[i].getName().trim()
                        .equalsIgnoreCase(file.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
