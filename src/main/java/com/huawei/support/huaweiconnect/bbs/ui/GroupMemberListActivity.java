/*
 * Lists a group space's members, split by role. Role "1" and role "2" go into header sections, and
 * everyone else goes into a paged ListViewExt. onCreate reads groupSpace and the review counts
 * from the extras, builds the header and adapter, and sends the first "getGsMember" request
 * (offset 0, 10 items) on a single-thread executor that reports back through handler.
 * setHeaderView(List) sorts a reply into the sections. operateCount comes back from a review
 * screen (request 100) and is returned to the caller through setFinish.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.adapter.ContactMemberAdapter;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.dialog.BadgeUtils;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupMemberListActivity extends Activity {
	private CommonTitleBar titleBar;
	LinearLayout refeshingView = null;
	ListViewExt memberListView = null;
	ContactMemberAdapter groupMemberListAdapter = null;
	Context context = null;
	/**
	 * A single-thread executor keeps member requests in submission order.
	 */
	final ExecutorService executorService = Executors.newSingleThreadExecutor();
	GroupSpace groupSpace;
	/**
	 * 0 means the first page: setHeaderView rebuilds the header sections and clears the adapter.
	 */
	int refleshType = 0;
	private List<ContactMember> listData = new ArrayList<ContactMember>();
	LinearLayout new_member_examine;
	private View headerView;
	ImageView has_new_member;
	LinearLayout groupspace_manager;
	LinearLayout groupspace_viceManager;
	private TextView title_manager,title_member;
	private TextView title_viceManager;
	/**
	 * Taken from the extras; each count stays 0 when its key is absent.
	 */
	int hasCheckUserPrivilege=0;
	int memberNumForCheck=0;
	private int operateCount=0;

	
	private void findViews() {
		titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		refeshingView = (LinearLayout) findViewById(R.id.refeshing);
		memberListView = (ListViewExt) findViewById(R.id.member_lst);
		memberListView.setSelector(R.drawable.ic_groupspace_list_bg);
		headerView = LayoutInflater.from(context).inflate(R.layout.groupspace_member_list_header, null);
		new_member_examine = (LinearLayout) headerView.findViewById(R.id.ll_new_member_examine);
		has_new_member = (ImageView) headerView.findViewById(R.id.has_new_member);
		title_manager = (TextView) headerView.findViewById(R.id.title_manager);
		groupspace_manager = (LinearLayout) headerView.findViewById(R.id.ll_groupspace_manager);
		title_viceManager = (TextView) headerView.findViewById(R.id.title_viceManager);
		groupspace_viceManager = (LinearLayout) headerView.findViewById(R.id.ll_groupspace_viceManager);
		title_member = (TextView) headerView.findViewById(R.id.title_member);
		
		memberListView.addHeaderView(headerView);
		groupMemberListAdapter = new ContactMemberAdapter(listData,this);
		memberListView.setAdapter(groupMemberListAdapter);
		// groupSpace must already be set by setData. If the extras are missing or lack
		// "groupSpace", getGroupSpaceId is called on null and throws.
		executorService.execute(new ServiceCallTask("getGsMember", this,
				handler, null, groupSpace.getGroupSpaceId(), 0,
				10));

	}

	private void setData() {
		Bundle b = this.getIntent().getExtras();
		if(b!=null){
			groupSpace = b.getParcelable("groupSpace");
			if(b.containsKey("hasCheckUserPrivilege")){
				this.hasCheckUserPrivilege=b.getInt("hasCheckUserPrivilege");
			}
			if(b.containsKey("memberNumForCheck")){
				this.memberNumForCheck=b.getInt("memberNumForCheck");
			}
		
			}
	}

	Handler handler = new MemberHandler(this);
	
	
	/**
	 * Returns operateCount to the caller under "data" with RESULT_OK.
	 */
	final void setFinish(){
		Intent intent = new Intent();
		intent.putExtra("data", operateCount);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 加载到列表数据
	 * @param datas
	 */
	final void setHeaderView(List<ContactMember> datas){
		if(datas!= null)
		{
			List<ContactMember> manager = new ArrayList<ContactMember>();
			List<ContactMember> viceManager = new ArrayList<ContactMember>();
			List<ContactMember> member = new ArrayList<ContactMember>();
			
			for (int i = 0; i < datas.size(); i++) {
				ContactMember conMember = datas.get(i);
				// The role is trimmed before comparing: "1" goes to the leader section, "2" to the
				// deputy section, and any other value to the paged list. A null role throws on
				// trim.
				String roleType = conMember.getRoles();//2：副盟主 1:盟主, 0 成员
				if(roleType.trim().equals("1"))
				{
					manager.add(conMember);
				}else if (roleType.trim().equals("2")) 
				{
					viceManager.add(conMember);
				}else {
					List<ContactMember> memberList = groupMemberListAdapter.getData();
					if(memberList.size()>0)
					{
						for (int j = 0; j < memberList.size(); j++) {
							if(!memberList.get(j).getUid().equals(conMember.getUid()))
							{
								member.add(conMember);
								break;
							}
						}
					}else{
						member.add(conMember);
					}
				}
			}
			
			//每次第一页时，都清空原有数据
			if(refleshType == 0)
			{
				groupspace_manager.removeAllViews();
				groupspace_viceManager.removeAllViews();
				setHeaderView(manager,title_manager,groupspace_manager);
				setHeaderView(viceManager, title_viceManager, groupspace_viceManager);
				// The adapter is cleared after the header sections are rebuilt, so on the first
				// page the members added below replace the old list.
				groupMemberListAdapter.clearData();
			}
			if (member != null && !member.isEmpty()) {
				title_member.setVisibility(View.VISIBLE);
				groupMemberListAdapter.add(member);
			}
			// The count passed here is the whole reply, leaders and deputies included, not just
			// the rows added to the adapter.
			memberListView.stop(datas.size());
			// Fewer than 10 rows (the request size) hides the footer. For example, a first page of
			// 1 leader and 6 members leaves 6 rows, and the footer is hidden.
			if(groupMemberListAdapter.getCount()<10){
				memberListView.setShowFooter(false);
			}
		}
	}
	
	/**
	 * 加载头部视图
	 * @param data
	 * @param title
	 * @param layout
	 */
	private void setHeaderView(List<ContactMember> data ,TextView title ,LinearLayout layout)
	{
		// An empty role list hides both the section title and its layout.
		if(data.size()>0)
		{
			title.setVisibility(View.VISIBLE);
			layout.setVisibility(View.VISIBLE);
			for (int i = 0; i < data.size(); i++) {
				ContactMember member = data.get(i);
				View  view = LayoutInflater.from(context).inflate(R.layout.item_groupspace_member, null);
				view.setTag(member);
				ImageView image = (ImageView) view.findViewById(R.id.member_logo);
				TextView nickName = (TextView) view.findViewById(R.id.member_name);
				TextView personalSign = (TextView) view.findViewById(R.id.member_sign);
				TextView line = (TextView) view.findViewById(R.id.tv_line);
				// The last row of a section hides its divider line.
				if(i==data.size()-1){
					line.setVisibility(View.GONE);
				}
				ImageCache.setImage(member.getUserImageUrl(), image, "photo");
				// Shows the nickname unless it is blank; otherwise shows the user name.
				nickName.setText(StringUtils2.isNoBlank(member.getNickname())?member.getNickname():member.getUserName());
				BadgeUtils.setBag(context, nickName, member.getUserIdentifierLogo());
				
				// The signature is shown only when StringUtils2.isNoBlankAndNullStr accepts it;
				// otherwise the field is left empty.
				personalSign.setText(StringUtils2.isNoBlankAndNullStr(member.getPersonalSign()) ? member.getPersonalSign() : "");
				
				layout.addView(view);
				// All header rows share one click listener, with the member stored as the row's
				// tag.
				view.setOnClickListener(onClickListener);
			}
		}else {
			title.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			// operateCount is replaced, not added to, by the count returned from request 100. The
			// new-member marker hides once no pending members remain; for example, 3 waiting and 3
			// handled gives 0, which hides it.
			case 100:
				operateCount = data.getIntExtra("data",0);
				if(memberNumForCheck-operateCount<=0){
					has_new_member.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_group_member_list);
		this.context = this;
		setData();
		findViews();
		setListeners();

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back sets the result and finishes, and the event still goes on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setListeners() {
		titleBar.setLeftClickListener(new MemberTitleLeftListener(this));
		new_member_examine.setOnClickListener(new NewMemberExamineListener(this));
		memberListView.setRefleshListener(new MemberRefreshListener(this));
		memberListView.setOnItemClickListener(new MemberItemClickListener(this));
	}
	
	/**
	 * Initialised when the field is created, before onCreate, so it is set by the time
	 * setHeaderView(List, TextView, LinearLayout) attaches it to rows.
	 */
	private  View.OnClickListener onClickListener = new MemberOnClickListener(this);
	
}
