/*
 * Builds and shows the full-screen dialog for exchanging credit for goods, joining a lottery or
 * bidding in an auction. The constructor inflates the layout, fills it by product type and wires
 * the listeners; showPopupWindow then displays it and asks MailController for saved mail details.
 * Results come back on PopupHandler: mail details prefill the form, and order success or failure
 * comes from CreditOrderRequest, with a failure that has no reason opening a second error popup.
 * The listener classes in this package read the package-private fields directly.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.credit.request.CreditOrderRequest;
import com.huawei.support.huaweiconnect.credit.entity.CreditGoods;
import com.huawei.support.huaweiconnect.mysetting.profile.MailController;

import java.util.HashMap;

public class GoodsExchangePopup
{

    /**
     * setData hands the same instance to MailController and to every CreditOrderRequest, so this
     * handler switches over mail lookup codes and order result codes alike; it uses the Looper of
     * the thread that built the popup.
     */
    private class PopupHandler extends Handler
    {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case 0:
                HashMap<String, String> mailInfo = (HashMap<String, String>)msg.obj;
                // A null or empty map leaves the fields empty and shows the prompt hint.
                if (mailInfo == null || mailInfo.size() <= 0)
                {
                    GoodsExchangePopup.this.mailInfo.setText(GoodsExchangePopup.this.context.getResources().getString(
                        R.string.personal_business_operate_hint));
                }
                else
                {
                    GoodsExchangePopup.this.mailInfo.setText(GoodsExchangePopup.this.context.getResources().getString(
                        R.string.personal_business_operate_hint_confirm));
                    String realName = mailInfo.get("realName");
                    String phoneNum = mailInfo.get("phoneNum");
                    String address = mailInfo.get("address");
                    // The confirm hint set just above is replaced when any of the three values is
                    // blank, so the fields are filled only when all three are present.
                    if (StringUtils2.isBlank(realName) || StringUtils2.isBlank(phoneNum) || StringUtils2.isBlank(address))
                    {
                        GoodsExchangePopup.this.mailInfo.setText(GoodsExchangePopup.this.context.getResources().getString(
                            R.string.personal_business_operate_hint));
                    }
                    else
                    {
                        GoodsExchangePopup.this.name.setText(mailInfo.get("realName"));
                        GoodsExchangePopup.this.phone.setText(mailInfo.get("phoneNum"));
                        GoodsExchangePopup.this.adress.setText(mailInfo.get("address"));
                    }
                }
                break;
            // On success it shows a toast and sends a local broadcast with action
            // business.operate.broadcast to receivers registered for it; the confirm listener has
            // already dismissed the window.
            case 4:
                CommonUtils.showMsg(GoodsExchangePopup.this.context,
                    GoodsExchangePopup.this.context.getResources().getString(R.string.groupspace_common_succeed));
                Intent intent = new Intent("business.operate.broadcast");
                LocalBroadcastManager.getInstance(GoodsExchangePopup.this.context).sendBroadcast(intent);
                break;
            // Fetching the mail details failed; a toast is shown and the form keeps whatever the
            // user typed.
            case 1:
                CommonUtils.showMsg(GoodsExchangePopup.this.context,
                    GoodsExchangePopup.this.context.getResources().getString(R.string.mysetting_get_mail_info_fail));
                break;
            case 5:
                // obj holds the reason text, which may be null or blank; submitFail chooses
                // between a toast and the error popup.
                String reason = (String)msg.obj;
                submitFail(reason);
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Created once per object and reused by showPopupWindow; the cancel, confirm and key listeners
     * dismiss it directly.
     */
    final PopupWindow popupWindow = new PopupWindow();
    
    private View popupView;
    
    private View parentView;
    
    private RelativeLayout popupwindowView;
    
    private TextView operateType;
    
    private TextView mailInfo;
    
    private LinearLayout auction;
    
    private TextView auctionTitle;
    
    private LinearLayout exchangeOrLottery;
    
    private TextView title;
    
    private TextView title_score;
    
    private TextView credit_unit;
    
    /**
     * The step listeners toggle the selected state of this image and the increase image; setView
     * starts with increase selected and reduce not.
     */
    ImageView reduce;
    
    ImageView increase;
    
    /**
     * Holds the auction bid as an integer string; setTitle seeds it with the base price or 0, and
     * the step listeners parse it with Integer.parseInt.
     */
    EditText price;
    
    private TextView basePrice;
    
    private TextView rangePrice;
    
    EditText name;
    
    EditText phone;
    
    EditText adress;
    
    private Button confirm;
    
    private Button cancel;
    
    /**
     * Product type values compared with goods.getProductType(); a type matching none of them makes
     * setTitle set no section visibility or titles.
     */
    private final String EXCHANGE = "exchange";
    
    private final String LUNKY = "lottery";
    
    private final String AUCTION = "auction";
    
    private MailController mailController;
    
    private PopupHandler handler;
    
    CreditGoods goods;
    
    Context context;
    
    /**
     * The user's credit total as text. It is shown in the auction title, used as the upper bound
     * when stepping the bid up, and reported as owned credit in the error popup.
     */
    String totalCredit;
    
    /**
     * Order matters: setData must create the handler and controller, and setView must inflate the
     * views before setListener attaches to them. Nothing is visible until showPopupWindow is
     * called.
     */
    public GoodsExchangePopup(Context context, View parentView, CreditGoods goods, String score)
    {
        super();
        this.context = context;
        this.parentView = parentView;
        this.goods = goods;
        this.totalCredit = score;
        setData();
        setView();
        setListener();
    }
    
    private void confirmListener()
    {
        this.confirm.setOnClickListener(new ConfirmClickListener(this));
    }
    
    
    private void increaseListener()
    {
        this.increase.setOnClickListener(new IncreaseClickListener(this));
    }
    
    private void popupwindowViewListener()
    {
        this.popupwindowView.setOnKeyListener(new PopupKeyListener(this));
    }
    
    private void reduceListener()
    {
        
        this.reduce.setOnClickListener(new ReduceClickListener(this));
    }
    
    /**
     * Called by the confirm listener after validation. Auction goods submit the trimmed price as
     * the bid, and every other type goes through submitInvolveMall with no price. Each call builds
     * a new request bound to this popup's handler.
     */
    final void sendRequest(HashMap<String, String> mailMap)
    {
        if (this.goods.getProductType().equals(this.AUCTION))
        {
            CreditOrderRequest request = new CreditOrderRequest(this.context, this.handler);
            request.submitAuction(mailMap, this.goods.getProductId(), this.price.getText().toString().trim());
        }
        else
        {
            CreditOrderRequest request = new CreditOrderRequest(this.context, this.handler);
            request.submitInvolveMall(mailMap, this.goods.getProductId());
        }
    }
    
    private void setData()
    {
        this.handler = new PopupHandler();
        this.mailController = new MailController(this.context, this.handler);
    }
    
    private void setListener()
    {
        this.popupwindowViewListener();
        this.confirmListener();
        this.cancel.setOnClickListener(new CancelClickListener(this));
        this.reduceListener();
        this.increaseListener();
    }
    
    /**
     * Shows one of two layouts by product type. Exchange and lottery show the single price with
     * its unit; auction shows owned credit, base price, step size and an editable bid. The unit is
     * appended with no space, e.g. a base price of 100 and unit pts give 100pts, and a blank base
     * or step shows as 0pts.
     */
    private void setTitle()
    {
        if (this.goods.getProductType().equals(EXCHANGE))
        {
            this.auction.setVisibility(View.GONE);
            this.credit_unit.setVisibility(View.GONE);
            this.exchangeOrLottery.setVisibility(View.VISIBLE);
            this.operateType.setText(this.context.getResources().getString(R.string.personal_business_exchange_title));
            this.title.setText(this.context.getResources().getString(R.string.commodities_exchange));
            this.title_score.setText(this.goods.getProductPrice() + this.goods.getCreditUnit());
        }
        else if (this.goods.getProductType().equals(LUNKY))
        {
            this.auction.setVisibility(View.GONE);
            this.credit_unit.setVisibility(View.GONE);
            this.exchangeOrLottery.setVisibility(View.VISIBLE);
            this.operateType.setText(this.context.getResources().getString(R.string.personal_business_lottery_title));
            this.title.setText(this.context.getResources().getString(R.string.commodities_lottery));
            this.title_score.setText(this.goods.getProductPrice() + this.goods.getCreditUnit());
        }
        else if (this.goods.getProductType().equals(AUCTION))
        {
            this.exchangeOrLottery.setVisibility(View.GONE);
            this.auction.setVisibility(View.VISIBLE);
            this.credit_unit.setVisibility(View.VISIBLE);
            this.basePrice.setText((StringUtils2.isNoBlank(this.goods.getBasePrice()) ? this.goods.getBasePrice()
                    : "0")
                + this.goods.getCreditUnit());
            this.rangePrice.setText((StringUtils2.isNoBlank(this.goods.getDeltaPrice()) ? this.goods.getDeltaPrice()
                    : "0")
                + this.goods.getCreditUnit());
            this.credit_unit.setText(this.goods.getCreditUnit());
            this.operateType.setText(this.context.getResources().getString(R.string.personal_business_auction_title));
            this.auctionTitle.setText(this.totalCredit + this.goods.getCreditUnit());
            // The bid starts at the base price, the floor the reduce step keeps when a step size
            // is set.
            this.price.setText(StringUtils2.isNoBlank(this.goods.getBasePrice()) ? this.goods.getBasePrice()
                    : "0");
        }
    }
    
    /**
     * Inflates the layout with no parent and looks up every view the other methods use; setTitle
     * runs last because it needs those views and goods.
     */
    @SuppressWarnings("deprecation")
    private void setView()
    {
        this.popupView = LayoutInflater.from(this.context).inflate(R.layout.commodities_popup, null);
        this.popupwindowView = (RelativeLayout)this.popupView.findViewById(R.id.rl_popupwindow);
        this.operateType = (TextView)this.popupwindowView.findViewById(R.id.tv_operate_type);
        this.mailInfo = (TextView)this.popupView.findViewById(R.id.tv_mail_info);
        this.auction = (LinearLayout)this.popupView.findViewById(R.id.ll_auction);
        this.auctionTitle = (TextView)this.popupView.findViewById(R.id.tv_auction_title);
        this.exchangeOrLottery = (LinearLayout)this.popupView.findViewById(R.id.ll_exchange_lottery);
        this.price = (EditText)this.popupView.findViewById(R.id.et_price);
        this.title = (TextView)this.popupView.findViewById(R.id.tv_title);
        this.title_score = (TextView)this.popupView.findViewById(R.id.tv_title_score);
        this.credit_unit = (TextView)this.popupView.findViewById(R.id.tv_credit_unit);
        this.reduce = (ImageView)this.popupView.findViewById(R.id.iv_reduce);
        this.reduce.setSelected(false);
        this.increase = (ImageView)this.popupView.findViewById(R.id.iv_increase);
        this.increase.setSelected(true);
        this.basePrice = (TextView)this.popupView.findViewById(R.id.tv_base_price);
        this.rangePrice = (TextView)this.popupView.findViewById(R.id.tv_range_price);
        this.name = (EditText)this.popupView.findViewById(R.id.et_name);
        this.phone = (EditText)this.popupView.findViewById(R.id.et_phone);
        this.adress = (EditText)this.popupView.findViewById(R.id.et_adress);
        this.confirm = (Button)this.popupView.findViewById(R.id.bt_ok);
        this.cancel = (Button)this.popupView.findViewById(R.id.bt_cancel);
        
        this.setTitle();
    }
    
    /**
     * Builds a new, separate window on each call, showing the error text, the needed credit and
     * the owned credit, each followed by the credit unit.
     */
    private void showErrorPopupWindow(String errorHit, String needCredit, String haveCredit)
    {
        PopupWindow popupWindow = new PopupWindow();
        View popupView = LayoutInflater.from(this.context).inflate(R.layout.commodities_error_popup, null);
        RelativeLayout popupwindowView = (RelativeLayout)popupView.findViewById(R.id.rl_popupwindow);
        TextView operateType = (TextView)popupwindowView.findViewById(R.id.tv_operate_type);
        // An unmatched product type leaves the layout's own title text.
        if (this.goods.getProductType().equals(this.EXCHANGE))
        {
            operateType.setText(this.context.getResources().getString(R.string.personal_business_exchange_title));
        }
        else if (this.goods.getProductType().equals(LUNKY))
        {
            operateType.setText(this.context.getResources().getString(R.string.personal_business_lottery_title));
        }
        else if (this.goods.getProductType().equals(AUCTION))
        {
            operateType.setText(this.context.getResources().getString(R.string.personal_business_auction_title));
        }
        
        ImageView cancel = (ImageView)popupView.findViewById(R.id.iv_cancel);
        
        TextView title = (TextView)popupView.findViewById(R.id.tv_title);
        title.setText(errorHit);
        TextView needScore = (TextView)popupView.findViewById(R.id.tv_need_score);
        needScore.setText(needCredit + this.goods.getCreditUnit());
        TextView haveScore = (TextView)popupView.findViewById(R.id.tv_have_score);
        haveScore.setText(haveCredit + this.goods.getCreditUnit());
        
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        // Shown full-screen and centred over parentView, with a transparent background, just like
        // the main popup.
        popupWindow.showAtLocation(this.parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();
        
        // Listeners are attached after showing, and both receive this local window, so they close
        // it rather than the main popup.
        popupwindowView.setOnKeyListener(new ErrorPopupKeyListener(this, popupWindow));
        cancel.setOnClickListener(new ErrorPopupClickListener(this, popupWindow));
    }
    
    /**
     * A non-blank reason from the server is shown as a toast. Otherwise a type-specific failure
     * text opens the error popup, with the product price as needed credit and totalCredit as owned
     * credit; an unknown type gives an empty message.
     */
    private void submitFail(String reason)
    {
        if (!StringUtils2.isBlank(reason))
        {
            CommonUtils.showMsg(this.context, reason);
        }
        else
        {
            String msg = "";
            if (this.goods.getProductType().equals(this.EXCHANGE))
            {
                msg = this.context.getResources().getString(R.string.commodities_exchange_fail);
            }
            else if (this.goods.getProductType().equals(LUNKY))
            {
                msg = this.context.getResources().getString(R.string.commodities_lottery_fail);
            }
            else if (this.goods.getProductType().equals(AUCTION))
            {
                msg = this.context.getResources().getString(R.string.commodities_auction_fail);
            }
            this.showErrorPopupWindow(msg, this.goods.getProductPrice(), this.totalCredit);
        }
    }
    
    /**
     * Shows the prebuilt view full-screen over parentView, then starts the mail lookup; its result
     * arrives later as code 0 or 1 on PopupHandler, so the fields fill after the window appears.
     */
    @SuppressWarnings("deprecation")
    public void showPopupWindow()
    {
        this.popupWindow.setContentView(this.popupView);
        this.popupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        this.popupWindow.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
        this.popupWindow.setAnimationStyle(R.style.PopupAnimation);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00);
        this.popupWindow.setBackgroundDrawable(dw);
        this.popupWindow.showAtLocation(this.parentView, Gravity.CENTER, 0, 0);
        this.popupWindow.update();
        
        this.mailController.getMailInfo();
    }
}
