/*
 * Applies search results and input commands for SearchContactActivity, and every message first
 * closes the progress dialog. A result message stores the list and privilege value on the
 * activity. It then opens a single match directly, shows the page in the adapter, or shows a
 * no-data text. Finally it tells the list how many items arrived.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

import java.util.List;

/**
 * <Handler>
 */
class SearchContactHandler extends Handler {
    /**
     * searchActivity
     */
    final SearchContactActivity searchActivity;

    /**
     * @param activity SearchContactActivity
     */
    SearchContactHandler(SearchContactActivity activity) {
        searchActivity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        searchActivity.cancelProgressDialog();
        switch (msg.what) {
        case 110:// 搜索结果
            searchActivity.hideandrequest();
            // msg.obj must be a non-null List<ContactMember>. arg1 carries the privilege value
            // that is handed to the adapter.
            searchActivity.dataList = (List<ContactMember>)msg.obj;
            searchActivity.isPrivilege = msg.arg1;
            searchActivity.adapter.setPrivilege(searchActivity.isPrivilege);
            // Exactly one result while the adapter is still empty, for example a first search
            // matching one person, skips the list and opens ContactPersonInfoActivity with that
            // uid. The adapter is not given the data in that case.
            if (searchActivity.dataList.size() == 1 && searchActivity.adapter.getCount() == 0) {
                searchActivity.loadViewUtil.endLoading();
                searchActivity.sortListView.setVisibility(View.VISIBLE);
                ContactMember bean = searchActivity.dataList.get(0);
                Intent intent = new Intent(searchActivity, ContactPersonInfoActivity.class);
                intent.putExtra("uid", bean.getUid());
                searchActivity.startActivity(intent);
            } else if (searchActivity.dataList.size() > 0) {
                searchActivity.loadViewUtil.endLoading();
                searchActivity.sortListView.setVisibility(View.VISIBLE);
                searchActivity.adapter.setKey(searchActivity.mClearEditTextSearch.getText().toString().trim());
                searchActivity.adapter.setData(searchActivity.dataList, searchActivity.page);
            } else {
                searchActivity.loadViewUtil.endLoading();
                searchActivity.loadViewUtil.setEndloadingText(R.string.mjet_nodata);
                searchActivity.adapter.setData(searchActivity.dataList, searchActivity.page);
            }
            // Receives this page's size in every branch, which is 0 when nothing matched.
            searchActivity.sortListView.stop(searchActivity.dataList.size());
            break;
        case 111:
            searchActivity.loadViewUtil.endLoading();
            break;
        case 20:
            searchActivity.hideandrequest();
            break;
        // Does the same as 20, then empties the search box.
        case 18:
            searchActivity.hideandrequest();
            searchActivity.mClearEditTextSearch.setText("");
            break;
        default:
            break;
        }

    }
}
