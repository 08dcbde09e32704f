/*
 * Click handler for one banner slot: it reads the banner entry at its fixed position in the
 * adapter's data and, when that entry carries a topic id, opens the topic detail screen with a
 * TopicEntity built from it.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.os.Bundle;
import android.view.View;

import com.huawei.support.huaweiconnect.bbs.entity.GroupBannerDto;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class BannerClickListener implements View.OnClickListener {
    private final int position;
    final MainTopBannerAdapter adapter;

    BannerClickListener (final MainTopBannerAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick (View arg0) {
        if (adapter.data == null || adapter.data.size() == 0) {
            return;
        }
        GroupBannerDto gb = adapter.data.get(position);
        // Only ids above zero open a screen; a zero or negative id makes the click do nothing. The
        // topic name fills both the title and the group space name.
        if (gb.getTopicId() > 0) {
            TopicEntity toi = new TopicEntity();
            toi.setTopicId(gb.getTopicId());
            toi.setTopicTitle(gb.getTopicName());
            toi.setGroupSpaceName(gb.getTopicName());
            Bundle bd = new Bundle();
            bd.putParcelable("topicData", toi);
            CommonUtils.changeActivity(adapter.context, BBSTopicDetailActivity.class, bd);
        }
    }

}
