/*
 * Checks the my-posts and favourites lists of ShowTopicListActivity by reading its adapter, list
 * view and popup fields directly. The first test lists alice's two posts in order and then
 * switches to a second tab that has no entries. The second test adds a favourite to the server,
 * deletes it with a long press, and checks that the server no longer has it.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.mysetting.entity.MyForum;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowTopicListActivityTest extends AppTestSupport {

    @Test
    public void myPostsThenTheEmptyRepliesTab() throws Exception {
        openMe("alice").findViewById(R.id.setting_mypost).performClick();
        final ShowTopicListActivity list = (ShowTopicListActivity) next();
        assertTrue(waitFor(() -> list.adapter.getCount() == 2));
        assertEquals("Connect 1.0 released", ((MyForum) list.adapter.getItem(0)).getTopicTitle());
        assertEquals("Welcome to the Cloud group", ((MyForum) list.adapter.getItem(1)).getTopicTitle());

        // Clicks the tab with view id 1 inside component_nav_line. With nothing to list,
        // ll_my_operate becomes visible and shows the mysetting_no_comment text.
        list.findViewById(R.id.component_nav_line).findViewById(1).performClick();
        assertTrue(waitFor(() -> list.ll_my_operate.getVisibility() == View.VISIBLE));
        assertEquals(list.getString(R.string.mysetting_no_comment), text(list, R.id.tv_mysetting_operate));
    }

    @Test
    public void longPressDeletesAFavourite() throws Exception {
        Map<String, Object> fav = server.store.add("favorites");
        fav.put("uid", "2001");
        fav.put("topicId", 5002);
        fav.put("createTime", "2026-01-08 10:00:00");
        openMe("alice").findViewById(R.id.setting_myfavorite).performClick();
        final ShowTopicListActivity list = (ShowTopicListActivity) next();
        // The list must have more than one child because the long press targets child 1 with
        // position 1 and id 0. The single favourite therefore sits one row below a leading row of
        // the list view.
        assertTrue(waitFor(() -> list.adapter.getCount() == 1 && list.topicListView.getChildCount() > 1));
        assertEquals("How do I size a VM?", ((MyForum) list.adapter.getItem(0)).getTopicTitle());

        list.topicListView.getOnItemLongClickListener().onItemLongClick(list.topicListView, list.topicListView.getChildAt(1), 1, 0);
        assertTrue(list.popu.isShowing());
        list.popu.getContentView().findViewById(R.id.ll_popwindow_delete).performClick();
        assertTrue(waitFor(() -> list.adapter.getCount() == 0));
        assertEquals(list.getString(R.string.groupspace_common_delete_success), ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("favorites", "uid", "2001"));
    }
}
