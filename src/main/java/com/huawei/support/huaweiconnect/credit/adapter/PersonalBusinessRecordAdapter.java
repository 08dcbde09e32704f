/*
 * Binds CreditGoods trade records to rows showing a picture, a title, a struck-through market
 * price, the current price with its credit unit, a remaining-time countdown and a type and status
 * label. Rows are supplied through addData, setData or cleanData, and each call redraws the list.
 * getView records every countdown TextView in views, tagged with the item's topic id. interval,
 * which the owning screen calls once per second, decrements each running item's remainTime and
 * rewrites the text of the matching view.
 */
package com.huawei.support.huaweiconnect.credit.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.credit.entity.CreditGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能:个人中心模块，积分交易记录列表数据适配器
 * 主要： 1.加载与初始化数据
 * 2.设置数据picture，title，price，time信息
 */
public class PersonalBusinessRecordAdapter extends BaseAdapter {
    // category
    private final String EXCHANGE = "exchange";

    private final String LOTTERY = "lottery";

    private final String AUCTION = "auction";

    private Context context;

    /**
     * Grows by one entry on each getView call and is never trimmed, so a recycled TextView can
     * appear several times; its tag holds the topic id of the item it was bound to last.
     */
    private List<TextView> views = new ArrayList<TextView>();

    private List<CreditGoods> dataList = new ArrayList<CreditGoods>();

    public class PersonalBusinessItemHolder {
        public ImageView picture;

        public TextView title;

        public TextView price_market;

        public TextView price_now;

        public TextView time;

        public TextView state;

        public TextView operate_type;
    }

    public PersonalBusinessRecordAdapter(Context context) {
        this.context = context;
        // The throwaway TextView has no tag, so getView takes the reuse branch and returns it at
        // the TextView check before dataList, still empty here, is read; nothing is inflated or
        // recorded.
        getView(0, new TextView(context), null);
    }

    /**
     * Zero means finished and yields the operate_finish text. Otherwise the seconds are split into
     * days, hours, minutes and seconds: 90061 gives 1 day with 3661 left, which gives 1 hour, 1
     * minute and 1 second, rendered as "1" plus personal_business_remain plus "01:01:01".
     */
    private String parse(long time) {

        String str = "";
        if (time == 0) {
            str = context.getResources().getString(R.string.operate_finish);
        }
        else {
            long tmp = time;
            int date = (int) (tmp / (24 * 60 * 60L));
            tmp = tmp % (24 * 60 * 60L);
            int hour = (int) tmp / 3600;
            tmp = tmp % 3600;
            int minite = (int) tmp / 60;
            tmp = tmp % 60;
            int second = (int) tmp;
            // The day count and its suffix appear only when at least one whole day remains; below
            // that only hh:mm:ss is shown.
            str = (date > 0 ? str + date
                    + context.getResources().getString(R.string.personal_business_remain) : str)
                    + setValue(hour) + ":" + setValue(minite) + ":" + setValue(second);

        }
        return str;
    }

    /**
     * Pads to two digits: 7 becomes "07", while 12 stays "12".
     */
    private String setValue(long time) {
        String str = time + "";
        return time < 10 ? "0" + time : str;
    }

    // 根据操作类型设置view
    private void setView(CreditGoods item, PersonalBusinessItemHolder holder) {
        // A missing type clears the label and hides the status. For each of the three known types
        // the label is set, and the status is shown only when it is not blank. A type matching
        // none of them leaves both views as this holder last set them.
        if (item.getProductType() == null) {

            holder.operate_type.setText("");
            holder.state.setVisibility(View.GONE);
        }
        // 竞拍
        else if (item.getProductType().equals(AUCTION)) {

            holder.operate_type.setText(context.getResources().getString(
                    R.string.personal_business_auction));
            if (StringUtils2.isBlank(item.getProductStatus())) {
                holder.state.setVisibility(View.GONE);
            }
            else {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText(item.getProductStatus());
            }

        }
        // 换购
        else if (item.getProductType().equals(EXCHANGE)) {

            holder.operate_type.setText(context.getResources().getString(
                    R.string.personal_business_exchange));
            if (StringUtils2.isBlank(item.getProductStatus())) {
                holder.state.setVisibility(View.GONE);
            }
            else {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText(item.getProductStatus());
            }
        }
        // 抽奖
        else if (item.getProductType().equals(LOTTERY)) {

            holder.operate_type.setText(context.getResources().getString(
                    R.string.personal_business_lottery));
            if (StringUtils2.isBlank(item.getProductStatus())) {
                holder.state.setVisibility(View.GONE);
            }
            else {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText(item.getProductStatus());
            }
        }

    }

