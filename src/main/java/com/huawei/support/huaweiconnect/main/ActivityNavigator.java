/*
 * Starts activities and tracks open ones so they can be closed together. Static helpers build an
 * Intent for a target class, copy any extras (a Bundle, one Parcelable, or a map of strings or
 * lists) and start it; some also set a slide-in-from-right transition. A lazily created singleton
 * fills a shared static list through add, which the welcome screen calls in onCreate. finish and
 * restart later walk that list to close every screen. finish first removes the stored session id,
 * while restart relaunches the package's launch activity on a cleared new task and then kills the
 * current process.
 */
package com.huawei.support.huaweiconnect.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.picture.ui.ImageChooseActivity;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.message.ui.ChatMsgActivity;
import com.huawei.support.huaweiconnect.service.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理activity的切换
 */
public class ActivityNavigator {

    /**
     * Shared by every caller. It is created in the private constructor, so it exists only after
     * getInstance has run once; add, finish and restart all read it.
     */
    private static List<Activity> activityList;
    private static ActivityNavigator activityManager;

    private ActivityNavigator() {
        activityList = new ArrayList<Activity>();
    }

    /**
     * Copies the bundle's extras only when bundle is non-null. context must be an Activity,
     * because it is cast to apply the slide transition, and that call comes right after
     * startActivity, where Android expects it.
     */
    public static void changeActivity(Context context, Class<?> clas,
                                      Bundle bundle) {
        Intent intent = new Intent(context, clas);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * 立即切换
     */
    public static void changeActivity(Context context, Class<?> clas,
                                      String key, Parcelable parcelable) {
        // Wraps the single Parcelable under key in a fresh Bundle, then starts the activity with
        // the same Activity cast and transition as the Bundle overload.
        Intent intent = new Intent(context, clas);
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, parcelable);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * Lazy singleton. The first call also creates the shared activity list through the
     * constructor.
     */
    public static ActivityNavigator getInstance() {
        if (activityManager == null) {
            activityManager = new ActivityNavigator();
        }
        return activityManager;
    }

    /**
     * Opens the in-app image chooser for a result, passing the already chosen paths (list) and the
     * largest number of pictures allowed (maxSum). The picked result returns to the caller's
     * onActivityResult under requestCode.
     */
    public static void openMediaPicture(Activity activity,
                                        int requestCode, int maxSum, ArrayList<String> list) {
        Intent albumIntent = new Intent(activity, ImageChooseActivity.class);
        albumIntent.putExtra("COMPONENT_CHOOSE_KEEP_HISTORY", list);
        albumIntent.putExtra("COMPONENT_CHOOSE_MAX_PIC", maxSum);
        activity.startActivityForResult(albumIntent, requestCode);

    }

    public static void openMediaStore(Activity activity,
                                      int requestCode) {
        // The standard camera capture action, with no output Uri extra. The camera's result
        // returns to onActivityResult under requestCode.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * 打开消息
     */
    public static void openMessage(Context con, ContactMember contact) {
        // A null contact does nothing. Otherwise the chat screen receives uid, a display user
        // name, nickname and image URL as string extras.
        if (null != contact) {

            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", contact.getUid());
            // A blank user name falls back to getUniportal_id, so a contact with userName "" is
            // shown by that id instead.
            map.put(
                    "userName", StringUtils2.isNoBlank(contact.getUserName()) ? contact
                            .getUserName() : contact.getUniportal_id()
            );
            map.put("nickName", contact.getNickname());
            map.put("userNameUrl", contact.getUserImageUrl());
            openWindowWithParamsString(con, ChatMsgActivity.class, map);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the application
     * context.
     */
    public static void openWindowWithFlagNewTask(Context mContext, Class mClass) {
        Intent intent = new Intent(mContext, mClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Each map entry becomes an extra with the same key. An empty map starts the activity with no
     * extras.
     */
    public static void openWindowWithParamsList(Context mContext, Class mClass,
                                                Map<String, ArrayList> map) {
        Intent intent = new Intent(mContext, mClass);
        for (String key : map.keySet()) {
            intent.putExtra(key, map.get(key));
        }
        mContext.startActivity(intent);
    }

    /**
     * Same loop as the list variant, but the values are strings. The chat screen is opened through
     * this method from openMessage.
     */
    public static void openWindowWithParamsString(Context mContext,
                                                  Class mClass, Map<String, String> map) {
        Intent intent = new Intent(mContext, mClass);
        for (String key : map.keySet()) {
            intent.putExtra(key, map.get(key));
        }
        mContext.startActivity(intent);
    }

    /**
     * Activities stay in the list until finish() or restart clears it. finish(Class) leaves them
     * in the list.
     */
    public void add(Activity activity) {
        activityList.add(activity);
    }

    public void finish() {

        // The session id is removed even when no activity is registered, and before any screen is
        // closed.
        SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).removeSessionId();
        if (activityList != null && !activityList.isEmpty()) {
            for (Activity activity : activityList) {
                if (activity != null) {
                    activity.finish();
                }
            }
            // The list is cleared only after the loop, so it is not changed while it is being
            // iterated.
            activityList.clear();
        }

    }

    /**
     * Finishes each registered activity that is an instance of mClass or a subclass. Matches stay
     * in the list, so a later finish() also reaches them.
     */
    public void finish(Class mClass) {
        if (activityList != null && !activityList.isEmpty()) {

            for (Activity activity : activityList) {
                if (mClass.isInstance(activity)) {
                    activity.finish();
                }
            }

        }
    }

    /**
     * A plain start with no flags, extras or transition. The shown callers pass an Activity as the
     * context.
     */
    public void openWindow(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public void restart() {

        // Registered screens are closed and the launch intent is started only when the list is
        // non-empty. The process is killed in either case.
        if (activityList != null && !activityList.isEmpty()) {
            for (Activity activity : activityList) {
                if (activity != null) {
                    activity.finish();
                }
            }
            activityList.clear();

            Intent intent = GroupSpaceApplication.getCtx().getPackageManager()
                    .getLaunchIntentForPackage(GroupSpaceApplication.getCtx().getPackageName());
            // CLEAR_TOP with NEW_TASK, because the start goes through the application context
            // rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GroupSpaceApplication.getCtx().startActivity(intent);
        }
        // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
