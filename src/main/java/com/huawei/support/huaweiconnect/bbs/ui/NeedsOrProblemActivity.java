/*
 * Lets the user choose one "needs or problem" category from a list that arrives after loading.
 * setData reads any earlier choice from the "data" extra and starts a CategoryIdsLoader that
 * reports to DataHandler. Message 0 shows a progress dialog, 1 takes the loaded list and builds
 * the rows, and 2 only hides the dialog. Each row is inflated into the linear container and tagged
 * with its entity, and all rows share one click listener. The title bar's confirm button has a
 * separate listener.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.request.CategoryIdsLoader;
import com.huawei.support.huaweiconnect.bbs.entity.DomainEntity;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 *需求或问题
 */
public class NeedsOrProblemActivity extends EditableActivity {
    private LinearLayout linearView;  
    private CommonTitleBar titleBar; 
    Context context;
    /**
     * Holds one inflated row per dataList entry at the same index and is rebuilt by
     * setListItemView.
     */
    View [] childs ;
    List<DomainEntity> dataList ;
    /**
     * Holds the entity chosen before this screen opened, or null if none was passed; it decides
     * which row starts checked.
     */
    DomainEntity domainEntity;
    private CategoryIdsLoader controller;
    private DataHandler handler;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_needs_or_problem);
		context = this;
		setData();
		setView();		
		setListener();		
	}
	
	
	private void setData() {	
	  Bundle bundle = getIntent().getExtras();
	  if(bundle != null &&bundle.containsKey("data")){
		  domainEntity = bundle.getParcelable("data");
	  }
	  handler = new DataHandler();
      controller = new CategoryIdsLoader(context, handler);
      controller.getCategoryIds();
	} 
	 
	private void setListener() {			
		// titleBar is set only in setView, so this must run after it, which onCreate ensures.
		titleBar.setRightClickListener(new DomainConfirmClickListener(this));		
		
		}
	
	private void setView() {
	     titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
	     titleBar.setRightTextBut(0, R.string.groupspace_common_ok,R.style.setting_suggest_text_999999);		

        linearView = (LinearLayout) findViewById(R.id.ll_needs_or_problem);
		}
  

    /**
     * One listener instance serves every row; rows are told apart by the DomainEntity set as each
     * row's tag.
     */
    private View.OnClickListener ItemClickListener = new DomainChooseClickListener(this);
    
    private void setListItemView(){
    	// If the load message had no "data" key, the list is still null here, and only the
    	// placeholder row will appear.
    	if(dataList == null){
    		dataList = new ArrayList<DomainEntity>();    		
    	}
    	// Placeholder with did "-1" inserted at index 0; it shows the "none" text from the string
    	// resource.
    	DomainEntity entity = new DomainEntity();
    	entity.setName(getResources().getString(R.string.post_topic_needs_or_problem_null));
    	entity.setDid("-1");
    	dataList.add(0, entity);
    	
    	  // Rows are built in list order and appended, so view index i matches dataList index i.
    	  childs = new View[dataList.size()];
    	for(int i = 0; i< dataList.size();i++){
    		DomainEntity item = dataList.get(i);
    		childs[i] = LayoutInflater.from(context).inflate(R.layout.post_topic_is_needs_item, null);
    		RelativeLayout child_rl = (RelativeLayout)childs[i].findViewById(R.id.rl_class_name_item);
    		child_rl.setTag(item);
    		TextView name_tv = (TextView)childs[i].findViewById(R.id.tv_class_name);
    		ImageView choose_iv = (ImageView)childs[i].findViewById(R.id.iv_choose);
    		name_tv.setText(item.getName());
    		
    		// Row 0 shows the check mark only when nothing was preselected, and other rows only
    		// when their name equals the preselected one. For a preselected "X", the row named X
    		// is visible and the others are gone. Row 0 with a preselection keeps the layout's own
    		// visibility.
    		if(i == 0 &&domainEntity == null){
    			choose_iv.setVisibility(View.VISIBLE);
    		}else if(i != 0){
    			if(domainEntity != null && item.getName().equals(domainEntity.getName())){
        			choose_iv.setVisibility(View.VISIBLE);
        		}else{
        			choose_iv.setVisibility(View.GONE);
        		}
    		}
    		
    		
    		
    		child_rl.setOnClickListener(ItemClickListener);
    		
    		linearView.addView(childs[i]);
    	}
    }
    
	 
    
    
	private class DataHandler extends Handler{
    	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			 case 0:
				 showProgressDialog();				
				break;
			 case 1:
				 cancelProgressDialog();		
				 Bundle data = msg.getData();
		    	 // Without a "data" key the current dataList is kept as it is.
		    	 if(msg.getData().containsKey("data"))
		    	 {
		    		 dataList = data.getParcelableArrayList("data");	
		    	 }
		     	 setListItemView();	
				break;
			case 2:
				cancelProgressDialog();	
				break;
			default:
				break;
			}
		}
		
	}
}
