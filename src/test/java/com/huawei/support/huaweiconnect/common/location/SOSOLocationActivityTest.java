/*
 * Sends the current position into a private chat. The test turns on the IM client, opens a chat
 * with the first friend, and reaches the location picker through the input bar, walking child
 * indexes. The send button stays disabled until a location fix arrives. After a fix is simulated
 * through the location manager shadow, the picker shows the coordinates, sends, and finishes. The
 * last message in the private conversation with 2002 must carry the same latitude and longitude.
 */
package com.huawei.support.huaweiconnect.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SOSOLocationActivityTest extends AppTestSupport {

    @Test
    public void sendsTheCurrentPositionIntoTheChat() throws Exception {
        rongCloudOn();
        Activity chat = chatWithFirstFriend(loginToMain());
        // The input bar is the second child of the chat's root layout, and its third child opens
        // the location picker.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);

        bar.getChildAt(2).performClick();
        Activity picker = next();
        assertTrue(picker instanceof SOSOLocationActivity);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        final Button send = (Button) root.getChildAt(2);
        // Sending is blocked until a position is known.
        assertFalse(send.isEnabled());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        // Feeds the fix into the picker's own location manager, which enables the send button and
        // fills the label.
        shadowOf((LocationManager) picker.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertTrue(waitFor(() -> send.isEnabled()));
        // The label shows latitude, then longitude, separated by a comma and a space.
        assertEquals("22.5431, 114.0579", ((TextView) root.getChildAt(1)).getText().toString());
        send.performClick();
        assertTrue(picker.isFinishing());

        LocationMessage sent = (LocationMessage) RongIMClient.getInstance()
                .getLatestMessages(Conversation.ConversationType.PRIVATE, "2002", 1).get(0).getContent();
        // Coordinates are compared with a tolerance of 1e-6, so small floating-point differences
        // after the round trip through the message pass.
        assertEquals(22.5431, sent.getLat(), 1e-6);
        assertEquals(114.0579, sent.getLng(), 1e-6);
    }
}
