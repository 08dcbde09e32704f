/*
 * Clickable span for text that stands for a URL or an image. It draws without an underline. When
 * its kind is IMAGE, a click opens ImageViewPager on just this span's source; a URL-kind click
 * starts nothing.
 */
package com.huawei.support.huaweiconnect.bbs.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.support.huaweiconnect.common.component.viewimage.ImageViewPager;

/**
 * <p>Title: UrlImageSpan.java</p>
 * <p>Description: 字符串链接和图片链接</p>
 */
public class UrlImageSpan extends ClickableSpan
{
    public static enum SpanType {
        URL, IMAGE 
    }
    
    /**
     * Image address passed to the viewer as the only element of its data array.
     */
    private String source;
    private Context ctx;
    private SpanType spanType;
    private int type = 0;
    
    /**
     * 构造函数.
     * @param context
     * @param type
     * @param source
     */
    public UrlImageSpan(Context context, SpanType type, String source ) {
        this.ctx = context;
        this.source = source;
        this.spanType = type;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.text.style.ClickableSpan#updateDrawState(android.text.TextPaint)
     */
    @Override
    public void updateDrawState(TextPaint ds)
    {
        // 点击时，不改变字体的颜色
        ds.setUnderlineText(false);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.text.style.ClickableSpan#onClick(android.view.View)
     */
    @Override
    public void onClick(View widget)
    {
        // Only the IMAGE branch acts; a click on a URL span has no effect.
        if (spanType == SpanType.URL) { 
        } else if (spanType == SpanType.IMAGE) {
            // The viewer receives a one-element array under "imageAttchData" and starts at index
            // 0, so it shows only this image.
            Intent intentImg = new Intent(ctx, ImageViewPager.class);
            intentImg.putExtra("imageIndex", 0);
            String[] imgAttchData = new String[1];
            imgAttchData[0] = source;
            intentImg.putExtra("imageAttchData", imgAttchData);
            ctx.startActivity(intentImg);
        }
    }
}
