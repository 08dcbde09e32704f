/*
 * Posts a topic in group 101 as alice and checks how the post screen handles emoji. A character
 * written as a UTF-16 surrogate pair in the content is refused with a toast. An emoticon picked
 * from the face box is inserted as an "[em:N]" code carrying an EmojiSpan, and it is saved on the
 * server in that plain text form.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.EmojiSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmojiInputTest extends AppTestSupport {

    @Test
    public void faceBoxEmoticonIsPostedByNameAndPhoneEmojiIsRefused() throws Exception {
        openGroup("alice", "101").findViewById(R.id.post_topic).performClick();
        final PostTopicActivity post = (PostTopicActivity) next();
        EditText content = (EditText) post.findViewById(R.id.post_content_edit);
        ((EditText) post.findViewById(R.id.post_title_edit)).setText("Smiles");
        // The two escaped chars form one character outside the Basic Multilingual Plane, and
        // sending must be refused with the unsupported-character toast.
        content.setText("Hi \uD83D\uDE00");
        post.findViewById(R.id.titleBar).findViewById(R.id.rightButLayout).performClick();
        assertEquals(post.getString(R.string.bbs_tips_content_unknow_unsupported_character), ShadowToast.getTextOfLatestToast());

        content.setText("Hi ");
        // The cursor goes to the end of "Hi " so the emoticon is inserted there.
        content.setSelection(3);
        post.findViewById(R.id.post_face_select).performClick();
        assertEquals(View.VISIBLE, post.findViewById(R.id.bbs_post_face_select).getVisibility());
        // Runs pending main-thread work so the face pager has built its first grid page before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager faces = (ViewPager) post.findViewById(R.id.send_addition_viewpager);
        GridView page = (GridView) faces.getChildAt(0);
        // Grid position 1, the second face, inserts "[em:2]", so the codes are numbered from 1.
        page.performItemClick(null, 1, 1);
        assertEquals("Hi [em:2]", content.getText().toString());
        assertEquals(1, content.getText().getSpans(0, content.length(), EmojiSpan.class).length);

        post.findViewById(R.id.titleBar).findViewById(R.id.rightButLayout).performClick();
        assertTrue(waitFor(() -> post.isFinishing()));
        // Finds the new topic by title, then its post by topicId. The stored content is the plain
        // code, without the span.
        assertEquals("Hi [em:2]", server.store.find("posts", "topicId", server.store.find("topics", "topicTitle", "Smiles").get("topicId")).get("content"));
    }
}
