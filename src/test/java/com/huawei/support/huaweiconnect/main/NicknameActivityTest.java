/*
 * Covers the nickname prompt that follows carol's first login. The tests submit an empty name, a
 * name already in use (alice) and a valid one. They check the toasts, that the screen finishes
 * only on success, and that the server and the app both store the new name with a change count of
 * 1. They also check the name check against a stored nickname containing a dot, and that skipping
 * the prompt keeps it from showing at the next MainActivity start.
 */
package com.huawei.support.huaweiconnect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NicknameActivityTest extends AppTestSupport {

    @Test
    public void firstLoginAsksForNickname() throws Exception {
        loginToMain("carol");
        Activity nickname = next();
        assertEquals(NicknameActivity.class, nickname.getClass());

        EditText field = (EditText) nickname.findViewById(R.id.et_change_nickname);
        nickname.findViewById(R.id.bt_submit).performClick();
        assertEquals(nickname.getString(R.string.mysetting_person_info_nickname_error), ShadowToast.getTextOfLatestToast());

        // "alice" is already taken, so the request fails with the change-fail toast and the screen
        // stays open.
        field.setText("alice");
        nickname.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> nickname.getString(R.string.change_nickname_fail).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(nickname.isFinishing());

        // "Caro_1" is accepted: the screen finishes, the account stores it with nickname_modify
        // set to 1, and the app's current user name updates.
        field.setText("Caro_1");
        nickname.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> nickname.isFinishing()));
        assertEquals("Caro_1", server.store.account("carol").get("nickname"));
        assertEquals(1, ((Number) server.store.account("carol").get("nickname_modify")).intValue());
        assertEquals("Caro_1", GroupSpaceApplication.getCurrentUserName());
    }

    @Test
    public void differentNameIsNotTakenForStoredNicknameWithRegexChar() throws Exception {
        // carol's stored nickname becomes "C.rol", whose dot would match any letter if read as a
        // regex; "Carol" must still show the tishi_00 warn icon.
        server.store.account("carol").put("nickname", "C.rol");
        loginToMain("carol");
        Activity nickname = next();
        assertEquals(NicknameActivity.class, nickname.getClass());
        ((EditText) nickname.findViewById(R.id.et_change_nickname)).setText("Carol");
        assertEquals(R.drawable.tishi_00,
                shadowOf(nickname.findViewById(R.id.iv_warn).getBackground()).getCreatedFromResId());
    }

    @Test
    public void skippedNicknameIsNotAskedAgain() throws Exception {
        loginToMain("carol");
        Activity nickname = next();
        // The title bar's right button skips the prompt and finishes at once; a fresh MainActivity
        // then starts nothing, so the skip is remembered.
        nickname.findViewById(R.id.rightButLayout).performClick();
        assertTrue(nickname.isFinishing());
        org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(next());
    }
}
