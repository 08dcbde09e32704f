package com.huawei.mjet.activity;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.mjet.utility.CR;

/**
 * MJet Fragment基类
 */
public abstract class MPFragment extends Fragment {

	/**
	 * 创建提示页面，点击按钮结束所在界面
	 */
	protected View createAlertView(LayoutInflater inflater, ViewGroup container, String message) {
		View view = inflater.inflate(CR.getLayoutId(getActivity(), "mjet_alert_page"), container, false);
		((TextView) view.findViewById(CR.getIdId(getActivity(), "mjet_alert_message"))).setText(message);
		view.findViewById(CR.getIdId(getActivity(), "mjet_alert_finish_btn")).setOnClickListener(
				new FinishFragmentHostClickListener(this));
		view.findViewById(CR.getIdId(getActivity(), "mjet_alert_open_w3_btn")).setVisibility(View.GONE);
		return view;
	}
}
