/*
 * Keeps a process-wide list of open activities and offers helpers that build intents to open
 * screens, the camera, an image picker or a chat. Activities register through add on the lazily
 * created singleton. finish(Class) closes matching activities. finish() and restart() first drop
 * the session id, then finish every listed activity and clear the list, and restart also
 * relaunches the app and kills the process. The navigation helpers copy map entries or a bundle
 * into intent extras, and the changeActivity overloads add a slide transition, which needs an
 * Activity as the context.
 */
package com.huawei.support.huaweiconnect.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Process;
import android.provider.MediaStore;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.picture.ui.ImageChooseActivity;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.message.ui.ChatMsgActivity;
import com.huawei.support.huaweiconnect.service.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ClassName: ActivityManager 
 */
public class ActivityManager {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static ActivityManager activityManager = null;

	/** activity列表 */
	private static List<Activity> activityList;

	/**
	 * 构建activity列表
	 */
	private ActivityManager() {
		// The list is static but is only assigned here, so it stays null until getInstance has run
		// once; the finish methods guard against that null.
		activityList = new ArrayList<Activity>();
	}

	/**
	 * Returns the single instance, building it and the activity list on the first call.
	 */
	public static ActivityManager getInstance() {
		if (activityManager == null) {
			activityManager = new ActivityManager();
		}
		return activityManager;
	}

	/**
	 * 添加一个activity到活动列表
	 * 
	 * @param ac
	 */
	public void add(Activity ac) {
		// No duplicate check: adding the same activity twice lists it twice. Nothing here removes
		// a single entry; only finish() and restart() empty the list.
		activityList.add(ac);
	}

	/**
	 * 删除对应信息的屏幕
	 * 
	 * @param activity
	 */
	@SuppressWarnings("rawtypes")
	public void finish(Class activity) {
		if (activityList != null && !activityList.isEmpty()) {
			for (Activity ac : activityList) {
				// isInstance also matches subclasses, so passing a base class finishes every
				// listed activity derived from it; the finished activities remain in the list.
				if (activity.isInstance(ac)) {
					ac.finish();
				}
			}
		}
	}

