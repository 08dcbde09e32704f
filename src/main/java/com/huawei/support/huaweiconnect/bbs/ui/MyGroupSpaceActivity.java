/*
 * Shows the group spaces the user has joined in a paged list whose header pull is turned off. On
 * create it builds the list view and an adapter over the shared dataList, then queues a "getMyGs"
 * ServiceCallTask on a single-thread executor and gives it the handler. If the launching intent
 * carries "isFromQuit" equal to "true", a toast names the group that was left. A local broadcast
 * receiver is registered in onCreate and unregistered in onDestroy. It reloads the list whenever
 * an "activity_groupspace_invite_member" action arrives.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.GroupSpaceListAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 我加入的群组
 */
public class MyGroupSpaceActivity extends Activity {

    private LocalBroadcastManager localBroadcastManager;// 用于接收邀请成员的广播
    private InviteReceiver receiver;

    /**
     * The adapter is built over this same list instance, so clearing it changes what the adapter
     * holds; the field must keep pointing at that instance.
     */
    private List<GroupSpace> dataList = new ArrayList<GroupSpace>();
    LinearLayout refeshingView = null;// listView刷新过程
    ListViewExt gsListView = null;
    private int select = 0;

    GroupSpaceListAdapter listAdapter = null;
    GsPreferences pref = null;
    boolean initData = false;
    /**
     * One worker thread runs the service calls one at a time in the order they were queued, so a
     * reload queued by the broadcast runs after any earlier load.
     */
    final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Given both to the list view and to each service call, so both use the same page length, 10
     * items here.
     */
    int pageSize = 10;

    /**
     * Created during field initialisation, before onCreate runs, so it already exists when the
     * first load is queued.
     */
    Handler handler = new MyGroupSpaceHandler(this);

    private void initListView() {

        refeshingView = (LinearLayout) findViewById(R.id.refeshing);
        gsListView = (ListViewExt) findViewById(R.id.bbs_mygroupspace_listview);
        listAdapter = new GroupSpaceListAdapter(dataList, this);
        gsListView.setPageSize(pageSize);
        gsListView.setAdapter(listAdapter);
        gsListView.setSelector(getResources().getDrawable(
                R.drawable.icon_list_item_bg));

        // Only pull-up paging stays enabled; pull-down refresh from the header is off.
        gsListView.setCanHeaderPull(false);

        gsListView.setRefleshListener(new MyGroupSpaceRefreshListener(this));

        gsListView.setOnItemClickListener(new MyGroupSpaceItemClickListener(this));

        // The first load starts only after the adapter is attached to the list.
        loadData(select);
    }

    private void initUI() {

        // The layout must be set before initListView, whose findViewById lookups depend on it.
        setContentView(R.layout.activity_bbs_mygroupspace);

        // 初始化数据
        initListView();

    }

    /*
     * 重新加载群组数据
     */
    private void loadData(int s) {
        // The shared list is cleared on the calling thread before the request is queued, so a
        // reload starts from an empty list; the task is given null, 0 and pageSize.
        dataList.clear();
        executorService.execute(new ServiceCallTask("getMyGs",
                MyGroupSpaceActivity.this, handler, null, 0, pageSize));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new GsPreferences(this);

        initUI();
        // Each check guards the next: the intent and its extras must exist, and "isFromQuit" must
        // stringify to "true" before "quitGroupSpaceName" is read.
        if ((getIntent() != null) && (getIntent().getExtras() != null)
                && (getIntent().getExtras().containsKey("isFromQuit") && "true"
                        .equals(getIntent().getExtras().get("isFromQuit")
                                .toString()))) {
            String quitGroupSpaceName = getIntent().getExtras()
                    .get("quitGroupSpaceName").toString();
            CommonUtils.showMsg(
                    MyGroupSpaceActivity.this,
                    getString(R.string.bbs_groupspace_exit_success)
                            + quitGroupSpaceName);
        }

        // A LocalBroadcastManager delivers only broadcasts sent within this app's process.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        receiver = new InviteReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "activity_groupspace_invite_member");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same instance registered in onCreate, so the manager stops holding this
        // activity once it is destroyed.
        localBroadcastManager.unregisterReceiver(receiver); // 取消广播注册
    }

    private class InviteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter matches only this action; a match
            // reloads the whole list.
            if ("activity_groupspace_invite_member".equals(intent
                    .getAction())) {
                loadData(select);
            }
        }
    }

}
