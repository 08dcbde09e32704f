/*
 * Opens the share entry activity with a topic and type 0, and checks that it finishes at once with
 * the share_post_faild toast and starts no other activity.
 */
package com.huawei.support.huaweiconnect.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends AppTestSupport {

    @Test
    public void shareWithoutWeChatFails() {
        // Only the title is set on the topic passed as the groupSpaceTopic extra.
        TopicEntity topic = new TopicEntity();
        topic.setTopicTitle("Hello");
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("groupSpaceTopic", topic).putExtra("type", 0)).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(entry.getString(R.string.share_post_faild), ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }
}
