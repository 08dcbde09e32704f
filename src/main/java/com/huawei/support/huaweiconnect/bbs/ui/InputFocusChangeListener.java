/*
 * Switches the topic detail reply bar between a typing state and an idle state as the input box
 * gains or loses focus. The picture panels are closed in both cases.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

class InputFocusChangeListener implements View.OnFocusChangeListener {
    final BBSTopicDetailActivity activity;

    InputFocusChangeListener(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // On gaining focus, the send button replaces the reply count and the keyboard is opened
        // through the activity's handler.
        if (hasFocus) {
            this.activity.viewpagerView.setVisibility(View.GONE);
            this.activity.send_picture_type.setVisibility(View.GONE);
            this.activity.send_box_btn.setVisibility(View.VISIBLE);
            this.activity.reply_num.setVisibility(View.GONE);
            CommonUtils.openInputMethod(this.activity.inputBox, this.activity.handler);
        } else {
            // On losing focus, the reply count comes back only when the trimmed text is blank, so
            // an unsent draft keeps its send button.
            if (StringUtils2.isBlank(this.activity.inputBox.getText().toString().trim())) {
                this.activity.send_box_btn.setVisibility(View.GONE);
                this.activity.reply_num.setVisibility(View.VISIBLE);
            }
            this.activity.viewpagerView.setVisibility(View.GONE);
            this.activity.send_picture_type.setVisibility(View.GONE);
            CommonUtils.closeInputMethod(this.activity);
        }
    }
}