    public void addData(List<CreditGoods> dates) {
        dataList.addAll(dates);
        this.notifyDataSetChanged();
    }

    public void cleanData() {
        dataList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalBusinessItemHolder holder = null;

        // A fresh row inflates the layout without a parent and stores the holder as its tag, so a
        // recycled row can skip the findViewById lookups.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.personal_business_item, null);
            holder = new PersonalBusinessItemHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_picture);

            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price_market = (TextView) convertView.findViewById(R.id.tv_price_market);
            holder.price_now = (TextView) convertView.findViewById(R.id.tv_price_now);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);

            holder.state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.operate_type = (TextView) convertView.findViewById(R.id.tv_operate_type);

            convertView.setTag(holder);
        }
        else {
            holder = (PersonalBusinessItemHolder) convertView.getTag();
            // A convertView that is a TextView is returned as it is, without binding; the
            // constructor's call ends here.
            if (convertView instanceof TextView)// 判断convertView是否是getView方法参数中的那个
                return convertView;
        }

        CreditGoods item = dataList.get(position);
        // 处理数据
        // 设置image
        ImageCache.setImage(item.getProductImageUrl(), holder.picture, "logo");
        // 设置标题
        String str;
        str = StringUtils2.isNoBlank(item.getProductName()) ? item.getProductName() : "";
        holder.title.setText(str);

        // 设置原价
        str = StringUtils2.isNoBlank(item.getMarketPrice()) ? item.getMarketPrice() : "0";
        // A blank market price shows as "0" plus the yuan suffix, and the strikethrough covers the
        // whole string, suffix included.
        str += context.getResources().getString(R.string.operate_yuan);
        SpannableString ss = new SpannableString(str);
        StrikethroughSpan deleteLine = new StrikethroughSpan();
        ss.setSpan(deleteLine, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price_market.setText(ss);

        // 设置现价
        str = StringUtils2.isNoBlank(item.getProductPrice()) ? item.getProductPrice() : "";
        str += StringUtils2.isNoBlank(item.getCreditUnit()) ? item.getCreditUnit() : "";// 设置积分单位
        holder.price_now.setText(str);

        // 设置剩余时间
        str = parse(item.getRemainTime());
        holder.time.setText(str);

        // 记录倒计时控件，用于定时刷新
        holder.time.setTag(item.getTopicId());
        // interval compares the tag set just above against topic ids to find this view.
        views.add(holder.time);

        // 设置view
        setView(item, holder);
        return convertView;
    }

    /**
     * Does nothing until getView has bound at least one row. Each item with remainTime above zero
     * loses one, and the first view tagged with its topic id gets the new time, or the finished
     * text once the time reaches zero: a remainTime of 1 becomes 0 and shows operate_finish. Items
     * already at zero are skipped, so their text is not rewritten.
     */
    public void interval() {
        if ((dataList == null) || (views == null || views.isEmpty())) {
            return;
        }
        for (CreditGoods item : dataList) {
            // 没结束的商品，时间在减
            if (item.getRemainTime() > 0) {
                item.setRemainTime(item.getRemainTime() - 1);
                for (TextView t : views) {
                    if (((String) t.getTag()).equals(item.getTopicId())) {
                        if (item.getRemainTime() > 0) {
                            t.setText(parse(item.getRemainTime()));
                        }
                        else {
                            t.setText(R.string.operate_finish);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Keeps the given list itself as dataList, so later addData and cleanData calls change the
     * caller's list.
     */
    public void setData(List<CreditGoods> list) {
        this.dataList = list;
        this.notifyDataSetChanged();
    }
}
