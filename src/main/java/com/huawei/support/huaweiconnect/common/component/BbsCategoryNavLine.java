/*
 * Category navigation bar that wraps each text item of CommonNavLine2 in a FrameLayout with a
 * red-point image in its top-right corner. setNew shows or hides the point for an index,
 * remembering shown indices in showList, and a click on an item hides its point through the
 * clickItem hook.
 */
package com.huawei.support.huaweiconnect.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;

import java.util.ArrayList;
import java.util.List;

public class BbsCategoryNavLine extends CommonNavLine2 {
	/**
	 * Static, so it is shared by every instance and replaced with an empty list each time one is
	 * constructed.
	 */
	private static List<Integer> showList;

	public BbsCategoryNavLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		showList = new ArrayList<Integer>();
	}
	
    public View getItemView() {
        
		final TextView itemView = (TextView) super.getItemView();
		itemView.setTextSize(16);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		
		final FrameLayout line = new FrameLayout(getContext());
        line.addView(itemView,params);
        ImageView image = new ImageView(getContext());
        // Items are built by the superclass constructor before this class assigns showList, so it
        // may still be null here.
        if (showList != null && !showList.isEmpty() && showList.contains(position)) {
			image.setVisibility(View.VISIBLE);
		}else {
			image.setVisibility(View.GONE);
		}
        image.setImageResource(R.drawable.icon_red_point);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.RIGHT | Gravity.TOP;
        line.addView(image,params2);
		
		return line;
	}

	@Override
	public void clickItem(View v) {
        setNew(v.getId(), false);
	}

	public void setNew(int _index,boolean newMsg) {
		if (newMsg) {
			showList.add(_index);
		}
        View view = list.findViewById(_index);
        // The found view is the item's TextView, whose parent frame holds the red point as its
        // second child.
        ImageView im = (ImageView) ((FrameLayout)view.getParent()).getChildAt(1);
        im.setVisibility(newMsg?View.VISIBLE:View.GONE);
    }
}
