/*
 * Applies a choice from the search filter popup on the all-groups screen. It sets the activity's
 * currentType, resets paging, updates the filter label and hint, and reruns the search on the
 * activity's executor. Results return through the activity's handler as messages, and the shared
 * adapters and loadViewUtil are changed directly when no search is made.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final AllGroupsActivity activity;

    MenuItemClickListener(AllGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.popWindow.dismiss();
        // The item id maps to type id + 1. Type 1 is group search, 2 is topic search and any other
        // value is member search. Choosing the type already active only closes the popup.
        if (this.activity.currentType != (int) id + 1) {
            // The page goes back to 0 because the new search starts from its first page.
            this.activity.page = 0;

            this.activity.currentType = (int) id + 1;
            this.activity.filterType.setText(this.activity.currentType == 1
                    ? R.string.all_group_search_group
                    : (this.activity.currentType == 2 ? R.string.all_group_search_topic
                            : R.string.all_group_search_member));
            this.activity.editText.setHint(this.activity.currentType == 1
                    ? R.string.all_group_search_group_hits
                    : (this.activity.currentType == 2 ? R.string.all_group_search_topic_hits
                            : R.string.all_group_search_member_hits));
            this.activity.editText.requestFocus();

            String searchKey = this.activity.editText.getText().toString().trim();
            // A trimmed key of exactly one character is rejected with a toast, while an empty key
            // passes. For example, "a" stops here, but "" and "ab" go on.
            if (searchKey.length() != 0 && searchKey.length() < 2) {
                CommonUtils.showMsg(this.activity.context,
                        this.activity.getResources().getString(R.string.allgs_search_key_too_short));
            } else {
                // Group search runs even when the text is empty, asking for page 0 with pageSize.
                // It sends the untrimmed text.
                if (this.activity.currentType == 1) {
                    this.activity.executorService.execute(new ServiceCallTask(this.activity.getInterfaceKey(),
                            this.activity, this.activity.handler, null, this.activity.editText.getText().toString(), 0,
                            this.activity.pageSize));
                } else {
                    // Topic and member searches run only on non-blank text. Otherwise all three
                    // adapters are emptied and the loading view shows a prompt whose text depends
                    // on type 2 versus member search.
                    if (StringUtils2.isNoBlank(this.activity.editText.getText().toString())) {
                        this.activity.executorService.execute(new ServiceCallTask(this.activity.getInterfaceKey(),
                                this.activity, this.activity.handler, null,
                                this.activity.editText.getText().toString(), 0, this.activity.pageSize));
                    } else {
                        this.activity.topicAdapter.clear();
                        this.activity.groupAdapter.clear();
                        this.activity.memberAdapter.clear();
                        this.activity.loadViewUtil
                                .setEndloadingText(this.activity.currentType == 2
                                        ? R.string.bbs_search_for_key
                                        : R.string.contact_search_for_key);
                    }
                }
                // Reached after a search or after the adapters are cleared, but not after the
                // too-short toast.
                this.activity.showInput();
            }
        }
    }
}
