/*
 * Keeps error logs in a local database and schedules their upload through AlarmService. init must
 * run first: it sets the context, opens the database once and gets the alarm manager, and the
 * other methods rely on all three. Crash logs become a new row on every call. Other errors are
 * merged by error type: repeats are counted, and the text for a new type is cut out of a log file
 * read backwards. sendCrashLog starts the service at once, while startSendErrorLog sets an hourly
 * alarm.
 */
package com.huawei.mjet.core.errorlog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 错误日志管理器,定时发送日志类
 */
public class ErrorLogManger {

    // 日志标签
    public static String TAG = ErrorLogManger.class.getSimpleName();

    // 操作错误日志管理方法接口类
    private MPDbManager dbManager = null;

    // 本地数据库名称
    private static String databaseName = "mjet_log.db";

    // 本类实例对象
    public static ErrorLogManger instance = new ErrorLogManger();

    // 本类当前运行上下文
    public Context mContext;

    // 系统定时任务管理器
    private AlarmManager alarmMgr;

    // 定时发送任务对象
    private PendingIntent pendIntent;

    // 应用程序异常捕获处理
    private CrashHandler crashHandler;

    // 异常日志
    public static String LOGTYPE_CRASH = "crash";

    // 其他日志
    public static String LOGTYPE_OTHER = "other";

    // 传递日志类型的Intent参数键
    public static String LOGTYPE = "logType";

    /**
     * 		逆序拼接list中的非空行，并在末尾追加字符串
     * @param list
     * 		日志行集合
     * @param others
     * 		要拼接的字符串
     * @return
     * 		拼接后的字符串
     */
    private String combine(List<String> list, String others) {
        // Lines arrive last-to-first because getLogFromFile reads the file backwards, so walking
        // the list from its end restores file order; e.g. ["c", "", "a"] with others "E" gives
        // a\r\nc\r\nE, with the blank entry dropped.
        StringBuilder sb = new StringBuilder();
        for (int i = list.size() - 1; i >= 0; i--) {
            String str = list.get(i).trim();
            if (!TextUtils.isEmpty(str)) {
                sb.append(str).append("\r\n");
            }
        }
        sb.append(others);
        return sb.toString();
    }

    /**
     * 		获取错误日志管理器操作接口类
     */
    private MPDbManager getDbManager(Context context) {
        MPDbManager manager = MPDbManager.create(context, "", databaseName);
        manager.configAllowTransaction(true);
        // Debug output is on for every debug mode except 13.
        manager.configDebug(AppConfiguration.getInstance().getDebugMode() != 13);
        return manager;
    }

    /**
     * 		获取本类实例对象
     */
    public static ErrorLogManger getInstance() {
        return instance;
    }

    
    /**
     * 	读取日志文件并生成日志
     * @param file
     *            要读取日志
     * @param until
     *            截取到关键字内容
     * @param errorType
     *            关键字
     * @return
     *       错误日志信息
     */
    private String getLogFromFile(File file, String until, String errorType) {
        RandomAccessFile rf = null;
        List<String> list = null;
        try {
            rf = new RandomAccessFile(file, "r");
            list = new ArrayList<String>();
            // 从尾部找关键信息，开始到结束范围内保存日志文件 限制日志长度不超过100行
            long len = rf.length() - 1;
            // currentIndex counts lines read from the end of the file; startIndex holds the count
            // at the first line, nearest the end, that contains until, and stays -1 until then.
            int startIndex = -1; // 开始索引
            int currentIndex = 0; // 当前索引
            rf.seek(len);
            // Walks byte offsets from the last byte down to 0 and treats offset 0 as a line break.
            // For an empty file len is -1, so the loop never runs and only errorType comes back.
            for (long point = len; point >= 0; point--) {
                int read = point == 0 ? '\n' : rf.read();
                if (read == '\n' || read == '\r') {
                    // After read() the pointer sits just past the break, so this reads the
                    // following line; a trailing newline gives null at end of file, and the \r of
                    // a \r\n pair gives an empty string.
                    String text = rf.readLine();
                    if (text != null) {
                        if (text.contains(until) && startIndex == -1) { // If
                                                                       // it's
                                                                       // the
                                                                       // first
                                                                       // time
                            startIndex = currentIndex;
                        }

                        if (startIndex >= 0) {
                            // Keeps the matching line and the lines above it while they are at
                            // most 100 lines from the match, so up to 101 entries; the first line
                            // further away ends the scan.
                            if (currentIndex - startIndex >= 0
                                    && currentIndex - startIndex <= 100) { // 只取100行错误日志
                                // readLine maps each byte to one char, so re-encoding as
                                // ISO-8859-1 recovers the raw bytes, which are then decoded as
                                // UTF-8.
                                list.add(new String(text.getBytes("ISO-8859-1"), "utf-8"));
                            } else if (currentIndex - startIndex > 100) {
                                break;
                            }
                        }
                        currentIndex++;
                    }
                }
                
                // read() and readLine() moved the pointer forward, so it is reset to one byte
                // before the current offset for the next step.
                rf.seek(Math.max(point - 1, 0));
            }
        } catch (Exception e) {
            LogTools.e(TAG, "[method:getLogFromFile]", e);
        } finally {
            if (null != rf) {
                try {
                    rf.close();
                } catch (Exception e) {
                    LogTools.e(TAG, "[method:getLogFromFile]", e);
                }
            }
        }
        // list is null only if opening the file failed; a failure midway still combines the lines
        // collected so far.
        return list != null ? combine(list, errorType) : errorType;
    }

