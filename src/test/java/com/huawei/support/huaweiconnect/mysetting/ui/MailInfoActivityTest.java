/*
 * Edits the delivery address on the mail info screen. The field loads read-only from the server,
 * and rightButLayout first turns on editing and then saves. An empty address is refused with a
 * toast, while a valid one is written to user 2001 on the server, after which the field locks
 * again.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MailInfoActivityTest extends AppTestSupport {

    @Test
    public void editDeliveryInfo() throws Exception {
        openMe("alice").findViewById(R.id.setting_my_mail).performClick();
        final MailInfoActivity mail = (MailInfoActivity) next();
        final EditText address = (EditText) mail.findViewById(R.id.et_adress);
        // The address loads from the server asynchronously, so the test waits for 1 Main St before
        // checking that the field starts disabled.
        assertTrue(waitFor(() -> "1 Main St".equals(address.getText().toString())));
        assertFalse(address.isEnabled());

        mail.findViewById(R.id.rightButLayout).performClick();
        assertTrue(address.isEnabled());
        address.setText("");
        mail.findViewById(R.id.rightButLayout).performClick();
        assertEquals(mail.getString(R.string.mysetting_mail_info_address_error), ShadowToast.getTextOfLatestToast());

        address.setText("2 Side St");
        mail.findViewById(R.id.rightButLayout).performClick();
        assertTrue(waitFor(() -> "2 Side St".equals(server.store.user("2001").get("address"))));
        assertTrue(waitFor(() -> !address.isEnabled()));
    }
}
