/*
 * Grid adapter for local image paths, plus one extra trailing slot. getCount is the list size plus
 * one, and the last position yields an empty string, which is drawn as a cell with no image. Each
 * real path is decoded into its cell's ImageView by PictureUtils, at a width taken from the view.
 * The constructor calls getView once, passing a TextView as convertView.
 */
package com.huawei.support.huaweiconnect.common.component.attachbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.picture.util.PictureUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.util.List;

/**
 * 本地图片附件适配器
 */
public class AttachAdapter extends BaseAdapter {

	protected class GridItemHolder {
	    ImageView imageView;
	}
	
	private List<String> attachData;
	private Context context;

	public AttachAdapter(Context context, List<String> attachData) {
        this.attachData = attachData;
        this.context = context;
        // If item 0 is a real path, the TextView is returned unchanged. If the list is empty,
        // position 0 is the blank slot and a cell is inflated and discarded.
        getView(0, new TextView(context), null);
	}

	private void showLocalImage(String fperson, ImageView imageView) {
		int width = imageView.getWidth();
		// getWidth() is 0 before layout, so unmeasured views and any view under 64 pixels wide
		// decode at 128.
		if(width < 64)  width = 128; 
		PictureUtils.setImageCompressBitmap(imageView, fperson, width);
	}

	@Override
	public int getCount() {
		return this.attachData.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (this.attachData.size() == position)
			return "";
		return this.attachData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String data = (String) getItem(position);
		// Blank data always gets a freshly inflated cell, so the trailing slot never reuses a view
		// that still shows an image.
		if (convertView == null || StringUtils2.isBlank(data)) {
			GridItemHolder holder = new GridItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.attach_grid_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.attach_image);
			convertView.setTag(holder);
		} else {
			if (convertView instanceof TextView) {
				return convertView;
			}
		}
        GridItemHolder holder = (GridItemHolder) convertView.getTag();
		if (!StringUtils2.isBlank(data)) {
			showLocalImage(data, holder.imageView);
		}
		return convertView;
    }
}
