/*
 * Posts a topic from a group's topic list with every optional part filled in. The test first
 * checks that a title without content is refused. It then picks the second category, picks the
 * second entry on the needs screen, and attaches a picture from the gallery and a video from a
 * content URI served by the nested Videos provider. Results of the needs, gallery and video
 * screens are fed back to PostTopicActivity with receiveResult. Finally it checks that the stored
 * topic has type "12" and domain "7" and its two attachments, and that the new topic shows up in
 * the originating list.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: posting a topic from a group's topic list. */
@RunWith(RobolectricTestRunner.class)
public class PostTopicActivityTest extends AppTestSupport {

    @Test
    public void postTopicWithCategoryDomainImageAndVideo() throws Exception {
        final GroupSpaceTopicListActivity list = openGroup("alice", "101");
        // The category dialog opened later lists these categories, so they have to be loaded
        // before the post screen starts.
        assertTrue(waitFor(() -> list.categories_extra != null));
        list.findViewById(R.id.post_topic).performClick();
        final PostTopicActivity post = (PostTopicActivity) next();
        ((EditText) post.findViewById(R.id.post_title_edit)).setText("Disk quotas");
        // The right title-bar button submits; with the content still empty the post is refused
        // with a toast and nothing is stored.
        post.findViewById(R.id.titleBar).findViewById(R.id.rightButLayout).performClick();
        assertEquals(post.getString(R.string.bbs_tips_topic_content_empty_post), ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.post_content_edit)).setText("How are quotas set?");

        post.findViewById(R.id.post_select_category).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second category, the one the stored topic later shows as type "12". The
        // negative button only closes the dialog; the choice is already made by the item click.
        shadowOf(choose).clickOnItem(1);
        choose.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        post.findViewById(R.id.post_needs_name).performClick();
        final Activity needs = next();
        // The needs screen fills its list from the server; three entries must be present before
        // the second one is clicked.
        assertTrue(waitFor(() -> ((android.view.ViewGroup) needs.findViewById(R.id.ll_needs_or_problem)).getChildCount() == 3));
        ((android.view.ViewGroup) needs.findViewById(R.id.ll_needs_or_problem)).getChildAt(1).findViewById(R.id.rl_class_name_item).performClick();
        needs.findViewById(R.id.titleBar).findViewById(R.id.rightButLayout).performClick();
        // Robolectric does not hand results between activities, so the needs screen's result is
        // passed back by hand; the domain it carries is stored as "7".
        shadowOf(post).receiveResult(needs.getIntent(), shadowOf(needs).getResultCode(), shadowOf(needs).getResultIntent());

        File png = new File(post.getCacheDir(), "quota.png");
        FileOutputStream out = new FileOutputStream(png);
        // Only the file's presence and name matter here; it is stored as the "quota.png"
        // attachment.
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        ((android.widget.GridView) post.findViewById(R.id.post_attachment_gridview)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        Intent gallery = shadowOf(post).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(png.getPath());
        shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("COMPONENT_CHOOSE_IMG_RESULT", picked));

        File mp4 = new File(post.getCacheDir(), "clip.mp4");
        // An empty file is enough because the provider below, not the file contents, tells the
        // post screen its path and type.
        new FileOutputStream(mp4).close();
        // Registers the "videos" authority so that the content URI given below is answered by the
        // Videos provider.
        Robolectric.setupContentProvider(Videos.class, "videos");
        ((android.widget.GridView) post.findViewById(R.id.post_attachment_gridview)).performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(2).performClick();
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://videos/" + mp4.getPath())));
        // The video preview becomes visible only once the URI has been resolved into a video.
        assertEquals(android.view.View.VISIBLE, post.findViewById(R.id.post_attach_video_wrap).getVisibility());

        // The second submit now passes; the screen finishing marks the upload as done.
        post.findViewById(R.id.titleBar).findViewById(R.id.rightButLayout).performClick();
        assertTrue(waitFor(() -> post.isFinishing()));
        Map<String, Object> t = server.store.find("topics", "topicTitle", "Disk quotas");
        assertEquals("12", t.get("typeid"));
        assertEquals("7", t.get("domainId"));
        // The attachments are stored video first, then picture.
        List<?> attachs = (List<?>) server.store.find("posts", "topicId", t.get("topicId")).get("attachs");
        assertEquals("clip.mp4", ((Map<?, ?>) attachs.get(0)).get("name"));
        assertEquals("quota.png", ((Map<?, ?>) attachs.get(1)).get("name"));
        assertTrue(waitFor(() -> items(list.topicListView).contains("|Disk quotas|")));
    }

    /**
     * Stands in for the media content provider when resolving the picked video; only query does
     * any work, and the other methods change nothing.
     */
    public static class Videos extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
        /**
         * Ignores the projection and selection and always returns one row whose "_data" is the
         * URI's path and whose type is "video/mp4". Any URI under this authority therefore
         * resolves back to the file path it was built from.
         */
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {"_data", "mime_type"});
            c.addRow(new Object[] {uri.getPath(), "video/mp4"});
            return c;
        }
    }
}
