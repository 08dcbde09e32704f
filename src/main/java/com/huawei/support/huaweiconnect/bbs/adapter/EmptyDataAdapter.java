/*
 * Supplies a single placeholder row for a list with no data. It inflates the empty layout when one
 * is given and the loading layout otherwise. It fills in the tip text only for two particular
 * message resources.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;

public class EmptyDataAdapter extends BaseAdapter {

	private int emptyLayoutId;
	/**
	 * Left at 0 by the three-argument constructor, which matches neither message branch in
	 * getView, so the layout's own text shows.
	 */
	private int msgResId;
	private int loadingLayoutId;
	private Context ctx;
	
	public EmptyDataAdapter(Context _ctx,int _emptyLayoutId, int _loadingLayoutId) {
		emptyLayoutId = _emptyLayoutId;
		loadingLayoutId = _loadingLayoutId;
		ctx = _ctx;
	}
	
	public EmptyDataAdapter(Context _ctx,int _emptyLayoutId, int _loadingLayoutId, int _msgResId) {
		emptyLayoutId = _emptyLayoutId;
		loadingLayoutId = _loadingLayoutId;
		msgResId = _msgResId;
		ctx =_ctx;
	}
	
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) { 
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new view; an emptyLayoutId of 0 or less
		// selects loadingLayoutId.
		View view = LayoutInflater.from(ctx).inflate(emptyLayoutId > 0 ? emptyLayoutId : loadingLayoutId, null);
		if (msgResId == R.string.main_index_no_comment_data) {
			TextView tv = (TextView)view.findViewById(R.id.index_main_tip);
			tv.setText(msgResId);
		} else if (msgResId == R.string.main_index_no_data_tip2) {
			TextView tv = (TextView)view.findViewById(R.id.index_main_tip);
			SpannableString ss = new SpannableString(ctx.getResources().getString(R.string.main_index_no_data_tip2));
			// Colors the characters at index 2 and 3 of the message, since the end index 4 is
			// exclusive.
			ss.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.index_group_tip)), 2,
					4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ss);
		}
		return view;
	}
	
}
