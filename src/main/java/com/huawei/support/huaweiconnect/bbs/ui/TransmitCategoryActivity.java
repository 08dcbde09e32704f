/*
 * Shows the categories of the chosen group space as the second step of forwarding a topic, then
 * confirms the target. setData reads the group space and topic from the intent and creates
 * CategoryHandler and CategoryIndexController. setView then binds the layouts and requests the
 * categories for the group space id. Results arrive on CategoryHandler: 1001 stores the list and
 * builds rows, 1002 reports a network error, 0 reports a successful forward and finishes with
 * RESULT_OK, and 1 shows the server's failure text or a default. showDialog builds the
 * confirmation title as "space > category".
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.CategoryIndexController;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpaceCategoryDto;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.util.ArrayList;

/**
 * 描述 : 转帖选分类的展示界面 <br/>
 */
public class TransmitCategoryActivity extends EditableActivity {

	Context context;
	private CategoryIndexController controller;
	private LinearLayout prompt;
	private LinearLayout noData;
	LinearLayout categoryList;
	// 多个转发的分类实例化对象
	ArrayList<GroupSpaceCategoryDto> categoriesData;
	// 单个转发的分类实例化对象
	GroupSpaceCategoryDto groupSpaceCategoryDto;
	// 传递过来的帖子
	TopicEntity topicEntity;
	// 群空间
	GroupSpace groupSpace;
	/**
	 * Created in setData rather than at field initialisation, so the controller is built only
	 * after this handler exists.
	 */
	CategoryHandler handler;

	/**
	 * 描述 : 初始化界面变量数据 <br/>
	 */
	private void setData() {
		Intent intent = getIntent();

		// Each extra is optional here, and a missing one leaves its field null. setView and
		// showDialog call methods on groupSpace, so the "groupspace" extra is needed in practice.
		if (intent != null && intent.hasExtra("groupspace")) {
			groupSpace = (GroupSpace) intent
					.getParcelableExtra("groupspace");
		}
		if (intent != null && intent.hasExtra("groupSpaceTopic")) {
			topicEntity = (TopicEntity) intent
					.getParcelableExtra("groupSpaceTopic");
		}
		handler = new CategoryHandler();
		controller = new CategoryIndexController(handler, context);
	}

	/**
	 * 描述 : 设置监听器 <br/>
	 */
	private void setListener() {

	}

	/**
	 * 描述 : 初始化界面控件并加载分类 <br/>
	 */
	private void setView() {
		prompt = (LinearLayout) findViewById(R.id.ll_prompt);
		noData = (LinearLayout) findViewById(R.id.ll_no_data);
		categoryList = (LinearLayout) findViewById(R.id.ll_category_list);
		// The request's result comes back through CategoryHandler.
		controller.obtainIndexCategory(groupSpace.getGroupSpaceId());
	}

	/**
	 * 描述 : 展示转帖确认对话框 <br/>
	 */
	final void showDialog() {

		AlertDialog dialog = new AlertDialog.Builder(context).create();
		LayoutInflater li = LayoutInflater.from(context);

		View view = li.inflate(R.layout.dialog_transmit_category, null);

		dialog.setView(view);
		dialog.show();
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		/**
		 * 如果没有分类，标题只显示群空间的名称
		 */
		String str = "";
		// If no single category is set, the title uses the first entry of categoriesData. For a
		// space "A" with categories [X, Y] the title is "A > X". After showItem has run, an empty
		// list has been replaced by the placeholder, so the title becomes "A > " plus the
		// placeholder's name.
		if (groupSpaceCategoryDto == null) {
			if (categoriesData == null || categoriesData.size() == 0) {
				str = groupSpace.getGroupSpaceName();
			} else {
				if (categoriesData.size() > 0) {
					str = groupSpace.getGroupSpaceName() + " > "
							+ categoriesData.get(0).getName();
				}
			}
		} else {
			str = groupSpace.getGroupSpaceName() + " > "
					+ groupSpaceCategoryDto.getName();
		}
		tv_title.setText(str);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		// Both button listeners receive this activity and the dialog.
		bt_ok.setOnClickListener(new ConfirmDialogListener(this, dialog));
		bt_cancel.setOnClickListener(new CancelDialogListener(this, dialog));
	}

