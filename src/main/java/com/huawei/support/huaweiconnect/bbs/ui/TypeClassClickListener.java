/*
 * Marks the clicked type option as chosen by showing its check icon and hiding the icon on every
 * other option, then stores the option's tag as typeClass_typeId.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.R;

class TypeClassClickListener implements View.OnClickListener{
    
    final GroupSpaceTopicListActivity topicListActivity;
    
    TypeClassClickListener(GroupSpaceTopicListActivity activity){
        this.topicListActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        v.findViewById(R.id.iv_move_reply).setVisibility(View.VISIBLE);
        for (int i = 0; i < topicListActivity.typeClassList.size(); i++) {
            // Options are matched by String tag, so each of the first typeClassList.size()
            // children of ll_topic_typeclass must exist and carry a String tag.
            if (!((String) topicListActivity.ll_topic_typeclass.getChildAt(i).getTag()).equals((String) v.getTag())) {
                topicListActivity.ll_topic_typeclass.getChildAt(i)
                        .findViewById(R.id.iv_move_reply).setVisibility(View.GONE);
            }
        }
        topicListActivity.typeClass_typeId = (String) v.getTag();
    }

}
