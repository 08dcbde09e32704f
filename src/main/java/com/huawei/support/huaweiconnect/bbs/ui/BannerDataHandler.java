/*
 * Takes the banner load result on the main thread and keeps the banner header in step with it. The
 * fragment passes this handler to its BannerController. Only message 100 is handled. A result with
 * a true success flag and a non-empty bannerResult list is cached in preferences, given to the
 * banner adapter, and used to rebuild the indicator dots. Any other message leaves the banner
 * unchanged.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.List;

class BannerDataHandler  extends Handler{
	
	final GroupSpaceIndexFragment fragment;

	BannerDataHandler(GroupSpaceIndexFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 显示顶部Banner广告图片
	 * 
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		Bundle data = null;
		switch (msg.what) {
		case 100:
			data = msg.getData();
			if (data != null && data.containsKey("success")
					&& data.getBoolean("success")) {

				if (data.containsKey("bannerResult")) {
					List bannerList = data.getParcelableArrayList("bannerResult");
					if (bannerList != null && bannerList.size() > 0) {
						// 缓存banner广告图片列表到首选项
						GsPreferences preferences = new GsPreferences(fragment.context);
						// The key carries the system language parameter, so each language keeps
						// its own cached list. The value is the list serialised as a JSON array.
						preferences.edit().putString(
								"bannerResult_" + CommonUtils.getSystemLanguageParam(fragment.context),
								JsonUtils.toJSONArray(bannerList).toString());
						preferences.commit();

						fragment.mainTopBannerAdapter.setBannerImage(bannerList);
						fragment.imageDots.removeAllViews();
						DisplayMetrics displayMetrics = fragment.context.getResources().getDisplayMetrics();
						float f = displayMetrics.scaledDensity;
						// Each dot is 6 scaled pixels square, with a margin of 2 on each side. At
						// scaledDensity 3.0 that gives an 18 by 18 px dot with 6 px margins.
						LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams((int) (6.0F * f),
								(int) (6.0F * f));
						dotLayoutParams.leftMargin = ((int) (2.0F * f));
						dotLayoutParams.rightMargin = ((int) (2.0F * f));
						for (int i = 0; i < bannerList.size(); i++) {
							View dotView = new View(fragment.context, null, R.style.dot_style);
							// The first dot starts focused. BannerPageChangeListener moves the
							// focus as pages change.
							if (i == 0)
								dotView.setBackgroundResource(R.drawable.dot_focused);
							else
								dotView.setBackgroundResource(R.drawable.dot_normal);
							fragment.imageDots.addView(dotView, dotLayoutParams);
						}
					}
				}
			}
			break;
		}

	}

}
