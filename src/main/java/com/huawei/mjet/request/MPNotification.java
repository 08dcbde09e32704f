/*
 * Builds one ongoing status-bar notification for a file download from a layout looked up by name,
 * and keeps it up to date. A show call builds the notification, its tap and cancel-button
 * PendingIntents, its icon and its colours, then posts it. Later progress and result calls change
 * that same Notification object and post it again under the same id, so they only work after a
 * show call. If a result arrives while there is no network, a connectivity receiver is registered;
 * once it sees Wi-Fi it calls downloadApk, which resets the progress bar, restarts the client
 * download and unregisters the receiver.
 */
package com.huawei.mjet.request;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import com.huawei.mjet.request.download.MPDownloadWithNoticeManager;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.Date;
import java.util.HashMap;

public class MPNotification implements INotification {

    final String LOG_TAG = this.getClass().getSimpleName();

    public static final String NOTIFICATION_BUNDLE_KEY = "notificationData";
    public static final String NOTIFICATION_ID_KEY = "notificationId";
    public static final String NOTIFICATION_CANCEL_ACTION = "com.huawei.mjet.NOTIFY_DOWNLOAD_CANCE_CLICK";
    public static final String NOTIFICATION_CLICK_ACTION = "com.huawei.mjet.NOTI_FILEDOWNLOAD_CLICK";
    public static final String NOTIFICATION_AGAIN_ACTION = "com.huawei.mjet.NOTI_FILEDOWNLOAD_AGAIN_CLICK";

    /**
     * Stays -1 until initNotification or setNotificationId assigns it. The same id is used for
     * every notify and cancel and as the PendingIntent request code, so changing it after showing
     * makes later updates post under a different id.
     */
    private int NOTIFICATION_ID = -1;
    private Context context;

    private NotificationManager m_NotificationManager;
    private Notification m_Notification;

    private String successHint = "";
    /**
     * This is a resource name, not an id. It is resolved through CR only in initNotification, so
     * setContentView must be called before a show call to take effect.
     */
    private String layoutRes = "mjet_filedown_notification";
    /**
     * 0 means the layout keeps its own text colours; any other value is applied to the three text
     * views.
     */
    private int textColor = 0;
    /**
     * The tap action used once the download completes. It is built lazily only once, so a value
     * given through setPendingIntent before showing is kept.
     */
    private PendingIntent mPendingIntent = null;

    private PendingIntent mPendingIntentForWeb = null;

    private int state = -1;

    private Bitmap iconDownloadMark;
    /**
     * Recorded by updateNotificationResult and checked by downloadApk, so a URL that is already
     * downloading is not started again.
     */
    private String downloadUrl = "";
    private String fileName = "";
    NetworkInfo info;
    ConnectivityManager connectivityManager;
    private HashMap<String, String> mFlagMap;
    /**
     * Registered only in dynamicRegisterBroad and unregistered in downloadApk after it starts a
     * download.
     */
    private BroadcastReceiver downloadBroadcastReceiver = new ConnectivityChangeReceiver(this);

