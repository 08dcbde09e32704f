/*
 * Checks the home tab after login on a 360x640 dp screen: the banner pager, the user's groups with
 * their latest topics, and the recommended list. It also checks the intents queued when each of
 * them is tapped. The taps are read with started(), so no new screen is built.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GroupSpaceIndexFragmentTest extends AppTestSupport {

    @Test
    public void homeShowsBannersMyGroupsAndRecommended() throws Exception {
        final ListView list = (ListView) loginToMain().findViewById(R.id.dataList);
        final ViewGroup dots = (ViewGroup) list.findViewById(R.id.image_dots);
        final ListView recommended = (ListView) list.findViewById(R.id.commentList);
        // Waits until recommended holds only Mobile and the banner row has exactly one dot.
        assertTrue(waitFor(() -> items(recommended).equals("|Mobile|") && dots.getChildCount() == 1));
        String shown = texts(list);
        // Each group row shows its name, then for each topic a title, a count pair such as 0/4,
        // and the author.
        assertTrue(shown, shown.contains("|Cloud|How do I size a VM?|0/4|Bob|Welcome to the Cloud group|1/12|Bob|"));
        assertTrue(shown, shown.contains("|Storage|"));

        ViewPager banner = (ViewPager) list.findViewById(R.id.imageTopicView);
        // Tapping the first banner page queues a topic page for topic 5001.
        banner.getChildAt(0).performClick();
        Intent open = started();
        assertEquals(BBSTopicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5001, ((TopicEntity) open.getExtras().getParcelable("topicData")).getTopicId());

        // The main_topic1 view in the first data row opens topic 5002.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.main_topic1).performClick();
        assertEquals(5002, ((TopicEntity) started().getParcelableExtra("topicData")).getTopicId());

        // A null view is enough for performItemClick here. Position 0 is Mobile, group 103.
        recommended.performItemClick(null, 0, 0);
        open = started();
        assertEquals(GroupSpaceTopicListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("103", ((GroupSpace) open.getParcelableExtra("groupspace")).getGroupSpaceId());
    }
}
