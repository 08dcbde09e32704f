/*
 * Runs a search on the all-groups screen when the keyboard's search action is pressed, rejecting
 * keys shorter than two characters and restarting paging from the first page.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class EditorActionListener implements TextView.OnEditorActionListener
{
    final AllGroupsActivity activity;
    
    EditorActionListener(AllGroupsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Blank text passes this check only when currentType is 1, and it then fails the length
        // test below, so a message is shown instead of a search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && (!StringUtils2.isBlank(activity.editText.getText().toString()) || activity.currentType == 1)) {
            if (activity.editText.getText().toString().trim().length() < 2) {
                CommonUtils.showMsg(activity.context, activity.getResources().getString(R.string.allgs_search_key_too_short));
            } else {
                activity.page = 0;
                activity.executorService.execute(new ServiceCallTask(activity.getInterfaceKey(), activity.context, activity.handler, null, activity.editText.getText()
                        .toString(), 0, activity.pageSize));
            }
        }
        // Returning false lets the text view run its default action handling as well.
        return false;
    }

}
