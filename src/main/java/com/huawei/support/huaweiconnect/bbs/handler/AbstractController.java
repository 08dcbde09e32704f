/*
 * Base for controllers that report loading progress and results to a UI Handler as Messages. Most
 * send helpers pass through sendHandleMessage, which puts the code in what, a list, item or tip
 * text in obj, a status code in arg1 and a list type flag in arg2; sendHandleTipsMessage sets only
 * what and obj. The Handler given to the constructor must not be null, since every helper calls
 * it.
 */
package com.huawei.support.huaweiconnect.bbs.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 抽象的控制器
 */
public abstract class AbstractController {
	
	protected Handler handler;
	
	/**
	 * Message codes read by the receiving Handler; the three list codes choose whether received
	 * data replaces, refreshes or is appended to the shown list.
	 */
	public static final int MSG_LOADING = 100;
	public static final int MSG_LIST_LOAD_DATA = 200; // 全部加载
	public static final int MSG_LIST_APPEDND_DATA = 220; // 追加加载
	public static final int MSG_LIST_REFRESH_DATA = 230; // 刷新 
	public static final int MSG_ITEM_REFRESH_DATA = 300;
	public static final int MSG_LOADING_FAIL = 400;
	public static final int MSG_LOADING_WRONG = 410;
	public static final int MSG_LIST_DATA_END = 600;
	public static final int MSG_LOADING_SUCCESS = 500;
	public static final int MSG_LOADING_FINISH= 510;
	public static final int MSG_TOAST_TIPS = 700; // 弹出一个Toast
	
	public static final int MSG_NO_PERMISSION = 800; // 无权限
	
	public AbstractController(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * The message is delivered on the Handler's own thread, so subclasses can report from a worker
	 * thread to the UI.
	 */
	protected void sendHandleMessage(int what, Bundle data,Object obj,int arg1,int arg2){
		Message msg = handler.obtainMessage(what);
    	if(obj != null)
    		msg.obj = obj;
    	msg.arg1 = arg1;
    	msg.arg2 = arg2;
    	handler.sendMessage(msg);
	}
	
	protected void sendHandleTipsMessage(int what,String tips){
		Message msg = handler.obtainMessage(what);
		msg.obj = tips;
    	handler.sendMessage(msg);
	}
	
	protected  void sendLoadingDataMsg() {
		sendHandleMessage(MSG_LOADING, null, null,0,0);
	}
	
	protected void sendReplaceAllListDataMsg(List<?> list,int typeFlags) {
		sendHandleMessage(MSG_LIST_LOAD_DATA, null, list,0,typeFlags);
	}
	
	protected void sendRefreshListDataMsg(List<?> list,int typeFlags) {
		sendHandleMessage(MSG_LIST_REFRESH_DATA, null, list,0,typeFlags);
	}
	
	protected void sendAppendListDataMsg(List<?> list,int typeFlags) {
		sendHandleMessage(MSG_LIST_APPEDND_DATA, null, list,0,typeFlags);
	}
	
	/**
	 * Same append code as the list overload but with a tip string in obj, so the receiver must
	 * check the obj type before treating it as a list.
	 */
	protected void sendAppendListDataMsg(String tips,int typeFlags) {
		sendHandleMessage(MSG_LIST_APPEDND_DATA, null, tips,0,typeFlags);
	}

	protected void sendLoadItemDataMsg(Object obj,int typeFlags) {
		sendHandleMessage(MSG_ITEM_REFRESH_DATA, null, obj,0,typeFlags);
	}

	protected void sendLoadingFinishMsg(){
		sendHandleMessage(MSG_LOADING_FINISH, null, null,0,0);
	}
	
	/**
	 * The failure status goes in arg1 and the tip text in obj, while arg2 stays 0.
	 */
	protected void sendLoadingFailMsg(int status,String tips) {
		sendHandleMessage(MSG_LOADING_FAIL, null, tips,status,0);
	}
	
	protected void sendLoadingSuccessMsg(){
		sendHandleMessage(MSG_LOADING_SUCCESS, null, null,0,0);
	}

	protected void sendNoPermissionMsg(int status,String tips) {
		sendHandleMessage(MSG_NO_PERMISSION, null, tips,status,0);
	}
}
