/*
 * A full-screen popup, dropped below parentView, lets the user pick one topic type and one of five
 * sort orders. The type list is an "all" entry with id "0" followed by the supplied types. The
 * constructor inflates the layout and wires the fixed listeners once. Each showPopupWindow
 * rebuilds the type rows from the current selection, and cancelPopupWindow or the dismiss listener
 * removes them, so the next show does not add duplicates. Picks are kept as strings in
 * typeClass_typeId and typeClass_orderBy and reach the callback only when the user confirms.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.PopupWindowTypeClassCallback;
import com.huawei.support.huaweiconnect.bbs.entity.TopicType;

import java.util.ArrayList;
import java.util.List;

public class GroupSpaceTopicListTypeClassPopupWindow {

	// 各个控件
	private LinearLayout ll_popupwindow;
	private LinearLayout ll_typeclass_popupwindow;
	private LinearLayout ll_topic_typeclass;
	private TextView tv_cancel, tv_confirm;
	private RelativeLayout rl_default_sort, rl_new_reply, rl_new_topic,
			rl_move_view, rl_move_reply;
	private ImageView iv_default_sort, iv_new_reply, iv_new_topic, iv_move_view,
			iv_move_reply;
	private View view;
	private Context context;
	private View[] itemSort, chooseClass;
	private String typeClass_typeId;
	private String typeClass_orderBy;
	private PopupWindowTypeClassCallback callback;
	private View parentView;
	private List<TopicType> typeClassList = new ArrayList<TopicType>();
	private PopupWindow popupWindow = new PopupWindow();
	/**
	 * Goes up by one on each show and down by one on each cancelPopupWindow. A dismissal seen only
	 * by the dismiss listener leaves it unchanged.
	 */
	private int  count = 0;

	public GroupSpaceTopicListTypeClassPopupWindow(Context context,
			List<TopicType> typeClass, PopupWindowTypeClassCallback callback,
			View parentView) {
		this.context = context;
		this.callback = callback;
		this.parentView = parentView;
		// This synthetic first entry has type id "0", which is the value showPopupWindow treats as
		// "all".
		TopicType topicType = new TopicType();
		topicType.setName(context.getResources().getString(R.string.typeclass_all));
		topicType.setTypeid("0");
		typeClassList.add(topicType);
		typeClassList.addAll(typeClass);
		setView();
		setListener();
	}

	/**
	 * 显示PopupWindow
	 * 
	 * @param currentSearchType
	 * @param currenSearchTypeValue
	 */
	public void showPopupWindow(String currentSearchType,
			String currenSearchTypeValue) {

		// Neither argument may be null, because setItemChoose calls equals on the type id. The
		// sort value is matched against the strings "0" to "4".
		typeClass_typeId = currentSearchType;
		typeClass_orderBy = currenSearchTypeValue;
		setItemChoose();
		popupWindow.setContentView(view);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.PopupTypeClassAnimation);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parentView);
		// 刷新PopupWindow
		popupWindow.update();
		// The count is raised only after the window is shown.
		count++;
	}

	/**
	 * 隐藏弹窗
	 */
	public void cancelPopupWindow() {
		count--;
		// The rows are removed here and again by the dismiss listener, so they are gone whichever
		// path closes the popup.
		ll_topic_typeclass.removeAllViews();
		popupWindow.dismiss();
	}

	/**
	 * 加载popupwindow
	 */
	private void setView() {
		view = LayoutInflater.from(context).inflate(
				R.layout.topiclist_typeclass_popupwindow, null);
		ll_typeclass_popupwindow = (LinearLayout) view
				.findViewById(R.id.ll_typeclass_popupwindow);
		ll_popupwindow = (LinearLayout) view.findViewById(R.id.ll_popupwindow);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		rl_default_sort = (RelativeLayout) view
				.findViewById(R.id.rl_default_sort);
		iv_default_sort = (ImageView) view.findViewById(R.id.iv_default_sort);
		rl_new_reply = (RelativeLayout) view.findViewById(R.id.rl_new_reply);
		iv_new_reply = (ImageView) view.findViewById(R.id.iv_new_reply);
		rl_new_topic = (RelativeLayout) view.findViewById(R.id.rl_new_topic);
		iv_new_topic = (ImageView) view.findViewById(R.id.iv_new_topic);
		rl_move_reply = (RelativeLayout) view.findViewById(R.id.rl_move_reply);
		iv_move_reply = (ImageView) view.findViewById(R.id.iv_move_reply);
		rl_move_view = (RelativeLayout) view.findViewById(R.id.rl_move_view);
		iv_move_view = (ImageView) view.findViewById(R.id.iv_move_view);
		ll_topic_typeclass = (LinearLayout) view
				.findViewById(R.id.ll_topic_typeclass);
	}

	/**
	 * 设置item点击事件
	 */
	private void setItemChoose() {
		// One row is inflated per entry and tagged with its type id, and the check mark shows on
		// the row whose id matches the current one. For example, a current id of "0" checks row 0,
		// the "all" entry.
		for (int i = 0; i < typeClassList.size(); i++) {
			TopicType tcEntity = typeClassList.get(i);
			LinearLayout item = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.topic_typeclass_item, null);
			item.setTag(tcEntity.getTypeid());
			TextView title = (TextView) item.findViewById(R.id.tv_title);
			ImageView choose = (ImageView) item
					.findViewById(R.id.iv_move_reply);
			title.setText(tcEntity.getName());
			if (typeClass_typeId.equals("0") && i == 0) {
				choose.setVisibility(View.VISIBLE);
			} else if (typeClass_typeId.equals(typeClassList.get(i).getTypeid())) {
				choose.setVisibility(View.VISIBLE);
			} else {
				choose.setVisibility(View.GONE);
			}
			ll_topic_typeclass.addView(item);
			item.setOnClickListener(onClickListener);
		}

		// The array position is the sort value: 0 default sort, 1 new reply, 2 move reply, 3 move
		// view, 4 new topic. For example, "2" checks the move-reply row. A value outside "0" to
		// "4" checks nothing.
		itemSort = new View[] { rl_default_sort, rl_new_reply, rl_move_reply,
				rl_move_view, rl_new_topic };
		chooseClass = new View[] { iv_default_sort, iv_new_reply,
				iv_move_reply, iv_move_view, iv_new_topic };

		for (int i = 0; i < itemSort.length; i++) {
			if ((i + "").equals(typeClass_orderBy)) {
				chooseClass[i].setVisibility(View.VISIBLE);
			} else {
				chooseClass[i].setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < itemSort.length; i++) {

			// New listeners are attached on every show, each replacing the one from the last show.
			itemSort[i].setOnClickListener(new TypeClassListener(i));

		}
	}

	/**
	 * 设置各控件的监听
	 */
	private void setListener() {

		// The empty listener makes this layout clickable, so taps on it are consumed here instead
		// of closing the popup.
		ll_popupwindow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// A tap on this layout closes the popup without confirming, so any changed picks are lost.
		ll_typeclass_popupwindow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (popupWindow.isShowing()) {
					cancelPopupWindow();
				}
			}
		});

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				ll_topic_typeclass.removeAllViews();
			}
		});

		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelPopupWindow();
			}
		});

		tv_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback gets the current picks even when the user changed nothing, and then
				// the popup closes.
				callback.ListTypeClassCallback(typeClass_typeId,
						typeClass_orderBy);
				cancelPopupWindow();
			}
		});
	}

	/**
	 * Each sort row gets a listener holding its own index. A click shows only that row's check
	 * mark and stores the index as a string; the choice is delivered only on confirm.
	 */
	private class TypeClassListener implements OnClickListener {
		private int orderBy = 0;

		public TypeClassListener(int orderBy) {
			this.orderBy = orderBy;
		}

		@Override
		public void onClick(View arg0) {
			for (int i = 0; i < chooseClass.length; i++) {
				if (i == orderBy) {
					chooseClass[i].setVisibility(View.VISIBLE);
				} else {
					chooseClass[i].setVisibility(View.GONE);
				}
			}
			typeClass_orderBy = orderBy + "";
		}
	}

	/**
	 * A click checks the tapped type row, hides the check on every row with a different tag, and
	 * stores the tapped tag as the selected type id.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			View choose = v.findViewById(R.id.iv_move_reply);
			choose.setVisibility(View.VISIBLE);
			for (int i = 0; i < typeClassList.size(); i++) {
				// The loop assumes the container holds exactly one row per list entry, in list
				// order. This holds because rows are cleared on each close and rebuilt on each
				// show.
				String tag = (String) ll_topic_typeclass.getChildAt(i).getTag();
				if (!tag.equals((String) v.getTag())) {
					ll_topic_typeclass.getChildAt(i)
							.findViewById(R.id.iv_move_reply)
							.setVisibility(View.GONE);
				}
			}
			typeClass_typeId = (String) v.getTag();
		}
	};

	/**
	 * 
	 * @return boolean
	 */
	public boolean isShow() {
		// This reports whether the popup window is showing right now.
		return popupWindow.isShowing();
	}


	/**
	 * 获取popupwindow的数量
	 * @return
	 */
	public int getCount() {
		// Returns the show-minus-cancel count, not a number of distinct windows.
		return count;
	}
}
