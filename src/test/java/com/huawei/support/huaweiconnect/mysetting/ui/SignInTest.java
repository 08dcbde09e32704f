/*
 * Checks daily sign-in from the me screen. The first tap signs in, changes the label, raises
 * extcredits2 to 125 and shows a dialog. A second tap shows the dialog again without adding
 * credits or a second signins record for uid 2001.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

    @Test
    public void signInOncePerDay() throws Exception {
        final Activity main = openMe("alice");
        final TextView state = (TextView) main.findViewById(R.id.tv_signe);
        assertTrue(waitFor(() -> main.getString(R.string.mysetting_signe).equals(state.getText().toString())));
        final Map<String, Object> credits = (Map<String, Object>) server.store.user("2001").get("credits");

        main.findViewById(R.id.setting_mysigne).performClick();
        assertTrue(waitFor(() -> "Signed in for 1 days".equals(state.getText().toString())));
        assertEquals(125L, ((Number) credits.get("extcredits2")).longValue());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The first dialog is dismissed so that the wait below can pass only when the second tap
        // shows a dialog.
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.setting_mysigne).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(125L, ((Number) credits.get("extcredits2")).longValue());
        assertEquals(1, server.store.filter("signins", "uid", "2001").size());
    }
}
