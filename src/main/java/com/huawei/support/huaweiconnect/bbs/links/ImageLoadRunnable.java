/*
 * A work item that downloads one image, saves it locally and reports the saved location to a
 * Handler. run fetches the bytes through GsServiceClient and stores them with ImageSaver in a
 * folder chosen by type. It then looks the local path up again through ImagePathUtils. A message
 * is sent only when a local path is found, and the receiver reads the keys "image" and "localPath"
 * from its data.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;
import com.huawei.support.huaweiconnect.common.image.ImageSaver;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.service.GsServiceClient;

/**
 * 异步线程加载Image
 */
public class ImageLoadRunnable implements Runnable
{
	private Handler handler;
	private String image;
	private String type;
	private TopicEntity topicData;
	public ImageLoadRunnable(Handler handler, String image, String type, TopicEntity topicData) {
		super();
		this.handler = handler;
		this.image = image;
		this.type = type;
		this.topicData = topicData;
	}
	
	/**
	 * localImagePath is relative, so the application base path is prefixed to give the receiver a
	 * full path.
	 */
	private void sendImageLoadedMsg(String image, String localImagePath) {
	    // 111: 图片加载完成
	    Message message = handler.obtainMessage(111);
	    Bundle data = new Bundle();
	    data.putString("image", image);       // 特别注意，要传用于解析的原始完整的Image地址
	    data.putString("localPath", GroupSpaceApplication.getInstanse().getContextBasePath() + localImagePath);
	    message.setData(data);
	    message.sendToTarget();
    }
	
	public void run()
	{
		LogUtil.getIns(BBSTopicDetailActivity.class).d(image + " downloading...");
        // Images of type user_img are saved under photo; every other type goes under temp.
        final String place = "user_img".equals(type) ? "photo" : "temp";
	    ImageSaver.saveImage2Sd(GsServiceClient.getImage(image), image, place, topicData.getTopicId(), type);
	    String path = ImagePathUtils.getImgtLocalPath(image);
	    if (path != null) {
	    	sendImageLoadedMsg(image, path);
	    }
	}
}
