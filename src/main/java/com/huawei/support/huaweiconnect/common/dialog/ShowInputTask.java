/*
 * Timer task, scheduled by openInputMethod, that asks the InputMethodManager to show the soft
 * keyboard for its edit text with no flags, on the Timer's thread.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowInputTask extends TimerTask
{
    private final EditText editText;

    ShowInputTask(EditText ed)
    {
        this.editText = ed;
    }

    @Override
    public void run()
    {
        ((InputMethodManager) this.editText.getContext().getSystemService(
                "input_method")).showSoftInput(this.editText, 0);
    }
}
