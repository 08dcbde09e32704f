/*
 * Runs the five-minute lockout after repeated login failures on the main thread, driven by three
 * message codes: 0 starts the countdown, 1 refreshes the visible seconds, and 2 ends the lockout.
 * LoginActivity and LoginErrorHandler send code 0, and CountDownTask sends 1 and 2. The lockout
 * start time and the failure count live in the activity's GsPreferences. The remaining seconds
 * live in the activity's errorPwdSecond field, which CountDownTask decrements each second.
 */
package com.huawei.support.huaweiconnect.login.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 倒计时的Handler
 */
class CountDownHandler extends Handler {
    final LoginActivity activity;

    CountDownHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                long errorSecond = activity.perference.getLong(
                        "login_fail_fifth_times", 0);
                // Remaining seconds are 300 minus the whole seconds since the stored start. For
                // example, a start 120500 ms ago gives 300 - 120 = 180.
                activity.errorPwdSecond = 300 - (int) ((System
                        .currentTimeMillis() - errorSecond) / 1000);
                if (activity.errorPwdSecond <= 0) {
                    activity.myHandler.sendEmptyMessage(2);
                } else {
                    activity.ll_count_down.setVisibility(View.VISIBLE);
                    // 上一次倒计时结束时线程池已关闭，需要重新创建
                    if (activity.executorService.isShutdown()) {
                        activity.executorService = Executors.newSingleThreadScheduledExecutor();
                    }
                    // Schedules CountDownTask once per second with no initial delay, so the first
                    // tick decrements errorPwdSecond right away.
                    activity.executorService.scheduleAtFixedRate(new CountDownTask(this),
                            0, 1, TimeUnit.SECONDS);
                }
                break;
            }
            case 1: {
                // update
                activity.tv_count_down.setText(activity.errorPwdSecond + "");
                break;
            }
            // Stops the per-second task and writes 0 for both the lockout start and the failure
            // count, so the next failed login starts counting from zero.
            case 2: {
                // finish
                activity.executorService.shutdown();
                activity.ll_count_down.setVisibility(View.GONE);
                activity.perference.putLong("login_fail_fifth_times", 0);
                activity.perference.putInt("login_fail_time", 0);
                activity.perference.commit();
                break;
            }
            default:
                break;
        }
    }
}
