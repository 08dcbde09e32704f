/*
 * Builds a full-screen popup from the group space list layout and fills its two sections.
 * initPopWindow must be called first to get the window. initMyGsData and initReGsData then look up
 * sections of its content view by id and rebuild them from GroupSpace lists, one TextView per
 * entry. The recommended section, its title and its divider are hidden when its list is empty.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.component.viewutils.CustomViewLayout;

import java.util.List;

public class PopWindowHelper {
	
	static OnClickListener onClickListener;
		
	/**
	 * Clicking the content view itself dismisses the popup through DismissClickListener.
	 */
	private static PopupWindow getDefOption(View view) {
		final PopupWindow option = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		view.setOnClickListener(new DismissClickListener(option));
		option.setContentView(view);
		// A background drawable together with outside-touchable and focusable lets a touch outside
		// the window or the back key dismiss it.
		option.setBackgroundDrawable(new BitmapDrawable());
		option.setOutsideTouchable(true);
		option.setFocusable(true);
		return option;
	}
	
	/**
	 * Clearing first makes each call replace the rows rather than append to them. Each row keeps
	 * its GroupSpace as the view tag, readable by its click listener through getTag.
	 */
	private static void addGroupSpaceLisItem(Context ctx,List<GroupSpace> gsList,CustomViewLayout cvLayout){
		//创建列表
		cvLayout.removeAllViews();
		for(int i=0;i<gsList.size();i++){
			GroupSpace gsData = gsList.get(i);
			TextView tv = (TextView) LayoutInflater.from(ctx).inflate(R.layout.groupspace_list_item, null);
			tv.setTag(gsData);
			tv.setText(gsData.getGroupSpaceName());
			cvLayout.addView(tv);
			tv.setOnClickListener(new GroupSpaceItemClickListener());
		}
		// Asks for a new layout pass so the replaced rows are measured and placed.
		cvLayout.requestLayout();
	}
	
	public static PopupWindow initPopWindow(Context ctx){
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View layoutView = inflater.inflate(R.layout.groupspace_list_popupwindow, null); 
		final PopupWindow option = getDefOption(layoutView);
		
		return option;
	}
	
	// 我的工作空间
	@SuppressWarnings("deprecation")
	public static void initMyGsData(Context ctx,PopupWindow option,List<GroupSpace> gsList){

		// option must come from initPopWindow, so this id exists in its content view. A null or
		// empty gsList just clears the section.
		CustomViewLayout cvLayout = (CustomViewLayout)option.getContentView().findViewById(R.id.ll_my_groupspace);
		if(gsList != null && gsList.size() > 0){
			PopWindowHelper.addGroupSpaceLisItem(ctx,gsList, cvLayout);
		}else{
			cvLayout.removeAllViews();
		}
	}
	
	// 推荐的工作空间
	public static void initReGsData(Context ctx,PopupWindow option,List<GroupSpace> gsList){

		View popWinView = option.getContentView();
		// Title, divider and list are shown or hidden together so an empty recommendation leaves
		// no orphan header.
		final CustomViewLayout cvLayout = (CustomViewLayout)popWinView.findViewById(R.id.ll_recommend_groupspace);
		final View reGsTitle = popWinView.findViewById(R.id.reGsTitle);
		final View reGsSplit = popWinView.findViewById(R.id.reGsSplit);
		if(gsList != null && gsList.size() > 0){
			reGsTitle.setVisibility(View.VISIBLE);
			reGsSplit.setVisibility(View.VISIBLE);
			cvLayout.setVisibility(View.VISIBLE);
			PopWindowHelper.addGroupSpaceLisItem(ctx, gsList, cvLayout);
		}else{
			reGsTitle.setVisibility(View.GONE);
			reGsSplit.setVisibility(View.GONE);
			cvLayout.removeAllViews();
			cvLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stores a single shared listener for the whole class; a later call replaces the earlier one.
	 */
	public static void setOnClickListener(OnClickListener oclistener) {
		onClickListener = oclistener;
	}
}
