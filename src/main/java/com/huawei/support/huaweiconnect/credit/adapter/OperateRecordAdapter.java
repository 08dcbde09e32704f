/*
 * Shows trade-history records one per row, keeping each row's child views in an
 * OperateRecordHolder stored as the row tag. addData appends to the current list and setData swaps
 * in the caller's list; both refresh the view.
 */
package com.huawei.support.huaweiconnect.credit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.credit.entity.OperateRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作履历Adapter
 */
public class OperateRecordAdapter extends BaseAdapter {

	private List<OperateRecord> dataList = new ArrayList<OperateRecord>();
	private Context context;

	public OperateRecordAdapter(Context context) {
		this.context = context;
		TextView view = new TextView(context);
		// A non-null TextView as the recycled view makes getView read its empty tag and return
		// early, so no record is read.
		getView(0, view, null);
	}

	// 添加数据
	public void addData(List<OperateRecord> dataList) {
		// After setData, this appends into the list object that was passed there.
		this.dataList.addAll(dataList);
		notifyDataSetChanged();
	}

	// 操作履历条目数
	@Override
	public int getCount() {
		return dataList.size();
	}

	// 获取条目数详细数据
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 界面绘制
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OperateRecordHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.operate_record_item, null);
			holder = new OperateRecordHolder();
			holder.operate_item = (LinearLayout) convertView.findViewById(R.id.ll_operate_item);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_userName);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			// A plain TextView has no holder, so holder is null here and the view is returned
			// before any holder field is used.
			holder = (OperateRecordHolder) convertView.getTag();
			if (convertView instanceof TextView) {
				return convertView;
			}
		}

		OperateRecord user = dataList.get(position);

		// Background and text colors are set on every bind, so a recycled row shows no styling
		// left from another record.
		holder.operate_item.setBackgroundColor(context.getResources()
				.getColor(R.color.mjet_white));
		holder.userName.setText(user.getUserName());
		holder.userName.setTextColor(context.getResources()
				.getColor(R.color.operate_list_username));
		holder.time.setText(user.getTime());
		holder.time.setTextColor(context.getResources().getColor(R.color.operate_fail));
		holder.price.setText(user.getOfferPrice());
		holder.price.setTextColor(context.getResources().getColor(R.color.operate_fail));
		// A blank status hides the state view; otherwise it is made visible again, since a
		// recycled row may have hidden it.
		if (StringUtils2.isBlank(user.getProductStatus())) {
			holder.state.setVisibility(View.GONE);
		} else {
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setText(user.getProductStatus());
		}
		return convertView;
	}

	public class OperateRecordHolder {
		public LinearLayout operate_item;
		public TextView userName;
		public TextView time;
		public TextView price;
		public TextView state;
	}

	/**
	 * Keeps the given list itself; it must not be null, because getCount calls size() on it.
	 */
	public void setData(List<OperateRecord> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}
}
