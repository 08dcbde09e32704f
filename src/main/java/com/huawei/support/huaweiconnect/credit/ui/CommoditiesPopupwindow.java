/*
 * Shows a full-screen popup for taking part in a credit-mall item by exchange, lottery or auction,
 * collecting a mailing name, phone and address and, for auctions, a bid. The constructor creates
 * the handler and mail controller, inflates the layout and shapes it by product type, then wires
 * listeners. showPopupWindow displays the window and asks for saved mail info, which the handler's
 * cases 0 and 1 use to prefill the fields or report failure. Confirm validates the input, sends it
 * through a new CommoditiesController that reports to the same handler, and closes the window.
 * Case 4 reports success and broadcasts, and case 5 shows a message or a second error popup.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.credit.entity.CreditGoods;
import com.huawei.support.huaweiconnect.credit.handler.CommoditiesController;
import com.huawei.support.huaweiconnect.mysetting.handler.MailController;

import java.util.HashMap;

public class CommoditiesPopupwindow {

    /**
     * Created once and reused by showPopupWindow and every listener, so each dismiss call closes
     * this same window.
     */
    private final PopupWindow popupWindow = new PopupWindow();
    private Context context;
    private View parentView;
    private View popupView;
    private RelativeLayout popupwindowView;
    /**
     * Its product type string is compared against EXCHANGE, LUNKY and AUCTION to choose layout,
     * request and messages. Its base and delta prices fall back to "0" when blank.
     */
    private CreditGoods goods;

    /**
     * 标题及邮寄信息
     */
    private TextView title, credit_unit, operateType, mailInfo;
    private EditText name, phone, adress;
    /**
     * 确定和取消按钮
     */
    private Button confirm, cancel;

    /**
     * exchange / lottery
     */
    private LinearLayout exchangeOrLottery;
    private TextView title_score;

    /**
     * auction
     */
    private LinearLayout auction;
    private EditText price;
    private TextView rangePrice, basePrice, auctionTitle;
    private ImageView reduce, increase;

    /**
     * 控制类
     */
    private CommoditiesHandler handler;
    private MailController mailController;
    /**
     * Kept as a string: it is concatenated into the auction heading and error popup, and parsed as
     * an int as the bid ceiling in the increase listener.
     */
    private String totalCredit;

    /**
     * 商品类型
     */
    private final String EXCHANGE = "exchange";
    /**
     * Value matched against the product type for the lottery case.
     */
    private final String LUNKY = "lottery";
    private final String AUCTION = "auction";

    /**
     * Order matters: setView must find every view before setListener attaches listeners to them,
     * and setView already needs goods and totalCredit to fill the title.
     */
    public CommoditiesPopupwindow(Context context, View parentView, CreditGoods goods, String totalCredit) {
        this.context = context;
        this.parentView = parentView;
        this.goods = goods;
        this.totalCredit = totalCredit;
        setData();
        setView();
        setListener();
    }

    /**
     * 初始化控制类
     */
    private void setData() {
        // The no-argument Handler binds to the calling thread's Looper, so the constructor has to
        // run on a thread that has one, normally the UI thread.
        handler = new CommoditiesHandler();
        mailController = new MailController(context, handler);
    }

    /**
     * 初始化UI
     */
    private void setView() {
        // 总布局
        popupView = LayoutInflater.from(context).inflate(R.layout.commodities_popup, null);
        // operateType is looked up inside the rl_popupwindow container. Later views are looked up
        // from the inflated root.
        popupwindowView = (RelativeLayout) popupView.findViewById(R.id.rl_popupwindow);
        operateType = (TextView) popupwindowView.findViewById(R.id.tv_operate_type);

        mailInfo = (TextView) popupView.findViewById(R.id.tv_mail_info);

        // auction
        auction = (LinearLayout) popupView.findViewById(R.id.ll_auction);
        auctionTitle = (TextView) popupView.findViewById(R.id.tv_auction_title);
        // exchange and lottery
        exchangeOrLottery = (LinearLayout) popupView.findViewById(R.id.ll_exchange_lottery);
        // Despite the group heading above, this field holds the auction bid. sendRequest reads it
        // and the reduce/increase buttons step it.
        price = (EditText) popupView.findViewById(R.id.et_price);
        title = (TextView) popupView.findViewById(R.id.tv_title);
        title_score = (TextView) popupView.findViewById(R.id.tv_title_score);

        // credit unit
        credit_unit = (TextView) popupView.findViewById(R.id.tv_credit_unit);

        // auction
        reduce = (ImageView) popupView.findViewById(R.id.iv_reduce);
        // Starting with increase selected matches a bid that begins at the base price, where
        // lowering is blocked. The listeners later keep exactly one of the pair selected.
        reduce.setSelected(false);
        increase = (ImageView) popupView.findViewById(R.id.iv_increase);
        increase.setSelected(true);
        basePrice = (TextView) popupView.findViewById(R.id.tv_base_price);
        rangePrice = (TextView) popupView.findViewById(R.id.tv_range_price);

        // 用户信息
        name = (EditText) popupView.findViewById(R.id.et_name);
        phone = (EditText) popupView.findViewById(R.id.et_phone);
        adress = (EditText) popupView.findViewById(R.id.et_adress);

        // 操作按钮
        confirm = (Button) popupView.findViewById(R.id.bt_ok);
        cancel = (Button) popupView.findViewById(R.id.bt_cancel);

        // Runs last because it sets visibility and text on the views found above.
        setTitle();
    }

    /**
     * 设置监听
     */
    private void setListener() {

        // Returns true for every key, so all key events on this view are consumed. Only
        // ACTION_DOWN of menu or back dismisses the window.
        popupwindowView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                            popupWindow.dismiss();
                            break;
                        case KeyEvent.KEYCODE_BACK:
                            popupWindow.dismiss();
                            break;
                    }
                }
                return true;
            }
        });

        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checks run in order, and only the first failing one shows its message. Nothing
                // is sent and the window stays open until all pass.
                String nameInfo = name.getText().toString().trim();
                String phoneInfo = phone.getText().toString().trim();
                String adressInfo = adress.getText().toString().trim();
                if (StringUtils.isBlank(nameInfo)) {
                    Commons.showMsg(context,
                        context.getResources().getString(R.string.mysetting_mail_info_name_error));
                }
                else if (StringUtils.isBlank(phoneInfo)) {
                    Commons.showMsg(context,
                        context.getResources().getString(R.string.mysetting_mail_info_phone_error));
                }
                else if (StringUtils.isBlank(adressInfo)) {
                    Commons.showMsg(context, context.getResources().getString(
                        R.string.mysetting_mail_info_address_error));
                }
                else if (!phoneInfo.startsWith("1") || phoneInfo.length() < 11) {
                    Commons.showMsg(context,
                        context.getResources().getString(R.string.login_register_phone_rule_error));
                }
                else if (goods.getProductType().equals(AUCTION)
                    && StringUtils.isBlank(price.getText().toString().trim())) {
                    Commons.showMsg(context, context.getResources().getString(R.string.commodities_auction_bid_null));
                }
                else {
                    // Keys match those read back from the mail map in handler case 0.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("realName", nameInfo);
                    map.put("phoneNum", phoneInfo);
                    map.put("address", adressInfo);
                    sendRequest(map);
                    // Dismissed before the request completes. Results come later as a toast or as
                    // the separate error popup, which is anchored on parentView and does not need
                    // this window.
                    popupWindow.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });

        // auction 价格增减

        reduce.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (StringUtils.isBlank(price.getText().toString().trim())) {
                    return;
                }
                // Reads the bid text as an int each time, so a value typed by hand is stepped from
                // what the user entered.
                int price2 = Integer.parseInt(price.getText().toString().trim());
                // Despite its name this holds the bid step from getDeltaPrice, with a blank value
                // treated as 0.
                int basePrice2 =
                    Integer.parseInt(StringUtils.isNoBlank(goods.getDeltaPrice()) ? goods.getDeltaPrice() : "0");
                // With no step configured the bid moves down by 1 and stops at 0. Reaching 0 still
                // marks reduce as selected.
                if (basePrice2 == 0) {
                    if (price2 > 0) {
                        price2--;
                        increase.setSelected(false);
                        reduce.setSelected(true);
                    }
                    else {
                        increase.setSelected(false);
                        reduce.setSelected(true);
                    }
                }
                else {
                    // A step is taken only if the result stays at or above the base price. With
                    // base 100 and step 10, 110 becomes 100, but 105 stays because 95 is below
                    // 100, and increase is then selected.
                    if (price2 - basePrice2 >= Integer.parseInt(
                        StringUtils.isNoBlank(goods.getBasePrice()) ? goods.getBasePrice() : "0")) {
                        // Re-reads the same delta value already held in basePrice2.
                        price2 -=
                            Integer.parseInt(StringUtils.isNoBlank(goods.getDeltaPrice()) ? goods.getDeltaPrice() : "0");
                        reduce.setSelected(true);
                        increase.setSelected(false);
                    }
                    else {
                        reduce.setSelected(false);
                        increase.setSelected(true);
                    }
                }
                // Written back even when unchanged, which normalises the field to the parsed
                // integer.
                price.setText(price2 + "");
            }
        });

        increase.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (StringUtils.isBlank(price.getText().toString().trim())) {
                    return;
                }
                int price2 = Integer.parseInt(price.getText().toString().trim());
                int basePrice2 =
                    Integer.parseInt(StringUtils.isNoBlank(goods.getDeltaPrice()) ? goods.getDeltaPrice() : "0");
                // With no step configured the bid rises by 1 with no upper limit, not even
                // totalCredit.
                if (basePrice2 == 0) {

                    price2++;
                    reduce.setSelected(false);
                    increase.setSelected(true);
                }
                else {
                    // The user's total credit is the ceiling. With total 500 and step 50, 450
                    // becomes 500, but 460 stays because 510 exceeds 500, and reduce is then
                    // selected.
                    if ((price2 + basePrice2) <= Integer.parseInt(totalCredit)) {
                        price2 += basePrice2;
                        reduce.setSelected(false);
                        increase.setSelected(true);
                    }
                    else {
                        reduce.setSelected(true);
                        increase.setSelected(false);
                    }
                }
                price.setText(price2 + "");
            }
        });

    }

    /**
     * 发送请求
     */
    private void sendRequest(HashMap<String, String> map) {
        // Each call builds a fresh controller that posts its result to the shared handler. For
        // auctions the bid is read from the field at send time, and the topic id identifies the
        // item in both requests.
        if (goods.getProductType().equals(AUCTION)) {
            new CommoditiesController(context, handler).submitAuction(map, goods.getTopicId(), price.getText()
                .toString().trim());
        }
        else {
            new CommoditiesController(context, handler).submitInvolveMall(map, goods.getTopicId());
        }
    }

    /**
     * 设置title
     */
    private void setTitle() {

        // Exchange and lottery share one layout that shows the item price joined with the credit
        // unit. Any other type leaves the visibility as inflated.
        if (goods.getProductType().equals(EXCHANGE)) {
            auction.setVisibility(View.GONE);
            credit_unit.setVisibility(View.GONE);
            exchangeOrLottery.setVisibility(View.VISIBLE);
            operateType.setText(context.getResources().getString(R.string.personal_business_exchange_title));

            title.setText(context.getResources().getString(R.string.commodities_exchange));
            title_score.setText(goods.getProductPrice() + goods.getCreditUnit());
        }
        else if (goods.getProductType().equals(LUNKY)) {
            auction.setVisibility(View.GONE);
            credit_unit.setVisibility(View.GONE);
            exchangeOrLottery.setVisibility(View.VISIBLE);
            operateType.setText(context.getResources().getString(R.string.personal_business_lottery_title));

            title.setText(context.getResources().getString(R.string.commodities_lottery));
            title_score.setText(goods.getProductPrice() + goods.getCreditUnit());
        }
        else if (goods.getProductType().equals(AUCTION)) {
            // The step and base labels use the same blank-to-"0" fallbacks as the step listeners,
            // so what is shown matches how bids move.
            exchangeOrLottery.setVisibility(View.GONE);
            auction.setVisibility(View.VISIBLE);
            credit_unit.setVisibility(View.VISIBLE);
            basePrice.setText((StringUtils.isNoBlank(goods.getBasePrice()) ? goods.getBasePrice() : "0")
                + goods.getCreditUnit());
            rangePrice.setText((StringUtils.isNoBlank(goods.getDeltaPrice()) ? goods.getDeltaPrice() : "0")
                + goods.getCreditUnit());
            credit_unit.setText(goods.getCreditUnit());
            operateType.setText(context.getResources().getString(R.string.personal_business_auction_title));

            auctionTitle.setText(totalCredit + goods.getCreditUnit());
            // The bid starts at the base price, the lowest value the reduce button allows when a
            // step is configured.
            price.setText(StringUtils.isNoBlank(goods.getBasePrice()) ? goods.getBasePrice() : "0");
        }

    }

    /**
     * 显示PopupWindow
     */
    public void showPopupWindow() {

        // All window settings are applied just before showing. A transparent background with
        // outside touches off leaves only the buttons and the back or menu keys to close it.
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 设置popwindow焦点
        popupWindow.setFocusable(true);
        // 设置popwindow可触摸
        popupWindow.setTouchable(true);
        // 设置popwindow点击外部不取消
        popupWindow.setOutsideTouchable(false);

        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Centred over the window that parentView belongs to, at zero offset.
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();

        // Requested after the window is up. The name, phone and address fields fill in
        // asynchronously when the handler receives the result.
        mailController.getMailInfo();

    }

    /**
     * 显示错误信息
     */
    private void showErrorPopupWindow(String title, String needScore, String haveScore) {

        // Deliberately local and shadowing the field, so each error gets its own window. Its key
        // listener and close icon dismiss only this one.
        final PopupWindow popupWindow = new PopupWindow();

        View popupView = LayoutInflater.from(context).inflate(R.layout.commodities_error_popup, null);
        View popupwindowView = (RelativeLayout) popupView.findViewById(R.id.rl_popupwindow);
        TextView operateType = (TextView) popupwindowView.findViewById(R.id.tv_operate_type);

        // Picks the same type heading as setTitle.
        if (goods.getProductType().equals(EXCHANGE)) {
            operateType.setText(context.getResources().getString(R.string.personal_business_exchange_title));
        }
        else if (goods.getProductType().equals(LUNKY)) {
            operateType.setText(context.getResources().getString(R.string.personal_business_lottery_title));
        }
        else if (goods.getProductType().equals(AUCTION)) {
            operateType.setText(context.getResources().getString(R.string.personal_business_auction_title));
        }
        ImageView cancel = (ImageView) popupView.findViewById(R.id.iv_cancel);
        TextView titleText = (TextView) popupView.findViewById(R.id.tv_title);
        // The title parameter shadows the field of the same name, so this sets the text passed in.
        titleText.setText(title);

        TextView need_score = (TextView) popupView.findViewById(R.id.tv_need_score);
        // The needed and held amounts arrive as strings and get the item's credit unit appended.
        need_score.setText(needScore + goods.getCreditUnit());

        TextView have_score = (TextView) popupView.findViewById(R.id.tv_have_score);
        have_score.setText(haveScore + goods.getCreditUnit());

        popupWindow.setContentView(popupView);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 设置popwindow焦点
        popupWindow.setFocusable(true);
        // 设置popwindow可触摸
        popupWindow.setTouchable(true);
        // 设置popwindow点击外部不取消
        popupWindow.setOutsideTouchable(false);

        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.update();

        // Attached after showing, with the same behaviour as the main popup: every key is
        // consumed, and menu or back on ACTION_DOWN closes it.
        popupwindowView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                            popupWindow.dismiss();
                            break;
                        case KeyEvent.KEYCODE_BACK:
                            popupWindow.dismiss();
                            break;
                    }
                }
                return true;
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Runs on the Looper it was created with. Cases 0 and 1 answer the mail-info request, and
     * cases 4 and 5 answer the submit request.
     */
    private class CommoditiesHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            /**
             * 获取邮寄信息
             */
                case 0:
                    // The unchecked cast assumes the mail result is a String-to-String map under
                    // the keys used in the confirm listener.
                    HashMap<String, String> mailMap = (HashMap<String, String>) msg.obj;
                    // A null or empty map shows the generic hint and leaves the fields as they
                    // are.
                    if (mailMap != null && mailMap.size() > 0) {
                        // Set to the confirm hint first and replaced below if any of the three
                        // values is blank.
                        mailInfo.setText(context.getResources().getString(
                            R.string.personal_business_operate_hint_confirm));
                        String nameString = mailMap.get("realName");
                        String phoneNumString = mailMap.get("phoneNum");
                        String addressString = mailMap.get("address");
                        // All three values must be non-blank to prefill. A partial record fills
                        // nothing, so the user enters everything again.
                        if (!StringUtils.isBlank(nameString) && !StringUtils.isBlank(phoneNumString)
                            && !StringUtils.isBlank(addressString)) {
                            name.setText(mailMap.get("realName"));
                            phone.setText(mailMap.get("phoneNum"));
                            adress.setText(mailMap.get("address"));
                        }
                        else {
                            mailInfo.setText(context.getResources().getString(R.string.personal_business_operate_hint));
                        }
                    }
                    else {
                        mailInfo.setText(context.getResources().getString(R.string.personal_business_operate_hint));
                    }
                    break;
                case 1:
                    // Only a toast appears. The fields stay editable, so the user can still submit
                    // by typing the info.
                    Commons.showMsg(context,
                        context.getResources().getString(R.string.mysetting_get_mail_info_fail));
                    break;

                /**
                 * 商品操作成功
                 */
                case 4:
                    Commons.showMsg(context, context.getResources().getString(R.string.groupspace_common_succeed));
                    // The local broadcast reaches only receivers registered with
                    // LocalBroadcastManager in this process under this action string.
                    Intent intent = new Intent("business.operate.broadcast");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    break;

                /**
                 * 商品操作失败
                 */
                case 5:
                    // Assumed to be a String. A non-blank server message is shown as a toast, and
                    // only a blank one opens the error popup.
                    String resultmsg = (String) msg.obj;
                    if (!StringUtils.isBlank(resultmsg)) {
                        Commons.showMsg(context, resultmsg);
                    }
                    else {
                        // Stays empty for a product type other than the three known ones, so the
                        // error popup then has an empty title.
                        String str = "";
                        if (goods.getProductType().equals(EXCHANGE)) {
                            str = context.getResources().getString(R.string.commodities_exchange_fail);
                        }
                        else if (goods.getProductType().equals(LUNKY)) {
                            str = context.getResources().getString(R.string.commodities_lottery_fail);
                        }
                        else if (goods.getProductType().equals(AUCTION)) {
                            str = context.getResources().getString(R.string.commodities_auction_fail);
                        }
                        // Passes the item's product price as the needed amount and the user's
                        // total credit as the held amount, both shown with the credit unit.
                        showErrorPopupWindow(str, goods.getProductPrice(), totalCredit);
                    }
                    break;

            }
        }
    };
}
