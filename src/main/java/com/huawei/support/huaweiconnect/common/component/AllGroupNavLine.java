/*
 * Navigation bar whose items are a text label followed by a sort arrow, built by the
 * CommonNavLine2 constructor through getItemView. A click first runs the itemClick method found by
 * reflection, either on the object MainActivity's getCurrent returns or on the hosting activity.
 * Without that name it calls the OnNavItemClickListener, and in both cases setIndex then recolors
 * the labels. The touch listener whitens the pressed label and on release keeps it white only if
 * its id equals currentPostion. setCurrent updates currentPostion and shows the arrow only on the
 * chosen item.
 */
package com.huawei.support.huaweiconnect.common.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.main.MainActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AllGroupNavLine extends CommonNavLine2 {

	private LogUtils logUtil = LogUtils.getIns(AllGroupNavLine.class);
	/**
	 * Index that setCurrent last chose; on release the touch listener keeps white text only on
	 * this item.
	 */
	int currentPostion = 0;
	public AllGroupNavLine(Context context) {
		super(context);
	}

	public AllGroupNavLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 这边是将以导航条目为单位表现的项目，通过icon和text表现
	 */
	@Override
	public View getItemView() {
		LinearLayout itemLine = new LinearLayout(getContext());
		// Item ids equal their positions, which is how setIndex finds each item with findViewById.
		itemLine.setId(position);
		itemLine.setGravity(Gravity.CENTER);
		final ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(R.drawable.icon_sort_desc);
		imageView.setTag("desc");

		final TextView itemView = new TextView(getContext());

		itemView.setGravity(Gravity.CENTER);

		itemView.setTextSize(18);

		itemView.setText(getNavList()[position]);
		if(position == 0){
			itemView.setTextColor(Color.WHITE);
		}else{
			itemView.setTextColor(getContext().getResources().getColor(R.color.mycircle_select_pressed));
		}
		
		
		// Rounded backgrounds go on the first and last items, the middle image on the rest.
		if (position == 0) {
			itemLine.setSelected(true);
			itemLine.setBackgroundResource(R.drawable.bbs_post_navimgleft);
		} else if (position == getCount() -1) {
			itemLine.setBackgroundResource(R.drawable.bbs_post_navimgright);
		} else {
			itemLine.setBackgroundResource(R.drawable.bbs_post_navimgmiddle);
		}
		final String itemClickMethod = getItemClickMethod();

		final Context context = getContext();
		final OnNavItemClickListener onNavItemClick = getOnNavItemClick();
		itemLine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(StringUtils.isNoBlank(itemClickMethod)){
					Activity ac = (Activity) context;
					try {
						if(ac instanceof MainActivity){
							// On MainActivity the method is looked up on the object getCurrent
							// returns, and getDeclaredMethod only finds methods declared in that
							// exact class taking a single View.
							Method m = ((MainActivity) ac).getCurrent().getClass().getDeclaredMethod(itemClickMethod, new Class[]{View.class});
							m.invoke(((MainActivity) ac).getCurrent(), v);
						}else{
							Method m = ac.getClass().getDeclaredMethod(itemClickMethod, new Class[]{View.class});
							m.invoke(ac, v);
						}
					} catch (NoSuchMethodException e) {
						logUtil.e("no method named["+itemClickMethod+"] in activity["+ac.getClass().getName()+"]");
					} catch (IllegalAccessException e){
						logUtil.e(" IllegalAccessException ");
					} catch (IllegalArgumentException e) {
						logUtil.e(" IllegalArgumentException ");
					} catch (InvocationTargetException e) {
						logUtil.e(" InvocationTargetException ");
					}
				}else if(onNavItemClick != null){
					onNavItemClick.onNavItemClick(v);
				}
				// Runs after either handler, including when reflection failed and was only logged.
				setIndex(v.getId());
			}
		});
		itemLine.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					itemView.setTextColor(Color.WHITE);
					break;
				case MotionEvent.ACTION_UP:
					if(currentPostion == v.getId()){
						itemView.setTextColor(Color.WHITE);
					}else{
						itemView.setTextColor(getContext().getResources().getColor(R.color.mycircle_select_pressed));
					}
					break;
				}
				// Returning false leaves the event to the click listener, so the click still
				// fires.
				return false;
			}
		});
		itemLine.addView(itemView);
		itemLine.addView(imageView);
		// Only the first item shows its arrow at first.
		if(position != 0){
			imageView.setVisibility(View.GONE);
		}
		return itemLine;
	}

	public void setCurrent(int index) {
		currentPostion = index;
        // Items sit at even child indices with a separator between each pair, so index 2 maps to
        // child 4; odd children are skipped.
        for (int i = 0; i < super.getList().getChildCount(); i++) {
			if(i > 0){
				if(i % 2 != 0){
					continue;
				}
			}
			LinearLayout itemLine = (LinearLayout) super.getList().getChildAt(i);
			if (i == index * 2) {
				itemLine.getChildAt(1).setVisibility(View.VISIBLE);
				itemLine.setTag("desc");
				((ImageView)itemLine.getChildAt(1)).setImageResource(R.drawable.icon_sort_desc);
			} else {
				itemLine.getChildAt(1).setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void setIndex(int _index) {
		super.setIndex(_index);
		for(int i = 0 ; i < getCount() ; i ++){
	        View view = list.findViewById(i);
	        TextView tv = null;
	        if (view instanceof TextView){
	             tv = (TextView) view;
	        }else if(view instanceof LinearLayout){
	        	// The label is the first child of each item line.
	        	tv =(TextView) ((LinearLayout)view).getChildAt(0);
	        }
	        if(tv!=null){
	        	if(i==_index){
	        		tv.setTextColor(Color.WHITE);
	        	}else{
	        		tv.setTextColor(getContext().getResources().getColor(R.color.mycircle_select_pressed));
	        	}
	        }
		}		
	}
}
