/*
 * Handles taps on one page of the SendMsgBox emoji grid and edits box.inputBox directly: the cell
 * at index pageSize deletes backward, and every other cell inserts the expression at startIndex
 * plus its position.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

import android.text.Editable;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.support.huaweiconnect.common.dialog.EmojiSpan;

/**
 * 表情按钮事件
 */
class EmojiGridClickListener implements AdapterView.OnItemClickListener{
	
	final  SendMsgBox box;
	
	private final int pageSize;
	private final int startIndex;
	
	EmojiGridClickListener(final SendMsgBox box, int pageSize,int startIndex){
		this.box = box;
		this.pageSize = pageSize;
		this.startIndex = startIndex;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (position == pageSize) {
			//删除按钮
			Editable inputTxt = box.inputBox.getText();
			String preText = inputTxt.toString();
			if (preText.length()!=0 && box.inputBox.getSelectionEnd()>0) {
				int start=0, end = 0;
				int index = box.inputBox.getSelectionEnd();     //光标位置
				EmojiSpan[] spans = inputTxt.getSpans(start, index, EmojiSpan.class);
				EmojiSpan span;
				if (spans!=null && spans.length>0) {
					span = spans[spans.length-1];

					start = inputTxt.getSpanStart(span);
					end = inputTxt.getSpanEnd(span);

					// Uses the last emoji span returned for the range up to the cursor. If that
					// span ends at the cursor the whole emoji goes, e.g. a span over 3..7 with the
					// cursor at 7 deletes 3..7; otherwise only the character before the cursor is
					// deleted.
					if (end==index) {
						inputTxt.delete(start,end);
					} else {
						inputTxt.delete(index-1,index);
					}
				} else {
					inputTxt.delete(index-1,index);
				}
			}
			
		} else {
			//插入表情
			int drawableIndex = startIndex+position;
			int ImageResource = ExpressionResources.getExpressionImgs()[drawableIndex];
			String remark = String.valueOf(ExpressionResources.getExpressionChars()[drawableIndex]);
			
			SpannableString spannable = HtmlRender.createSpannableString(box.ctx,ImageResource,remark);
			int index = box.inputBox.getSelectionStart();
			// A negative selection start means there is no cursor, so the emoji is appended
			// instead.
			if (index>=0) {
				box.inputBox.getText().insert(index, spannable);
			} else {
				box.inputBox.append(spannable);
			}
		}
	}
}
