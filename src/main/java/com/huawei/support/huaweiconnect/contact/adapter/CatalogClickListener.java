package com.huawei.support.huaweiconnect.contact.adapter;

import android.view.View;

class CatalogClickListener implements View.OnClickListener {

    final ContactMemberAdapter adapter;

    CatalogClickListener(ContactMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.mHandler.sendEmptyMessage(20);
    }

}
