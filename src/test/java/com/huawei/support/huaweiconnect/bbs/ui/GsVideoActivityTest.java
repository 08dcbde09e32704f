/*
 * Covers a topic attachment from opening to approval. An eight-byte file is served by the test
 * server and added to post 6002 with status 0. The topic page's JavaScript bridge is then called
 * twice: first the generic open-file action, then the video action. The video screen must download
 * the file, show the play and approve controls, play it, and finish with a success result after
 * approval.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 15: opening an attachment, playing a topic's video and approving it. */
@RunWith(RobolectricTestRunner.class)
public class GsVideoActivityTest extends AppTestSupport {

    @Test
    @SuppressWarnings("unchecked")
    public void attachmentIsAnnouncedVideoDownloadsPlaysAndIsApproved() throws Exception {
        // Points at the in-process server, so the download in GsVideoActivity reaches the bytes
        // stored under the same path.
        String url = "http://127.0.0.1:" + server.getPort() + "/files/9/clip.mp4";
        server.store.files.put("/files/9/clip.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // A mutable copy is needed because Map.of maps reject changes, and the approval step later
        // reads this same map to see its status go from 0 to 1.
        final Map<String, Object> attach = new java.util.HashMap<String, Object>(Map.of("attachId", 7002, "name", "clip.mp4", "url", url, "status", 0));
        ((List<Object>) server.store.find("posts", "id", 6002).get("attachs")).add(attach);

        loginToMain();
        BBSTopicDetailActivity a = openTopic(5001, "101");
        js(a, "openFile", "{\"url\":\"" + url + "\"}");
        // Opening the file this way only announces a download through a toast and starts no
        // screen.
        assertEquals(a.getString(R.string.topic_attach_open_download), ShadowToast.getTextOfLatestToast());
        // Status 0 together with hasCheckAttachPrivilege 1 is the case where the approve control
        // is offered, as the rl_operate check below confirms.
        js(a, "openVedio", "{\"url\":\"" + url + "\",\"name\":\"clip.mp4\",\"status\":0,\"attachId\":\"7002\","
                + "\"hasCheckAttachPrivilege\":1,\"attach\":true}");
        final GsVideoActivity v = (GsVideoActivity) next();
        assertTrue(waitFor(() -> v.findViewById(R.id.iv_play).getVisibility() == View.VISIBLE));
        // The downloaded copy at v.path must hold all 8 served bytes.
        assertEquals(8, new File(v.path).length());
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_operate).getVisibility());
        v.findViewById(R.id.iv_play).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.gsVideo).getVisibility());

        // Tapping the approve control must update the stored attachment and finish the screen with
        // "success" set to true in the result intent.
        v.findViewById(R.id.rl_operate).performClick();
        assertTrue(waitFor(() -> v.isFinishing()));
        assertEquals(1, attach.get("status"));
        assertTrue(shadowOf(v).getResultIntent().getBooleanExtra("success", false));
    }
}
