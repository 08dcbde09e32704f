/*
 * Drives the all-groups and my-groups screens through their UI and checks what their lists show
 * for the server's seeded groups, topics and users. The search test opens all groups from the main
 * screen's title-bar button, waits for the full list, then searches by key and switches the filter
 * menu between result kinds. The Me-tab test opens the user's own groups and checks the intent a
 * row click queues. Both tests rely on waitFor polling and on next() and started() reading the
 * activity starts the app queued.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AllGroupsActivityTest extends AppTestSupport {

    /**
     * Opens the filter-type popup, then clicks menu row item. The menu is read from the latest
     * popup window, so the click on filter_type must come first, and getChildAt(item) needs the
     * row already laid out. The assertions below expect row 1 to list topic titles and row 2 to
     * list member names.
     */
    private static void pick(Activity all, int item) {
        all.findViewById(R.id.filter_type).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        menu.performItemClick(menu.getChildAt(item), item, item);
    }

    @Test
    public void searchGroupsTopicsAndMembers() throws Exception {
        loginToMain().findViewById(R.id.rightButLayout).performClick();
        Activity all = next();
        assertEquals(AllGroupsActivity.class, all.getClass());
        final ListView list = (ListView) all.findViewById(R.id.bbs_all_group_list);
        assertTrue(waitFor(() -> texts(list).contains("|Cloud|") && texts(list).contains("|Mobile|")));

        EditText key = (EditText) all.findViewById(R.id.filter_edit);
        // A one-letter key is refused with the too-short toast.
        key.setText("s");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(all.getString(R.string.allgs_search_key_too_short), ShadowToast.getTextOfLatestToast());
        key.setText("sto");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The narrowed list is awaited by Mobile vanishing, then checked once: the key "sto" keeps
        // Storage and drops Cloud.
        assertTrue(waitFor(() -> !texts(list).contains("|Mobile|")));
        assertTrue(texts(list).contains("|Storage|") && !texts(list).contains("|Cloud|"));

        // The key is still "sto", so the topic search is expected to find a topic whose title
        // holds it.
        pick(all, 1);
        assertTrue(waitFor(() -> texts(list).contains("|Auction: storage mug|")));
        // The key is changed before picking, so the member search runs for "bob"; the expected
        // "|Bob|bob|" is two consecutive texts of one row.
        key.setText("bob");
        pick(all, 2);
        assertTrue(waitFor(() -> texts(list).contains("|Bob|bob|")));
    }

    @Test
    public void myGroupsFromMeTab() throws Exception {
        // openMe clears the queued activity starts, so next() returns the my-groups screen and not
        // a screen left from login.
        openMe("alice").findViewById(R.id.setting_my_group).performClick();
        Activity mine = next();
        assertEquals(MyGroupSpaceActivity.class, mine.getClass());
        final ListView list = (ListView) mine.findViewById(R.id.bbs_mygroupspace_listview);
        assertTrue(waitFor(() -> texts(list).contains("|Storage|")));
        assertTrue(texts(list).contains("|Cloud|") && !texts(list).contains("Mobile"));

        // The first data row sits after the header views, so its position is offset by
        // getHeaderViewsCount(). The click queues a start of the topic list with the group in the
        // groupspace extra, read with started() so no activity is built.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, 0);
        Intent open = started();
        assertEquals(GroupSpaceTopicListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", ((GroupSpace) open.getParcelableExtra("groupspace")).getGroupSpaceId());
    }
}