    /**
     * Constructor for the notifications class.
     */
    public MPNotification(Context context) {
        this.context = context;
        m_NotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Cancels all the existing notifications, if any.
     *
     * @param context The context in which the notifications should no longer be displayed.
     */
    public static void cancelAllNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
    
    /**
     * Called by the receiver when the active network is Wi-Fi. It does nothing when the upgrade
     * manager already reports this URL as downloading, so repeated connectivity broadcasts do not
     * start parallel downloads.
     */
    final void downloadApk(Context context) {
        MPDownloadWithNoticeManager downloadManager = MPDownloadWithNoticeManager.getNoticeInstance();
        if (!downloadManager.isDownloading(downloadUrl, "")) {
            // Resets the bar to 0 of 100 and shows it again, because an earlier no-space result
            // may have hidden it.
            if (m_Notification != null && m_NotificationManager != null) {
                m_Notification.contentView.setProgressBar(CR.getIdId(context, "mjet_filedown_progress"), 100, 0, false);
                m_Notification.contentView.setTextViewText(CR.getIdId(context, "mjet_cur_progress"),"0%");
                m_Notification.contentView.setViewVisibility(CR.getIdId(context, "mjet_filedown_progress"), View.VISIBLE);
                m_NotificationManager.notify(NOTIFICATION_ID, m_Notification);
            }
            // A new map is made on each call; the file name given at show time is passed as the
            // latest version.
            mFlagMap = new HashMap<String, String>();
            mFlagMap.put("isBackgroudDownload", "true");
            mFlagMap.put("latestVersion", fileName);
            MPUpgradeManager.getInstance().downloadNewClient(context, new Handler(),
                        mFlagMap, null, false);
            // Stops further connectivity callbacks once a download has been restarted.
            context.unregisterReceiver(downloadBroadcastReceiver);
        }
    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap. It uses ARGB_8888 when the
     * drawable is not fully opaque and the smaller RGB_565 when it is; for example, an opaque
     * 48x48 icon gives a 48x48 RGB_565 bitmap.
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {  
        Bitmap bitmap = Bitmap  
                .createBitmap(  
                        drawable.getIntrinsicWidth(),  
                        drawable.getIntrinsicHeight(),  
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888  
                                : Bitmap.Config.RGB_565);  
        Canvas canvas = new Canvas(bitmap);  
        // Bounds must be set before draw, or the drawable paints using whatever bounds it had
        // before.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable  
                .getIntrinsicHeight());  
        drawable.draw(canvas);  
        return bitmap;  
    }  

    /**
     * Listens for connectivity changes so the download can resume when Wi-Fi returns; each call
     * registers the same receiver object.
     */
    private void dynamicRegisterBroad() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(downloadBroadcastReceiver, filter);

        Intent intent = new Intent();
        context.sendBroadcast(intent);
    }

