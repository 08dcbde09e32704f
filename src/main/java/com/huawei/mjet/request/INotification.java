/*
 * Status-bar notification for one download: implementations receive an id, a show call with file
 * name and success text, progress as a percent or as text, a final result with error details, and
 * a cancel.
 */
package com.huawei.mjet.request;

import android.os.Bundle;

/**
 * Status-bar notification of one download.
 */
public interface INotification {

    void setNotificationId(int notificationId);

    void showNotification(Bundle data, String fileName, String successHint);

    void updateNotification(int percent);

    void updateNotification(String info);

    void updateNotificationResult(String result, boolean isNoEnoughSpace, int errorCode, String downloadUrl);

    void cancelNotification();
}
