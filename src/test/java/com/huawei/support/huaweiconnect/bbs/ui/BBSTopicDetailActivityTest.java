/*
 * Checks the topic page screen, whose content is an HTML page in a WebView. The app feeds the page
 * by loading "javascript:HW.BBS..." URLs, and the page answers through prompt() calls that js()
 * sends. A WebView shadow records every loaded URL, so call() can find and parse the JSON the app
 * passes to a given page function. The application subclass mounts external storage so image
 * caching has somewhere to write. Tests open the page from the home list or the news tab, signal
 * the load with pageLoaded(), then drive replies, image saving, image viewing and a topic deleted
 * on the server.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.viewimage.ImageViewPager;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BBSTopicDetailActivityTest.PageWebView.class, application = BBSTopicDetailActivityTest.SdCardApp.class)
public class BBSTopicDetailActivityTest extends AppTestSupport {

    /** The app on a device with its SD card in, where it keeps downloaded images. */
    public static class SdCardApp extends GroupSpaceApplication {
        /**
         * Sets the storage state before super.onCreate(), so start-up code already sees the card
         * mounted.
         */
        @Override
        public void onCreate() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            super.onCreate();
        }
    }

    /** Keeps every script the app hands the page (Robolectric's WebView keeps only the last). */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static, so every test shares it. Tests that read it clear it first, and call() removes
         * each URL it consumes, so a later call for the same function waits for a newer one.
         */
        static final List<String> urls = new ArrayList<String>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Records the URL before delegating, so the shadow's last-loaded URL still updates as
            // usual.
            urls.add(url);
            super.loadUrl(url);
        }
    }

    /**
     * Waits for a loaded URL starting with "javascript:HW.BBS.<function>(" and parses the JSON
     * after that prefix. JSONTokener stops at the end of the first value, so the trailing ")" is
     * left unread. The loop keeps the last match, so with two hits the later one wins. The
     * assertion message lists the recorded URLs when none matches. For example,
     * "javascript:HW.BBS.respTopic({...})" yields the {...} object.
     */
    private static JSONObject call(final String function) throws Exception {
        final String prefix = "javascript:HW.BBS." + function + "(";
        final String[] hit = new String[1];
        assertTrue(function + PageWebView.urls, waitFor(() -> {
            for (String u : new ArrayList<String>(PageWebView.urls)) {
                hit[0] = u.startsWith(prefix) ? u : hit[0];
            }
            return hit[0] != null;
        }));
        PageWebView.urls.remove(hit[0]);
        return (JSONObject) new JSONTokener(hit[0].substring(prefix.length())).nextValue();
    }

    /**
     * Clears recorded URLs, logs in and waits for the home list to show Cloud. It then clicks view
     * row inside the first data row, past the header views, and returns the detail screen built
     * from the queued start.
     */
    private static Activity openFromHome(int row) throws Exception {
        PageWebView.urls.clear();
        final ListView home = (ListView) loginToMain().findViewById(R.id.dataList);
        assertTrue(waitFor(() -> texts(home).contains("|Cloud|")));
        home.getChildAt(home.getHeaderViewsCount()).findViewById(row).performClick();
        Activity detail = next();
        assertEquals(BBSTopicDetailActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void topicPageMoreRepliesAndImages() throws Exception {
        // Adds ten replies to topic 5001. Per the assertions below, the first response then lists
        // 10 entries, the reply counter text contains 11, and a request from offset 10 returns 2
        // more.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> p = server.store.add("posts");
            p.putAll(Map.of("topicId", 5001, "uid", "2002", "content", "<p>Reply " + i + "</p>", "createTime", "2026-01-07 0" + i + ":00:00"));
        }
        Activity detail = openFromHome(R.id.main_topic2);
        WebView web = (WebView) detail.findViewById(R.id.bbs_web_container);
        // Before pageLoaded() the web view holds only the local bbs.html page with a lang query;
        // the topic data comes afterwards.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/bbs/bbs.html?lang="));
        pageLoaded(detail);

        JSONObject page = call("respTopic");
        assertEquals("Welcome to the Cloud group", page.getJSONObject("topicContent").getString("topicTitle"));
        assertEquals(10, page.getJSONArray("data").length());
        // The second entry's first attachment is the image the later steps cache and open.
        String image = page.getJSONArray("data").getJSONObject(1).getJSONArray("attachs").getJSONObject(0).getString("url");
        assertTrue(image.endsWith("/img/hello.png"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_reply)).getText().toString().contains("11"));

        js(detail, "getpostreply", "{\"offset\":10}");
        assertEquals(2, call("respPostReply").getJSONArray("topicList").length());

        // Asks the app to save the image. The app reports each saved copy by loading
        // setImage('url','localPath'), so the path is cut from after the prefix to before the
        // closing "')" and must name a non-empty file.
        js(detail, "saveImageCache", "{\"imageList\":[\"" + image + "\"],\"topicId\":\"5001\"}");
        final String prefix = "javascript:HW.BBS.setImage('" + image + "','";
        assertTrue(waitFor(() -> {
            for (String u : new ArrayList<String>(PageWebView.urls)) {
                if (u.startsWith(prefix) && new File(u.substring(prefix.length(), u.length() - 2)).length() > 0) {
                    return true;
                }
            }
            return false;
        }));

        // The viewer start carries the web URLs in httpUrlList and local paths in urlList. The
        // local path is expected to be a non-empty file, as left by the save step.
        js(detail, "openviewimage", "{\"url\":\"" + image + "\",\"imageList\":[\"" + image + "\"],\"imageIndex\":0}");
        Intent view = started();
        assertEquals(ImageViewPager.class.getName(), view.getComponent().getClassName());
        assertEquals(image, view.getStringArrayListExtra("httpUrlList").get(0));
        assertTrue(new File(view.getStringArrayListExtra("urlList").get(0)).length() > 0);
    }

    @Test
    public void deletedTopicClosesTheScreen() throws Exception {
        // The topic is removed after the screen opened but before pageLoaded(), so the load that
        // follows finds no topic and the screen is expected to finish.
        Activity detail = openFromHome(R.id.main_topic1);
        server.store.remove("topics", server.store.find("topics", "topicId", "5002"));
        pageLoaded(detail);
        assertTrue(waitFor(() -> detail.isFinishing()));
    }

    @Test
    public void newsTabOpensNewsPage() throws Exception {
        PageWebView.urls.clear();
        FragmentActivity main = (FragmentActivity) loginToMain();
        main.findViewById(R.id.id_news_msg).performClick();
        // The news list is on the ViewPager's second page, found by the tag FragmentPagerAdapter
        // gives its fragments: "android:switcher:<pager id>:<position>".
        final ListView news = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView().findViewById(R.id.dataList);
        assertTrue(waitFor(() -> items(news).equals("|Connect 1.0 released|")));
        int row = news.getHeaderViewsCount();
        news.performItemClick(news.getChildAt(row), row, 0);
        Activity detail = next();
        assertEquals(BBSTopicDetailActivity.class, detail.getClass());
        WebView web = (WebView) detail.findViewById(R.id.bbs_web_container);
        // A news item loads news.html with no lang query, unlike a topic, which loads bbs.html.
        assertEquals("file:///android_asset/bbs/news.html", shadowOf(web).getLastLoadedUrl());
        pageLoaded(detail);
        assertEquals("Connect 1.0 released", call("respTopic").getJSONObject("topicContent").getString("topicTitle"));
    }
}
