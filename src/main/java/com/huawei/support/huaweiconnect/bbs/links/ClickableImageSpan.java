/*
 * An image span that also carries a click action; SpanLinkMovementMethod calls onClick when a
 * touch is released over it.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * ClickableImageSpan用于添加ImageSpan点击事件
 */
public abstract class ClickableImageSpan extends ImageSpan {
    public ClickableImageSpan(Drawable drawable) {
        super(drawable);
    }

    public abstract void onClick(View view);
}
