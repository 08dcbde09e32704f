/*
 * Makes a run of text open a screen for the entity it names when tapped: a contact profile, a
 * group space's topic list, a group space's detail page or a topic. The id, optional name and link
 * type are fixed at construction. onClick does nothing when id is null, and updateDrawState keeps
 * the default link drawing but removes the underline.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.bbs.ui.GroupSpaceDetailActivity;
import com.huawei.support.huaweiconnect.bbs.ui.GroupSpaceTopicListActivity;
import com.huawei.support.huaweiconnect.contact.ui.ContactPersonInfoActivity;

public class ClickableLinkSpan extends ClickableSpan {

    /**
     * USER_PRO has no case in onClick and reaches the default branch, so tapping such a link does
     * nothing.
     */
    public enum LinkType {  
    	GSINFO,
    	GS,
        USER,
    	TOPIC,
        USER_PRO
    }

	private String id;
    private String name;
    private LinkType type;
    
    private Context context;

    /**
     * With this constructor name stays null, so GS, GSINFO and TOPIC screens receive a null name.
     */
    public ClickableLinkSpan(final Context context, LinkType type, String id) {
    	this.context = context;
    	this.type = type;
    	this.id = id;
    }
    
    public ClickableLinkSpan(final Context context, LinkType type, String id, String name) {
    	this.context = context;
    	this.type = type;
    	this.id = id;
    	this.name = name;
    }
    
    @Override
    public void onClick(View widget) {
    	if(id != null){
    		switch (type) {
			
			case USER:
				Bundle bundle = new Bundle();
				bundle.putString("uid", id);
				CommonUtils.changeActivity(context, ContactPersonInfoActivity.class, bundle);
				break;
				
			case GS:
				GroupSpace gs = new GroupSpace();
				gs.setGroupSpaceId(id);
				gs.setGroupSpaceName(name);
				// GS marks the space as joined (1) and passes it under the key "groupspace".
				// GSINFO below marks it not joined (0) and uses the key "groupSpace".
				gs.setIsJoined(1);
				Intent intent = new Intent(context, GroupSpaceTopicListActivity.class);
				intent.putExtra("groupspace", gs);
				context.startActivity(intent);
				break;
			
			case GSINFO:
				GroupSpace groupSpace = new GroupSpace();
				
				groupSpace.setGroupSpaceId(id);
				groupSpace.setGroupSpaceName(name);
				groupSpace.setIsJoined(0);
				
				Intent intent1 = new Intent(context, GroupSpaceDetailActivity.class);
				intent1.putExtra("groupSpace", groupSpace);
				context.startActivity(intent1);
				break;
			case TOPIC:
				Intent topicIntent = new Intent();  
				topicIntent.setClass(context, BBSTopicDetailActivity.class);
		        Bundle extras = new Bundle();  
		        TopicEntity td = new TopicEntity();
		        // For topics, id must be decimal integer text. Anything else throws
		        // NumberFormatException from the click.
		        td.setTopicId(Integer.parseInt(id));
		        td.setTopicTitle(name);
		        extras.putParcelable("topicData", td);  
		        topicIntent.putExtras(extras);  
		        context.startActivity(topicIntent);
		        break;
			default:
				break;
			}
    	}
    	
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
    	super.updateDrawState(ds);
    	ds.setUnderlineText(false);
    }
}
