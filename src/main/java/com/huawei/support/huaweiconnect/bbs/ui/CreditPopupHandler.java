/*
 * Answers a web page call by showing a goods exchange popup anchored to the activity's title bar,
 * built from the activity's goods and total credit. It ignores the argument and returns null.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;
import com.huawei.support.huaweiconnect.credit.ui.GoodsExchangePopup;

/**
 * Credit popup handler class
 * 
 */

class CreditPopupHandler implements CallHandler {
	final BBSTopicDetailActivity activity;
	CreditPopupHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		new GoodsExchangePopup(activity.mContext, activity.titleBar, activity.goods, activity.totalCredit).showPopupWindow();
    	return null;
	}
}
