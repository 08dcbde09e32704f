/*
 * Watches the topic detail reply box. Each edit closes the picture panels, non-blank text shows
 * the send button, typing @ opens member selection, and updateState runs after every change.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.ui.SelectMemsActivity;

class TopicDetailInputTextWatcher implements TextWatcher {
    final BBSTopicDetailActivity activity;

    TopicDetailInputTextWatcher(BBSTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This only shows the send button; hiding it again on blank text is done by the focus
        // listener.
        if (StringUtils2.isNoBlank(this.activity.inputBox.getText().toString().trim())) {
            this.activity.send_box_btn.setVisibility(View.VISIBLE);
            this.activity.reply_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.activity.viewpagerView.setVisibility(View.GONE);
        this.activity.send_picture_type.setVisibility(View.GONE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // before == 0 means nothing was removed, so deleting back to an @ does not reopen
        // selection. The test reads the last character of the whole text, not the cursor, so
        // typing "hi @" opens the picker.
        if (s.length() > 0 && before == 0) {
            if (s.charAt(s.length() - 1) == Character.valueOf('@').charValue()) {
                // Skipped for topicType "topic_info". The picker starts with only=true and request
                // code 111.
                if (!this.activity.topicType.equals("topic_info")) {
                    Intent intent = new Intent(this.activity, SelectMemsActivity.class);
                    intent.putExtra("only", true);
                    this.activity.startActivityForResult(intent, 111);
                }
            }
        }
        // Runs for every change, including one that starts the picker.
        this.activity.updateState();
    }
}
