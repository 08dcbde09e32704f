/*
 * Background service that refreshes user (friend) info through RongCloudManager on a single-thread
 * scheduler, first after 10 seconds and then every 300 seconds, until the service is destroyed.
 * onCreate makes sure the User table exists before scheduling; a table error is only logged, and
 * the refresh still starts. The service cannot be bound, and onDestroy stops the scheduler.
 */
package com.huawei.support.huaweiconnect.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.login.util.RongCloudManager;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.entity.User;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时更新好友信息
 */
public class FriendMessageService extends Service {

    private static final FriendMessageService instance = new FriendMessageService();
    // 上下文
    private Context context;
    private MPDbManager mpDbManager;
    // 定时任务 - 更新好友信息
    private UserInfoTask taskFriend;
    // 定时任务执行器
    private ScheduledExecutorService executorService;
    private final LogUtil logUtils = LogUtil.getIns(FriendMessageService.class);

    public static FriendMessageService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // A single thread runs each refresh in turn, so two runs never overlap, and none of them
        // run on the main thread.
        executorService = Executors.newScheduledThreadPool(1);

        mpDbManager = GroupSpaceApplication.getInstanse()
                .getAppMjetDbManager(context);

        try {
            mpDbManager.createTableIfNotExist(User.class);
        } catch (DbException e) {
            logUtils.e(e.getMessage());
        }
        // 好友信息
        taskFriend = new UserInfoTask();
        // Fixed rate counts from each start, so runs fall at 10 s, 310 s, 610 s and so on. A run
        // longer than 300 s delays the next one rather than overlapping it, and a run that throws
        // cancels all later runs.
        executorService.scheduleAtFixedRate(taskFriend, 10, 300,
                TimeUnit.SECONDS);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags,
                              final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // shutdownNow drops pending runs and interrupts a running one, so no new refresh starts
        // after the service is destroyed.
        executorService.shutdownNow();
        super.onDestroy();
    }

    /**
     * 用户(好友)信息更新Task(定时任务)
     */
    private class UserInfoTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor thread, not the UI thread, with the service as context.
            RongCloudManager.getInstance(context).getUserInfo();
        }

    }

}