    /**
     * 		删除全部错误日志
     */
    public void delAllErrorLog() throws Exception {
        dbManager.deleteAll(ErrorLog.class);
    }

    /**
     * 		删除指定错误日志
     */
    public void delLog(Object obj) throws Exception {
        dbManager.delete(obj);
    }

    /**
     * 		查询指定类型的错误日志
     */
    public List<ErrorLog> getLog(String logType) throws Exception {
        return dbManager.findAll(ErrorLog.class, WhereBuilder.b("log_type", "=", logType));
    }

    /**
     * 	初始化组件
     * @param context
     *            当前运行上下文
     */
    public void init(Context context) {
        mContext = context;
        if (dbManager == null) {
            dbManager = getDbManager(context);
        }
        crashHandler = new CrashHandler(context);
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     *功能描述	保存非预期异常日志
     *参数列表	log
     *返回值		void
     *异常		Exception
     */
    public void saveCrashLog(String log) throws Exception {
        // A null or empty log is ignored; otherwise each call adds a row with count 1, with no
        // merging by type.
        if (!TextUtils.isEmpty(log)) {
            ErrorLog errorLog = new ErrorLog();
            errorLog.setErrorlog(log);
            errorLog.setClientId(Commons.getVersionName(mContext));
            errorLog.setNetworkType(NetworkUtils.getNetworkName(mContext));
            errorLog.setUserId(Commons.getUserId(mContext));
            errorLog.setLogType(LOGTYPE_CRASH);
            errorLog.setErrorOccurDate(Commons.getChinaDateStr(new Date()));
            errorLog.setErrorCount(1);
            dbManager.save(errorLog);
        }
    }

    /**
     *功能描述	保存其它异常日志
     *返回值		void
     *异常		Exception
     */
    public void saveErrorLog(String errorType, File file, Date errorOccurDate, String traceId) throws Exception {
        //查看是否有相同的异常
        ErrorLog errorLog = dbManager.findFirst(ErrorLog.class, WhereBuilder.b("error_type", "=", errorType));
        // Only the first stored row with this error type is looked up; a repeat just raises its
        // count and leaves its text, date and trace id as first saved.
        if (errorLog == null) { //保存新的异常
            errorLog = new ErrorLog();
            errorLog.setErrorType(errorType);
            errorLog.setErrorlog(getLogFromFile(file, traceId, errorType));
            errorLog.setClientId(Commons.getVersionName(mContext));
            errorLog.setNetworkType(NetworkUtils.getNetworkName(mContext));
            errorLog.setUserId(Commons.getUserId(mContext));
            errorLog.setLogType(LOGTYPE_OTHER);
            errorLog.setErrorCount(1);
            errorLog.setErrorOccurDate(Commons.getChinaDateStr(errorOccurDate));
            errorLog.setTraceId(traceId);
            dbManager.save(errorLog);
        } else {//同样的异常出现了
            errorLog.setErrorCount(errorLog.getErrorCount() + 1);
            dbManager.saveOrUpdate(errorLog);
        }
    }

    /**
     *功能描述	触发异常日志的发送
     *返回值		void
     */
    public void sendCrashLog() {
        Intent intent = new Intent(mContext, AlarmService.class);
        intent.putExtra(LOGTYPE, LOGTYPE_CRASH);
        try {
            mContext.startService(intent);
        } catch (Exception e) {
        }
    }

    /**
     *功能描述	开始发送入口(采用系统时钟的方式定时发送)
     *返回值		void
     */
    public void startSendErrorLog() {
        // 定时发送任务启动
        this.stopSendErrorLog();
        // The earlier alarm was cancelled just before this, so repeated calls leave one schedule;
        // request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent with its extras
        // replaced.
        Intent intent = new Intent(mContext, AlarmService.class);
        intent.putExtra(LOGTYPE, LOGTYPE_OTHER);
        try {
            pendIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
        }

        if (pendIntent != null) {
            // 以系统开机时间为基准
            long firstTime = SystemClock.elapsedRealtime();
            // nextInt(60) delays the first send by 0 to 59 minutes, e.g. 17 gives 17 * 60 * 1000 =
            // 1,020,000 ms; after that the alarm repeats hourly on time since boot and wakes the
            // device.
            long miss = (long) (new Random().nextInt(60) * 60 * 1000);// 60分钟内做随机数
            firstTime = firstTime + miss;
            // 以开机时间为基准，一个小时进行一次请求，如果该时间在手机休眠状态下不能工作则唤醒手机开始工作
            alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,
                    AlarmManager.INTERVAL_HOUR, pendIntent);
        }
    }

    /**
     *功能描述	停止错误日志的发送任务
     *返回值		void
     */
    public void stopSendErrorLog() {
        // Needs init and a prior startSendErrorLog; pendIntent is kept after cancelling, and a
        // later start replaces it.
        if (alarmMgr != null && pendIntent != null) {
            alarmMgr.cancel(pendIntent);
        }
    }
}
