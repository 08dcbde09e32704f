/*
 * An image span that draws a bitmap inline and carries an extra remark string, read back through
 * getRemark.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

public class EmojiSpan extends ImageSpan {
	// 说明文字
	private String remark;
	
	public EmojiSpan(Context context, Bitmap b, String remark) {
		super(context, b);
		this.remark = remark;
	}
	
	public String getRemark() {
		return remark;
	}
}
