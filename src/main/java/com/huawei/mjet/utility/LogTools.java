/*
 * Static logging facade over android.util.Log that filters messages by a global DebugLevel and can
 * also append each message to a per-day text file on external storage. Each level family (v, d, i,
 * w, e, p) funnels its overloads into one tag/msg/throwable method, which prints to the console
 * and then calls the synchronized writeLogtoFile. The file path is resolved lazily on the first
 * write from the directory name set by setAppLogFileDir, and creating a new day's file triggers
 * pruning of older files. The error variant taking a trace id also hands the message to
 * ErrorLogManger along with today's log file.
 */
package com.huawei.mjet.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.mjet.core.errorlog.ErrorLogManger;
import com.huawei.mjet.datastorage.MPFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class LogTools {
    /**
     * Global switches read by every level method and by writeLogtoFile; file output starts off
     * until printFileOn or switchLog is called.
     */
    private static Boolean LOG_WRITE_TO_FILE = false;
    private static Boolean LOG_PRINT_TO_CONSOLE = true;
    private static DebugLevel sDebugLevel = DebugLevel.VERBOSE;

    /**
     * Absolute log directory, empty until writeLogtoFile first builds it; after that it is cached,
     * so later setAppLogFileDir calls no longer change where files go.
     */
    private static String LOG_PATH_SDCARD_DIR = "";
    /**
     * Retention window used by getDateBefore when pruning old daily files.
     */
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 7;
    /**
     * Appended to the day string to form each file name, and used as the marker when listing and
     * parsing files for pruning.
     */
    private static String LOG_FILE_PREFIX_NAME = "_mjet_log.txt";

    private static String sTag = "mjet";
    private static String LOG_FILE_DIR_NAME = "";
    private static final String FILE_NAME_PATTERN = "yyyy-MM-dd";
    private static final String FILE_TIMESTAMP_PATTERN = "yyyyMMddHHmmss.sss";

    /**
     * Declaration order matters: ordinals run from NONE (0) to VERBOSE (6), and filtering compares
     * ordinals.
     */
    public static enum DebugLevel implements Comparable<DebugLevel> {
        NONE, ERROR, PROCESS, WARNING, INFO, DEBUG, VERBOSE;

        public static DebugLevel ALL = VERBOSE;

        /**
         * True when the configured level is at or above the message level; for example, a
         * configured PROCESS (2) passes ERROR (1) and PROCESS (2) but blocks WARNING (3), and NONE
         * blocks every level.
         */
        public boolean isSameOrLessThan(final DebugLevel compare) {
            return this.compareTo(compare) >= 0;
        }
    }

    /**
     * Synchronized so concurrent threads append whole lines to the shared file one at a time.
     */
    private static synchronized void writeLogtoFile(String logLevel, String tag, String logInfo) {
        // File output needs both the switch on and a directory name; without the name no path is
        // built.
        if (!LOG_WRITE_TO_FILE || TextUtils.isEmpty(LOG_FILE_DIR_NAME)) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // The path is computed only once, from the storage root plus the configured directory
        // name.
        if (LOG_PATH_SDCARD_DIR.equals("")) {
            LOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + LOG_FILE_DIR_NAME + File.separator;
        }
        Date logDate = new Date();
        // The file name depends only on the day, so all writes on one day append to the same file.
        String logFileName = getFormativeDateStr(logDate, 1) + LOG_FILE_PREFIX_NAME;
        // Each line looks like "V [timestamp] [tid:N] [tag]  message", with two spaces before the
        // message.
        String log = logLevel + " [" + getFormativeDateStr(logDate, 2) + "] [tid:"
                + Thread.currentThread().getId() + "] [" + tag + "]  " + logInfo;

        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            File logFile = new File(LOG_PATH_SDCARD_DIR, logFileName);
            File folder = new File(logFile.getParent());

            if (!folder.exists()) {
                folder.mkdirs();
            }
            // A missing file means the first write of the day (or a deleted file), which is when
            // pruning of older files runs.
            if (!logFile.exists()) {
                logFile.createNewFile();
                deleteOutDateLog();
            }
            // Opened in append mode so earlier lines of the day are kept.
            fileWriter = new FileWriter(logFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(log);
            bufferedWriter.newLine();
            bufferedWriter.flush();
            fileWriter.flush();
        } catch (Exception e) {
            Log.e("LogTools", e.getMessage(), e);
            // Any failure while writing turns file output off for the whole class until
            // printFileOn is called again.
            printFileOff();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (Exception e) {
                Log.e("LogTools", e.getMessage(), e);
            }

        }
    }

    /**
     * A formatType of 1 gives the day used in file names; any other value gives the per-line
     * timestamp. If formatting fails, the result is the empty string.
     */
    private static String getFormativeDateStr(Date logDate, int formatType) {
        String formativeDate = "";
        try {
            if (formatType == 1) {
                formativeDate = new SimpleDateFormat(FILE_NAME_PATTERN).format(logDate);
            } else {
                formativeDate = new SimpleDateFormat(FILE_TIMESTAMP_PATTERN).format(logDate);
            }
        } catch (Exception e) {
            Log.e("LogTools", e.getMessage(), e);
        }
        return formativeDate;
    }

    public static DebugLevel getDebugLevel() {
        return sDebugLevel;
    }

    public static String getTag() {
        return sTag;
    }

    /**
     * Only takes effect if it is called before the first file write, since the full path is
     * cached.
     */
    public static void setAppLogFileDir(String appLogFileDir) {
        LOG_FILE_DIR_NAME = appLogFileDir;
    }

    public static void setDebugLevel(DebugLevel pDebugLevel) {
        if (null == pDebugLevel) {
            throw new IllegalArgumentException("pDebugLevel must not be null!");
        }
        sDebugLevel = pDebugLevel;
    }

    public static void setTag(String pTag) {
        sTag = pTag;
    }

    /**
     * Both branches turn on file and console output; the branches differ only in the level they
     * set.
     */
    public static void switchLog(Context context) {
        boolean resultDebugMode = Commons.getDebugMode(context) == 13;
        if (resultDebugMode) {
            setDebugLevel(DebugLevel.PROCESS);
            printFileOn();
            printConsoleOn();
        } else {
            setDebugLevel(DebugLevel.VERBOSE);
            printFileOn();
            printConsoleOn();
        }
    }

    public static void printFileOn() {
        if (!LOG_WRITE_TO_FILE) {
            LOG_WRITE_TO_FILE = true;
        }
    }

    public static void printFileOff() {
        if (LOG_WRITE_TO_FILE) {
            LOG_WRITE_TO_FILE = false;
        }

    }

    public static void printConsoleOn() {
        if (!LOG_PRINT_TO_CONSOLE) {
            LOG_PRINT_TO_CONSOLE = true;
        }
    }

    public static void printConsoleOff() {
        if (LOG_PRINT_TO_CONSOLE) {
            LOG_PRINT_TO_CONSOLE = false;
        }
    }

    public static void v(final String msg) {
        LogTools.v(sTag, msg, null);
    }

    public static void v(final String msg, final Throwable throwable) {
        LogTools.v(sTag, msg, throwable);
    }

    public static void v(final String tag, final String msg) {
        LogTools.v(tag, msg, null);
    }

    /**
     * When a throwable is given, only its stack trace reaches the file and msg is dropped there,
     * though the console receives both; the other level methods behave the same way.
     */
    public static void v(final String tag, final String msg, final Throwable throwable) {
        if (sDebugLevel.isSameOrLessThan(DebugLevel.VERBOSE)) {
            if (LOG_PRINT_TO_CONSOLE) {
                if (throwable == null) {
                    Log.v(tag, msg);
                } else {
                    Log.v(tag, msg, throwable);
                }
            }
            writeLogtoFile("V", tag, throwable != null ? Log.getStackTraceString(throwable)
                    : msg);
        }
    }

    public static void d(final String msg) {
        LogTools.d(sTag, msg, null);
    }

    public static void d(final String msg, final Throwable throwable) {
        LogTools.d(sTag, msg, throwable);
    }

    public static void d(final String tag, final String msg) {
        LogTools.d(tag, msg, null);
    }

    public static void d(final String tag, final String msg, final Throwable throwable) {
        if (sDebugLevel.isSameOrLessThan(DebugLevel.DEBUG)) {
            if (LOG_PRINT_TO_CONSOLE) {
                if (throwable == null) {
                    Log.d(tag, msg);
                } else {
                    Log.d(tag, msg, throwable);
                }
            }
            writeLogtoFile("D", tag, throwable != null ? Log.getStackTraceString(throwable)
                    : msg);
        }
    }

    public static void i(final String msg) {
        LogTools.i(sTag, msg, null);
    }

    public static void i(final String msg, final Throwable throwable) {
        LogTools.i(sTag, msg, throwable);
    }

    public static void i(final String tag, final String msg) {
        LogTools.i(tag, msg, null);
    }

    public static void i(final String tag, final String msg, final Throwable throwable) {
        if (sDebugLevel.isSameOrLessThan(DebugLevel.INFO)) {
            if (LOG_PRINT_TO_CONSOLE) {
                if (throwable == null) {
                    Log.i(tag, msg);
                } else {
                    Log.i(tag, msg, throwable);
                }
            }
            writeLogtoFile("I", tag, throwable != null ? Log.getStackTraceString(throwable)
                    : msg);
        }
    }

    public static void w(final String msg) {
        LogTools.w(sTag, msg, null);
    }

    public static void w(final String msg, final Throwable throwable) {
        LogTools.w(sTag, msg, throwable);
    }

    public static void w(final String tag, final String msg) {
        LogTools.w(tag, msg, null);
    }

    public static void w(final String tag, final String msg, final Throwable throwable) {
        if (sDebugLevel.isSameOrLessThan(DebugLevel.WARNING)) {
            if (LOG_PRINT_TO_CONSOLE) {
                if (throwable == null) {
                    Log.w(tag, msg);
                } else {
                    Log.w(tag, msg, throwable);
                }
            }
            writeLogtoFile("W", tag, throwable != null ? Log.getStackTraceString(throwable)
                    : msg);
        }
    }

    /**
     * Logs with an empty message, so the file gets the stack trace only.
     */
    public static void w(final Throwable throwable) {
        LogTools.w(sTag, "", throwable);
    }

    public static void e(final String msg) {
        LogTools.e(sTag, msg, null);
    }

    public static void e(final String msg, final Throwable throwable) {
        LogTools.e(sTag, msg, throwable);
    }

    public static void e(final String tag, final String msg) {
        LogTools.e(tag, msg, null);
    }

    public static void e(final String tag, final String msg, final Throwable throwable) {
        if (sDebugLevel.isSameOrLessThan(DebugLevel.ERROR)) {
            if (LOG_PRINT_TO_CONSOLE) {
                if (throwable == null) {
                    Log.e(tag, msg);
                } else {
                    Log.e(tag, msg, throwable);
                }
            }
            writeLogtoFile("E", tag, throwable != null ? Log.getStackTraceString(throwable)
                    : msg);
        }
    }

    /**
     * Unlike the three-argument form, the file line keeps msg with the stack trace appended,
     * prefixed by the trace id, and the same combined text is passed to saveToDB.
     */
    public static void e(final String tag, final String msg, final Throwable throwable,
            String tranceId) {
        if (sDebugLevel.isSameOrLessThan(DebugLevel.ERROR)) {
            if (LOG_PRINT_TO_CONSOLE) {
                if (throwable == null) {
                    Log.e(tag, msg);
                } else {
                    Log.e(tag, msg, throwable);
                }
            }
            String message = null == throwable ? msg : msg + Log.getStackTraceString(throwable);
            writeLogtoFile("E", tag, "tranceId : " + tranceId + " " + message);
            // Runs after the file write, so today's file normally exists by the time saveToDB
            // checks for it.
            saveToDB(tranceId, message);
        }
    }

    public static void e(final Throwable throwable) {
        LogTools.e(sTag, "", throwable);
    }

    public static void p(final String msg) {
        LogTools.p(sTag, msg, null);
    }

    public static void p(final String msg, final Throwable throwable) {
        LogTools.p(sTag, msg, throwable);
    }

    public static void p(final String tag, final String msg) {
        LogTools.p(tag, msg, null);
    }

    /**
     * PROCESS messages go to the console at info priority but are tagged "P" in the file.
     */
    public static void p(final String tag, final String msg, final Throwable throwable) {
        if (sDebugLevel.isSameOrLessThan(DebugLevel.PROCESS)) {
            if (LOG_PRINT_TO_CONSOLE) {
                if (throwable == null) {
                    Log.i(tag, msg);
                } else {
                    Log.i(tag, msg, throwable);
                }
            }
            writeLogtoFile("P", tag, throwable != null ? Log.getStackTraceString(throwable)
                    : msg);
        }
    }

    public static void p(final Throwable throwable) {
        LogTools.p(sTag, "", throwable);
    }

    /**
     * Does nothing until the log directory has been resolved and today's file exists. Its failure
     * path logs through the three-argument e, which does not call saveToDB, so it cannot recurse.
     */
    private static void saveToDB(String tranceId, String message) {
        File logFile = null;
        Date logDate = null;
        try {
            if (!TextUtils.isEmpty(LOG_PATH_SDCARD_DIR)) {
                logDate = new Date();
                String logFileName = getFormativeDateStr(logDate, 1) + LOG_FILE_PREFIX_NAME;
                logFile = new File(LOG_PATH_SDCARD_DIR, logFileName);
            }
            if ((null != logFile) && logFile.exists()) {
                ErrorLogManger.getInstance().saveErrorLog(message, logFile, logDate, tranceId);
            }
        } catch (Exception e) {
            e("LogTools", "[Method:saveToDB]", e);
        }
    }

    /**
     * Moves the day of the month back by the retention count and relies on Calendar's lenient
     * rollover; for example, day 3 minus 7 gives -4, which lands in the previous month.
     */
    private static Date getDateBefore() {
        Calendar instance = Calendar.getInstance();
        int day = instance.get(Calendar.DAY_OF_MONTH);
        instance.set(Calendar.DAY_OF_MONTH, day - SDCARD_LOG_FILE_SAVE_DAYS);
        instance.set(Calendar.HOUR, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        return instance.getTime();
    }

    /**
     * On a parse failure it returns the current time, so a file with an unexpected name is never
     * older than the cutoff and is kept.
     */
    private static synchronized Date getDateByStr(String dateString) {
        Date date = new Date();
        try {
            date = new SimpleDateFormat(FILE_NAME_PATTERN).parse(dateString);
        } catch (ParseException e) {
            Log.e("LogTools", e.getMessage(), e);
        }
        return date;
    }

    /**
     * Keeps only files whose day, parsed from the part of the name before the suffix, is on or
     * after the cutoff from getDateBefore.
     */
    private static void deleteOutDateLog() {
        File dir = new File(LOG_PATH_SDCARD_DIR);
        if (!dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();
        for (File file : files) {

            if (file.getName().endsWith(LOG_FILE_PREFIX_NAME)) {
                Date deleteDate = getDateBefore();
                // Removing the suffix leaves the day in FILE_NAME_PATTERN form, ready for
                // getDateByStr.
                String dateString = file.getName().replace(LOG_FILE_PREFIX_NAME, "");
                Date fileDate = getDateByStr(dateString);
                if (fileDate.before(deleteDate)) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Uses the cached directory, so it acts only on the location resolved by an earlier file
     * write.
     */
    public static void deleteAllLogFile() {
        File dir = new File(LOG_PATH_SDCARD_DIR);
        if (!dir.exists()) {
            return;
        }
        MPFile.deleteAllFiles(dir.getAbsolutePath());
    }
}
