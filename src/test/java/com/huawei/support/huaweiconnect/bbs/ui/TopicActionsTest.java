/*
 * Exercises what a user can do from a topic detail screen: send replies, quote a post, comment,
 * like, favourite, report, rate, share, follow a link, pin, forward and delete. Each test logs in,
 * opens a topic through openTopic, and then acts either through the page's JavaScript bridge (js)
 * or through the title-bar popup menu (menu). Child screens come from next(), and their results
 * are passed back to the detail activity with receiveResult. Every effect is then checked in the
 * test server's store.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.common.component.dialogutils.MyConfirmAlertDialog;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12-13: replies, comments, topic actions. */
@RunWith(RobolectricTestRunner.class)
public class TopicActionsTest extends AppTestSupport {

    /**
     * Opens the title-bar popup and clicks the entry at the given index, passing a freshly built
     * item view. In the tests below, index 0 adds a favourite, 1 shares, 2 reports, 3 forwards, 4
     * pins and 5 deletes.
     */
    private static void menu(BBSTopicDetailActivity a, int item) {
        a.findViewById(R.id.header_title_bar).findViewById(R.id.rightButLayout).performClick();
        ListView l = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        l.performItemClick(l.getAdapter().getView(item, null, l), item, item);
    }

    /**
     * On the reply, comment and needs screens the right title-bar button submits the form.
     */
    private static void titleOk(Activity a) {
        a.findViewById(R.id.titleBar).findViewById(R.id.rightButLayout).performClick();
    }

