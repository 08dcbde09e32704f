/*
 * Shows the current user's medals in two lists, owned and not owned, each with its own header
 * holding a title and a count. setData looks up the current user's ContactMember in the local
 * database. If it is found, setData asks MedalController for the medals of that uid. MedalHandler
 * receives the result as a map of two lists and passes each list to its adapter. setView inflates
 * the headers and binds both adapters to the same dataList, which starts out empty.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.viewutils.ListViewItem;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.mysetting.adapter.MedalAdapter;
import com.huawei.support.huaweiconnect.mysetting.profile.MedalController;
import com.huawei.support.huaweiconnect.mysetting.entity.Medal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MedalActivity extends EditableActivity {
	
	private Context context;
	private ListViewItem medalHave;
	private ListViewItem medalWithout;
	private TextView titleMedalHave;
	private TextView	numMedalHave;
	private TextView titleMedalWithout;
	private TextView	numMedalWithout;
	
	private MedalHandler handler;
	private MedalController controller;
	private LogUtil logUtils = LogUtil.getIns(MedalActivity.class);
	private MedalAdapter adapterHave;
	private MedalAdapter adapterWithout;
	/**
	 * 列表实体集合
	 */
	private List<Medal> dataList = new ArrayList<Medal>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medal);
		context = this;
		setData();
		setView();
	}
	
	private void setData(){
		try {
			// Reads the member whose id is the current uid from the app's local database. A
			// DbException is only logged, and the screen is then left with no progress dialog and
			// no request.
			ContactMember member = GroupSpaceApplication.getInstanse().getAppMjetDbManager(MedalActivity.this)
					.findById(ContactMember.class, GroupSpaceApplication.getCurrentUid());
			// If no member is stored, nothing is requested, the handler stays null and both lists
			// keep their empty data.
			if(member!=null){
				handler = new MedalHandler();
				// The dialog is shown before the request starts, so it is already up when any
				// reply cancels it.
				showProgressDialog();
				controller = new MedalController(handler, context);
				controller.getMedalList(member.getUid());
			}
		} catch (DbException e) {
			LogUtil.getIns(MedalActivity.class).e(e.getMessage());
		}
	}
	
	private void setView(){
		/*勋章listView顶部用于显示的头部布局-我拥有的*/
		medalHave  = (ListViewItem) findViewById(R.id.lv_medal_have);
		// Each list gets its own inflated copy of medal_header, so the two headers have separate
		// title and count views.
		RelativeLayout headViewHave = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.medal_header, null);
		medalHave.addHeaderView(headViewHave);
		
		/*勋章listView顶部用于显示的头部布局-我未拥有的*/
		medalWithout = (ListViewItem) findViewById(R.id.lv_medal_without);
		RelativeLayout headViewWithout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.medal_header, null);
		medalWithout.addHeaderView(headViewWithout);
		
		/*[我拥有的]标题*/
		titleMedalHave = (TextView) headViewHave.findViewById(R.id.tv_title_medal);
		titleMedalHave.setText(getResources().getString(R.string.mysetting_medal_have));
		/*拥有的勋章标题后面的勋章数量*/
		numMedalHave = (TextView) headViewHave.findViewById(R.id.tv_medal_num);
		
		/*[我未拥有的]标题*/
		titleMedalWithout = (TextView) headViewWithout.findViewById(R.id.tv_title_medal);
		titleMedalWithout.setText(getResources().getString(R.string.mysetting_medal_without));
		/*未拥有的勋章标题后面的勋章数量*/
		numMedalWithout = (TextView) headViewWithout.findViewById(R.id.tv_medal_num);
		
		// Both adapters start from the same dataList, and both count views stay blank until the
		// handler delivers a result.
		adapterHave = new MedalAdapter(context, dataList);
		adapterWithout = new MedalAdapter(context, dataList);
		medalHave.setAdapter(adapterHave);
		medalWithout.setAdapter(adapterWithout);
	}
	
	private class MedalHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed for any message, including codes that the switch ignores.
			cancelProgressDialog();
			switch (msg.what) {
			case 110:
				// Expects msg.obj to be a map with the keys "haveList" and "withoutList". If a key
				// is missing, its value is null and that list and its count are left unchanged.
				HashMap<String ,List<Medal>> list = (HashMap<String ,List<Medal>>) msg.obj;
				List<Medal> haveList = list.get("haveList");
				List<Medal> withoutList = list.get("withoutList");
				if (haveList != null ) {
					// The count is shown in brackets; for example, three owned medals give "(3)".
					numMedalHave.setText("(" + haveList.size() + ")");
					adapterHave.setData(haveList);
				}
				if(withoutList != null){
					numMedalWithout.setText("(" + withoutList.size() + ")");
					adapterWithout.setData(withoutList);					
				}
				break;
			case 111:
				// A failure is only logged, so both lists and their counts stay as they were.
				logUtils.e("获取勋章列表失败");
				break;
			}
		}
	}
}
