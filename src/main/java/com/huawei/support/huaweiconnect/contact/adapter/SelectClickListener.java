package com.huawei.support.huaweiconnect.contact.adapter;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

class SelectClickListener implements View.OnClickListener {

    private final ImageView selectView;

    private final ContactMember member;

    final ContactMemberAdapter adapter;

    SelectClickListener(ContactMemberAdapter adapter, ContactMember member, ImageView selectView) {
        this.adapter = adapter;
        this.member = member;
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        adapter.mHandler.sendEmptyMessage(20);
        if (adapter.singleSelect && adapter.oldselectedMems.isEmpty()) {
            adapter.selectedMems.add(member.getUid());
            adapter.selectedMemsName.add(member.getNickname() != null ? member.getNickname() : member.getUserName());
            adapter.mHandler.sendEmptyMessage(22);
        } else {
            if (adapter.selectedMems.contains(member.getUid())) {// 已选中了
                if(!adapter.oldselectedMems.contains(member.getUid())){
                    adapter.selectedMems.remove(member.getUid());// 可以取消
                    adapter.selectedMemsName.remove(member.getNickname() != null ? member.getNickname() : member
                            .getUserName());
                    selectView.setImageResource(R.drawable.select_unchecked);
                    Message msg = adapter.mHandler.obtainMessage(32);
                    msg.obj = member;
                    adapter.mHandler.sendMessage(msg);
                }
                
            } else {
                if (adapter.selectedMems.size() < adapter.maxSelected) {
                    adapter.selectedMems.add(member.getUid());
                    adapter.selectedMemsName.add(member.getNickname() != null ? member.getNickname() : member
                            .getUserName());
                    selectView.setImageResource(R.drawable.select_checked_new);
                    Message msg = adapter.mHandler.obtainMessage(24);
                    msg.obj = member;
                    adapter.mHandler.sendMessage(msg);
                } else {
                    CommonUtils.showMsg(adapter.mContext, String.format(adapter.mContext
                            .getString(R.string.groupspace_common_choose_contact_max), adapter.maxSelected));
                }
            }
        }
    }

}
