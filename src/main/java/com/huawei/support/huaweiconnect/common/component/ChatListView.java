/*
 * List view for chat messages built on ListViewExt: construction turns off pulling the footer and
 * hides the header's divider, tip text and arrow while making the header's first child
 * transparent, and scrollToBottom jumps to the last row.
 */
package com.huawei.support.huaweiconnect.common.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;

public class ChatListView extends ListViewExt {
	public ChatListView(Context context) {
		this(context, null);
	}

	public ChatListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public ChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		setCanFooterPull(false);
		//headerView的隐藏
		ViewGroup headerView = getmHeaderView();
		// The header is only touched when it has at least one child, and all three lookups expect
		// those ids to exist in it.
		if (headerView.getChildCount() >= 1) {
			View heanderLayout = headerView.getChildAt(0);
			if(heanderLayout instanceof ViewGroup){
				heanderLayout.setBackgroundColor(Color.TRANSPARENT);
			}
			View broken_line = headerView.findViewById(R.id.broken_line);
			revisibility(broken_line);
			
			View tv_pull = headerView.findViewById(R.id.refresh_tips);
			View im_down = headerView.findViewById(R.id.ivArrow);
			revisibility(tv_pull);
			revisibility(im_down);
		}
	}

	public void revisibility(View view) {
		view.setVisibility(View.GONE);
	}

	public void scrollToBottom() {
		// Posted so the selection runs after pending layout; lists of two rows or fewer are left
		// where they are.
		post(new Runnable() {
			@Override
			public void run() {
				ChatListView me = ChatListView.this;
				int count = me.getCount();
				if(count > 2){
					me.setSelection(count -1);
				}
			}
		});
	}
}
