/*
 * Horizontal navigation bar whose labels come from the navList attribute and whose clicks go to a
 * method named by the itemClick attribute. The constructor with attributes parses them first and
 * then builds the bar, so subclasses build their items from getItemView while the superclass
 * constructor is still running. Each item gets its position as view id. A click runs the clickItem
 * hook, then the named activity method or the OnNavItemClickListener, then setIndex to mark the
 * chosen item selected.
 */
package com.huawei.support.huaweiconnect.common.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 公共的横向导航条
 */
public class CommonNavLine2 extends RelativeLayout {

	private LogUtil logUtil = LogUtil.getIns(CommonNavLine2.class);

	private String[] navList;

	private String itemClickMethod;
	/**
	 * Index of the item getItemView builds next; setPosition sets it before each call.
	 */
	public int position = 0;

	private OnNavItemClickListener onNavItemClick;
	/**
	 * Row holding items and separators, package-visible so subclasses can look items up by id.
	 */
	LinearLayout list;
	private Context context;
	private DisplayMetrics dm;

	public CommonNavLine2(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public CommonNavLine2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attributes must be read before initView, since with no navList getCount is 0 and no
		// items are built.
		parseAttrs(attrs);
		initView();
	}

    public void setOnNavItemClick(OnNavItemClickListener onNavItemClick) {
        this.onNavItemClick = onNavItemClick;
    }
    
	private void parseAttrs(AttributeSet attrs) {
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				String name = attrs.getAttributeName(i);
				String value = attrs.getAttributeValue(i);
				try {
					// Empty names or values are skipped, and a failure on one attribute is logged
					// without stopping the rest.
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
						initData(name, value);
					}
				} catch (NoSuchFieldException e) {
					logUtil.e(" NoSuchFieldException ");
				} catch (Resources.NotFoundException e) {
					logUtil.e(" NotFoundException ");
				} catch (IllegalAccessException e) {
					logUtil.e(" IllegalAccessException ");
				} catch (IllegalArgumentException e) {
					logUtil.e(" IllegalArgumentException ");
				} catch (InstantiationException e) {
					logUtil.e(" InstantiationException ");
				}
			}
		}
	}

	private void initData(String name, String value)
			throws NoSuchFieldException, Resources.NotFoundException,
			IllegalAccessException, IllegalArgumentException,
			InstantiationException {
		if (name.equals("navList")) {
			if (value.startsWith("@array/")) {
				Class<R.array> c = R.array.class;
				// Example: "@array/sort_types" splits to sort_types, which is read as a field of
				// the generated R.array class to get the resource id.
				String sid = value.split("/")[1];
				Field fid = c.getDeclaredField(sid);
				if (fid.getType() == int.class) {
					// The static field is read through a newly made R instance; for a static field
					// the instance passed to getInt is ignored.
					navList = context.getResources().getStringArray(
							fid.getInt(R.class.newInstance()));
				}
			} else if (value.startsWith("@android:array/")) {
				Class<android.R.array> c = android.R.array.class;
				String sid = value.split("/")[1];
				Field fid = c.getDeclaredField(sid);
				if (fid.getType() == int.class) {
					navList = context.getResources().getStringArray(
							fid.getInt(android.R.class.newInstance()));
				}
			}
		} else if (name.equals("itemClick")) {
			itemClickMethod = value;
		}
	}

	public void initView() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.component_nav_line_new, null);
		list = (LinearLayout) contentView.findViewById(R.id.component_nav_line);
		// The metrics come from the window's display, and the cast there requires the context to
		// be an Activity.
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 格式化每列在屏幕的占比
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		// Zero width with weight 1 splits the row equally among items, while separators keep their
		// own width.
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		for (int i = 0; i < getCount(); i++) {
			setPosition(i);
			list.addView(getItemView(), params);
			// A separator goes after every item but the last, so the row alternates item and
			// separator.
			if(i!= getCount()-1){
			View splitView = new TextView(context);
			splitView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			splitView.setBackgroundResource(R.drawable.bbs_post_navimgmiddle_selected);
			list.addView(splitView);
			}
		}

		addView(contentView);
	}
	
public LinearLayout getList() {
		return list;
	}

	public void setList(LinearLayout list) {
		this.list = list;
	}

	/**
	 * 这边是将以导航条目为单位表现的项目，通过text表现
	 */
	public View getItemView() {
		TextView itemView = new TextView(context);
		
		itemView.setId(position);
		itemView.setTextSize(18);
		itemView.setSingleLine(true);
		itemView.setEllipsize(TextUtils.TruncateAt.END);
		itemView.setGravity(Gravity.CENTER);
		itemView.setText(navList[position]);
		// Text color is a color state list, so it can follow the selected state that setIndex
		// sets.
		itemView.setTextColor(getResources().getColorStateList(R.drawable.nav_item_text_color));
		//补上按钮的背景图
		if (position == 0) {
			itemView.setSelected(true);
			itemView.setBackgroundResource(R.drawable.bbs_post_navimgleft);
		} else if (position == navList.length -1) {
			itemView.setBackgroundResource(R.drawable.bbs_post_navimgright);
		} else {
			itemView.setBackgroundResource(R.drawable.bbs_post_navimgmiddle);
		}
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clickItem hook runs before any handler, and setIndex runs last, after either
				// handler has run or failed.
				clickItem(v);
				// A named method takes precedence; the listener is only used when no itemClick
				// name is set.
				if (StringUtils2.isNoBlank(itemClickMethod)) {
					Activity ac = (Activity) context;
					try {
						Method m = ac.getClass().getDeclaredMethod(
								itemClickMethod, new Class[] { View.class });
						m.invoke(ac, v);
					} catch (NoSuchMethodException e) {
						logUtil.d(" NoSuchMethodException ");
					} catch (IllegalArgumentException e) {
						logUtil.d(" IllegalArgumentException ");
					} catch (IllegalAccessException e) {
						logUtil.d(" IllegalAccessException ");
					} catch (InvocationTargetException e) {
						logUtil.d(" InvocationTargetException ");
					}
				} else if (onNavItemClick != null) {
					onNavItemClick.onNavItemClick(v);
				}

				setIndex(v.getId());
			}
		});
		return itemView;
	}
	
	public void clickItem(View v){
	}

	/**
	 * Marks only the item whose id equals the given index as selected; an index outside 0 to
	 * count-1 leaves every item unselected.
	 */
	public void setIndex(int _index) {
		
		for(int i = 0 ; i < getCount() ; i ++){
	        View view = list.findViewById(i);
	        if (view instanceof TextView){
	        	TextView tv = (TextView) view;
		        if (i == _index) {
		        	view.setSelected(true);
				}else{
					view.setSelected(false);
				}
	        }else if(view instanceof LinearLayout){
	        	TextView tv =(TextView) ((LinearLayout)view).getChildAt(0);
	        	if (i == _index) {
	        		view.setSelected(true);
				}else{
					view.setSelected(false);
				}
	        }
	        
		}
	}

	public void setPosition(int pos) {
		position = pos;
	}

	/**
	 * A bar without a navList counts as empty rather than failing.
	 */
	public int getCount() {
		return navList == null ? 0 : navList.length;
	}

	public String getItemClickMethod() {
		return itemClickMethod;
	}

	public String[] getNavList() {
		return navList;
	}

	public void setNavList(String[] navList) {
		this.navList = navList;
	}

	public OnNavItemClickListener getOnNavItemClick() {
		return onNavItemClick;
	}

	public void setItemClickMethod(String itemClickMethod) {
		this.itemClickMethod = itemClickMethod;
	}
}
