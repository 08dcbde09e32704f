/*
 * An image span that, when tapped, opens ImageViewPager at the tapped image within the list of
 * image URLs, so the viewer can page through them. A tap does nothing when the URL list is null or
 * empty.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.support.huaweiconnect.common.component.viewimage.ImageViewPager;

import java.util.ArrayList;

/**
 * 
 * 可点击图片
 * 
 */
public class ImageClickDrawable extends ClickableImageSpan {
    
    private Context ctx;
    
    private String source;

  

    private ArrayList<String> httpList;
    
    private int imageIndex = 0;
    
    public ImageClickDrawable(Drawable drawable,Context ctx,String source,ArrayList<String> httpList) {
        super(drawable);
        this.ctx = ctx;
        this.source = source;
        this.httpList = httpList;
        if(httpList != null){
            // indexOf gives -1 when source is not in the list, and that value is passed on as the
            // start index. With a null list, the index stays 0.
            imageIndex = httpList.indexOf(source);
        }
    }

    @Override
    public void onClick(View view) {
        if(httpList == null || httpList.isEmpty()){
            return;
        }
        
        
        Intent intent = new Intent(ctx,ImageViewPager.class);
        intent.putExtra("imageIndex", imageIndex);
        // The viewer receives both the single tapped source and the full URL list.
        intent.putExtra("imageAttchData",new String[]{source});
        intent.putStringArrayListExtra("httpUrlList", httpList);
        ctx.startActivity(intent);
        
    }
    

}
