/*
 * Feeds a list of CreditCoinEntity items to a list-style view and builds one cell per item that
 * shows its name and value. Each cell is sized from the screen. Its width is one third of the
 * screen width. Its height scales 60 pixels against an 800-pixel-tall reference. A one-pixel
 * vertical divider and a one-pixel horizontal divider are sized to match the cell. Callers replace
 * the whole list through setData, which triggers a redraw.
 */
package com.huawei.support.huaweiconnect.credit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.utils.Commons;
import com.huawei.support.huaweiconnect.credit.entity.CreditCoinEntity;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before setData is first called.
     */
    private List<CreditCoinEntity> dataList = new ArrayList<CreditCoinEntity>();

    public HorizontalListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list itself is kept. notifyDataSetChanged makes the attached view query
     * getCount and getView again.
     */
    public void setData(List<CreditCoinEntity> dataList) {
        this.dataList = dataList;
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
        // The position doubles as the id, so an id is tied to a slot rather than to an entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
    	// Only a freshly inflated row looks up its child views. A recycled row reuses the holder
    	// stored in its tag.
    	if(convertView == null){
    	    convertView = LayoutInflater.from(context).inflate(R.layout.credit_coin_item, null);
    	    viewHolder = new ViewHolder();
    	    viewHolder.credit = (RelativeLayout)convertView.findViewById(R.id.ll_credit);
    	    viewHolder.name = (TextView)convertView.findViewById(R.id.tv_name);
    	    viewHolder.value = (TextView)convertView.findViewById(R.id.tv_value);
    	    viewHolder.line = (TextView)convertView.findViewById(R.id.tv_line);
    	    viewHolder.line1 = (TextView)convertView.findViewById(R.id.tv_line1);
    	    convertView.setTag(viewHolder);
    	}else{
    	    viewHolder = (ViewHolder) convertView.getTag();
    	}
    	// The context must be an Activity, or this cast throws.
    	int widthPixels = Commons.getWidthPixels((Activity)context);
    	int heightPixels = Commons.getHeightPixels((Activity)context);
    	
    	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.credit.getLayoutParams();
    	layoutParams.width = widthPixels / 3;
    	// On a 1600-pixel-tall screen this gives 60 * (1600 / 800f) = 120. The float divisor keeps
    	// fractional ratios, so 1280 gives 60 * 1.6 = 96.
    	layoutParams.height = (int)(60 * (heightPixels / 800f));
    	viewHolder.credit.setLayoutParams(layoutParams);
    	RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)viewHolder.line.getLayoutParams();
    	layoutParams1.width = 1;
    	// The vertical divider is one pixel wide and as tall as the cell.
    	layoutParams1.height = layoutParams.height;
    	viewHolder.line.setLayoutParams(layoutParams1);
    	RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)viewHolder.line1.getLayoutParams();
    	layoutParams2.width = widthPixels / 3;
    	layoutParams2.height = 1;
    	viewHolder.line1.setLayoutParams(layoutParams2);
    	CreditCoinEntity item = dataList.get(position);
    	viewHolder.name.setText(item.getName());
    	viewHolder.value.setText(item.getValue());
    	
        return convertView;
    }
    
    /**
     * Holds a row's child views so findViewById runs only once per inflated row.
     */
    private class ViewHolder{
    	public RelativeLayout credit;
    	public TextView name;
    	public TextView value;
    	public TextView line;
    	public TextView line1;
    }
}
