/*
 * Lays out credit-mall goods two per list row and keeps their countdown labels ticking. getView
 * turns row i into goods 2i and 2i+1, building two item views side by side around a spacer and
 * binding each one through initView. initView also records each goods' time TextView in views,
 * tagged with its topic id. interval() walks goodsList, takes one off each positive remaining time
 * and rewrites the matching registered label, so it only has labels to update after rows have been
 * bound. setGoodsList and cleanList empty views along with the data, so labels from old data are
 * not updated.
 */
package com.huawei.support.huaweiconnect.credit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.credit.entity.CreditGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城Adapter
 */
public class CreditAdapter extends BaseAdapter {
	/**
	 * Flat goods list, two entries per row. After setGoodsList this is the caller's own list
	 * object, so addGoodsList and cleanList change that list.
	 */
	private List<CreditGoods> goodsList;
	Context context;
	private LayoutInflater layoutInflater;
	private LinearLayout.LayoutParams params;
	private LinearLayout.LayoutParams params2;
	/**
	 * Countdown labels registered by initView, at most one per topic id as matched by tag;
	 * interval() updates these.
	 */
	private List<TextView> views = new ArrayList<TextView>();
	/**
	 * One listener instance, built with this adapter, is attached to every left and right item
	 * view.
	 */
	android.view.View.OnTouchListener touchListener = new CreditGoodsTouchListener(this);

	public CreditAdapter(Context context) {
		this.context = context;
		goodsList = new ArrayList<CreditGoods>();
		// Width 0 with weight 1 makes the left and right items share the row width equally;
		// params2 is a 20-pixel spacer that fills the row height.
		params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params2 = new LinearLayout.LayoutParams(20, LinearLayout.LayoutParams.FILL_PARENT);
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		layoutInflater = LayoutInflater.from(context);
		// A TextView passed as the recycled view takes the early return in getView, so this call
		// reads no goods and does not touch the still-empty list.
		getView(0, new TextView(context), null);
	}

	/**
	 * Child views of one item slot, looked up once when the row is built.
	 */
	class GoodsItemHolder {
		ImageView image;
		TextView name;
		TextView credit;
		TextView time;
	}

	/**
	 * Stored as the row's tag; keeps both slot views so a recycled row can be rebound without
	 * findViewById.
	 */
	class GoodsRowHolder {
		GoodsItemHolder leftHolder;
		GoodsItemHolder rightHolder;
		View leftView;
		View rightView;
	}

