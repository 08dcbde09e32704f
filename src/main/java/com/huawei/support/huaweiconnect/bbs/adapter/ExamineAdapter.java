/*
 * Binds membership applications for one group space to rows with an avatar, a nickname, an
 * optional reason, a time, and either approve and ignore buttons or a result label. Each bind
 * attaches listener objects to the buttons and avatar; those listeners read the adapter's
 * package-visible controller, groupSpaceId and context. When a review result arrives, updateItem
 * finds the row by uid and redraws only its operation area through getViewByPosition, without
 * rebinding the list. The list passed to the constructor or to setData is kept by reference.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.ConfirmCancelListener;
import com.huawei.support.huaweiconnect.bbs.entity.NewExamine;
import com.huawei.support.huaweiconnect.bbs.request.NewMemberExamineLoader;
import com.huawei.support.huaweiconnect.common.component.viewimage.CircleImageView;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class ExamineAdapter extends BaseAdapter {
	
	Context context;
	
	private List<NewExamine> dataList = new ArrayList<NewExamine>();
	
	NewMemberExamineLoader controller;
	
	String groupSpaceId;
	
	private ListView listview;
	
	/**
	 * A null dataList keeps the empty default list. listview must be the list that displays this
	 * adapter, because updateItem looks up rows in it.
	 */
	public ExamineAdapter(Context context , List<NewExamine> dataList , NewMemberExamineLoader controller,String groupSpaceId,ListView listview){
		this.context = context;
		this.controller = controller;
		this.groupSpaceId = groupSpaceId;
		this.listview = listview;
		if(dataList != null){
			this.dataList = dataList;
		}
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExamineViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.new_member_examine_item, null);
			holder = new ExamineViewHolder();
			holder.member_logo = (CircleImageView) convertView.findViewById(R.id.member_logo);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.reason = (TextView) convertView.findViewById(R.id.tv_reason);
			holder.createTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.examine_state_adopt = (Button) convertView.findViewById(R.id.examine_state_adopt);//同意
			holder.examine_state_ignore = (Button) convertView.findViewById(R.id.examine_state_ignore);//忽略
			holder.state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.operation = (LinearLayout) convertView.findViewById(R.id.ll_operation);
			convertView.setTag(holder);
		}else{
			holder = (ExamineViewHolder) convertView.getTag();
		}
		final NewExamine entity = dataList.get(position);
		ImageCache.setImage(entity.getUserImageUrl(), holder.member_logo,"photo");
		holder.nickname.setText(entity.getNickname());
		// A blank reason hides the reason view entirely, so a recycled row does not keep a
		// previous applicant's text.
		if(StringUtils2.isNoBlank(entity.getApplyReason())){
			holder.reason.setVisibility(View.VISIBLE);
			holder.reason.setText(entity.getApplyReason());
		}else{
			holder.reason.setVisibility(View.GONE);
		}
		holder.createTime.setText(entity.getCreateTime());
		setOperateView(entity, holder.operation, holder.state);
		// New listeners are created on every bind, so each one holds the entity currently shown in
		// the row.
		holder.examine_state_adopt.setOnClickListener(new AdoptClickListener(this, entity));
		holder.examine_state_ignore.setOnClickListener(new IgnoreClickListener(this, entity));
		holder.member_logo.setOnClickListener(new ProfileClickListener(this, entity));
		return convertView;
	}
	
	/**
	 * Visible positions map to child indexes. For example, with first visible 5 and 4 children,
	 * the last is 8, and pos 7 returns getChildAt(2).
	 */
	public View getViewByPosition(final int pos, final ListView listView) {
		  final int firstListItemPosition = listView.getFirstVisiblePosition();
		  final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		  if (pos < firstListItemPosition || pos > lastListItemPosition ) {
		    // For an off-screen position the adapter builds a fresh view that is not attached to
		    // the list, so edits to it are not seen on screen.
		    return listView.getAdapter().getView(pos, null, listView);
		  } else {
		    final int childIndex = pos - firstListItemPosition;
		    return listView.getChildAt(childIndex);
		  }
		}
	
	public void setData(List<NewExamine> dataList){
		if(dataList != null){
			this.dataList = dataList;
			notifyDataSetChanged();
		}
	}
	
	public void updateItem(NewExamine entity){
		// The counter starts at 1 and also advances past null entries, so the entry at list index
		// k is looked up at list position k + 1.
		int i = 1;
		for(NewExamine exam_entity : dataList){
			if(exam_entity == null){
				i++;
				continue;
			}
			if(exam_entity.getUid().equals(entity.getUid())){
				View v = getViewByPosition(i, listview);
					if(v != null){
						// The stored entity takes the new operate code only when a row view was
						// found.
						exam_entity.setOperate(entity.getOperate());
						final TextView state = (TextView) v.findViewById(R.id.tv_state);
						LinearLayout operation = (LinearLayout) v.findViewById(R.id.ll_operation);
						setOperateView(entity, operation, state);
					}
					// The loop stops at the first uid match, so only the first of any duplicate
					// entries is updated.
					break;
			}
			i++;
		}
	}
	/**
	 * Operate "0" shows the buttons and hides the label. "1" shows the joined text, and any other
	 * code shows the ignored text.
	 */
	private void setOperateView(NewExamine entity , LinearLayout operation , TextView state){
		if(entity.getOperate().equals("0")){
			operation.setVisibility(View.VISIBLE);
			state.setVisibility(View.GONE);
		}else{
			operation.setVisibility(View.GONE);
			state.setVisibility(View.VISIBLE);
			final String operate_state_text = entity.getOperate().equals("1")?
					context.getString(R.string.bbs_all_group_joined):context.getString(R.string.new_member_examine_ignore_already);
			state.setText(operate_state_text);
		}
	}
	
	private class ExamineViewHolder {
		private CircleImageView member_logo;
		private TextView nickname;
		private TextView reason;
		private TextView createTime;
		private Button examine_state_adopt;
		private Button examine_state_ignore;
		private TextView state;
		private LinearLayout operation;
	}
	
	 /**
	  * Confirming submits the entry's uid with code "0"; cancelling leaves the application
	  * untouched.
	  */
	 class ExamineConfirmListener implements ConfirmCancelListener{
			private NewExamine entity;
			
			public ExamineConfirmListener(NewExamine entity) {
				super();
				this.entity = entity;
			}

			@Override
			public void confirm() {
						controller.submitExamine(groupSpaceId, entity.getUid(), "0");
			}

			@Override
			public void cancel() {
			}

		}
	  /**
	   * No notify is sent here, so the list view keeps its rows until a later call such as addData
	   * or setData refreshes it.
	   */
	  public void clearData() {
		    dataList.clear();
		  }
	  
	  /**
	   * A null list is ignored; otherwise the entries are appended after the current ones.
	   */
	  public void addData(List<NewExamine> newData) {
		    if(newData != null){
		    	dataList.addAll(newData);
			    notifyDataSetChanged();;
		    }
		  }

}
