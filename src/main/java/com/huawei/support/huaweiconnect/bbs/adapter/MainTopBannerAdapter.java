/*
 * Feeds a banner pager with one ImageView per GroupBannerDto. setBannerImage runs first: it sets
 * the page count, rebuilds the view list and loads each image. An image comes from ImageCache when
 * its URL scheme starts with http, or from the app's assets otherwise. instantiateItem then
 * attaches the prebuilt view for a position with its touch and click listeners, and destroyItem
 * detaches it again.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.support.huaweiconnect.bbs.entity.GroupBannerDto;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainTopBannerAdapter extends android.support.v4.view.PagerAdapter{
	
	List<GroupBannerDto> data;
	private LogUtil logUtil = LogUtil.getIns(MainTopBannerAdapter.class);
    /**
     * Stays zero until setBannerImage receives a non-empty list, so the pager has no pages before
     * that.
     */
    private int count = 0;
    private List<ImageView> allViews;
    Context context;

    /**
     * @param Context 上下文参数
     */
    public MainTopBannerAdapter(Context Context) {
        super();
        this.context = Context;
        this.allViews = new ArrayList<ImageView>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(allViews.get(position));
    }

    public List<ImageView> getAllViews() {
        return allViews;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int index) {
    	
        ImageView imgView = null;
        // A new blank ImageView is used when no banners have been built or the index is past
        // count; otherwise the prebuilt view for that index is reused.
        if (allViews.size() == 0 || index >= count) {
        	imgView = new ImageView(context);
        } else {
        	imgView = allViews.get(index);
        }
        
        imgView.setLongClickable(true);
        // The listeners are reattached on every instantiation, and the click listener receives the
        // page index.
        imgView.setOnTouchListener(new MainTopBannerTouchListener(this));
        imgView.setOnClickListener(new BannerClickListener(this, index));
        container.addView(imgView);
        return imgView;
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
    
    public void setBannerImage(List<GroupBannerDto> bannerData){
    	
		// A null or empty list returns early and keeps the current banners and count.
		if (bannerData == null || bannerData.size() == 0){
			return;
		}
		
		this.count = bannerData.size();
		this.allViews.clear();
		
		for (int i = 0; i < this.count; i++) {
			ImageView imgView = new ImageView(context);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setClickable(true);
			imgView.setFocusable(true);
			this.allViews.add(imgView);
		}
		AssetManager am = context.getAssets();
		this.data = bannerData;
		for (int i = 0; i < this.count; i++) {
			GroupBannerDto dto = bannerData.get(i);
			ImageView imgView = this.allViews.get(i);
			imgView.setTag(dto);
			Uri uri = Uri.parse(dto.getImageUrl() != null ? dto.getImageUrl() : "");
			// Example: a URL with scheme https goes to ImageCache, while a plain path such as
			// banner/a.png has no scheme and is opened from assets. A null URL parses as empty and
			// loads nothing.
			if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
				// 如果imageUrl是http开头，因为要在线获取图片
				ImageCache.setImage(dto.getImageUrl(), imgView, "banner");
			} else if (dto.getImageUrl() != null) {
				try {
					imgView.setImageBitmap(BitmapFactory.decodeStream(am.open(dto.getImageUrl())));    					
				} catch (IOException e) {
					// On failure the view stays blank and only the error is logged.
					logUtil.e(" IOException imgView.setImageBitmap is error");
				}
			}
		}
		
		this.notifyDataSetChanged();
    }
	
}
