/*
 * Holds ReasonTextWatcher, which recolours a confirm label while the user types into a reason box.
 */
package com.huawei.support.huaweiconnect.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;

/**
 * Helpers for input boxes.
 */
public class InputUtils
{
    /**
     * Shows the confirm button as active only while a reason is entered.
     */
    public static class ReasonTextWatcher implements TextWatcher
    {
        private final Context context;

        private final EditText reasonBox;

        private final TextView confirmButton;

        public ReasonTextWatcher(Context context, EditText reasonBox, TextView confirmButton)
        {
            this.context = context;
            this.reasonBox = reasonBox;
            this.confirmButton = confirmButton;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Reads the box itself and trims it, so whitespace-only text such as "   " counts as
            // no reason and keeps the grey colour.
            boolean hasReason = reasonBox.getText().toString().trim().length() > 0;
            // Only the text colour changes here. The button's enabled state and click handling
            // stay with the caller.
            confirmButton.setTextColor(context.getResources().getColor(
                    hasReason ? R.color.base_color : R.color.base_bg_999));
        }
    }
}
