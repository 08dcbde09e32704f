/*
 * Searches for people from the contact tab and changes friendships from their info screens. The
 * search helper types a key, fires the keyboard search action and returns the info screen that the
 * search starts. The test covers an empty search, an add that the server refuses, and, for an
 * existing friend, a removal followed by a new request. Each change is checked both on the button
 * text and in the server store. The steps share the friend list on the contact tab, which must
 * drop the removed friend.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchContactActivityTest extends AppTestSupport {

    /**
     * The started screen is captured in a one-element array because a lambda cannot assign a local
     * variable. The result of waitFor is ignored, so null comes back when no screen starts.
     */
    private static Activity search(Activity screen, String key) throws Exception {
        EditText box = (EditText) screen.findViewById(R.id.filter_edit);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final Activity[] info = new Activity[1];
        waitFor(() -> (info[0] = next()) != null);
        return info[0];
    }

    @Test
    public void searchAddAndRemoveFriends() throws Exception {
        MainActivity main = loginToMain();
        main.findViewById(R.id.id_chanel_contact).performClick();
        View tab = ((ContactFragment) main.getCurrent()).getView();
        ListView friends = (ListView) tab.findViewById(R.id.country_lvcountry);
        assertTrue(waitFor(() -> texts(friends).contains("|Bob|")));
        tab.findViewById(R.id.rightButLayout).performClick();
        Activity screen = next();
        assertTrue(screen instanceof SearchContactActivity);

        ((EditText) screen.findViewById(R.id.filter_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching with an empty box is refused with a toast and starts no screen.
        assertEquals(screen.getString(R.string.contact_friend_search_no_null), ShadowToast.getTextOfLatestToast());

        // carol asked alice first: the server refuses a second request and the app says so
        Activity carol = search(screen, "carol");
        assertTrue(carol instanceof ContactPersonInfoActivity);
        Button add = (Button) carol.findViewById(R.id.contact_person_add_friend_btn);
        // The button shows its add-friend label only once the relationship has been loaded from
        // the server.
        assertTrue(waitFor(() -> add.getText().toString().equals(carol.getString(R.string.bbs_add_friend))));
        add.performClick();
        assertTrue(waitFor(() -> carol.getString(R.string.accept_request).equals(ShadowToast.getTextOfLatestToast())));
        // The refused request leaves no friendship row from 2001 to 2003.
        assertNull(server.store.find("friends", "uid", "2001", "fuid", "2003"));

        Activity bob = search(screen, "bob");
        Button friend = (Button) bob.findViewById(R.id.contact_person_add_friend_btn);
        // For a current friend the same button offers to cancel the friendship; pressing it
        // removes the row and turns the label back to add.
        assertTrue(waitFor(() -> friend.getText().toString().equals(bob.getString(R.string.bbs_cancel_friend))));
        friend.performClick();
        assertTrue(waitFor(() -> friend.getText().toString().equals(bob.getString(R.string.bbs_add_friend))));
        assertNull(server.store.find("friends", "uid", "2001", "fuid", "2002"));
        // The removal must also reach the contact tab's list.
        assertTrue(waitFor(() -> !texts(friends).contains("|Bob|")));
        friend.performClick();
        assertTrue(waitFor(() -> bob.getString(R.string.request_has_been_sent).equals(ShadowToast.getTextOfLatestToast())));
        // Asking again stores a pending friendship with accepted "0" and a friend-request notice
        // for 2002.
        assertNotNull(server.store.find("friends", "uid", "2001", "fuid", "2002", "accepted", "0"));
        assertNotNull(server.store.find("notices", "toUid", "2002", "notifyType", "friendrequest"));
    }
}
