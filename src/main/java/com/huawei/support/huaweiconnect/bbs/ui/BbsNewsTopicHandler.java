/*
 * Turns topic-list replies into list updates for NewsFragment, writing straight into the
 * fragment's adapter and list view. Message 1011 carries the JSON in the "data" bundle entry and
 * is merged according to loadType. Message 102 only ends the pull.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.List;

class BbsNewsTopicHandler extends Handler {
	
	final NewsFragment fragment;
	
	BbsNewsTopicHandler(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1011:
			String str = msg.getData().getString("data");
			List<TopicEntity> topicList = JsonUtils.getListFromStr(str, TopicEntity.class);
			// A null list just re-enables footer pulls and stops with 0. The delayed bare 1011
			// that initData posts when no category is chosen takes this path.
			if(topicList == null){
				fragment.listView.setCanFooterPull(true);
				fragment.listView.stop(0);
				break;
			}
			
			// "0" means a footer pull, so topics are appended. Any other value, such as "1" from a
			// header pull or a tab click, replaces the list.
			if("0".equals(fragment.loadType)){
				fragment.adapter.add(topicList);
			}else{
				fragment.adapter.setList(topicList);
				fragment.adapter.notifyDataSetChanged();
			}
			// stop gets the size of this batch, e.g. 10 for a full page. An empty adapter turns
			// footer pulls off.
			if(fragment.adapter.getCount() ==0){
				fragment.listView.setCanFooterPull(false);
			}else{
				fragment.listView.setCanFooterPull(true);
				fragment.listView.stop(topicList.size());
			}
			break;
		case 102:
			fragment.listView.stop(-1);
			break;
		default:
			break;
		}
	}
}
