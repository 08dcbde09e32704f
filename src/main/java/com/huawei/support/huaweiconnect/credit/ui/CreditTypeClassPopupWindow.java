/*
 * Shows a full-screen drop-down filter panel below an anchor view, where the user picks a coin
 * kind, an activity type and a progress state, then hands the three choices to a
 * CreditTypeCallback. The constructor builds the coin list with a leading "all" entry (empty key),
 * inflates the layout once and wires the fixed buttons. Each showPopupWindow call copies the
 * caller's current filter into the fields, rebuilds the coin rows with their check marks and
 * displays the window. Row and button clicks only update the fields and the check marks; nothing
 * reaches the callback until confirm is pressed, and every dismissal empties the coin rows for the
 * next rebuild.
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
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.credit.entity.CreditCoinEntity;
import com.huawei.support.huaweiconnect.credit.entity.CreditTypeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分类型选择项
 */
public class CreditTypeClassPopupWindow extends PopupWindow {
    private Context context;
    /**
     * All showing, dismissing and state queries go through this inner window rather than through
     * the inherited PopupWindow.
     */
    private PopupWindow popupWindow = new PopupWindow();

    private View view;

    private LinearLayout ll_popupwindow;
    private LinearLayout ll_typeclass_popupwindow;
    private TextView tv_cancel;
    private TextView tv_confirm;

    private RelativeLayout rl_credit_all;
    private ImageView iv_credit_all;
    private RelativeLayout rl_exchange;
    private ImageView iv_exchange;
    private RelativeLayout rl_lottery;
    private ImageView iv_lottery;
    private RelativeLayout rl_auction;
    private ImageView iv_auction;

    private RelativeLayout rl_underway;
    private ImageView iv_underway;
    private RelativeLayout rl_overdue;
    private ImageView iv_overdue;

    /**
     * Parallel arrays filled in setItemChoose: typeClass holds the clickable activity-type rows
     * and chooseTypeClass their check marks at the same index; timeClass and chooseTimeClass do
     * the same for the two progress rows.
     */
    private View[] typeClass;
    private View[] chooseTypeClass;
    private View[] timeClass;
    private View[] chooseTimeClass;
    private CreditTypeCallback callback;
    private View parentView; // 该指定对象用于PopupWindow显示的位置

    /**
     * Overwritten by every showPopupWindow before setItemChoose reads it; type rows 0 to 3 stand
     * for "", "exchange", "lottery" and "auction".
     */
    private String credit_type = "all";//积分类型标识
    /**
     * Key of the selected coin entity; a blank value selects the leading "all" row.
     */
    private String credit_coinType = "";//积分类型
    /**
     * 1 checks the first progress row (rl_underway) and any other value checks the second
     * (rl_overdue); clicks store only 1 or 0.
     */
    private int credit_isProcess = 1;//积分达到状态1,0

    private LinearLayout ll_credit;
    /**
     * Goes up once per show and down once per cancelPopupWindow; dismissals that bypass
     * cancelPopupWindow leave it unchanged.
     */
    private int count = 0;// View显示的次数

    private List<CreditCoinEntity> creditCoinEntities = new ArrayList<>();

    public CreditTypeClassPopupWindow(Context context, List<CreditCoinEntity> coinEntities, CreditTypeCallback callback, View v) {
        super();
        this.context = context;
        this.callback = callback;
        this.parentView = v;

        // Prepends an entry with empty key and value so that row index 0 stands for all coin
        // types; with null coinEntities the list holds only this entry.
        CreditCoinEntity coinEntity = new CreditCoinEntity();
        coinEntity.setName(context.getResources().getString(R.string.typeclass_all));
        coinEntity.setValue("");
        coinEntity.setKey("");
        creditCoinEntities.add(coinEntity);

        if (coinEntities != null) {
            creditCoinEntities.addAll(coinEntities);
        }
        // setView must run first because setListener attaches handlers to the views it looks up.
        setView();
        setListener();
    }

