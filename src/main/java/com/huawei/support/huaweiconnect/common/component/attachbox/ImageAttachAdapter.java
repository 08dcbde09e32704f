/*
 * Adapter for the attachment grid. refreshImages replaces the item list and the square cell width,
 * then notifies the grid. getView inflates a fresh cell on every call, sizes its image to that
 * width, loads a thumbnail for non-video items, and shows a marker for items under review.
 * Thumbnails come from a local file when one exists. Otherwise a download is queued on one
 * executor shared by all instances, and the URL is recorded in the application-wide downloadQue so
 * it is not queued twice.
 */
package com.huawei.support.huaweiconnect.common.component.attachbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.ImageDownloadTask;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageAttachAdapter extends BaseAdapter {

    /**
     * Static, so downloads from every adapter instance run one at a time on the same thread.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

	protected class ImageViewHolder {
	    ImageView imageView;
	}
	    
	private List<AttachItem> attachData = new ArrayList<AttachItem>();

	private Context context;
    private int imageWidth = 0;
    /**
     * Placeholder shown when a local file exists but readFromLocal returns null.
     */
    private Drawable defaultDraw;

	public ImageAttachAdapter(Context context) {
		this.context = context; 
        defaultDraw = context.getResources().getDrawable(R.drawable.ic_default_img);
	}

    /**
     * Called only for non-video items with a non-blank URL. A usable local file is shown at once;
     * otherwise, if the URL is not yet queued, a download is queued, passing mode 1 and the cell
     * width to ImageDownloadTask.
     */
    private void setVideo(String imageUrl,  final ImageViewHolder holder, final AttachItem item) {
    
		final String url = imageUrl;
		String localPath = GroupSpaceApplication.getInstanse().getContextBasePath() + ImagePathUtils.getImgtLocalPath(url);
		
		File file = new java.io.File(localPath);
		if (file.exists() && file.isFile() && file.length() > 0) {
			Drawable drawable= ImageCache.readFromLocal(context,url, localPath, imageWidth);
            if (drawable == null ) {
			    drawable = defaultDraw;
            }
			holder.imageView.setImageDrawable(drawable);
		} else if (!GroupSpaceApplication.downloadQue.contains(url)) {
			if(executorService == null  || executorService.isShutdown()) 	return;
            // Download goes ahead only for published items or inline images; inline images always
            // carry UNKNOWN, so the type test is what lets them through.
            if (item.getStatus() != AttachItem.AttachStatus.PUBLISHED && item.getType() != AttachItem.AttachType.INNER_IMAGE) return;
			ImageDownloadTask task = new ImageDownloadTask(context, url, 1, this.imageWidth);
			// Recording the URL before submitting keeps a later getView for the same URL from
			// queuing it again.
			GroupSpaceApplication.downloadQue.add(url);
            executorService.submit(task);
		}
	}

    public List<AttachItem> getAttachData() {
    	return this.attachData;
    }

	@Override
	public int getCount() {
		return this.attachData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.attachData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        AttachItem item = this.attachData.get(position);        
		String imageUrl = item.getImageUrl();
		// convertView is ignored, so each call inflates a new cell and builds a new holder.
		ImageViewHolder holder = new ImageViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.attach_image_item, null);
		holder.imageView = (ImageView) convertView.findViewById(R.id.attach_image);
        // The cast requires the image's parent in the layout to be a RelativeLayout; width and
        // height both take imageWidth, so each cell is square.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        params.width = this.imageWidth;
        params.height = this.imageWidth;
        holder.imageView.setLayoutParams(params);
		convertView.setTag(holder);
        if (item.getType() != AttachItem.AttachType.ATTACH_VIDEO && !StringUtils2.isBlank(imageUrl)) {
            setVideo(imageUrl, holder, item);
        }
        // The status marker shows only for CHECKING or SCANING; PUBLISHED and UNKNOWN hide it.
        if (item.getStatus() == AttachItem.AttachStatus.CHECKING || item.getStatus() == AttachItem.AttachStatus.SCANING) {
		    convertView.findViewById(R.id.attach_image_status).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.attach_image_status).setVisibility(View.GONE);
        }
		return convertView;
    }
    
    /**
     * Returns true when the new list is empty. Example: a list of 2 with width 240 gives two
     * 240-pixel cells and returns false.
     */
    public boolean refreshImages(List<AttachItem> attachItems, int imageWidth) {
        this.imageWidth = imageWidth;
        this.attachData.clear();
        this.attachData.addAll(attachItems);
        this.notifyDataSetChanged();
        return this.attachData.size() == 0;
		
	}
}
