/*
 * Supplies a list with exactly one row that shows either an empty-state layout or a loading
 * layout, choosing the empty layout whenever its id is positive. An optional message id then
 * replaces the tip text for two known strings. Each getView call inflates a fresh view and ignores
 * convertView.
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

public class EmptyStateAdapter extends BaseAdapter {
	
	private Context ctx;
	private int emptyLayoutId;
	private int loadingLayoutId;
	/**
	 * Stays 0 when the three-argument constructor is used; 0 matches neither known message id, so
	 * the layout's own text is left as it is.
	 */
	private int msgResId;
	/**
	 * 构造
	 * @param ctx context
	 * @param emptyLayoutId 存在没有数据的时候展示的资源id
	 * @param loadingLayoutId 第一次打开时展示的加载数据的资源id
	 */
	public EmptyStateAdapter(Context ctx, int emptyLayoutId, int loadingLayoutId){
		this.emptyLayoutId = emptyLayoutId;
		this.loadingLayoutId = loadingLayoutId;
		this.ctx = ctx;
		
	}
	
	public EmptyStateAdapter(Context ctx, int emptyLayoutId, int loadingLayoutId, int msgResId){
		this.emptyLayoutId = emptyLayoutId;
		this.loadingLayoutId = loadingLayoutId;
		this.msgResId = msgResId;
		this.ctx = ctx;
		
	}
	
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(ctx);
		// Example: emptyLayoutId 0 with a valid loadingLayoutId inflates the loading layout, while
		// any positive emptyLayoutId wins over it.
		View view = inflater.inflate(
				(emptyLayoutId>0?emptyLayoutId:loadingLayoutId), null);
		if(msgResId == R.string.main_index_no_comment_data){
			((TextView)view.findViewById(R.id.index_main_tip)).setText(msgResId);
		}else if(msgResId == R.string.main_index_no_data_tip2){
			TextView tip = (TextView)view.findViewById(R.id.index_main_tip);
			SpannableString ss = new SpannableString(ctx.getResources().getString(R.string.main_index_no_data_tip2));
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(ctx.getResources().getColor(R.color.index_group_tip));
			// Colours only the characters at indices 2 and 3, because the end index 4 is
			// exclusive.
			ss.setSpan(colorSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tip.setText(ss);
		}
		
		return view;
	}

}
