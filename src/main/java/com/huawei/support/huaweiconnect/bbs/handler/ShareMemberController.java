/*
 * Shares a topic into the group space set on the entity by posting the topic id and target group
 * id to the URL_SHAREMEMBER path. A reply with a success key sends the constructor's type code to
 * the Handler as an empty message. A reply without one shows a failure toast, and a failed request
 * sends code 111.
 */
package com.huawei.support.huaweiconnect.bbs.handler;

import android.content.Context;
import android.os.Handler;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.http.HttpContext;
import com.huawei.support.huaweiconnect.common.http.HttpResponeCallback;
import com.huawei.support.huaweiconnect.common.http.HttpUtil;
import com.huawei.support.huaweiconnect.common.utils.Commons;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareMemberController {
	private Context context;
	private Handler handler;
	private int type; 
	public ShareMemberController(Context context, Handler handler,int type) {
		this.context = context;
		this.handler = handler;
		this.type = type;
	}
	
	public void share(final TopicEntity topicEntity) {
		String reUrl = HttpContext.getContext().getValueByKey("URL_SHAREMEMBER").toString();
		String url = HttpContext.getContext().getServerUrl() + reUrl;
		
		Map<String,Object> jsonParams = new HashMap<String,Object>();
		jsonParams.put("topicId",topicEntity.getTopicId());
		jsonParams.put("toGroupId",topicEntity.getGroupSpaceId());
		
		HttpUtil.post(url, jsonParams, new HttpResponeCallback<JSONObject>(){

			@Override
			public void onSuccess(JSONObject result) {
				// Only the presence of the success key is tested, so its value does not change
				// which branch runs.
				if(result != null && result.has("success")){
					
					handler.sendEmptyMessage(type);
				}else{
					Commons.showMsg(context,context.getResources().getString(R.string.share_post_faild));
				}
				
			}

			@Override
			public void onFail(int code, String msg) {
				handler.sendEmptyMessage(111);
				
			}
			
		});
	}
}
