/*
 * Emoji-only picker view that inflates a layout with a ViewPager and a dot panel, then fills the
 * pager with three eight-column grid pages of 24 emojis each. Each page's FaceGridClickListener
 * reads the package-private ctx and inputBox fields of this box. The EditText must be supplied
 * through setInputBox before the first tap, because the listeners insert into it.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.sendbox.adapter.EmojiGridAdapter;
import com.huawei.support.huaweiconnect.common.component.sendbox.adapter.FacePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送只有表情的控件
 */
public class FaceSelectBox extends RelativeLayout{

	/**
	 * Target field for inserted emojis; stays null until setInputBox is called.
	 */
	EditText inputBox;
	LinearLayout faceTabPanel;
	
	Context ctx;
	
	private View componentView;
	
	private List<View> faceListViews;
	private FacePagerAdapter facePagerAdapter;
	private ViewPager expressionViewPager;

	/**
	 * Every constructor ends in the three-argument one, which stores ctx before initUI because the
	 * adapters and listeners built there need it.
	 */
	public FaceSelectBox(Context context) {
		this(context,null);
	}
	
	public FaceSelectBox(Context ctx, AttributeSet attrs) {
		this(ctx, attrs, 0);
	}
	
	public FaceSelectBox(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		this.ctx = ctx;
		initUI();
	}
	
	/**
	 * 创建表情视图
	 * @param start 图片位置
	 * @param count 每页图片数量
	 */
	private GridView createFaceGridView(int start,int count){
		// The adapter covers count entries from start, and the listener gets the same start, so a
		// tap at position p maps to expression start+p.
		EmojiGridAdapter adapter = new EmojiGridAdapter(ctx,start,count);
		GridView gridView = new GridView(ctx);
		gridView.setGravity(Gravity.CENTER);
		gridView.setClickable(true);
		gridView.setFocusable(true);
		gridView.setNumColumns(8);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new FaceGridClickListener(this,start));
	   return gridView;
	}

	private void initUI() {
		componentView = LayoutInflater.from(ctx).inflate(R.layout.component_facebox, null);
		
		expressionViewPager = (ViewPager) componentView.findViewById(R.id.send_addition_viewpager);
		faceTabPanel = (LinearLayout) componentView.findViewById(R.id.send_addition_image_dots);
		
		faceListViews = new ArrayList<View>();
		
		facePagerAdapter = new FacePagerAdapter(faceListViews);
		
		// The page count is fixed, so with the literal offset of 24 the pages start at entries 0,
		// 24 and 48.
		int pageNum = 3;
		int pageSize = 24;
		for (int pageIndex = 0; pageIndex < pageNum; pageIndex++) {
			GridView gridView = createFaceGridView(pageIndex*24,pageSize);
			faceListViews.add(gridView);
		}
		expressionViewPager.setAdapter(facePagerAdapter);
		expressionViewPager.setCurrentItem(0);
		expressionViewPager.setOnPageChangeListener(new FacePageChangeListener(this));
		
		addView(componentView);
	}
	
	public void setInputBox(EditText inputBox) {
		this.inputBox = inputBox;
	}
	
}
