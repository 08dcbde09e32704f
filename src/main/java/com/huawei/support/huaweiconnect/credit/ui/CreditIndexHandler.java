/*
 * Runs on the credit index activity's handler and drives the loading UI and the goods list from
 * messages. One code shows the progress dialog and loading view, and another ends them and stops
 * the list view. The load result parses both the credit type list and the goods list from the same
 * JSON string. After a successful load it starts a one-second tick that calls the adapter's
 * interval method and reschedules itself.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.credit.entity.CreditCoinEntity;
import com.huawei.support.huaweiconnect.credit.entity.CreditGoods;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.List;

import org.json.JSONArray;

class CreditIndexHandler extends Handler
{
    
    final CreditIndexActivity activity;
    
    CreditIndexHandler(CreditIndexActivity creditIndexActivity)
    {
        super();
        activity = creditIndexActivity;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 100:
                this.activity.showProgressDialog();
              this.activity.loadingEmptyViewUtil.startLoading();
                break;
            case 102:
                  this.activity.loadingEmptyViewUtil.endLoading();
                // This case passes -1 to stop; a successful load passes the goods count, and a
                // missing goods list passes 1.
                this.activity.creditListView.stop(-1);
                this.activity.cancelProgressDialog();
                break;
            case 1011:
                this.activity.loadingEmptyViewUtil.endLoading();
                this.activity.logUtils.d(msg.getData().getString("data"));
                
                String data = msg.getData().getString("data");
                if (!StringUtils2.isBlank(data))
                {
                    // The credit type list comes from the creditlist key and is stored on the
                    // activity, where the title toggle reads it to build its popup; the toggle
                    // does nothing while it is null.
                    JSONArray jsonArray = (JSONArray)JsonUtils.fromObj(data).getValue("creditlist");
                    this.activity.creditCoinEntities = JsonUtils.listParser(jsonArray, CreditCoinEntity.class);
                    this.activity.setCoinList(this.activity.creditCoinEntities);
                    List<CreditGoods> goodsList = JsonUtils.getListFromStr(data,
                        CreditGoods.class);
                    // A null goods list stops the list and closes the dialog, but it leaves the
                    // adapter untouched and does not restart the tick; this break leaves the whole
                    // switch.
                    if(goodsList == null)
                    {
                        this.activity.creditListView.stop(1);
                        this.activity.cancelProgressDialog();
                        break;
                    }
                    this.activity.logUtils.d("size:" + goodsList.size());
                    
                    // Page 0, which a credit type change resets to, replaces the list; any later
                    // page appends to it.
                    if (this.activity.page == 0)
                    {
                        this.activity.adapter.setGoodsList(goodsList);
                    }
                    else
                    {
                        this.activity.adapter.addGoodsList(goodsList);
                    }
                    // Removing any pending tick first keeps at most one tick loop alive; without
                    // this, each load would start another loop and interval would run several
                    // times a second.
                    this.activity.handler.removeMessages(2457);
                    this.activity.handler.sendEmptyMessageDelayed(2457, 1000);
                    this.activity.creditListView.stop(goodsList.size());
                    
                    // Fewer than 10 items in total, e.g. a first page of 7, hides the footer; this
                    // handler never sets it back to shown.
                    if(this.activity.adapter.getCount() < 10)
                    {
                        this.activity.creditListView.setShowFooter(false);
                    }
                    
                    this.activity.cancelProgressDialog();
                }
                break;
                // periodic tick: updates the adapter and reschedules itself every second
                case 2457:
                    this.activity.adapter.interval();
                    this.activity.handler.sendEmptyMessageDelayed(2457, 1000);
                    break;
            default:
                break;
        }
    }
    
}
