/*
 * Timer task that asks for the soft keyboard on the edit text, then posts a UserSession through
 * the handler to scroll the BounceScrollView 300 ms later.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.huawei.support.huaweiconnect.common.component.viewutils.BounceScrollView;

import java.util.TimerTask;

class ShowInputScrollTask extends TimerTask
{
    private final EditText editText;
    private final Handler handler;
    private final BounceScrollView scrollView;

    ShowInputScrollTask(EditText ed, Handler hand, BounceScrollView scroll)
    {
        this.editText = ed;
        this.handler = hand;
        this.scrollView = scroll;
    }

    @Override
    public void run()
    {
        ((InputMethodManager) this.editText.getContext().getSystemService(
                "input_method")).showSoftInput(this.editText, 0);
        // run executes on the Timer's thread; posting through handler moves the scroll onto that
        // handler's thread.
        this.handler.postDelayed(new UserSession(this, this.scrollView), 300L);
    }
}
