/*
 * Updates the topic list screen from posted messages: topic load success (2001) or failure (2002),
 * category load success (1001) or failure (1002), and a request to show progress (200).
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class TopicListHandler extends Handler{

    final GroupSpaceTopicListActivity topicListActivity;
    
    TopicListHandler(GroupSpaceTopicListActivity activity){
        this.topicListActivity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 2001:
                topicListActivity.cancelProgressDialog();
                // 加载成功后刷新数据
                topicListActivity.topicLoadSuccess(msg);
                break;
            // On failure, the loading indicator ends and the list's refresh state is stopped with
            // -1, in addition to closing the dialog.
            case 2002:
                topicListActivity.cancelProgressDialog();
                topicListActivity.loadingUtil.endLoading();
                topicListActivity.topicListView.stop(-1);
                break;
            case 1001:
                // 获取分类列表成功
                ArrayList datas = data.getParcelableArrayList("data");
                if (datas != null) {
                    topicListActivity.categories.addAll(topicListActivity.parseHtml(datas));
                    // 将分类数据保存起来用来传递
                    topicListActivity.categories_extra = topicListActivity.categories;
                }
                break;
            case 1002:
                topicListActivity.loadingUtil.endLoading();
                break;
            // This only shows the dialog; the 2001 or 2002 reply closes it.
            case 200:
                topicListActivity.showProgressDialog();
                break;
            default:
                break;
        }
    }

}
