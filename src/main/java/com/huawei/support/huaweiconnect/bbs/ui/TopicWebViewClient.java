/*
 * Starts loading the topic data once the topic web page finishes. After the base client runs, the
 * loading view is shown. News topics are then fetched with a "getInfoTopic" task on the executor,
 * and other topics through topicController.obtainPostData.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.webkit.WebView;

import com.huawei.support.huaweiconnect.bbs.webview.WebViewClientExt;
import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;

import java.util.concurrent.RejectedExecutionException;

class TopicWebViewClient extends WebViewClientExt {
    final BBSTopicDetailActivity activity;

    TopicWebViewClient(BBSTopicDetailActivity activity, NativeJSController biz) {
        super(biz);
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.showLoadingView();
        // News topics use getInfoTopic with 0 and 10, and the result goes to the activity's
        // handler.
        if (this.activity.isNews) {
            try {
                ServiceCallTask service = new ServiceCallTask("getInfoTopic", this.activity,
                        this.activity.handler, null, this.activity.topicData.getTopicId(),
                        0, 10);
                this.activity.executorService.execute(service);
            } catch (RejectedExecutionException e) {
                this.activity.logUtil.e(e.getMessage());
            }
        } else {
            this.activity.topicController.obtainPostData(this.activity.topicData);
        }
    }

}
