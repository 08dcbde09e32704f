/*
 * An image span in rich text whose subclasses must handle clicks on the image; it passes only the
 * drawable to ImageSpan.
 */
package com.huawei.support.huaweiconnect.bbs.util;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 
 * 图片点击时处理 
 */
public abstract class ClickableImageSpan extends ImageSpan {

    public ClickableImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * RichText点击图片事件
     * 
     * @param view
     */
    public abstract void onClick(View view);
}
