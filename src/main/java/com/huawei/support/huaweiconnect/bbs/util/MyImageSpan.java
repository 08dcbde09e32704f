/*
 * An inline image in rich text that opens the ImageViewPager screen when clicked. The screen is
 * positioned at this image's place in the list of local and web images.
 */
package com.huawei.support.huaweiconnect.bbs.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.support.huaweiconnect.bbs.links.ClickableImageSpan;
import com.huawei.support.huaweiconnect.common.component.viewimage.ImageViewPager;

import java.util.ArrayList;

/**
 * 自定义点击处理
 */
public class MyImageSpan extends ClickableImageSpan
{
	private String source = null;

	private int imageIndex = 0;

	private ArrayList<String> httpList = null;// 本地图片和网络图片的列表

	private Context ctx = null;

	public MyImageSpan(Drawable d, Context ctx, String source, ArrayList<String> httpList)
	{
		super(d);
		this.ctx = ctx;
		this.source = source;
		this.httpList = httpList;
		if (null != httpList)
		{
			// indexOf gives -1 when source is not in the list. The index stays 0 when the list is
			// null.
			imageIndex = httpList.indexOf(source);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.huawei.support.huaweiconnect.bbs.util.ClickableImageSpan#onClick(android
	 * .view.View)
	 */
	@Override
	public void onClick(View widget)
	{
		// Clicks do nothing when the list is null or empty. The intent carries the index, a
		// one-element array holding source, and the whole list.
		if (null != this.httpList && !this.httpList.isEmpty())
		{
			Intent intent = new Intent(ctx, ImageViewPager.class);
			intent.putExtra("imageIndex", imageIndex);
			String[] mPaths = new String[] { source };
			intent.putExtra("imageAttchData", mPaths);
			intent.putStringArrayListExtra("httpUrlList", httpList);
			ctx.startActivity(intent);
		}
	}
}
