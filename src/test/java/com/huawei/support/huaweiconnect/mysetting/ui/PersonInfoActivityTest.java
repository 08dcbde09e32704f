package com.huawei.support.huaweiconnect.mysetting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import java.io.File;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.picture.ui.ImageChooseActivityTest;
import com.huawei.support.huaweiconnect.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest extends AppTestSupport {

    /** Logs in on the login screen and opens the Me tab; the caller's next() is the screen a row opens. */
    public static MainActivity openMe(String name, String password) throws Exception {
        typeLogin(name, password);
        final Activity[] main = new Activity[1];
        assertTrue(waitFor(() -> (main[0] = next()) instanceof MainActivity));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main[0].findViewById(R.id.id_chanel_me).performClick();
        final MySettingFragment me = (MySettingFragment) ((MainActivity) main[0]).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":4");
        assertTrue(waitFor(() -> me.contactMember != null));
        return (MainActivity) main[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PersonInfoActivity openProfile(String name, String password) throws Exception {
        MainActivity main = openMe(name, password);
        main.findViewById(R.id.myaccount_photo).performClick();
        final PersonInfoActivity person = (PersonInfoActivity) next();
        assertTrue(waitFor(() -> person.findViewById(R.id.person_sign_line).isEnabled()));
        return person;
    }

    /** Taps a profile line, types the text on the input screen and commits it; the result goes back to the profile. */
    private static Activity edit(PersonInfoActivity person, int line, String value) throws Exception {
        person.findViewById(line).performClick();
        final Activity input = next();
        if (!input.findViewById(R.id.component_input).isEnabled()) {
            input.findViewById(R.id.titleBar).findViewById(R.id.rightButLayout).performClick();
        }
        ((EditText) input.findViewById(R.id.component_input)).setText(value);
        input.findViewById(R.id.titleBar).findViewById(R.id.rightButLayout).performClick();
        if (waitFor(() -> input.isFinishing())) {
            shadowOf(person).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        }
        return input;
    }

    @Test
    public void signatureAndTagAreSavedOnTheServer() throws Exception {
        MainActivity main = openMe("alice", "alice123");
        assertEquals("Alice", text(main, R.id.myaccount_uname));
        assertEquals("Cloud first", text(main, R.id.myaccount_sign));
        main.findViewById(R.id.myaccount_photo).performClick();
        final PersonInfoActivity person = (PersonInfoActivity) next();
        assertTrue(waitFor(() -> person.findViewById(R.id.person_sign_line).isEnabled()));
        assertEquals("Alice", text(person, R.id.tv_nickname));
        assertEquals("Engineer", text(person, R.id.person_title));

        edit(person, R.id.person_sign_line, "Storage first");
        assertEquals("Storage first", text(person, R.id.person_sign));
        edit(person, R.id.person_tag_line, "SAN, NAS");
        assertEquals("SAN, NAS", text(person, R.id.person_tag));
        assertEquals("Storage first", server.store.user("2001").get("personalSign"));
        assertEquals("SAN, NAS", server.store.user("2001").get("personText"));
        assertTrue(waitFor(() -> "Storage first".equals(text(main, R.id.myaccount_sign))));
    }

    @Test
    public void nicknameIsCheckedThenChangedOnce() throws Exception {
        PersonInfoActivity person = openProfile("carol", "carol123");
        Activity input = edit(person, R.id.person_nickname_line, "c");
        assertEquals(input.getString(R.string.share_prompt), ShadowToast.getTextOfLatestToast());
        assertTrue(!input.isFinishing());

        edit(person, R.id.person_nickname_line, "Carol_2");
        assertEquals("Carol_2", text(person, R.id.tv_nickname));
        assertEquals("Carol_2", server.store.account("carol").get("nickname"));
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() throws Exception {
        Activity gallery = ImageChooseActivityTest.openGallery(1);
        GridView grid = (GridView) gallery.findViewById(R.id.image_gridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        gallery.findViewById(R.id.limited_choose_img_num).performClick();
        assertTrue(gallery.isFinishing());
        Activity person = ImageChooseActivityTest.profile;
        shadowOf(person).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertTrue(waitFor(() -> person.getString(R.string.mysetting_person_photo_update_success).equals(ShadowToast.getTextOfLatestToast())));
        String url = (String) server.store.user("2001").get("userImageUrl");
        assertEquals(new File(gallery.getCacheDir(), "pic0.png").length(), server.store.files.get(url).length);
    }
}
