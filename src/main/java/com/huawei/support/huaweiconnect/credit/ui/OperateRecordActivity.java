/*
 * Lists the trade records of one CreditGoods taken from the intent's "goods" extra. onCreate asks
 * OperateRecordController for the first page, using the adapter's current count as the offset and
 * SIZE_MAX as the count. OperateRecordHandler handles the reply: what 0 carries the record list,
 * null on failure, and what 1 reports a failure. Header pulling is disabled; further pages come
 * through OperateRecordRefreshListener.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.credit.adapter.OperateRecordAdapter;
import com.huawei.support.huaweiconnect.credit.request.OperateRecordController;
import com.huawei.support.huaweiconnect.credit.entity.CreditGoods;

import java.util.List;

/**
 * 
 * 功能: 商品交易记录列表页面<br>
 */
public class OperateRecordActivity extends EditableActivity {

    /**
     * Page size for each request, and the row count below which the footer is hidden.
     */
    private final int SIZE_MAX = 10;

    CreditGoods goods;

    private OperateRecordHandler handler;

    OperateRecordController operateController;

    OperateRecordAdapter adapter;

    private Context context;

    private TextView noData;

    // 交易记录列表
    private ListViewExt recordList;

    private class OperateRecordHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every message, failures included.
            cancelProgressDialog();
            switch (msg.what) {
            // 获取记录结果
                case 0:
                    List tList = (List) msg.obj;
                    if (tList == null) {
                        recordList.stop(-1);
                        CommonUtils.showMsg(context, context.getResources().getString(
                                R.string.personal_business_record_get_data_fail));
                        // 获取失败，停止获取数据动画
                        break;
                    }
                    else if ((tList != null) && (!tList.isEmpty())) {// 有数据
                        noData.setVisibility(View.GONE);
                        recordList.setVisibility(View.VISIBLE);
                        adapter.addData(tList);
                    }

                    // An empty but non-null list adds nothing, so the empty view shows only if
                    // earlier pages left no rows.
                    if (adapter.getCount() == 0) {
                        noData.setVisibility(View.VISIBLE);
                        recordList.setVisibility(View.GONE);
                    }
                    else {
                        // 获取列表数据后停止
                        recordList.stop(tList.size());
                        // 数据不足一页时隐藏footer
                        if (adapter.getCount() < SIZE_MAX) {
                            // Compares the total row count, not this page's size: a first page of
                            // 4 hides the footer, while a page of 10 followed by a page of 5 gives
                            // 15 and keeps it.
                            recordList.setShowFooter(false);
                        }
                    }

                    break;
                case 1:
                    recordList.stop(-1);
                    CommonUtils.showMsg(context, context.getResources().getString(
                            R.string.personal_business_record_get_data_fail));
                    // 获取失败，停止获取数据动画

                    break;
                default:
                    break;
            }
        }
    }

    /*
     * 功能描述: 初始化数据 输入参数： 返回类型: void
     */
    private void setData() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras holding a "goods" parcelable; onCreate later reads its
        // product id.
        goods = bundle.getParcelable("goods");
        handler = new OperateRecordHandler();
        // context is assigned in onCreate before setData runs, because the controller is built
        // with it.
        operateController = new OperateRecordController(context, handler);
    }

    /*
     * 功能描述: 设置监听方式 输入参数： 返回类型: void
     */
    private void setListener() {
        recordList.setRefleshListener(new OperateRecordRefreshListener(this));
    }

    /*
     * 功能描述:设置view 输入参数： 返回类型: void
     */
    private void setView() {
        noData = (TextView) findViewById(R.id.tv_no_move_data);
        recordList = (ListViewExt) findViewById(R.id.record_lst);
        recordList.setCanHeaderPull(false);
        adapter = new OperateRecordAdapter(context);
        recordList.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_operate_record);

        context = OperateRecordActivity.this;
        // setData builds the handler and controller and setView builds the list and adapter; all
        // must exist before the first request, whose offset is the adapter's count, 0 at this
        // point.
        setData();
        setView();
        setListener();

        operateController.getOperateRecord(goods.getProductId(), adapter.getCount(), SIZE_MAX);
        // The dialog is shown after the request is issued and dismissed by the handler when the
        // reply arrives.
        showProgressDialog();

    }

}
