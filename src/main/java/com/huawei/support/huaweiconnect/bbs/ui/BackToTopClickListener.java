/*
 * Handles a click by telling the topic detail activity's web view to run the page's back-to-top
 * script function. No native scrolling is done.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Back to top listener, 
 *
 */

class BackToTopClickListener implements OnClickListener {
	final BBSTopicDetailActivity activity;
	BackToTopClickListener(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.mWebView.loadUrl("javascript:HW.BBS.respBackToTop()");
	}
}
