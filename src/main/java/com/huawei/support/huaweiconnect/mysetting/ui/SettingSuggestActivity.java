/*
 * Feedback form: a text box limited to 2000 characters with a live counter from InputLimitHelper,
 * and a title-bar commit button whose SendSuggestClickListener sends the text. Sending goes
 * through SuggestSender, which reports back on the SuggestHandler. The fields declared after
 * onCreate are set when the object is built, so handler exists before onCreate uses it.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.links.InputLimitHelper;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.mysetting.profile.SuggestSender;

public class SettingSuggestActivity extends EditableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysetting_suggest);

        context = this;
        replyInput = (EditText) findViewById(R.id.post_content_edit);
        
        countTip = (TextView)findViewById(R.id.post_content_info);
        // Caps the input at 2000 characters and keeps countTip showing the count.
        InputLimitHelper limitHelper  = new InputLimitHelper (context, replyInput,2000);
        limitHelper.bindTipTextView(countTip);
        limitHelper.showTipCount();

        // Uses the handler field, created with the object, so send results come back on
        // SuggestHandler.
        controller = new SuggestSender(handler);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        // Title bar's right button shows the commit text and is styled with
        // setting_suggest_text_999999.
        titleBar.setRightTextBut(0, R.string.groupspace_common_commit,  R.style.setting_suggest_text_999999);
        titleBar.setRightClickListener(new SendSuggestClickListener(this));
        
    }

    EditText replyInput;
    Context context = null;
    SuggestSender controller = null;
    Handler handler = new SuggestHandler(this);
    private TextView countTip;
}
