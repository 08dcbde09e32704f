/*
 * Root layout of the login screen that scrolls the given root view so the bottom of the input area
 * stays above the soft keyboard. setData must be called first; until then onSizeChanged only
 * passes the size to the superclass.
 */
package com.huawei.mjet.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 登录界面根布局：软键盘弹出时上移输入区域
 */
public class MPRelativeLayout extends RelativeLayout {

	private LinearLayout root;

	private LinearLayout inputArea;

	private int screenHeight;

	public MPRelativeLayout(Context context) {
		super(context);
	}

	public MPRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LinearLayout root, LinearLayout inputArea, int screenWidth, int screenHeight) {
		this.root = root;
		this.inputArea = inputArea;
		this.screenHeight = screenHeight;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (root == null || inputArea == null || oldh == 0) {
			return;
		}
		// A shrink below three quarters of the screen height counts as the keyboard opening; e.g.
		// screenHeight 1920 gives a limit of 1440. The offset is the part of inputArea below the
		// new height, floored at 0.
		if (h < oldh && h < screenHeight * 3 / 4) {
			// 软键盘弹出，使输入区域底部可见
			int offset = inputArea.getBottom() - h;
			root.scrollTo(0, offset > 0 ? offset : 0);
		} else if (h > oldh) {
			root.scrollTo(0, 0);
		}
	}
}
