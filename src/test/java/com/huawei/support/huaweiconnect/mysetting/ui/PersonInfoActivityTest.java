/*
 * Edits profile fields through the person info screen and checks both the screens and the server.
 * openProfile opens the profile from the main screen and waits until the signature line is
 * enabled, which the tests take as the sign that loading is done. edit goes through the separate
 * input screen. Because Robolectric does not deliver activity results by itself, edit passes the
 * input screen's result back to the profile by hand so the profile can update its text.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest extends AppTestSupport {

    private static PersonInfoActivity openProfile(MainActivity main) throws Exception {
        main.findViewById(R.id.myaccount_photo).performClick();
        final PersonInfoActivity person = (PersonInfoActivity) next();
        assertTrue(waitFor(() -> person.findViewById(R.id.person_sign_line).isEnabled()));
        return person;
    }

    /** Taps a profile line, types the text on the input screen and commits it; the result goes back to the profile. */
    private static Activity edit(PersonInfoActivity person, int line, String value) throws Exception {
        person.findViewById(line).performClick();
        final Activity input = next();
        // Some input screens open read-only. In that case the first rightButLayout click turns on
        // editing and the second one commits.
        if (!input.findViewById(R.id.component_input).isEnabled()) {
            input.findViewById(R.id.titleBar).findViewById(R.id.rightButLayout).performClick();
        }
        ((EditText) input.findViewById(R.id.component_input)).setText(value);
        input.findViewById(R.id.titleBar).findViewById(R.id.rightButLayout).performClick();
        // The result is forwarded only if the input screen finishes. A refused value leaves the
        // screen open, and the returned input lets callers check its toast.
        if (waitFor(() -> input.isFinishing())) {
            shadowOf(person).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        }
        return input;
    }

    @Test
    public void signatureAndTagAreSavedOnTheServer() throws Exception {
        MainActivity main = openMe("alice");
        final PersonInfoActivity person = openProfile(main);
        assertEquals("Alice", text(main, R.id.myaccount_uname));
        assertEquals("Cloud first", text(main, R.id.myaccount_sign));
        assertEquals("Alice", text(person, R.id.tv_nickname));
        assertEquals("Engineer", text(person, R.id.person_title));

        edit(person, R.id.person_sign_line, "Storage first");
        assertEquals("Storage first", text(person, R.id.person_sign));
        edit(person, R.id.person_tag_line, "SAN, NAS");
        assertEquals("SAN, NAS", text(person, R.id.person_tag));
        // Both edits are stored on server user 2001 under personalSign and personText. The main
        // screen's signature updates only after a wait.
        assertEquals("Storage first", server.store.user("2001").get("personalSign"));
        assertEquals("SAN, NAS", server.store.user("2001").get("personText"));
        assertTrue(waitFor(() -> "Storage first".equals(text(main, R.id.myaccount_sign))));
    }

    @Test
    public void nicknameIsCheckedThenChangedOnce() throws Exception {
        PersonInfoActivity person = openProfile(openMe("carol"));
        // A one-letter nickname is refused with the share_prompt toast and the input screen stays
        // open. The next, valid name is saved to carol's account.
        Activity input = edit(person, R.id.person_nickname_line, "c");
        assertEquals(input.getString(R.string.share_prompt), ShadowToast.getTextOfLatestToast());
        assertTrue(!input.isFinishing());

        edit(person, R.id.person_nickname_line, "Carol_2");
        assertEquals("Carol_2", text(person, R.id.tv_nickname));
        assertEquals("Carol_2", server.store.account("carol").get("nickname"));
    }
}
