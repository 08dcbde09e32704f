/*
 * Keeps a saved login alive by logging in again in the background. On creation the service builds
 * a login manager, reads the saved user name and password into static fields, and schedules one
 * task every twenty minutes on a single-thread scheduler. Each start command also queues that task
 * at once. The task logs in again only when the stored last-success time is at least twenty
 * minutes old and the session reports a login. Destroying the service or calling stopService shuts
 * the scheduler down.
 */
package com.huawei.support.huaweiconnect.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.login.util.DealInternetLoginOnLine;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoginOnLineService extends Service {
    static MPLoginSetting loginSetting ;
    static MPInternetLoginManager loginManager ;

    static String userName ;
    static String pwd ;
    private static DealInternetLoginOnLine dealLogin;
    private GsPreferences preferences;
    private static LogUtil logUtil = LogUtil.getIns(
            LoginOnLineService.class);
    private ScheduledExecutorService executorService;
    private AutoLoginTask task;
    
    int flag = 0;
    
    /**
     * Built during field initialisation, before onCreate runs, so it exists when initLoginManager
     * hands it to the manager.
     */
    IHttpErrorHandler errorHandler = new LoginRetryHandler(this);

    private void initLoginManager() {
        dealLogin = new DealInternetLoginOnLine(this);
        loginManager =
                new MPInternetLoginManager(this, dealLogin,
                        errorHandler);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        preferences = new GsPreferences(this);
        executorService = Executors.newSingleThreadScheduledExecutor();
        // Must come before the two reads below, which call methods on loginManager.
        initLoginManager();
        userName = loginManager.getSavedLoginName();
        pwd = loginManager.getSavedUserPassword();

        loginSetting = new MPLoginSetting();
        loginSetting.setShowProgressDialog(false);
        loginSetting.setSaveUserAndPassword(true);
        
        logUtil.d("LoginOnLineService onCreate...");
        task = new AutoLoginTask();
        // The first scheduled run comes 1200 seconds after creation and then every 1200 seconds.
        executorService.scheduleAtFixedRate(task, 20*60, 20*60, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroy() {
        executorService.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logUtil.d("LoginOnLineService onStartCommand...");
        if (intent == null) {
            intent = new Intent();
        }
        // Runs on the same single thread as the scheduled runs, so the two never overlap.
        executorService.execute(task);

        return super.onStartCommand(intent, flags, startId);
    }
    
    class AutoLoginTask implements Runnable {
        
        @Override
        public void run() {
            logUtil.d("LoginOnLineService...自动登录准备中.........");
            // With no stored success the default 0 makes diff the current epoch time, so the login
            // proceeds. A success 10 minutes ago gives 600000, below 1200000, so nothing runs.
            long lastLoginTime = preferences.getLong("lastLoginSucTime", 0);
            long diff = System.currentTimeMillis() - lastLoginTime;
            
            if (diff >= 20 * 60 * 1000) {
                boolean isLogin = SessionUtil.getInstanse(LoginOnLineService.this).isLogin();
                if (isLogin && loginManager != null) {
                    logUtil.d("LoginOnLineService...自动登录中.....TASK.....");
                    loginManager.loginOnSubThread(userName, pwd, loginSetting);
                }
            }
        }
    }
    
    @Override
    public boolean stopService(Intent name) {
        executorService.shutdown();
        return super.stopService(name);
    }

}
