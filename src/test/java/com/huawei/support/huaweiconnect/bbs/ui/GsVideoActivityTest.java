package com.huawei.support.huaweiconnect.bbs.ui;

import static com.huawei.support.huaweiconnect.bbs.ui.TopicActionsTest.js;
import static com.huawei.support.huaweiconnect.bbs.ui.TopicActionsTest.openTopic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 15: playing a topic's video, approving it, downloading images and opening attachments. */
@RunWith(RobolectricTestRunner.class)
public class GsVideoActivityTest extends AppTestSupport {

    @Test
    @SuppressWarnings("unchecked")
    public void adminDownloadsPlaysAndApprovesVideo() throws Exception {
        String url = "http://127.0.0.1:" + server.getPort() + "/files/9/clip.mp4";
        server.store.files.put("/files/9/clip.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        final Map<String, Object> attach = new java.util.HashMap<String, Object>(Map.of("attachId", 7002, "name", "clip.mp4", "url", url, "status", 0));
        ((List<Object>) server.store.find("posts", "id", 6002).get("attachs")).add(attach);

        BBSTopicDetailActivity a = openTopic("alice", 5001, "101");
        js(a, "openVedio", "{\"url\":\"" + url + "\",\"name\":\"clip.mp4\",\"status\":0,\"attachId\":\"7002\","
                + "\"hasCheckAttachPrivilege\":1,\"attach\":true}");
        final GsVideoActivity v = (GsVideoActivity) next();
        assertTrue(waitFor(() -> v.findViewById(R.id.iv_play).getVisibility() == View.VISIBLE));
        assertEquals(8, new File(v.path).length());
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_operate).getVisibility());
        v.findViewById(R.id.iv_play).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.gsVideo).getVisibility());

        v.findViewById(R.id.rl_operate).performClick();
        assertTrue(waitFor(() -> v.isFinishing()));
        assertEquals(1, attach.get("status"));
        assertTrue(shadowOf(v).getResultIntent().getBooleanExtra("success", false));
    }

    /** SD card mounted: the app's image cache lives there. */
    public static class SdCardApp extends com.huawei.support.huaweiconnect.main.GroupSpaceApplication {
        @Override
        public void onCreate() {
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState("mounted");
            super.onCreate();
        }
    }

    @Test
    @org.robolectric.annotation.Config(application = SdCardApp.class)
    public void imagesAreCachedAndFilesOnlyAnnounced() throws Exception {
        final BBSTopicDetailActivity a = openTopic("bob", 5001, "101");
        final String url = "http://127.0.0.1:" + server.getPort() + "/img/hello.png";
        js(a, "saveImageCache", "{\"imageList\":[\"" + url + "\"],\"topicId\":\"5001\"}");
        final WebView web = (WebView) a.findViewById(R.id.bbs_web_container);
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:HW.BBS.setImage('" + url + "','")));
        String local = shadowOf(web).getLastLoadedUrl().split("','")[1].replace("')", "");
        assertTrue(local, new File(local).length() > 0);

        js(a, "openFile", "{\"url\":\"" + url + "\"}");
        assertEquals(a.getString(R.string.topic_attach_open_download), ShadowToast.getTextOfLatestToast());
    }
}
