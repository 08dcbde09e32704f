/*
 * Shows the user's trade records in three tabs, types 0, 1 and 2, loading each through
 * PersonalBusinessController. The controller answers on PersonalBusinessRecordHandler with what 0
 * for the list, null on failure, or what 1 for a failure. Once rows arrive, the handler starts a
 * tick message that reposts itself every second and calls the adapter's interval to count
 * remaining times down. Choosing a tab clears the list and requests the chosen type.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.credit.adapter.PersonalBusinessRecordAdapter;
import com.huawei.support.huaweiconnect.credit.request.PersonalBusinessController;

import java.util.List;

/**
 * 
 * 功能:交易动态页面
 */
public class PersonalBusinessRecordActivity extends EditableActivity {

    private final int TYPE_BUSINESS = 1;

    private final int TYPE_BUSINESS_SUCCESS = 2;

    private final int TYPE_BUSINESS_INITIATE = 0;

    /**
     * Message code for the countdown tick, distinct from the 0 and 1 used for results.
     */
    private static final int TIME_INTERVAL = 2457;

    /**
     * Starts at TYPE_BUSINESS, the tab loaded when the page opens.
     */
    private int type = 1;

    private PersonalBusinessController controller;

    private PersonalBusinessRecordHandler handler;

    private TextView noData;

    private ListView recordList;

    PersonalBusinessRecordAdapter adapter;

    Context context;

    private class PersonalBusinessRecordHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 获取动态结果
                case 0:
                    cancelProgressDialog();
                    List tList = (List) msg.obj;
                    if (tList == null) {
                        CommonUtils.showMsg(context, context.getResources().getString(
                                R.string.groupspace_error_network));
                        // 获取失败
                        break;
                    }
                    else if ((tList != null) && (!tList.isEmpty())) {// 有数据
                        recordList.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                        adapter.addData(tList);
                        // 启动倒计时
                        handler.removeMessages(TIME_INTERVAL);
                        // Removing pending ticks first keeps a single tick loop running; otherwise
                        // each successful load would add another loop and countdowns would drop
                        // more than one second per second.
                        handler.sendEmptyMessageDelayed(TIME_INTERVAL, 1000);
                    }

                    // loadData has already cleared the adapter, so an empty result leaves it at
                    // zero and shows the empty view.
                    if (adapter.getCount() == 0) {
                        recordList.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    cancelProgressDialog();
                    CommonUtils.showMsg(context, context.getResources().getString(
                            R.string.personal_business_record_get_data_fail));
                    // 获取失败

                    break;
                case TIME_INTERVAL:
                    // The tick reposts itself, so it keeps running after the first load; only the
                    // removeMessages call in case 0 clears pending ticks.
                    adapter.interval();
                    handler.sendEmptyMessageDelayed(TIME_INTERVAL, 1000);
                    break;
                default:
                    break;
            }
        }
    }

    // 按类型加载数据
    private void loadData(int type) {
        // Both views stay hidden and the adapter stays empty until the handler receives the new
        // type's result.
        recordList.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        adapter.cleanData();
        controller.getPersonalBusinessList(type);
        showProgressDialog();
    }

    /*
     * 功能描述:加载数据
     */
    private void setData() {

        // setData runs before setView, so the request goes out before recordList and adapter are
        // assigned; this relies on the handler receiving the result only after setView has run.
        handler = new PersonalBusinessRecordHandler();
        controller = new PersonalBusinessController(context, handler);
        // 页面默认加载进行中的数据
        controller.getPersonalBusinessList(type);
        showProgressDialog();
    }

    /*
     * 功能描述:加载监听事件
     */
    private void setListener() {
        recordList.setFocusable(true);
        recordList.setOnItemClickListener(new RecordItemClickListener(this));
    }

    /*
     * 功能描述: 加载视图
     */
    private void setView() {
        recordList = (ListView) findViewById(R.id.record_lst);
        adapter = new PersonalBusinessRecordAdapter(context);
        recordList.setAdapter(adapter);
        noData = (TextView) findViewById(R.id.tv_no_move_data);

    }

    // tab menu响应点击事件
    public void itemClick(View v) {
        switch (v.getId()) {
        // 已过期
            case R.id.rb_business_success:
                type = TYPE_BUSINESS_SUCCESS;
                break;
            // 进行中
            case R.id.rb_business:
                type = TYPE_BUSINESS;
                break;

            // 待发起
            case R.id.rb_business_initiate:
                type = TYPE_BUSINESS_INITIATE;
                break;

            // Any other view id keeps the current type, so that type's data is reloaded.
            default:
                break;
        }
        loadData(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_personal_business_record);
        context = this;

        setData();
        setView();
        setListener();
    }

}
