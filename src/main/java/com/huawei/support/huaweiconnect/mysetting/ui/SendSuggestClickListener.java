/*
 * Send-button handler for the suggestion screen: it rejects blank input with a message and
 * otherwise hands the typed text to the activity's controller.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class SendSuggestClickListener implements View.OnClickListener {
    final SettingSuggestActivity activity;

    SendSuggestClickListener(final SettingSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        String content = activity.replyInput.getText().toString();
        // Whitespace-only input such as three spaces trims to length 0 and is rejected like an
        // empty field.
        if (content == null || content.trim().length() == 0) {
            CommonUtils
                    .showMsg(activity,
                            activity.getString(R.string.mysetting_suggest_send_no_null));
        } else {
            // The text is read again from the field rather than reusing content, so it is sent
            // untrimmed.
            activity.controller.obtainSendSuggest(activity.replyInput.getText()
                    .toString());
        }
    }
}
