/*
 * Shows the credit goods list with pull-to-refresh paging. initData submits a "getCreditIndex"
 * ServiceCallTask to a single-thread executor, passing page*size as the offset, the page size and
 * the type, isProcess and creditUnit filters; results come back through CreditIndexHandler. A
 * header pull and the local "business.operate.broadcast" both return to page 0, and the broadcast
 * also empties the adapter, while a footer pull moves to the next page. Title bar buttons open the
 * record page and toggle the credit-type popup, and setCoinList lays coin entries out in a
 * horizontal row with dividers.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewRefreshListener;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.component.viewutils.LoadingEmptyHelper;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;
import com.huawei.support.huaweiconnect.credit.adapter.CreditAdapter;
import com.huawei.support.huaweiconnect.credit.entity.CreditCoinEntity;
import com.huawei.support.huaweiconnect.credit.entity.CreditTypeCallback;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CreditIndexActivity extends EditableActivity implements ListViewRefreshListener {

    LogUtil logUtils = LogUtil.getIns(CreditIndexActivity.class);

    /**
     * Zero-based page index: with size 10, page 2 requests offset 20 and 10 items.
     */
    int page = 0;

    private int size = 10;

    private static final int TIME_INTERVAL = 2457;

    /**
     * A single worker thread, so queued requests run one at a time in submission order.
     */
    private ExecutorService executorService;

    LoadingEmptyHelper loadingEmptyViewUtil;

    ListViewExt creditListView;

    CreditAdapter adapter;

    Context context;

    // 积分类型popupWindow
    CreditTypePopupWindow popupWindow;

    // 积分popupWindow回调
    CreditTypeCallback callback = new CreditTypeCallbackListener(this);

    List<CreditCoinEntity> creditCoinEntities = null;

    // 商品类型
    String type = "";

    // 是否归档
    int isProcess = 1;

    // 积分单位
    String creditUnit = "";

    /*
     * 功能描述: 初始化商品数据
     */
    final void initData() {
        // Needs executorService, created in onCreate, and handler, which field initialisation sets
        // before onCreate runs.
        executorService.execute(new ServiceCallTask("getCreditIndex", this, handler, null, page
                * size, size, type, isProcess, creditUnit));
    }

    // 显示积分类型标识
    private LinearLayout horizontalListView;

    CommonTitleBar titleBar;

    /*
     * 功能描述: 初始化控件
     */
    private void initView() {
        horizontalListView = (LinearLayout) findViewById(R.id.lv_horizontalListView);
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setExtBg(R.drawable.credit_history);
        titleBar.setRightVisiable(View.VISIBLE);
        titleBar.setExtVisiable(View.VISIBLE);
        titleBar.setRightBg(R.drawable.shaixuan);

        creditListView = (ListViewExt) findViewById(R.id.creditListView);

        loadingEmptyViewUtil = new LoadingEmptyHelper(this, creditListView);

        adapter = new CreditAdapter(this);
        creditListView.setAdapter(adapter);
        creditListView.setRefleshListener(CreditIndexActivity.this);
    }

    // 设置监听事件
    private void setListener() {
        titleBar.setOnClickListener(new PopupCancelClickListener(CreditIndexActivity.this));
        titleBar.setLeftClickListener(new BackClickListener(CreditIndexActivity.this));
        // 积分记录页面
        titleBar.setExtClickListener(new RecordClickListener(CreditIndexActivity.this));
        // 显示活动
        titleBar.setRightClickListener(new PopupToggleClickListener(CreditIndexActivity.this));
    }

    // handler
    Handler handler = new CreditIndexHandler(this);

    // 积分广播接收器
    private class CreditIndexRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter is emptied and paging reset before the first page is requested again.
            adapter.cleanList();
            page = 0;
            initData();
        }
    }

    // 广播接收器
    private CreditIndexRefreshReceiver receiver;

    /*
     * 功能描述: 返回分割条 输入参数：@return 返回类型: View
     */
    public View getSplitView() {
        // Set to 1 pixel wide and full height by lpSplit in setCoinList, this coloured TextView
        // serves as a divider.
        TextView v = new TextView(this);
        v.setBackgroundColor(getResources().getColor(R.color.split_d5));
        return v;
    }

    /*
     * 功能描述: 返回积分图表
     * 输入参数：@param entity @return 返回类型: View
     */
    public View getView(final CreditCoinEntity entity) {

        // Uses the context field, so it works only after onCreate has assigned it; it is inflated
        // without a parent so that setCoinList's layout params apply.
        View convertView =
                LayoutInflater.from(context).inflate(R.layout.credit_coin_item, null);

        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView value = (TextView) convertView.findViewById(R.id.tv_value);

        name.setText(entity.getName());
        value.setText(entity.getValue());

        return convertView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_index);
        context = CreditIndexActivity.this;
        // 创建线程池
        executorService = Executors.newSingleThreadExecutor();

        // initView runs first so titleBar exists when setListener attaches its listeners; initData
        // can run because executorService was created just above.
        initView();
        initData();
        setListener();
        // 注册广播接收器
        receiver = new CreditIndexRefreshReceiver();
        // The receiver stays registered until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("business.operate.broadcast");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

    }

    @Override
    protected void onDestroy() {
        // 取消注册广播接收器
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 若积分类型弹窗不为空，且已展开，搜键盘返回键，用于收起积分类型窗口
            if (popupWindow != null && (popupWindow.getCount()) > 0) {
                // Closing the popup without calling super keeps this back press from finishing the
                // page.
                popupWindow.cancelPopupWindow();
                return false;
            }
            // 用于结束页面
            else {
                return super.onKeyDown(keyCode, event);
            }
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void refleshFooter() {
        // Advances the shared page field, which header refresh and the broadcast receiver reset to
        // 0.
        page++;
        initData();
    }

    @Override
    public void refleshHeader() {
        page = 0;
        initData();
    }

    /*
     * 功能描述: 设置积分
     * 输入参数：@param creditCoinEntities 返回类型: void
     */
    protected void setCoinList(List<CreditCoinEntity> creditCoinEntities) {
        int screenWidth = CommonUtils.getWidthPixels(this);
        // A null or empty list returns before removeAllViews, so the previous row stays in place.
        if ((creditCoinEntities == null) || (creditCoinEntities.isEmpty())) {
            return;
        }
        else {
            horizontalListView.removeAllViews();
        }
        int itemWidth = 0;
        // With three or more entries each gets 2/7 of the screen width, e.g. 308 px on a 1080 px
        // screen, so four or more add up to more than the screen width; with fewer the width is
        // split evenly, two entries getting 540 px each.
        if (creditCoinEntities.size() >= 3) {
            itemWidth = screenWidth * 2 / 7;
        }
        else {
            itemWidth = screenWidth / creditCoinEntities.size();
        }
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lpSplit =
                new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        int i = 0;
        // Weight 1 on the shared params lets the coin views divide any spare width equally.
        lp.weight = (float) 1.0;
        for (CreditCoinEntity entity : creditCoinEntities) {

            horizontalListView.addView(getView(entity), lp);

            // 只在相邻两项之间添加分割条
            if (i < (creditCoinEntities.size() - 1)) {
                // n entries produce n-1 dividers, so three entries give five children.
                horizontalListView.addView(getSplitView(), lpSplit);
            }
            i++;
        }
    }

}
