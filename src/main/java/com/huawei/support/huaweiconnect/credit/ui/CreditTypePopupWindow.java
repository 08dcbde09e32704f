/*
 * Builds and shows a full-screen filter popup with three choices: a transaction type from four
 * fixed rows, a coin from rows inflated from the given list behind a leading "all" entry, and an
 * underway or overdue state. The constructor inflates the layout and wires the fixed listeners.
 * Each showPopupWindow call loads the previous choices, inflates the coin rows, ticks the matching
 * rows and shows the inner popupWindow field below the parent view. Row taps only change the
 * package-visible fields credit_type, credit_coinType and credit_isProcess. The confirm listener
 * hands them to the callback, while cancel or an outside tap drops the coin rows and closes.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.credit.entity.CreditCoinEntity;
import com.huawei.support.huaweiconnect.credit.entity.CreditTypeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 *我的兑换记录的弹窗处理类
 */
public class CreditTypePopupWindow extends PopupWindow {
    /**
     * Holds the inflated coin rows. It is emptied on every close so the next showPopupWindow can
     * refill it without duplicates.
     */
    LinearLayout ll_credit;
    /**当前popupWindow*/
    PopupWindow popupWindow = new PopupWindow();
    
    /**
     * Root of the inflated layout; it is set as the content of popupWindow on each show.
     */
    private View view;

    private Context context;

    private LinearLayout ll_typeclass_popupwindow;

    private LinearLayout ll_popupwindow;

    /**
     * Receives the chosen type, coin key and progress flag from the confirm listener.
     */
    CreditTypeCallback callback;

    /**弹窗依附的父视图*/
    private View parentView;

    private TextView tv_cancel;

    private TextView tv_confirm;

    private RelativeLayout rl_credit_all;

    private ImageView iv_credit_all;

    private RelativeLayout rl_exchange;

    private ImageView iv_exchange ;

    private RelativeLayout rl_lottery;

    private ImageView iv_lottery ;

    private RelativeLayout rl_auction;

    private ImageView iv_auction ;
    
    private RelativeLayout rl_underway;

    private ImageView iv_underway ;

    private RelativeLayout rl_overdue;

    private ImageView iv_overdue;
    
    
    
    
    /**之前选择 的参数*/
    String credit_type = "all";
    
    /**
     * Key of the ticked coin row; "" selects the leading "all" row.
     */
    String credit_coinType = "";
    
    /**
     * 1 ticks the underway row; any other value ticks the overdue row.
     */
    int credit_isProcess = 1;
    
    /**
     * typeClass and timeClass hold the tappable rows, and chooseTypeClass and chooseTimeClass hold
     * the tick images at the same indexes. All four are rebuilt on each show.
     */
    private View[] typeClass; 
    private View[] chooseTypeClass; 
    private View[] timeClass; 
    private View[] chooseTimeClass; 
    
    

    
   
    
    /**
     * Goes up by one on each show and down by one only in cancelPopupWindow; the dismiss listener
     * leaves it unchanged.
     */
    private int count = 0;
    

    
    
    
    /**
     * Field initializers, including the coin list and the shared row listener, run before this
     * body, so the list can be filled here. setView must come before setListener, which attaches
     * to the views that setView looks up.
     */
    public CreditTypePopupWindow(Context context,List<CreditCoinEntity> coinList,CreditTypeCallback callback,View rl_listview_operate) {
        super();
        this.context=context;
        this.callback = callback;
        this.parentView = rl_listview_operate;
        /*
         * 添加"全部"type
         */
        CreditCoinEntity all = new CreditCoinEntity();
        // The added "all" entry sits at index 0 with key "", ahead of any coins from coinList. A
        // null coinList leaves it as the only row.
        all.setName(context.getResources().getString(R.string.typeclass_all));
        all.setValue("");
        all.setKey("");
        creditCoinEntities.add(all);
        if (coinList!=null) {
            creditCoinEntities.addAll(coinList);
        }        
        
        setView();
        setListener();
        
    }

    /**显示选择到的类型
     * @param chooseClassStatic
     */
    private void chooseView(View[] chooseClassStatic,int index) {
        // Shows the tick at index and hides the rest; an index outside the array hides them all.
        for (int i = 0 ; i < chooseClassStatic.length ; i ++){
            if (index ==i){
                chooseClassStatic[i].setVisibility(View.VISIBLE);
            }else {
                
                chooseClassStatic[i].setVisibility(View.GONE);
            }
        }
    }
    
