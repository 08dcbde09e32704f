/*
 * Ticks on the scheduler thread, decrementing the activity's remaining seconds and posting code 1
 * to show them or code 2 at zero, so views are touched only through the handler.
 */
package com.huawei.support.huaweiconnect.login.ui;

class CountDownTask implements Runnable {
    final CountDownHandler countDownHandler;

    CountDownTask(CountDownHandler countDownHandler) {
        this.countDownHandler = countDownHandler;
    }

    @Override
    public void run() {
        countDownHandler.activity.errorPwdSecond--;
        if (countDownHandler.activity.errorPwdSecond > 0) {
            countDownHandler.activity.myHandler.sendEmptyMessage(1);
        } else {
            countDownHandler.activity.myHandler.sendEmptyMessage(2);
        }
    }
}
