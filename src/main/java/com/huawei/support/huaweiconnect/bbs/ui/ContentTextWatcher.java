/*
 * Watches the post body, opening the member picker when an insertion leaves the text ending in
 * '@', and calls updateState after every change.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.huawei.support.huaweiconnect.contact.ui.SelectMemsActivity;

class ContentTextWatcher implements TextWatcher 
{
    final PostTopicActivity activity;
    
    ContentTextWatcher(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // before == 0 means nothing was replaced; the last character of the whole text is tested,
        // not the inserted one.
        if (s.length() > 0 && before == 0 && s.charAt(s.length()-1) == Character.valueOf('@')) {
            Intent intent = new Intent(activity, SelectMemsActivity.class);
            intent.putExtra("only", true);
            activity.startActivityForResult(intent, 111);
        }
        activity.updateState();
    }

    
    
}