    private List<CreditCoinEntity> creditCoinEntities = new ArrayList<CreditCoinEntity>();
    /**
     * Inflates one row per entry in creditCoinEntities and ticks the rows that match the current
     * choices. It then binds the fixed type and state rows to option listeners.
     */
    private void setItemChoose() {
        for (int i = 0 ;i < creditCoinEntities.size() ;i ++) {
            CreditCoinEntity coin = creditCoinEntities.get(i);
            /*动态加载coinType布局并设置数据*/
            LinearLayout coinItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.topic_typeclass_item, null);
            // The tag carries the entity so the row listener can read its key later.
            coinItem.setTag(coin);
            TextView tv_title = (TextView) coinItem.findViewById(R.id.tv_title);
            ImageView iv_move_reply = (ImageView) coinItem.findViewById(R.id.iv_move_reply);
            
            tv_title.setText(coin.getName());
            TextView tv_line = (TextView) coinItem.findViewById(R.id.tv_line);
            // Only the last row hides its tv_line view.
            if (i==creditCoinEntities.size()-1) {
                tv_line.setVisibility(View.GONE);
            }
            // With a blank coin choice, the "all" row at index 0 is ticked; otherwise each row
            // whose key equals credit_coinType is ticked.
            if (StringUtils2.isBlank(credit_coinType)&&i==0) {
                iv_move_reply.setVisibility(View.VISIBLE);
            }else if(((CreditCoinEntity)coinItem.getTag()).getKey().equals(credit_coinType)){
                iv_move_reply.setVisibility(View.VISIBLE);
            }else {
                iv_move_reply.setVisibility(View.GONE);
            }
            ll_credit.addView(coinItem);
            coinItem.setOnClickListener(onClickListener);
        }
        typeClass = new  View[]{rl_credit_all,rl_exchange,rl_lottery,rl_auction};
        chooseTypeClass = new  View[]{iv_credit_all,iv_exchange,iv_lottery,iv_auction};
        timeClass = new View[]{rl_underway,rl_overdue};
        chooseTimeClass = new View[]{iv_underway,iv_overdue};
        
        // Index order matches typeClass: "all" as "", then exchange, lottery and auction.
        String[] typeList = new String[]{"","exchange","lottery","auction"};
        
        for (int i = 0 ; i < typeList.length; i++) {
            if (typeList[i].equals(credit_type)){
                chooseTypeClass[i].setVisibility(View.VISIBLE);
            }else {
                chooseTypeClass[i].setVisibility(View.GONE);
            }
            
        }
        // For example, isprocess 0 or 2 both tick the overdue row.
        if (credit_isProcess==1) {
            chooseTimeClass[0].setVisibility(View.VISIBLE);
            chooseTimeClass[1].setVisibility(View.GONE);
        }else {
            chooseTimeClass[0].setVisibility(View.GONE);
            chooseTimeClass[1].setVisibility(View.VISIBLE);
        }
        
