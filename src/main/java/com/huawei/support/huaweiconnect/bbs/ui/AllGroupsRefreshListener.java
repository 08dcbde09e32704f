/*
 * Loads the next page of the all-groups search when the list footer is pulled, by queuing a
 * service call on the activity's executor; a header pull does nothing.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;

class AllGroupsRefreshListener implements ListViewRefreshListener{

    final AllGroupsActivity allGroupsActivity;
    
    AllGroupsRefreshListener(AllGroupsActivity activity){
        this.allGroupsActivity = activity;
    }
    
    @Override
    public void refleshHeader() {
    }

    @Override
    public void refleshFooter() {
       
       
        // The pre-increment advances the shared page counter before the offset is computed. For
        // example, with page 0 and pageSize 10 the request asks for offset 10 and count 10. The
        // search text is re-read from the edit box on each pull.
        allGroupsActivity.executorService
                .execute(new ServiceCallTask(allGroupsActivity
                        .getInterfaceKey(), allGroupsActivity.context, allGroupsActivity.handler,
                        null, new Object[] { allGroupsActivity.editText.getText().toString(),
                                ++allGroupsActivity.page * allGroupsActivity.pageSize,
                                allGroupsActivity.pageSize }));
    }

}
