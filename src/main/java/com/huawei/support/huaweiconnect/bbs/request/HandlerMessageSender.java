package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public abstract class HandlerMessageSender {

	protected Handler handler;

	public HandlerMessageSender(Handler handler) {
		this.handler = handler;
	}

	/** 加载数据 */
	public final static int MSG_LOADING = 100;
	/** 替换所有列表数据 */
	public final static int MSG_LIST_LOAD_DATA = 200;
	/** 增量追加列表数据 */
	public final static int MSG_LIST_APPEDND_DATA = 220;
	/** 列表中单项数据 */
	public final static int MSG_ITEM_REFRESH_DATA = 300;
	/** 列表中刷新所有数据 */
	public final static int MSG_LIST_REFRESH_DATA = 230;
	/** 无更多数据 */
	public final static int MSG_LIST_DATA_END = 600;
	/** 加载失败 */
	public final static int MSG_LOADING_FAIL = 400;
	/** 加载异常 */
	public final static int MSG_LOADING_WRONG = 410;
	/** 加载成功 */
	public final static int MSG_LOADING_SUCCESS = 500;
	public final static int MSG_LOADING_FINISH = 510;
	/** 加载权限错误 */
	public final static int MSG_NO_PERMISSION = 800;
	/** 加载信息提示 */
	public final static int MSG_TOAST_TIPS = 700;

	/**
	 * 直接列表填充数据
	 * 
	 * @param data
	 *            未填充的数据类型
	 * @param requestCode
	 *            请求代码
	 */
	protected void sendReplaceAllListDataMsg(List<?> data, int requestCode) {
		sendHandleMessage(MSG_LIST_LOAD_DATA, null, data, 0, requestCode);
	}

	/**
	 * 增量追加列表数据
	 * 
	 * @param data
	 *            未填充的数据类型
	 * @param requestCode
	 *            请求代码
	 */
	protected void sendAppendListDataMsg(List<?> data, int requestCode) {
		sendHandleMessage(MSG_LIST_APPEDND_DATA, null, data, 0, requestCode);
	}

	/**
	 * 增量追加列表数据
	 * 
	 * @param info
	 *            填充提示消息
	 * @param requestCode
	 *            请求代码
	 */
	protected void sendAppendListDataMsg(String info, int requestCode) {
		sendHandleMessage(MSG_LIST_APPEDND_DATA, null, info, 0, requestCode);
	}

	/**
	 * 刷新列表数据
	 * 
	 * @param data
	 *            未填充的数据类型
	 * @param requestCode
	 *            请求代码
	 */
	protected void sendRefreshListDataMsg(List<?> data, int requestCode) {
		sendHandleMessage(MSG_LIST_REFRESH_DATA, null, data, 0, requestCode);
	}

	/**
	 * 列表中单项实体数据
	 * 
	 * @param data
	 *            未填充的数据类型
	 * @param requestCode
	 *            请求代码
	 */
	protected void sendLoadItemDataMsg(Object data, int requestCode) {
		sendHandleMessage(MSG_ITEM_REFRESH_DATA, null, data, 0, requestCode);
	}

	/**
	 * 刚开始加载数据的消息通知
	 */
	protected void sendLoadingDataMsg() {
		sendHandleMessage(MSG_LOADING, null, null, 0, 0);
	}

	/**
	 * 加载结束，不论加载成功还是失败
	 */
	protected void sendLoadingFinishMsg() {
		sendHandleMessage(MSG_LOADING_FINISH, null, null, 0, 0);
	}

	/**
	 * 加载成功的消息通知
	 */
	protected void sendLoadingSuccessMsg() {
		sendHandleMessage(MSG_LOADING_SUCCESS, null, null, 0, 0);
	}

	/**
	 * 加载失败的消息通知
	 */
	protected void sendLoadingFailMsg(int code, String message) {
		sendHandleMessage(MSG_LOADING_FAIL, null, message, code, 0);
	}

	/**
	 * 加载无权限的消息通知
	 */
	protected void sendNoPermissionMsg(int code, String message) {
		sendHandleMessage(MSG_NO_PERMISSION, null, message, code, 0);
	}

	/**
	 * <p>
	 * <b>发送Handler Message</b>
	 * </p>
	 * 
	 * @param msgWhat
	 *            消息类型<br>
	 * @param bundle
	 *            未使用<br>
	 * @param value
	 *            具体的值,可为null,为null时在handler中可以特殊处理<br>
	 * @param resultCode
	 *            结果状态码<br>
	 * @param requestCode
	 *            请求代码,区分当前handler中的回调<br>
	 */
	protected void sendHandleMessage(int msgWhat, Bundle bundle, Object value,
			int resultCode, int requestCode) {
		Message msg = handler.obtainMessage(msgWhat);
		if (value != null) {
			msg.obj = value;
		}

		msg.arg1 = resultCode;
		msg.arg2 = requestCode;
		handler.sendMessage(msg);
	}

	/**
	 * <p>
	 * <b>发送Handler Message</b>
	 * </p>
	 * 提示消息
	 * 
	 * @param msgWhat
	 *            消息类型<br>
	 * @param value
	 *            提示内容,可为null<br>
	 */
	protected void sendHandleTipsMessage(int msgWhat, String value) {
		Message msg = handler.obtainMessage(msgWhat);
		msg.obj = value;
		handler.sendMessage(msg);
	}

}