	@Override
	public int getCount() {
		// Rows are the goods count halved and rounded up: 5 goods give 3 rows, and the last row
		// has only a left item.
		if (goodsList.size() % 2 == 0) {
			return goodsList.size() / 2;
		} else {
			return goodsList.size() / 2 + 1;
		}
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
	public View getView(int index, View view, ViewGroup viewGroup) {
		GoodsRowHolder holder;
		View left = null;
		View right = null;
		if (view == null) {
			holder = new GoodsRowHolder();
			holder.leftHolder = new GoodsItemHolder();
			holder.rightHolder = new GoodsItemHolder();
			// A LinearLayout is horizontal by default, so left item, spacer and right item sit
			// side by side in that order.
			view = new LinearLayout(context);

			left = layoutInflater.inflate(R.layout.item_credit_goods,
					null);
			holder.leftHolder.image = (ImageView) left.findViewById(R.id.goods_img);
			holder.leftHolder.name = (TextView) left.findViewById(R.id.goods_name);
			holder.leftHolder.credit = (TextView) left.findViewById(R.id.goods_dh);
			holder.leftHolder.time = (TextView) left.findViewById(R.id.goods_time);
			left.setOnTouchListener(touchListener);

			TextView between = new TextView(context);
			between.setBackgroundColor(context.getResources().getColor(
					R.color.groupspace_background_color));

			right = layoutInflater.inflate(R.layout.item_credit_goods, null);

			holder.rightHolder.image = (ImageView) right.findViewById(R.id.goods_img);
			holder.rightHolder.name = (TextView) right.findViewById(R.id.goods_name);
			holder.rightHolder.credit = (TextView) right.findViewById(R.id.goods_dh);
			holder.rightHolder.time = (TextView) right.findViewById(R.id.goods_time);
			right.setOnTouchListener(touchListener);
			holder.leftView = left;
			holder.rightView = right;
			((LinearLayout) view).addView(left, params);
			((LinearLayout) view).addView(between, params2);
			((LinearLayout) view).addView(right, params);

			view.setTag(holder);
		} else {
			// A bare TextView carries no row holder, so it is returned as is; the constructor
			// relies on this.
			if (view instanceof TextView) {
				return view;
			}
			holder = (GoodsRowHolder) view.getTag();
			left = holder.leftView;
			right = holder.rightView;
		}

		// Row index maps to list positions 2*index and 2*index+1; for example, row 2 shows goods 4
		// and 5. The tag lets each item view carry its goods.
		CreditGoods left_credit = goodsList.get(index * 2);
		left.setTag(left_credit);
		initView(holder.leftHolder, left_credit);
		// With an odd count the last row has no right goods: the slot loses its selector
		// background and initView hides its children, but the slot keeps its width.
		if (goodsList.size() > index * 2 + 1) {
			right.setBackgroundResource(R.drawable.listview_color_selector);
			CreditGoods right_credit = goodsList.get(index * 2 + 1);
			right.setTag(right_credit);
			initView(holder.rightHolder, right_credit);
		} else {
			right.setBackgroundColor(0);
			initView(holder.rightHolder, null);
		}

		return view;
	}

	private void initView(GoodsItemHolder holder, CreditGoods goods) {
		// Visibility is set in both branches because a recycled slot keeps whatever state the
		// previous goods left.
		if (goods == null) { // 判断右侧是补位还是空
			holder.name.setVisibility(View.GONE);
			holder.image.setVisibility(View.GONE);
			holder.credit.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
		} else { // 真实数据
			holder.name.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.VISIBLE);
			holder.credit.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.VISIBLE);
			ImageCache.setImage(goods.getProductImageUrl(), holder.image, "temp");
			holder.name.setText(goods.getProductName());
			String typeString = "";
			// An unknown product type leaves typeString empty, so only the credit_dh text is
			// formatted.
			if (goods.getProductType().equals("exchange")) {
				typeString = context.getResources().getString(R.string.personal_business_exchange);
			} else if (goods.getProductType().equals("lottery")) {
				typeString = context.getResources().getString(R.string.personal_business_lottery);
			} else if (goods.getProductType().equals("auction")) {
				typeString = context.getResources().getString(R.string.personal_business_auction);
			}
			String text = typeString
					+ context.getResources().getString(R.string.credit_dh);
			// The combined text is a format string that takes the price and the credit unit as its
			// two arguments.
			String format = String.format(text, goods.getProductPrice(), goods.getCreditUnit());
			SpannableString spanStr = new SpannableString(format);
			// Everything after the first ':' is shown in red; for "A:12 pts", textarr[0] is "A",
			// so the span runs from index 2 to the end.
			String[] textarr = format.split(":");

			spanStr.setSpan(new ForegroundColorSpan(Color.RED), textarr[0].length() + 1,
					format.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.credit.setText(spanStr);
			// A zero or negative remaining time shows the finished text instead of a countdown.
			if (goods.getRemainTime() > 0) {
				holder.time.setText(parse(goods.getRemainTime()));
			} else {
				holder.time.setText(R.string.operate_finish);
			}
			// The tag links this label to its topic so interval() can find it.
			holder.time.setTag(goods.getTopicId());
			// The label is registered only if no registered view already carries this topic id. A
			// recycled row retags the same TextView, so its entry follows whatever topic the view
			// now shows.
			boolean exits = false;
			if (views != null && views.size() > 0) {
				for (TextView them : views) {
					// String.valueOf turns a missing tag into "null" instead of throwing.
					String tag = String.valueOf(them.getTag());
					if (tag.equals(goods.getTopicId())) {
						exits = true;
						break;
					}
				}
			}
			if (!exits && views != null) {
				views.add(holder.time);
			}
		}

	}

	/**
	 * Splits a count of seconds into days, hours, minutes and seconds. For example, 90061 gives 1
	 * day, 1 hour, 1 minute and 1 second, rendered as the day count, the remain text, a space,
	 * then 1:01:01. Hours are not zero-padded, and the day part is left out under one day.
	 */
	private String parse(long interval) {
		int day = (int) (interval / 86400);
		int hour = (int) (interval % 86400 / 3600);
		int minute = (int) (interval % 86400 % 3600 / 60);
		long second = interval % 86400 % 3600 % 60;

		StringBuffer sb = new StringBuffer();
		if (day > 0) {
			sb.append(day);
			sb.append(context.getResources().getString(R.string.personal_business_remain));
			sb.append(" ");
		}
		sb.append(hour).append(":").append(minute < 10 ? "0" + minute : minute).append(":")
				.append(second < 10 ? "0" + second : second);

		return sb.toString();
	}

	/**
	 * Appends to the current list and refreshes; a null list throws from addAll.
	 */
	public void addGoodsList(List<CreditGoods> list) {
		goodsList.addAll(list);
		notifyDataSetChanged();
	}

	public void setGoodsList(List<CreditGoods> list) {
		// A null list is ignored and the old data stays. Otherwise views is emptied so labels of
		// the old data are no longer counted down.
		if (list != null) {
			views.clear();
			goodsList = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * Each call takes one unit off every goods with time left. The first registered label tagged
	 * with that topic then shows the new value, or the finished text at zero. Goods without a
	 * registered label still count down, but nothing counts down while views is empty, because of
	 * the early return.
	 */
	public void interval() {
		if (goodsList == null || views == null || views.isEmpty()) {
			return;
		}
		for (CreditGoods goods : goodsList) {
			if (goods.getRemainTime() > 0) {
				goods.setRemainTime(goods.getRemainTime() - 1);
				for (TextView them : views) {
					String tag = (String) them.getTag();
					if (tag.equals(goods.getTopicId())) {
						if (goods.getRemainTime() > 0) {
							them.setText(parse(goods.getRemainTime()));
							break;
						} else {
							them.setText(R.string.operate_finish);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Clears the goods list in place, which is the caller's list after setGoodsList, together with
	 * the registered labels.
	 */
	public void cleanList() {
		this.goodsList.clear();
		views.clear();
		notifyDataSetChanged();
	}
}