    /**
     * setNotification style
     */
    private void setNotificationAttribute() {
        if (this.textColor != 0) {
            m_Notification.contentView.setTextColor(CR.getIdId(context, "mjet_filename_tv"), this.textColor);
            m_Notification.contentView.setTextColor(CR.getIdId(context, "mjet_filedown_status_tv"), this.textColor);
            m_Notification.contentView.setTextColor(CR.getIdId(context, "mjet_cur_progress"), this.textColor);
        }

        // The application's launcher icon replaces any bitmap given through setIconDownloadMark.
        // If the package lookup fails, the earlier bitmap, if any, is kept.
        try {
            iconDownloadMark = drawable2Bitmap(context.getPackageManager().getApplicationIcon(context.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            LogTools.e(LOG_TAG, e.getMessage(), e);
        }

        if (iconDownloadMark != null) {
            m_Notification.contentView.setImageViewBitmap(CR.getIdId(context, "mjet_down_noti_icon"), iconDownloadMark);
        }
    }

    /**
     * setNotification icon
     */
    private void setNotificationIcon() {
        // A lookup result of 0 means the named drawable was not found, so the launcher icon is
        // used instead.
        int smallIconId = CR.getDrawableId(context, "mjet_download_notify_icon");
        if (smallIconId == 0) {
            smallIconId = CR.getDrawableId(context, "ic_launcher");
        }
        m_Notification.icon = smallIconId;
    }

    /**
     * Cancels the notification specified by the associated id.
     */
    @Override
    public void cancelNotification() {
        if (m_NotificationManager != null) {
            m_NotificationManager.cancel(NOTIFICATION_ID);
            LogTools.d(LOG_TAG, "------cancelNotification -------->" + NOTIFICATION_ID);
        }
    }

    /**
     * Gets the notification.
     * 
     * @return The notification generated.
     */
    public Notification getNotification() {
        return m_Notification;
    }

    /**
     * Constructs the notification
     */
    protected void initNotification(Bundle bundle, String fileName, String successHint) {
        // An id set through setNotificationId is kept. Otherwise one is taken from the hash of the
        // current time, and later shows reuse it.
        if (NOTIFICATION_ID == -1) {
            NOTIFICATION_ID = new Date().hashCode();
        }

        this.fileName = fileName;
        // Each show builds a new Notification object, so view changes made by earlier updates are
        // dropped.
        m_Notification = new Notification(); 
        m_Notification.contentView = new RemoteViews(context.getPackageName(), CR.getLayoutId(context, layoutRes));
        m_Notification.contentView.setTextViewText(CR.getIdId(context, "mjet_filename_tv"), fileName);
 
        m_Notification.when = System.currentTimeMillis();
        // Ongoing and no-clear keep the notification from being swiped away during the download;
        // updateNotification(String) later replaces these flags with auto-cancel.
        m_Notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT; 
        m_Notification.contentView.setTextViewText(CR.getIdId(context, "mjet_filedown_status_tv"),
                context.getString(CR.getStringsId(context, "mjet_filedownloading")));
        m_Notification.tickerText = context.getString(CR.getStringsId(context, "mjet_filedownload_begin"));

        // The same bundle goes to all three intent builders, and each one stores the notification
        // id in it before wrapping it.
        initPendingIntent(bundle);
        initPendingIntentForWeb(bundle);

        setCancelBtnClickIntent(bundle);
        setNotificationIcon();
        setNotificationAttribute();
        // successHint is stored only after posting; it is read when progress reaches 100.
        m_NotificationManager.notify(NOTIFICATION_ID, m_Notification);

        this.successHint = successHint;
    }

    /**
     * Init PendingIntent after download apk success
     */
    protected void initPendingIntent(Bundle bundle) {
        // Built only once per instance, so later shows keep the extras of the first bundle. The
        // request code is the notification id, and the action differs from the retry and cancel
        // intents, so under FLAG_UPDATE_CURRENT the three do not overwrite each other.
        if (mPendingIntent == null) {
            bundle.putInt(NOTIFICATION_ID_KEY, NOTIFICATION_ID);
            Intent intent = new Intent(NOTIFICATION_CLICK_ACTION);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(NOTIFICATION_BUNDLE_KEY, bundle);
            intent.setPackage(context.getPackageName());
            mPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Init PendingIntent of download again
     */
    protected void initPendingIntentForWeb(Bundle bundle) {
        if (mPendingIntentForWeb == null) {
            bundle.putInt(NOTIFICATION_ID_KEY, NOTIFICATION_ID);
            Intent intent = new Intent(NOTIFICATION_AGAIN_ACTION);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(NOTIFICATION_BUNDLE_KEY, bundle);
            intent.setPackage(context.getPackageName());
            mPendingIntentForWeb = PendingIntent.getBroadcast(context.getApplicationContext(), NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Set button clicked action
     */
    protected void setCancelBtnClickIntent(Bundle bundle) {
        // Unlike the two tap intents, this one is rebuilt on every show, is not limited to this
        // package, and is attached to the delete button rather than to the whole notification.
        bundle.putInt(NOTIFICATION_ID_KEY, NOTIFICATION_ID);
        Intent intent = new Intent(NOTIFICATION_CANCEL_ACTION);
        intent.putExtra(NOTIFICATION_BUNDLE_KEY, bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        m_Notification.contentView.setOnClickPendingIntent(CR.getIdId(context, "mjet_down_delet_btn"), pendingIntent);
    }

    /**
     * Sets notification content view. 
     */
    public void setContentView(String layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Sets the notification bitmap which means the icon.
     */
    public void setIconDownloadMark(Bitmap iconDownloadMark) {
        this.iconDownloadMark = iconDownloadMark;
    }

    /**
     * Sets the notification id.
     */
    @Override
    public void setNotificationId(int iNotificationId) {
        // Call this before showing: the posted notification and the lazily built tap intents use
        // whatever id is current when they are created.
        this.NOTIFICATION_ID = iNotificationId;
    }

    /**
     * Sets the pending intent.
     */
    public void setPendingIntent(PendingIntent mPendingIntent) {
        this.mPendingIntent = mPendingIntent;
    }

    /**
     * Sets the notification text color.
     */
    public void setTextColor(int iTextColor) {
        this.textColor = iTextColor;
    }

    /**
     * Shows the download notification with the given bundle.
     */
    @Override
    public void showNotification(Bundle bundle, String fileName, String successHint) {
        initNotification(bundle, fileName, successHint);
    }

    /**
     * Shows the download notification, tagging its bundle with the given identifier.
     */
    public void showNotification(String id, String fileName, String successHint) {
        Bundle bundle = new Bundle();
        // The id is stored in the bundle under identifyStr, and that bundle reaches the tap, retry
        // and cancel broadcasts as their notification bundle extra.
        bundle.putString("identifyStr", id);
        initNotification(bundle, fileName, successHint);
    }

    /**
     * When download in progress, update notification progress bar
     */
    @Override
    public void updateNotification(int percent) {
        // Does nothing until a show call has built the notification.
        if (m_Notification != null && m_NotificationManager != null) {
            m_Notification.contentView.setTextViewText(CR.getIdId(context, 
                    "mjet_filename_tv"), fileName);
            m_Notification.contentView.setViewVisibility(CR.getIdId(context, "mjet_filedown_progress"), View.VISIBLE);
            // The bar has a fixed maximum of 100, so percent is expected to be from 0 to 100; for
            // 42 it shows 42 of 100 and the label "42%".
            m_Notification.contentView.setProgressBar(CR.getIdId(context, "mjet_filedown_progress"), 100,
                    percent, false);
            m_Notification.contentView.setTextViewText(CR.getIdId(context, "mjet_cur_progress"),percent+"%");
            m_NotificationManager.notify(NOTIFICATION_ID, m_Notification);
            // The ticker set at show time is cleared after this post, so later progress posts
            // carry no ticker.
            if (!m_Notification.tickerText.equals("")) {
                // clear the tickerText
                m_Notification.tickerText = "";
            }
            // At exactly 100, the completion intent becomes the tap action and the success hint
            // replaces the status text, which also switches the notification to auto-cancel.
            if (percent == 100) {
                m_Notification.contentIntent = mPendingIntent;
                updateNotification(successHint);
            }
        }
    }

    /**
     * Update notification ticker text 
     */
    @Override
    public void updateNotification(String info) {
        if (m_Notification != null && m_NotificationManager != null) {
            // Replaces the ongoing and no-clear flags, so from here on the user can dismiss the
            // notification and a tap clears it.
            m_Notification.flags = Notification.FLAG_AUTO_CANCEL;
            m_Notification.contentView.setTextViewText(CR.getIdId(context, "mjet_filename_tv"), fileName);
            m_Notification.contentView.setTextViewText(CR.getIdId(context, "mjet_filedown_status_tv"), info);
            m_Notification.tickerText = info;
            m_NotificationManager.notify(NOTIFICATION_ID, m_Notification);
        }
    }

    /**
     * This method is called when the result of file downloading has been got.
     * 
     * @param result The result message to show.
     * @param isNoEnoughSpace Whether the progress bar should be hidden.
     * @param errorCode The download error code.
     */
    @Override
    public void updateNotificationResult(String result, boolean isNoEnoughSpace, int errorCode, String downloadUrl) {
        this.downloadUrl = downloadUrl;
        if (m_Notification != null && m_NotificationManager != null) {
            // With no network, the result text is shown as given and a receiver waits for Wi-Fi.
            // With a network, the five listed error codes replace the text with a try-again string
            // and make a tap fire the retry intent.
            if (!NetworkUtils.isConnectivityAvailable(context)) {
                dynamicRegisterBroad();
            } else if (errorCode == MPErrorMsgEnum.VERIFY_UNSUCCESSFULLY.code
                    || errorCode == MPErrorMsgEnum.FAILED_LOCAL_DATABASE.code
                    || errorCode == MPErrorMsgEnum.IOEXCEPTION.code
                    || errorCode == MPErrorMsgEnum.SYSTEM_ERROR.code
                    || errorCode == MPErrorMsgEnum.UNKNOW_EXCEPTION.code) {
                result = context.getString(CR.getStringsId(context, "mjet_client_try_again"));
                m_Notification.contentIntent = mPendingIntentForWeb;
            }

            m_Notification.contentView.setTextViewText(CR.getIdId(context, "mjet_filedown_status_tv"), result);
            // The bar is hidden when space ran out and shown otherwise, so a later result can
            // bring back a bar that was hidden earlier.
            if (isNoEnoughSpace) {
                m_Notification.contentView.setViewVisibility(CR.getIdId(context, "mjet_filedown_progress"),
                        View.INVISIBLE);
            } else {
                m_Notification.contentView.setViewVisibility(CR.getIdId(context, "mjet_filedown_progress"),
                        View.VISIBLE);
            }
            m_NotificationManager.notify(NOTIFICATION_ID, m_Notification);
        }
    }
}
