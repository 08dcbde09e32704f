/*
 * Opens the tapped entry of an ImageAttachGridBox. Published image attachments and inline images
 * open ImageViewPager over every path in the box. Published videos go to the system viewer as
 * video/mp4. Other entries, such as attachments still under review, do nothing.
 */
package com.huawei.support.huaweiconnect.common.component.attachbox;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.support.huaweiconnect.common.component.viewimage.ImageViewPager;
import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;

import java.util.ArrayList;

class AttachItemClickListener implements AdapterView.OnItemClickListener {
	final ImageAttachGridBox gridBox;
	
	AttachItemClickListener(ImageAttachGridBox gridBox) {
		this.gridBox = gridBox;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position indexes the adapter's list. It lines up with gridBox.paths because
		// refreshImages builds both from the same item list.
		AttachItem item = this.gridBox.attachAdapter.getAttachData().get(position);
		if ((item.getStatus() == AttachItem.AttachStatus.PUBLISHED &&
			 item.getType() == AttachItem.AttachType.ATTACH_IMAGE) ||
			 item.getType() == AttachItem.AttachType.INNER_IMAGE) {
			ArrayList<String> lstImagePaths = new ArrayList<String>();
			ArrayList<String> lstHttpImagePaths = new ArrayList<String>();
			// Each path is added twice, index-aligned: the original URL goes under httpUrlList and
			// its ImagePathUtils local path under urlList. Videos stay in both lists, so
			// imageIndex counts them too.
			for (String path : this.gridBox.paths) {
				lstHttpImagePaths.add(path);
				lstImagePaths.add(ImagePathUtils.getImgtLocalPath(path));
			}
			Intent intent = new Intent(this.gridBox.ctx, ImageViewPager.class);
			intent.putExtra("imageIndex", position);
			intent.putStringArrayListExtra("urlList", lstImagePaths);
			intent.putStringArrayListExtra("httpUrlList", lstHttpImagePaths);
			this.gridBox.ctx.startActivity(intent);
		} else if (item.getStatus() == AttachItem.AttachStatus.PUBLISHED &&
				   item.getType() == AttachItem.AttachType.ATTACH_VIDEO) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// getAttachUrl是附件下载地址，交给系统的视频播放器打开
	   		intent.setDataAndType(Uri.parse(item.getAttachUrl()), "video/mp4");
	   		this.gridBox.ctx.startActivity(intent);
		}
	}
}
