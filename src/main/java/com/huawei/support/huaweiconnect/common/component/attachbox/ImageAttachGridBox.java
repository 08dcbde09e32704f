/*
 * Grid view for a post's inline image URLs together with its image and video attachments.
 * refreshImages merges both sources into AttachItems and stores their image URLs in paths for the
 * click listener. It then picks a column count and cell size from the item count and 80% of the
 * screen width, resizes itself, and passes the list and cell size to ImageAttachAdapter. Every
 * constructor attaches the adapter and the click listener through initAdapter.
 */
package com.huawei.support.huaweiconnect.common.component.attachbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.huawei.support.huaweiconnect.bbs.entity.GroupPostAttachDto;
import com.huawei.support.huaweiconnect.common.dialog.AttachUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class ImageAttachGridBox extends AttachGridBox
{

    Context ctx;
    /**
     * Target width in pixels, computed on the first refreshImages and reused afterwards.
     */
    private int width = 0;
    
    String[] paths;
    
    ImageAttachAdapter attachAdapter;
    
    public ImageAttachGridBox(Context context)
    {
        super(context);
        initAdapter(context);
    }

    public ImageAttachGridBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAdapter(context);
    }

    public ImageAttachGridBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAdapter(context);
    }
    /**
     * Result order is videos first, the last one seen at the front, then inline images, then image
     * attachments in input order. Example: urls [a] with attachments [img1, vid1, vid2] give
     * [vid2, vid1, a, img1].
     */
    private List<AttachItem> amalgamateAttach(List<String> imageUrls, List<GroupPostAttachDto> attachDtos) 
	{
		AttachItem attachItem;
		List<AttachItem> amlgamateList = new ArrayList<AttachItem>();
		if(imageUrls != null) {
	        for (String img : imageUrls) {
	            attachItem = new AttachItem();
	    		attachItem.setAttachUrl(img);
	    		attachItem.setImageUrl(img);
	    		attachItem.setStatus(AttachItem.AttachStatus.UNKNOWN);
	    		attachItem.setType(AttachItem.AttachType.INNER_IMAGE);
	    		amlgamateList.add(attachItem);
	        }
		}
		
		if(attachDtos == null) {
		    return amlgamateList;
		}

		for (GroupPostAttachDto dto : attachDtos) {
		    // An attachment is kept only if its id is at least 1, its name is not blank, and
		    // AttachUtils classes that name as a video or an image.
		    if (dto.getAttachId() < 1)          continue;
		    if (StringUtils2.isBlank(dto.getName())) continue; // name can't be empty
			String name = dto.getName();

			attachItem = new AttachItem();
			if (AttachUtils.isVideoAttach(name)) {
			    amlgamateList.add(0, attachItem);
			    attachItem.setStatus(AttachItem.AttachStatus.setStatus(dto.getStatus()));
				attachItem.setImageUrl(dto.getUrl());
				attachItem.setAttachUrl(dto.getUrl());
			    attachItem.setType(AttachItem.AttachType.ATTACH_VIDEO);
			} else if (AttachUtils.isImageAttach(name)) {  
				attachItem.setStatus(AttachItem.AttachStatus.setStatus(dto.getStatus()));
				attachItem.setImageUrl(dto.getUrl());
				attachItem.setAttachUrl(dto.getUrl());
				attachItem.setType(AttachItem.AttachType.ATTACH_IMAGE);
				amlgamateList.add(attachItem);
			} else {
			    continue;
			}
		}
		return amlgamateList;
	}
	
    
    private void initAdapter(Context context) {
        this.ctx = context;
        this.attachAdapter = new ImageAttachAdapter(context);
        setAdapter(this.attachAdapter);
        setOnItemClickListener(new AttachItemClickListener(this));

    }
    
	public boolean refreshImages(List<String> imageUrls, List<GroupPostAttachDto> attachDtos) {
    	int columnWidth = 0;
		// Example: a 1080-pixel-wide screen gives a width of 864.
		if (width <= 0) this.width = (int) (this.getContext().getResources().getDisplayMetrics().widthPixels * 0.8); // 80% of screen width

		List<AttachItem> attachItems = amalgamateAttach(imageUrls, attachDtos);
        if(attachItems != null && attachItems.size() > 0){
            this.paths = new String[attachItems.size()];
            for( int i=0; i< attachItems.size(); i++ ){
            	this.paths[i] = attachItems.get(i).getImageUrl();
            }
            // One item gives 1 column, 2 or 4 items give 2, and any other count gives 3. Example:
            // 5 items at width 864 give 3 columns of 288.
            int columnNum = 3;
            if(attachItems.size() == 4 || attachItems.size() == 2){
            	columnNum = 2;
            }else if(attachItems.size() == 1){
            	columnNum = 1;
            }
            
    		columnWidth = width / columnNum;
            super.setNumColumns(columnNum);
            super.setColumnWidth(columnWidth);
    		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
    		layoutParams.width = width;
    		layoutParams.height = columnWidth;
            // A single item is shown smaller: a third of the width for a video, 60% for an image.
            // At width 864 that is 288, or 518 after truncating 518.4. The adapter receives this
            // reduced size, not the column width set above.
            if (attachItems.size() == 1) {
                if (attachItems.get(0).getType() == AttachItem.AttachType.ATTACH_VIDEO) {
                	 columnWidth = (int)(width / 3);
                } else {
                	 columnWidth = (int)(width * 0.6);
                }
                layoutParams.width = columnWidth;
                layoutParams.height = columnWidth;
            }
    		this.setLayoutParams(layoutParams);
		}

        // With no items, columnWidth stays 0, paths keeps its earlier contents, the adapter is
        // cleared, and the method returns true.
        return attachAdapter.refreshImages(attachItems, columnWidth);
    }

}
