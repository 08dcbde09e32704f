/*
 * Reloads topics for the current group and filter in pages of 10. A header pull fetches from
 * offset 0 with loadType "1"; a footer pull fetches from the adapter's count with loadType "0".
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;

class TopicListRefreshListener implements ListViewRefreshListener{
    
    final GroupSpaceTopicListActivity topicListActivity;
    
    TopicListRefreshListener(GroupSpaceTopicListActivity activity){
        this.topicListActivity = activity;
    }

    @Override
    public void refleshHeader() {

        topicListActivity.loadType = "1";
        
        topicListActivity.controller.obtainIndexTopic( topicListActivity.groupSpace.getGroupSpaceId(), topicListActivity.currentSearchType,
                topicListActivity.currentSearchTypeValue, 0, 10);
    }

    @Override
    public void refleshFooter() {
        
        topicListActivity.loadType = "0";
        
        // Using the adapter count as the offset continues after the rows already shown. For
        // example, 20 loaded rows request offset 20, count 10.
        topicListActivity.controller.obtainIndexTopic( topicListActivity.groupSpace.getGroupSpaceId(), topicListActivity.currentSearchType,
                topicListActivity.currentSearchTypeValue, topicListActivity.groupSpaceTopicsAdapter.getCount(),
                10);
        
        

    }
  

}
