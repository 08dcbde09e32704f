/*
 * Inserts an emoji into FaceSelectBox's input field when a grid cell is tapped, using startIndex
 * plus the cell position as the index into the expression tables, e.g. 24 plus 3 gives entry 27.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;

/**
 * 表情按钮事件
 */
class FaceGridClickListener implements AdapterView.OnItemClickListener{
	
	final  FaceSelectBox box;
	
	private final int startIndex;
	
	FaceGridClickListener(final FaceSelectBox box, int startIndex){
		this.box = box;
		this.startIndex = startIndex;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (position >= adapterView.getAdapter().getCount() - 1) {
			return; // the adapter's last cell is its delete key
		}
		int drawableIndex = startIndex+position;
		int ImageResource = ExpressionResources.getExpressionImgs()[drawableIndex];
		// Unlike the SendMsgBox grid, the span's text here is the image name rather than the
		// expression character.
		String remark = ExpressionResources.getExpressionImgNames()[drawableIndex];
		
		SpannableString spannable = HtmlRender.createSpannableString(box.ctx,ImageResource,remark);
		int index = box.inputBox.getSelectionStart();
		if (index>=0 && box.inputBox!=null) {
			box.inputBox.getText().insert(index, spannable);
		} else {
			box.inputBox.append(spannable);
		}
	}
}
