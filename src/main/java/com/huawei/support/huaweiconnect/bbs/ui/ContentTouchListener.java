/*
 * Watches touches on the topic content for two things: hiding the viewpagerView and
 * send_picture_type panels when the user drags, and resizing the web view font on a two-finger
 * pinch. Drag positions are kept in the activity's moveStartY and moveEndY fields, while the pinch
 * start distance is kept in this listener. Returning false leaves every event for the view to
 * handle as well.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.huawei.support.huaweiconnect.bbs.links.FontSizeHelper;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

/**
 * Content view touch listener class.
 */

class ContentTouchListener implements OnTouchListener {
	/**
	 * Finger distance taken when the second finger goes down; it becomes the divisor when a finger
	 * lifts.
	 */
	double start = 0;
	final BBSTopicDetailActivity activity;
	ContentTouchListener(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		//手势处理	
		switch (event.getActionMasked()) {
		// News pages (isNews) skip all the panel handling on down, move and up; only pinch
		// resizing applies to them.
		case MotionEvent.ACTION_DOWN:
			// 触屏即"表示动"了
			if(!activity.isNews){
				activity.moveStartY = (int)event.getY();
				activity.viewpagerView.setVisibility(View.GONE);
				activity.send_picture_type.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 屏有滚动 即"表示动"了
			if(!activity.isNews){
				
				activity.viewpagerView.setVisibility(View.GONE);
				activity.send_picture_type.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_UP:
			if(!activity.isNews){
				
				// 触屏即"表示动"了
				activity.moveEndY = (int)event.getY();
				// Only a vertical drag of more than 10 pixels counts. Down at y=200 and up at
				// y=205 changes nothing.
				if (Math.abs(activity.moveEndY - activity.moveStartY) > 10) {
					// If either panel is still shown, both panels and the keyboard are closed. The
					// send button is hidden only when the input is blank, and the break skips the
					// else branch.
					if ((activity.viewpagerView != null && activity.viewpagerView.isShown())
							|| (activity.send_picture_type != null && activity.send_picture_type.isShown())) {
						CommonUtils.closeInputMethod(activity.mContext);
						activity.viewpagerView.setVisibility(View.GONE);
						activity.send_picture_type.setVisibility(View.GONE);
						if (StringUtils2.isBlank(activity.inputBox.getText().toString().trim())) {
							activity.send_box_btn.setVisibility(View.GONE);
						}
						break;
					} else {
						// With blank input, the reply count takes the send button's place before
						// the keyboard closes.
						if (StringUtils2.isBlank(activity.inputBox.getText().toString().trim())) {
							activity.reply_num.setVisibility(View.VISIBLE);
							activity.send_box_btn.setVisibility(View.GONE);

						}
						CommonUtils.closeInputMethod(activity.mContext);
					}
				}
			}
			break;
			// two fingers	
		case MotionEvent.ACTION_POINTER_DOWN :
			
			start = FontSizeHelper.distanceBetweenFingers(event);
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
            double end = FontSizeHelper.distanceBetweenFingers(event);
            // Ratio of final to initial spread: fingers moving from 100 to 150 pixels apart give
            // 1.5, which is passed to the font resizer.
            double scale = end / start;
            activity.resizeFontHelper.resizeWebviewFontSize(scale);
			break;
		default:
			break;
		}
		return false;
	}
}