    /**
     * The caller's filter is stored before setItemChoose so the rebuilt rows show its check marks;
     * the window is then sized to fill its parent and dropped below parentView.
     */
    public void showPopupWindow(String topic_type, String topic_tags, int topic_isProcess) {
        this.credit_type = topic_type;
        this.credit_coinType = topic_tags;
        this.credit_isProcess = topic_isProcess;
        setItemChoose();

        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setAnimationStyle(R.style.PopupTypeClassAnimation);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // 设置显示的窗口背景是透明的
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 有多种show方法可选，要注意区别所选位置界面要不要求获取焦点！
        popupWindow.showAsDropDown(parentView);
        popupWindow.update();

        count++;
    }

    /**
     * popupWindow的状态
     */
    public boolean isShow() {
        return popupWindow.isShowing();
    }

    public int getCount() {
        return count;
    }

    public void cancelPopupWindow() {
        // The coin rows are cleared before dismissing; the dismiss listener clears them again,
        // which does nothing on an already empty layout.
        count--;
        ll_credit.removeAllViews();
        popupWindow.dismiss();
    }

    /**
     * Inflates the panel once per instance; the fixed type and progress rows come from the layout,
     * while the coin rows are added later into ll_credit.
     */
    private void setView() {
        // 通过inflate获取视图XML文件
        view = LayoutInflater.from(context).inflate(R.layout.credit_typeclass_popupwindow, null);

        ll_typeclass_popupwindow = (LinearLayout) view.findViewById(R.id.ll_typeclass_popupwindow);
        ll_popupwindow = (LinearLayout) view.findViewById(R.id.ll_popupwindow);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        // 类型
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

    //默认选择项
    private void setItemChoose() {
        // One row per coin entity, tagged with that entity so click handling can read its key back
        // from the view.
        for (int i = 0; i < creditCoinEntities.size(); i++) {
            CreditCoinEntity coinEntity = creditCoinEntities.get(i);

            LinearLayout ll_topiccategory = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.topic_typeclass_item, null);
            ll_topiccategory.setTag(coinEntity);

            TextView tv_topic = (TextView) ll_topiccategory.findViewById(R.id.tv_title);
            ImageView iv_choose = (ImageView) ll_topiccategory.findViewById(R.id.iv_move_reply);
            tv_topic.setText(coinEntity.getName());

            TextView tv_line = (TextView) ll_topiccategory.findViewById(R.id.tv_line);
            // Hides the divider under the final row; with only the "all" entry, that single row
            // has none.
            if (i == creditCoinEntities.size() - 1) {
                tv_line.setVisibility(View.GONE);
            }

            // A blank credit_coinType checks the "all" row at index 0; otherwise the row whose key
            // equals it is checked. Example: coinType "12" with entities keyed "", "12", "34"
            // checks only the second row.
            if (StringUtils.isBlank(credit_coinType) && i == 0) {
                iv_choose.setVisibility(View.VISIBLE);
            } else if (((CreditCoinEntity) ll_topiccategory.getTag()).getKey().equals(credit_coinType)) {
                iv_choose.setVisibility(View.VISIBLE);
            } else {
                iv_choose.setVisibility(View.GONE);
            }
            ll_credit.addView(ll_topiccategory);
            ll_topiccategory.setOnClickListener(onClickListener);
        }

        // 类型初始化
        typeClass = new View[]{rl_credit_all, rl_exchange, rl_lottery, rl_auction};
        chooseTypeClass = new View[]{iv_credit_all, iv_exchange, iv_lottery, iv_auction};

        timeClass = new View[]{rl_underway, rl_overdue};
        chooseTimeClass = new View[]{iv_underway, iv_overdue};

        // 进行类型选择
        String type_class[] = new String[]{"", "exchange", "lottery", "auction"}; //积分类型
        for (int i = 0; i < type_class.length; i++) {
            if (type_class[i].equals(credit_type)) {
                chooseTypeClass[i].setVisibility(View.VISIBLE);
            } else {
                chooseTypeClass[i].setVisibility(View.GONE);
            }
        }

        // 积分状态
        if (credit_isProcess == 1) {
            chooseTimeClass[0].setVisibility(View.VISIBLE);
            chooseTimeClass[1].setVisibility(View.GONE);
        } else {
            chooseTimeClass[0].setVisibility(View.GONE);
            chooseTimeClass[1].setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every show; group code 0 marks an activity-type row and 2 a
        // progress row, matching the switch in TypeClassListener.
        for (int i = 0; i < typeClass.length; i++) {
            typeClass[i].setOnClickListener(new TypeClassListener(i, 0));
        }

        for (int i = 0; i < timeClass.length; i++) {
            timeClass[i].setOnClickListener(new TypeClassListener(i, 2));
        }
    }

    /**
     * Shared by all coin rows: checks the clicked row, hides the check on each row whose key
     * differs, then stores the clicked key; rows with the same key stay checked together.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View view = v.findViewById(R.id.iv_move_reply);
            view.setVisibility(View.VISIBLE);   //设置View可见
            for (int i = 0; i < ll_credit.getChildCount(); i++) {
                CreditCoinEntity hisEntity = (CreditCoinEntity) ll_credit.getChildAt(i).getTag();
                if (!((CreditCoinEntity) v.getTag()).getKey().equals(hisEntity.getKey())) {
                    View v1 = ll_credit.getChildAt(i).findViewById(R.id.iv_move_reply);
                    v1.setVisibility(View.GONE);
                }
            }
            credit_coinType = ((CreditCoinEntity) v.getTag()).getKey();
        }
    };

    private void setListener() {
        // 拦截PopupWindow的下层布局点击事件
        ll_popupwindow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // 拦截PopupWindow上的空白区域点击事件
        ll_typeclass_popupwindow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    cancelPopupWindow();
                }
            }
        });

        // 关闭popupwindow时清空积分类型列表
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ll_credit.removeAllViews();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelPopupWindow();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A coin key of "0" is reported as "", the same as the "all" choice; the callback
                // receives the three fields before the window closes.
                if (credit_coinType.equals("0")) {
                    credit_coinType = "";
                }
                callback.creditTypeCallback(credit_type, credit_coinType, credit_isProcess);
                cancelPopupWindow();
            }
        });
    }

    /**
     * Binds a row's position and group: group 0 rows set credit_type from the index, group 2 rows
     * set credit_isProcess, other group codes do nothing. Example: new TypeClassListener(2, 0)
     * checks iv_lottery and sets credit_type to "lottery".
     */
    private class TypeClassListener implements View.OnClickListener {

        private int index = 0;
        private int type = 0;

        public TypeClassListener(int index, int type) {
            this.index = index;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            switch (type) {
                case 0:
                    chooseView(chooseTypeClass, index);
                    switch (index) {
                        case 0:
                            credit_type = "";
                            break;
                        case 1:
                            credit_type = "exchange";
                            break;
                        case 2:
                            credit_type = "lottery";
                            break;
                        case 3:
                            credit_type = "auction";
                            break;
                        default:
                            credit_type = "";
                            break;
                    }
                    break;
                case 2:
                    chooseView(chooseTimeClass, index);
                    if (index == 0) {
                        credit_isProcess = 1;
                    } else {
                        credit_isProcess = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 进行类型选择
     */
    private void chooseView(View[] chooseType, int index) {
        // Leaves exactly one check mark visible, at index; an index outside the array hides them
        // all.
        for (int i = 0; i < chooseType.length; i++) {
            if (index == i) {
                chooseType[i].setVisibility(View.VISIBLE);
            } else {
                chooseType[i].setVisibility(View.GONE);
            }
        }
    }
}
