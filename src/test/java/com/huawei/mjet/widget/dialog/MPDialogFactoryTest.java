package com.huawei.mjet.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.request.async.MPRequestProgressDialog;
import com.huawei.support.huaweiconnect.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MPDialogFactoryTest {
    public static class Host extends MPFragmentActivity {
    }

    @Test
    public void dialogsAndProgressDialogsFromAnIDialogContext() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final List<Integer> clicks = new ArrayList<Integer>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        };
        IDialog dialog = host.getDialogFactory().createMJetDialog(host);
        dialog.setTitleText("Title");
        dialog.setBodyText("Body");
        dialog.setLeftButton("No", listener);
        dialog.setRightButton("Yes", listener);
        dialog.show();
        Dialog shown = (Dialog) dialog;
        assertTrue(shown.isShowing());
        assertEquals(View.GONE, shown.findViewById(R.id.mjet_dialog_middle_btn).getVisibility());
        shown.findViewById(R.id.mjet_dialog_left_btn).performClick();
        shown.findViewById(R.id.mjet_dialog_right_btn).performClick();
        assertEquals(Arrays.asList(1, 3), clicks);

        IProgressDialog horizontal = new MPRequestProgressDialog(host).initProgressDialog(11);
        horizontal.show();
        horizontal.setProgress(40);
        assertEquals("40%", ((TextView) ((Dialog) horizontal).findViewById(R.id.mjet_progress_percent)).getText().toString());
        IProgressDialog spinner = new MPRequestProgressDialog(host).initProgressDialog(12);
        assertTrue(spinner instanceof MPSpinnerProgressDialog);
        spinner.show();
        spinner.dismiss();
        assertFalse(((Dialog) spinner).isShowing());
    }
}