    @Test
    public void replyQuoteAndComment() throws Exception {
        loginToMain("bob");
        final BBSTopicDetailActivity a = openTopic(5001, "101");
        final EditText input = (EditText) a.findViewById(R.id.send_box_input);
        input.setText("Thanks all");
        // The send box posts a reply to the topic; the input is cleared only after the reply has
        // been stored.
        a.findViewById(R.id.send_box_btn).performClick();
        assertTrue(waitFor(() -> server.store.find("posts", "content", "Thanks all") != null));
        assertTrue(waitFor(() -> input.getText().length() == 0));

        // Quoting post 6001 opens a separate reply screen, and what it stores must carry quoteId
        // 6001.
        js(a, "openpostreply", "{\"postId\":6001,\"offset\":2}");
        final Activity reply = next();
        ((EditText) reply.findViewById(R.id.post_content_edit)).setText("Quoted you");
        titleOk(reply);
        assertTrue(waitFor(() -> reply.isFinishing()));
        assertEquals(6001, server.store.find("posts", "content", "Quoted you").get("quoteId"));

        js(a, "openpostcomment", "{\"postId\":6001}");
        final Activity comment = next();
        // An empty comment is refused with a toast and the comment screen stays open.
        titleOk(comment);
        assertEquals(a.getString(R.string.bbs_tips_topic_content_empty_reply), ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.post_content_edit)).setText("Nice intro");
        titleOk(comment);
        assertTrue(waitFor(() -> comment.isFinishing()));
        assertNotNull(server.store.find("comments", "postId", 6001, "content", "Nice intro"));
        // The detail screen only refreshes when the comment screen's result reaches it; the last
        // URL loaded into the web view must then include the new comment text.
        shadowOf(a).receiveResult(comment.getIntent(), shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        final WebView web = (WebView) a.findViewById(R.id.bbs_web_container);
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("Nice intro")));
    }

    @Test
    public void nonMemberCannotReply() throws Exception {
        loginToMain("carol");
        BBSTopicDetailActivity a = openTopic(5001, "101");
        // This login is not a member of group 101, so replying is refused with a toast and no
        // reply screen opens.
        js(a, "openpostreply", "{\"postId\":6001}");
        assertEquals(a.getString(R.string.topic_can_not_reply), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeFavouriteReportRateAndShare() throws Exception {
        loginToMain("bob").findViewById(R.id.id_chanel_contact).performClick();
        final BBSTopicDetailActivity a = openTopic(5001, "101");
        // postId 0 targets the topic itself, so the like is stored against topic 5001 for user
        // 2002.
        js(a, "addLike", "{\"postId\":0}");
        assertTrue(waitFor(() -> server.store.find("likes", "uid", "2002", "topicId", 5001) != null));
        menu(a, 0);
        assertTrue(waitFor(() -> server.store.find("favorites", "uid", "2002", "topicId", 5001) != null));

        menu(a, 2);
        Activity report = next();
        // Submitting a report with no reason chosen is refused with a toast, and the report2
        // choice is needed first.
        report.findViewById(R.id.bt_submit).performClick();
        assertEquals(a.getString(R.string.topic_report_title), ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.report2).performClick();
        report.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> server.store.find("reports", "uid", "2002", "topicId", 5001) != null));

        js(a, "openRate", "{\"postId\":6001,\"uId\":2001}");
        final GradeActivity grade = (GradeActivity) next();
        // The rating screen lists one coin type; 3 coins are given with a reason.
        assertTrue(waitFor(() -> grade.coinTypeView.getChildCount() == 1));
        ((EditText) grade.coinTypeView.getChildAt(0).findViewById(R.id.et_coin_num)).setText("3");
        ((EditText) grade.findViewById(R.id.et_reason)).setText("Helpful");
        grade.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> grade.isFinishing()));
        // The credit value is read as a string and parsed as a double, so it may be stored either
        // as an integer or as a decimal; for example "123.0" becomes 123. The rated author 2001
        // ends with 123.
        assertEquals(123, (int) Double.parseDouble(String.valueOf(((Map<?, ?>) server.store.user("2001").get("credits")).get("extcredits2"))));

        menu(a, 1);
        GridView share = (GridView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_gridview);
        // The first share target opens a member picker; the picked member 2001 is stored as the
        // share's recipient.
        share.performItemClick(null, 0, 0);
        final Activity mems = next();
        pickFirstMember(mems);
        shadowOf(a).receiveResult(mems.getIntent(), shadowOf(mems).getResultCode(), shadowOf(mems).getResultIntent());
        assertTrue(waitFor(() -> server.store.find("shares", "uid", "2002", "topicId", 5001, "toUserIds", "2001") != null));
    }

    @Test
    public void gotoLinkLeavesCurrentTopicActionsOnIt() throws Exception {
        loginToMain("bob");
        final BBSTopicDetailActivity a = openTopic(5001, "101");
        // The link opens topic 5002 in a new screen while this detail screen stays on 5001, so the
        // like that follows must still land on 5001.
        js(a, "opengotolink", "{\"topicId\":5002,\"groupId\":\"101\",\"groupName\":\"Cloud\"}");
        assertNotNull(next());
        js(a, "addLike", "{\"postId\":0}");
        assertTrue(waitFor(() -> server.store.find("likes", "uid", "2002", "topicId", 5001) != null));
    }

    @Test
    public void adminPinsForwardsAndDeletes() throws Exception {
        // Admin rights are set before login so that the pin, forward and delete entries work for
        // the logged-in user.
        server.store.user("2001").put("isAdmin", 1);
        loginToMain();
        final BBSTopicDetailActivity a = openTopic(5002, "101");
        menu(a, 4);
        assertTrue(waitFor(() -> "1".equals(server.store.find("topics", "topicId", 5002).get("top"))));

        menu(a, 3);
        final TransmitGroupSpaceListActivity groups = (TransmitGroupSpaceListActivity) next();
        assertTrue(waitFor(() -> groups.adapter.getCount() == 2));
        // The order of the two groups is not fixed, so the index of group 102 is looked up. The
        // list has one header, which makes the clicked position index plus one.
        int at = "102".equals(((GroupSpace) groups.adapter.getItem(0)).getGroupSpaceId()) ? 0 : 1;
        ((ListView) groups.findViewById(R.id.lv_groupspace_list)).performItemClick(null, at + 1, at);
        final TransmitCategoryActivity cats = (TransmitCategoryActivity) next();
        assertTrue(waitFor(() -> cats.categoryList.getChildCount() == 1));
        cats.categoryList.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_ok).performClick();
        // The forward must create a copy in group 102 under type "21" that records 5002 as its
        // source.
        assertTrue(waitFor(() -> server.store.find("topics", "forwardedFrom", "5002", "groupSpaceId", "102", "typeid", "21") != null));

        menu(a, 5);
        android.app.Dialog del = ShadowDialog.getLatestDialog();
        ((EditText) del.findViewById(R.id.reason_input_box)).setText("Duplicate");
        ((MyConfirmAlertDialog) del).getRightBtn().performClick();
        assertTrue(waitFor(() -> server.store.find("topics", "topicId", 5002) == null));
    }

    @Test
    public void shareScreenSendsToChosenColleague() throws Exception {
        loginToMain().findViewById(R.id.id_chanel_contact).performClick();
        // The share screen is built directly with a topic that holds only id 5002, without going
        // through a detail screen.
        TopicEntity t = new TopicEntity();
        t.setTopicId(5002);
        final TopicShareActivity share = Robolectric.buildActivity(TopicShareActivity.class,
                new Intent().putExtra("groupSpaceTopic", t)).setup().get();
        share.findViewById(R.id.choose_contract_member_btn).performClick();
        final Activity mems = next();
        pickFirstMember(mems);
        shadowOf(share).receiveResult(mems.getIntent(), shadowOf(mems).getResultCode(), shadowOf(mems).getResultIntent());
        // The picker's result fills the invite field with the chosen member's display name, and
        // sending stores a share from 2001 to 2002.
        assertEquals("Bob", ((EditText) share.findViewById(R.id.invite_users)).getText().toString());
        share.findViewById(R.id.invite_submit_btn).performClick();
        assertTrue(waitFor(() -> share.isFinishing()));
        assertNotNull(server.store.find("shares", "uid", "2001", "topicId", 5002, "toUserIds", "2002"));
    }
}