	/**
	 * 退出当前登录的用户
	 */
	public void finish() {
		// The session id is removed before any activity closes, so the logout happens even when
		// the list is empty.
		SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).removeSessionId();
		if (activityList != null && !activityList.isEmpty()) {
			for (Activity ac : activityList) {
				if (ac != null) {
					ac.finish();
				}
			}
			// Cleared after finishing so later calls do not finish the same activities again.
			activityList.clear();
		}
	}

	/**
	 * 退出当前登录的用户，重新启动应用并结束当前进程
	 */
	public void restart() {
		SessionUtil.getInstanse(GroupSpaceApplication.getCtx()).removeSessionId();
		if (activityList != null && !activityList.isEmpty()) {
			for (Activity ac : activityList) {
				if (ac != null) {
					ac.finish();
				}
			}
			activityList.clear();
			// The launch intent of this package is started from the application context, which is
			// why NEW_TASK is added below.
			Intent i = GroupSpaceApplication.getCtx().getPackageManager().getLaunchIntentForPackage(GroupSpaceApplication.getCtx().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GroupSpaceApplication.getCtx().startActivity(i);
		}
		// Runs whether or not a relaunch was started, so with an empty list restart only logs out
		// and ends the process.
		Process.killProcess(Process.myPid());
	}

	/**
	 * 跳转到指定对象Activity
	 * 
	 * @param context
	 *            上下文
	 * @param cl
	 *            要跳转的activity类
	 */
	@SuppressWarnings("rawtypes")
	public void openWindow(Context context, Class cl) {
		// No flags are added, so this needs a context that can start an activity in its own task;
		// otherwise use openWindowWithFlagNewTask.
		Intent intent = new Intent(context, cl);
		context.startActivity(intent);
	}

	/**
	 * 跳转到指定对象Activity
	 * 
	 * @param context
	 * @param cl
	 */
	@SuppressWarnings("rawtypes")
	public static void openWindowWithFlagNewTask(Context context, Class cl) {
		Intent intent = new Intent(context, cl);
		// NEW_TASK lets a non-activity context, such as the application context, start the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 跳转到指定对象Activity
	 * 
	 * @param context
	 *            上下文
	 * @param cl
	 *            要跳转的activity类
	 * @param params
	 *            参数
	 */
	@SuppressWarnings("rawtypes")
	public static void openWindowWithParamsString(Context context, Class cl, Map<String, String> params) {
		Intent intent = new Intent(context, cl);
		// Each entry becomes one string extra under the same key; a null map throws
		// NullPointerException here.
		Set<String> keys = params.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			intent.putExtra(key, (String) params.get(key));
		}
		context.startActivity(intent);
	}

	/**
	 * 跳转到指定对象Activity
	 * 
	 * @param context
	 *            上下文
	 * @param cl
	 *            要跳转的activity类
	 * @param params
	 *            参数
	 */
	@SuppressWarnings("rawtypes")
	public static void openWindowWithParamsList(Context context, Class cl, Map<String, ArrayList> params) {
		Intent intent = new Intent(context, cl);
		Set<String> keys = params.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			// The raw ArrayList matches putExtra(String, Serializable), so each list travels as a
			// serializable extra.
			intent.putExtra(key, (ArrayList) params.get(key));
		}
		context.startActivity(intent);
	}

	/** 调用相机 */
	public static void openMediaStore(Activity activity, int requestCode) {
		// The result arrives in the activity's onActivityResult under requestCode; no output
		// location is set on the intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 选择图片 支持选择多张图片
	 * @param activity
	 * @param requestCode
	 */
	public static void openMediaPicture(Activity activity, int requestCode, int maxPic, ArrayList<String> historyData) {
		Intent intent = new Intent(activity, ImageChooseActivity.class);
		// The picker gets the previously chosen paths and the maximum picture count under these
		// two extra keys.
		intent.putExtra("COMPONENT_CHOOSE_KEEP_HISTORY", historyData);
		intent.putExtra("COMPONENT_CHOOSE_MAX_PIC", maxPic);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 携带Bundle数据跳转
	 * 
	 * @param from
	 *            要跳转的Activity
	 * @param to
	 *            目标Activity (整个目标类)
	 * @param data
	 *            要传递的数据，可以为空
	 */
	public static void changeActivity(Context from, Class<?> to, Bundle data) {
		Intent intent = new Intent(from, to);
		if (data != null) {
			intent.putExtras(data);
		}
		// The cast below throws ClassCastException unless from is an Activity, so callers must
		// pass an activity.
		from.startActivity(intent);
		((Activity) from).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}

	/**
	 * 传递一个可以序列化的对象
	 * 
	 * @param from
	 *            要跳转的Activity
	 * @param to
	 *            目标Activity (整个目标类)
	 * @param seriaKey
	 *            键值
	 * @param seriaVal
	 *            键值对应的数据
	 */
	public static void changeActivity(Context from, Class<?> to, String seriaKey, Parcelable seriaVal) {
		// 将一个可序列化的对象传递到下以activtiy
		Intent intent = new Intent(from, to);
		// The single parcelable is wrapped in a Bundle under seriaKey, so the target reads it with
		// that key.
		Bundle data = new Bundle();
		data.putParcelable(seriaKey, seriaVal);

		intent.putExtras(data);
		from.startActivity(intent);
		((Activity) from).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}

	/**
	 * 进入聊天页面
	 */
	public static void openMessage(Context from, ContactMember data) {
		// A null member opens nothing.
		if (data != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", data.getUid());
			// When the user name is blank, the value from getUniportal_id is sent under userName
			// instead.
			params.put("userName", StringUtils.isNoBlank(data.getUserName()) ? data.getUserName() : data.getUniportal_id());
			params.put("nickName", data.getNickname());
			params.put("userNameUrl", data.getUserImageUrl());
			// All four values go as string extras, so a null field becomes a null extra under its
			// key.
			ActivityManager.openWindowWithParamsString(from, ChatMsgActivity.class, params);
		}

	}
}
