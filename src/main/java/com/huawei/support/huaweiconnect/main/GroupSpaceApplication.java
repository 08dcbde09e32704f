/*
 * Sets up process-wide state when the application starts and exposes it through static and
 * instance accessors. onCreate reads the package version, stores the instance in a static field,
 * opens the preference store and a shared "groupspace" database, prepares folders on the SD card
 * and starts a background image task, installs itself as the default crash handler, and, when
 * enabled in config, initialises the RongCloud SDK. The static current-user getters and setters
 * read and write the preference store, so they work only after onCreate has run. Per-user
 * databases are named from the decrypted current user id. Crashes are logged and the app is
 * restarted through ActivityNavigator.
 */
package com.huawei.support.huaweiconnect.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.DaoConfig;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.datastorage.db.upgrade.AbsDbUpgrade;
import com.huawei.mjet.utility.LogTools;
import com.huawei.support.huaweiconnect.common.dialog.FileUtils2;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.dialog.crypto.CryptoUtil;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.image.ImageRecord;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.message.setting.MessageSettings;
import com.huawei.support.huaweiconnect.message.util.CommandMessageTemplate;
import com.huawei.support.huaweiconnect.message.util.CommandNotificationMessage;
import com.huawei.support.huaweiconnect.message.util.DeAgreedFriendRequestMessage;
import com.huawei.support.huaweiconnect.message.util.RongMessageConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.ipc.RongExceptionHandler;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GroupSpaceApplication extends MPApplication implements
        Thread.UncaughtExceptionHandler {

    /**
     * Assigned in onCreate after getVersionInfo has run, so getCtx and getInstanse return null
     * before that point.
     */
    private static GroupSpaceApplication ctx = null;
    LogUtil logUtil = LogUtil.getIns(GroupSpaceApplication.class);

    /**
     * context路径
     */
    private String CTX_BASE_PATH = null;
    private String VERSION_NAME = null;
    private int VERSION_CODE = 0;
    private long maxMem = 0;
    public final static LinkedList<String> downloadQue = new LinkedList<String>();
    /**
     * Both statics are assigned in onCreate; the static user accessors and imageControl
     * dereference them without null checks.
     */
    private static GsPreferences pref = null;
    private static MPDbManager mpdbCommonManager = null;

    /**
     * The same upgrade handler is given to the shared database and to every per-user database, all
     * at version 8.
     */
    private AbsDbUpgrade dbUpgrade = new DbUpgradeHandler(this);

    public static Context getCtx() {
        return ctx;
    }

    /**
     * Matches this process's pid against the running processes; returns null when no entry
     * matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * The contains check makes a missing key return 0, the same value as the default passed to
     * getInt.
     */
    public static int getCurrentUid() {
        return pref.contains("currentUid") ? pref.getInt(
                "currentUid", 0) : 0;
    }

    public static String getCurrentUserId() {
        return pref.contains("currentUserId") ? pref.getString(
                "currentUserId", "") : "";
    }

    public static String getCurrentUserName() {
        return pref.contains("currentUserName") ? pref.getString(
                "currentUserName", "") : "";
    }

    public static GroupSpaceApplication getInstanse() {
        return ctx;
    }

    /**
     * 限制图片空间缓存100张
     *
     * @throws DbException
     */
    final void imageControl() throws DbException {
        // Counts records of each type separately; each type is trimmed on its own against the
        // limit of 100.
        long tempcount = mpdbCommonManager.count(ImageRecord.class,
                WhereBuilder.b("type", "=",
                        "temp"));
        long photocount = mpdbCommonManager.count(ImageRecord.class,
                WhereBuilder.b("type", "=",
                        "photo"));
        // Only the excess is fetched. For example, 130 temp rows give limit(30), so 30 records are
        // loaded and their files removed. The query has no ordering, so which rows come back
        // follows the database's default order.
        if (tempcount > 100) {
            Selector tempSel = Selector.from(ImageRecord.class)
                    .where("type", "=", "temp")
                    .limit((int) (tempcount - 100));
            List<ImageRecord> imageRecords = mpdbCommonManager.findAll(tempSel);

            if (imageRecords != null && imageRecords.size() > 0) {
                for (ImageRecord imageRecord : imageRecords) {
                    // The stored local path is appended directly to the base path, so it must
                    // begin with a separator. The thumbnail is looked up by file name alone under
                    // base/small.
                    File tempFile = new File(CTX_BASE_PATH
                            + imageRecord.getLocalPath());

                    File tempSmallFile = new File(CTX_BASE_PATH + "/"
                            + "small" + "/"
                            + tempFile.getName());

                    // The exists checks skip records whose files are already gone, and nothing
                    // stops on a missing file.
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }

                    if (tempSmallFile.exists()) {
                        tempSmallFile.delete();
                    }
                }
            }
        }

        if (photocount > 100) {
            Selector tempSel = Selector.from(ImageRecord.class)
                    .where("type", "=", "photo")
                    .limit((int) (photocount - 100));
            List<ImageRecord> imageRecords = mpdbCommonManager.findAll(tempSel);

            if (imageRecords != null && imageRecords.size() > 0) {
                for (ImageRecord imageRecord : imageRecords) {
                    File photoFile = new File(CTX_BASE_PATH
                            + imageRecord.getLocalPath());

                    if (photoFile.exists()) {
                        photoFile.delete();
                    }
                }
            }
        }
    }

    /**
     * 初始化融云配置
     */
    private void initRongCloud() {
        // packageName is the receiver of equals, so a null process name from getCurProcessName
        // gives false instead of throwing. The SDK is initialised in the main process and in the
        // io.rong.push process only.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {

            // 在主进程和 io.rong.push 进程中初始化 SDK
            RongIM.init(ctx);

            // Only the main process sets up message config and settings, replaces the default
            // exception handler and registers the custom message types.
            if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
                RongMessageConfig.init(ctx);
                MessageSettings.init(ctx);
                //应用内异常捕获
                Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(ctx));

                // Registration failures are only logged, so startup carries on without the custom
                // message types.
                try {
                    //自定义通知消息
                    RongIM.registerMessageType(CommandNotificationMessage.class);
                    RongIM.registerMessageType(DeAgreedFriendRequestMessage.class);
                    RongIM.registerMessageTemplate(new CommandMessageTemplate());
                } catch (Exception e) {
                    logUtil.e(e.getMessage());
                }
            }
        }
    }

    /**
     * sd卡控制
     */
    private void sdControl() {
        // Creates the groupspace folder with download, small and temp subfolders. The cleanup task
        // is started only when the base folder exists as a directory.
        if (FileUtils2.existsSdcard()) {
            File baseFile = FileUtils2.mkDir("groupspace");
            if (baseFile.exists() && baseFile.isDirectory()) {
                FileUtils2.mkDir(baseFile.getPath(),
                        "download");
                FileUtils2.mkDir(baseFile.getPath(),
                        "small");
                FileUtils2.mkDir(baseFile.getPath(),
                        "temp");

                final Executor executor = Executors.newSingleThreadExecutor();
                executor.execute(new ImageCleanTask(this));
            }

            // CTX_BASE_PATH stays null when there is no SD card or canonicalisation fails, and
            // getContextBasePath then returns null.
            try {
                CTX_BASE_PATH = baseFile.getCanonicalPath();
            } catch (IOException e) {
                logUtil.d(" IOException ");
            }
        } else {
            logUtil.d("sd 卡不存在");
        }
    }

    /**
     * Each setter commits at once, so the new value is persisted before the next static getter
     * reads it.
     */
    public static void setCurrentUid(int uid) {
        pref.putInt("currentUid", uid);
        pref.commit();
    }

    public static void setCurrentUserId(String userId) {
        pref.putString("currentUserId", userId);
        pref.commit();
    }

    public static void setCurrentUserName(String userName) {
        pref.putString("currentUserName", userName);
        pref.commit();
    }

    @Override
    public void exit() {
        super.exit();
    }

    public MPDbManager getAppMjetDbManager() {
        return getAppMjetDbManager(ctx);
    }

    /**
     * Derives the database name from the stored user id after decryption, lowercased with the
     * default locale. For example, a decrypted id "AB12" opens "groupspace_ab12". A blank suffix
     * returns null, so callers must handle a missing manager.
     */
    public MPDbManager getAppMjetDbManager(Context ctx) {
        DaoConfig config = new DaoConfig(ctx);
        String tableSuffix = CryptoUtil.aesDecrypt((String) GroupSpaceApplication
                .getCurrentUserId()).toLowerCase(Locale.getDefault());
        MPDbManager dbManager = null;
        if (StringUtils2.isNoBlank(tableSuffix)) {
            config.setDbName("groupspace" + "_" + tableSuffix);
            config.setDbVersion(8);
            config.setDbUpgrade(dbUpgrade);
            dbManager = MPDbManager.create(config);
        }
        return dbManager;
    }

    public String getContextBasePath() {
        return CTX_BASE_PATH;
    }

    public long getMaxMem() {
        return maxMem;
    }

    public MPDbManager getMpdbCommonManager() {
        return mpdbCommonManager;
    }


    public int getVersionCode() {
        return VERSION_CODE;
    }

    /**
     * 获取版本信息
     */
    public void getVersionInfo() {
        // On NameNotFoundException the fields keep their previous values, null and 0 on first
        // call. A missing PackageManager or PackageInfo sets them to "" and 0.
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = null;
            if (manager != null) {
                info = manager.getPackageInfo(getPackageName(), 0);
            }
            if (info != null) {
                VERSION_NAME = info.versionName;
                VERSION_CODE = info.versionCode;
            } else {
                VERSION_NAME = "";
                VERSION_CODE = 0;
            }
        } catch (PackageManager.NameNotFoundException e) {
            logUtil.e("getVersion error: NameNotFoundException");
        }
    }

    public String getVersionName() {
        return VERSION_NAME;
    }

    public boolean isOpenRongCloudModle(){
        // True only when the trimmed RONGCLOUD_MODLE config value is exactly "1". GroupSpaceConfig
        // must already be initialised, which onCreate does before calling this.
        return GroupSpaceConfig.getContext().getValueByKey("RONGCLOUD_MODLE").toString().trim().equals("1");
    }

    @Override
    public void onCreate() {
        // Locale configuration is loaded before the superclass onCreate runs.
        CommonUtils.loadLocaleConfig(this);
        super.onCreate();
        LogTools.printConsoleOff();
        getVersionInfo();
        logUtil.d("GroupSpace onCreate version:" + VERSION_NAME + "");

        ctx = this;

        maxMem = FileUtils2.getAppAvailibleMemory(ctx);
        pref = new GsPreferences(ctx);

        // The shared database has no user suffix and uses the same version and upgrade handler as
        // the per-user databases.
        DaoConfig config = new DaoConfig(this);
        config.setDbName("groupspace");
        config.setDbVersion(8);
        config.setDbUpgrade(dbUpgrade);
        mpdbCommonManager = MPDbManager.create(config);
        // 取得SharedPreferences
        this.getSharedPreferences("mjet_preferences",
                Context.MODE_PRIVATE);
        // Must come before isOpenRongCloudModle, which reads values from this config.
        GroupSpaceConfig.initContext(this);
        sdControl();
        // Set after the folder and database setup, so crashes during that setup are not handled
        // here. initRongCloud may later replace this handler.
        Thread.setDefaultUncaughtExceptionHandler(this);

        //初始化融云相关配置
        if(isOpenRongCloudModle()) {
            initRongCloud();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
        // 记录崩溃日志并重启应用
        logUtil.e("application crashed error: uncaughtException");

        // Builds one log line as [date], then the localized message, the message and the full
        // stack trace, joined by dashes.
        String log = "[" + new Date() + "]" + "--------------"
                + paramThrowable.getLocalizedMessage() + "----------------"
                + paramThrowable.getMessage() + "---------------"
                + Log.getStackTraceString(paramThrowable);
        AppLogHolder.MusicLogInstance().addLog(log);

        // The app is restarted after the log entry has been added, so the crash record is kept
        // before the restart.
        ActivityNavigator.getInstance().restart();
    }

}
