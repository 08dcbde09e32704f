/*
 * Drives the group-space topic list against the test server: it seeds ten extra topics, opens the
 * first group from the home list, and checks the first page and the header counts. It then loads
 * the next page through the list footer, narrows the list through the title-bar popup and opens
 * the remaining topic. The find helper locates clickable text inside built views, and rows turns
 * adapter counts into topic counts. The steps depend on one another, because each page load or
 * filter acts on the list state the previous step left.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GroupSpaceTopicListActivityTest extends AppTestSupport {

    /**
     * Searches depth first and returns the first TextView whose whole text equals the given text,
     * or null when none matches. It idles the main looper for 20 ms at every visited view so that
     * pending UI work has run before a match is read. Callers call getParent on the result
     * directly, so text that is not found fails with an exception, not an assertion.
     */
    private static View find(View v, CharSequence text) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        if (v instanceof TextView && text.toString().equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /**
     * The adapter of a ListView with headers or footers counts those views too, so they are
     * subtracted. For example, 1 header plus 10 topics plus 1 footer gives 12 - 1 - 1 = 10 rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void topicListPagesAndFilters() throws Exception {
        // Adds topics 5500 to 5509 to group 101 with type 11 and author 2002. With the group's
        // existing topics this makes the 12 posts asserted below, which is more than the first
        // page shows.
        for (int i = 0; i < 10; i++) {
            server.store.add("topics").putAll(java.util.Map.of("topicId", 5500 + i,
                    "groupSpaceId", "101", "typeid", "11", "uid", "2002", "topicTitle", "Old topic " + i,
                    "content", "<p>old</p>", "createTime", "2026-01-01 0" + i + ":00:00"));
        }
        Activity main = loginToMain();
        final ListView home = (ListView) main.findViewById(R.id.dataList);
        assertTrue(waitFor(() -> texts(home).contains("|Cloud|")));
        // The first group sits right after the header views, so the header count is both its
        // adapter position and its child index while the list is unscrolled.
        int row = home.getHeaderViewsCount();
        home.performItemClick(home.getChildAt(row), row, 0);
        Activity topics = next();
        assertEquals(GroupSpaceTopicListActivity.class, topics.getClass());
        final ListView list = (ListView) topics.findViewById(R.id.groupspace_topic_listview);
        // The first page shows 10 of the 12 topics; the last 2 only appear after the footer is
        // used.
        assertTrue(waitFor(() -> rows(list) == 10));
        assertEquals("2", ((TextView) topics.findViewById(R.id.tv_group_mbrnum)).getText().toString());
        assertEquals("12", ((TextView) topics.findViewById(R.id.tv_group_postnum)).getText().toString());
        assertTrue(items(list).startsWith("|Welcome to the Cloud group|"));

        // The footer is the last adapter position, and building it with a null convertView gives a
        // fresh view to search. The parent of the load-more text is the view that takes the click.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        ((View) find(footer, topics.getString(R.string.listview_load_more)).getParent()).performClick();
        assertTrue(waitFor(() -> rows(list) == 12));

        // The right title-bar button opens a popup that is read back through the application
        // shadow; picking "Q&A", then the new-topic option, then confirm leaves one topic.
        topics.findViewById(R.id.rightButLayout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) find(popup, "Q&A").getParent()).performClick();
        popup.findViewById(R.id.rl_new_topic).performClick();
        popup.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> rows(list) == 1));
        assertEquals("|How do I size a VM?|", items(list));

        row = list.getHeaderViewsCount();
        // Lets the filtered list lay out its children before one of them is clicked; getChildAt
        // counts from the first visible row, hence the subtraction.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        // The started intent carries the clicked topic as the "topicData" parcelable, so its id
        // identifies the row that was opened.
        assertEquals(5002, ((TopicEntity) started().getParcelableExtra("topicData")).getTopicId());
    }
}