	/**
	 * 描述 : 加载分类列表 <br/>
	 */
	private void showItem() {
		// With no categories, a single placeholder with id "0" is listed, so the user can still
		// forward the topic into the group space itself.
		if (categoriesData == null || categoriesData.size() == 0) {
			// 如果为0，说明没有分类，因此这里设置成没有分类的结构体
			categoriesData = new ArrayList<GroupSpaceCategoryDto>();
			GroupSpaceCategoryDto temp = new GroupSpaceCategoryDto();
			temp.setId("0");
			temp.setName(getResources().getString(
					R.string.transmit_choose_no_category));
			categoriesData.add(temp);
		}
		for (int i = 0; i < categoriesData.size(); i++) {
			GroupSpaceCategoryDto item = categoriesData.get(i);
			LinearLayout v = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.topic_typeclass_item, null);
			// Each row's tag carries its category DTO.
			v.setTag(item);
			TextView titleText = (TextView) v.findViewById(R.id.tv_title);
			// With no unit given, setTextSize uses scaled pixels, so this is 16sp.
			titleText.setTextSize(16);
			ImageView iv_move_reply = (ImageView) v
					.findViewById(R.id.iv_move_reply);

			titleText.setText(item.getName());
			TextView line = (TextView) v.findViewById(R.id.tv_line);
			// The divider is hidden only on the last row; with three categories, that is when i is
			// 2.
			if (i == categoriesData.size() - 1) { // 如果是最后一个，则不展示tv_lin
				line.setVisibility(View.GONE);
			}
			// Rows are appended to categoryList in list order.
			categoryList.addView(v);
			v.setOnClickListener(onClickListener);
		}
	}

	/**
	 * One listener instance is shared by every row. It is built at field initialisation, so it
	 * exists before showItem runs.
	 */
	private View.OnClickListener onClickListener = new TransmitItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transmit_category);
		context = this;
		// setData must run first, because setView uses the controller and groupSpace that setData
		// assigns.
		setData();
		setView();
		setListener();
	}

	/**
	 * An inner class, so it can read and write the activity's fields. It is created with no Looper
	 * argument from onCreate on the main thread, so its messages are handled there.
	 */
	class CategoryHandler extends Handler {

		private CategoryHandler() {
		}

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1002: // 网络异常
				CommonUtils.showMsg(getApplicationContext(),
						getApplicationContext().getResources().getString(
								R.string.groupspace_error_network));
				break;

			case 1001: // 获取分类成功
				// Can be null if the message has no "data" list; showItem then uses the
				// placeholder.
				categoriesData = msg
						.getData().getParcelableArrayList("data");
				// The prompt is shown even when only the placeholder will be listed.
				prompt.setVisibility(View.VISIBLE);
				noData.setVisibility(View.GONE);
				showItem();
				break;
			case 0:
				// 转帖成功，并关闭当前的Activity
				CommonUtils.showMsg(
						context,
						getResources()
								.getString(R.string.transmit_choose_success));
				// An empty result intent with RESULT_OK. If the caller is
				// TransmitGroupSpaceListActivity and it used request code 1, its onActivityResult
				// then finishes it too.
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;

			case 1: // 转帖失败
				String dataStr = (String) msg.obj;
				// Prefers the text carried in msg.obj and falls back to the generic failure
				// string.
				if (StringUtils2.isNoBlank(dataStr)) {
					CommonUtils.showMsg(context, dataStr);
				} else {
					CommonUtils.showMsg(
							context,
							getResources().getString(
									R.string.transmit_choose_fail));
				}
				break;
			default:
				break;
			}
		}
	}

}