        // New listeners are created on each show. Each one keeps its row index, which the option
        // listener maps back to a value.
        for (int i = 0 ;i < typeClass.length;i++){
            typeClass[i].setOnClickListener(new CreditTypeOptionClickListener(i,CreditTypeOptionClickListener.BUSINESSTYPEDIALOG));
        }
        for (int i = 0 ;i < timeClass.length;i++){
            timeClass[i].setOnClickListener(new CreditTypeOptionClickListener(i,CreditTypeOptionClickListener.BUSINESSCOMPLETEDIALOG));
        }
    }
    
    

    
    /**
     * One shared listener serves every coin row.
     */
    private View.OnClickListener onClickListener = new CreditItemClickListener(this);

    private void setListener() {
        /*
         * 设置监听
         */
        ll_popupwindow.setOnClickListener(new PopupBackgroundClickListener(this));
        // A tap on ll_typeclass_popupwindow closes the popup, while ll_popupwindow gets a handler
        // that ignores the tap.
        ll_typeclass_popupwindow.setOnClickListener(new PopupOutsideClickListener(this));
        // Any dismissal of the inner window clears the coin rows here as well.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        
        tv_cancel.setOnClickListener(new CreditTypeCancelClickListener(this));
        tv_confirm.setOnClickListener(new CreditTypeConfirmClickListener(this));
    }

    /*
     * 设置view
     */
    private void setView() {
      
        // Inflated without a parent; every later lookup and the shown content come from this one
        // view tree.
        view = LayoutInflater.from(context).inflate(R.layout.credit_typeclass_popupwindow, null);
        ll_typeclass_popupwindow = (LinearLayout) view.findViewById(R.id.ll_typeclass_popupwindow);
        ll_popupwindow = (LinearLayout) view.findViewById(R.id.ll_popupwindow);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        rl_credit_all = (RelativeLayout) view.findViewById(R.id.rl_credit_all);
        iv_credit_all = (ImageView) view.findViewById(R.id.iv_credit_all);
        rl_exchange = (RelativeLayout) view.findViewById(R.id.rl_exchange);
        iv_exchange = (ImageView) view.findViewById(R.id.iv_exchange);
        rl_lottery = (RelativeLayout) view.findViewById(R.id.rl_lottery);
        iv_lottery = (ImageView) view.findViewById(R.id.iv_lottery);
        rl_auction = (RelativeLayout) view.findViewById(R.id.rl_auction);
        iv_auction = (ImageView) view.findViewById(R.id.iv_auction);
        ll_credit = (LinearLayout) view.findViewById(R.id.ll_credit);
        
        rl_underway = (RelativeLayout) view.findViewById(R.id.rl_underway);
        iv_underway = (ImageView) view.findViewById(R.id.iv_underway);
        
        rl_overdue = (RelativeLayout) view.findViewById(R.id.rl_overdue);
        iv_overdue = (ImageView) view.findViewById(R.id.iv_overdue);
    }

    /**
     * 关闭弹窗并清空选项
     */
    public void cancelPopupWindow() {
        // Rows are removed before dismiss, so the dismiss listener then finds the list already
        // empty.
        count--;
        ll_credit.removeAllViews();
        popupWindow.dismiss();
    }

    public int getCount() {
        return count;
    }

    /**
     * Reports the inner popupWindow, since this object itself is never shown.
     */
    public boolean isShow() {
        return popupWindow.isShowing();
    }

    /**
     * The three choices are stored before setItemChoose so the ticks reflect them. For example,
     * showPopupWindow("lottery", "", 1) ticks the lottery row, the "all" coin row and the underway
     * row.
     */
    public void showPopupWindow(String type, String coinType,int isprocess) {
        credit_type = type;
        credit_coinType = coinType;
        credit_isProcess = isprocess;
        
        setItemChoose();//设置默认选项
        
        // 设置弹窗的View
        popupWindow.setContentView(view);
        // 设置弹窗的宽
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹窗的高
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupTypeClassAnimation);// 设置动画
        // 设置弹窗可点击
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // 设置弹窗的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below parentView at full width and height; count is raised only after showing.
        popupWindow.showAsDropDown(parentView);
        popupWindow.update();
        count++;
    }

    /**
     * Applies a tap on a fixed type or state row. It moves the tick within that group and updates
     * credit_type or credit_isProcess, without telling the callback.
     */
    private class CreditTypeOptionClickListener implements View.OnClickListener{
        private int index = 0;//点击类型
        private int dialogType = 0;//选项类型 0为交易类型 2为进行状态
        
        /**
         * dialogType selects the group: BUSINESSTYPEDIALOG for the type rows and
         * BUSINESSCOMPLETEDIALOG for the state rows.
         */
        private final static int BUSINESSTYPEDIALOG = 0x0;
        private final static int BUSINESSCOMPLETEDIALOG = 0x2; 

        public CreditTypeOptionClickListener(int index,int dialogType) {
            this.index = index;
            this.dialogType = dialogType;
        }
        @Override
        public void onClick(View v) {
            switch (dialogType) {
                case BUSINESSTYPEDIALOG:
                chooseView(chooseTypeClass, index);
                // For example, index 2 sets "lottery"; an index past 3 falls back to "", the same
                // as "all".
                switch (index){
                    case 0:credit_type = "";//全部 
                    break;
                    case 1:credit_type = "exchange";
                    break;
                    case 2:credit_type = "lottery";
                    break;
                    case 3:credit_type = "auction";
                    break;
                    default:credit_type = "";
                    break;
                }
                break;
                case BUSINESSCOMPLETEDIALOG:
                chooseView(chooseTimeClass, index);

                // Index 0 (underway) stores 1 and index 1 stores 0, the inverse of the tick choice
                // in setItemChoose.
                if (index == 0) {
                    credit_isProcess = 1;
                }else {
                    credit_isProcess = 0;
                }
                break;
                default:
                break;
            }
        }
        
    }


}
