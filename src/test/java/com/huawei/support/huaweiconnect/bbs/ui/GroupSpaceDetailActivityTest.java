/*
 * Exercises the group detail screen for members, non-members and a manager, checking each action
 * by the rows it leaves in the server's members and invites tables. A member subscribes, lists
 * members, invites another user and quits. A non-member joins an open group at once and applies to
 * a checked group with a reason, which leaves a pending row and a checking label. A manager adopts
 * the pending applicant from the examine list. The same button, quit_groupspace_btn, quits for bob
 * and joins or applies for carol.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 14 (and subscribing): group detail, members, invite, join, quit, examine. */
@RunWith(RobolectricTestRunner.class)
public class GroupSpaceDetailActivityTest extends AppTestSupport {

    /**
     * Opens the group's topic list and taps its info header. It then waits until the name view
     * reads exactly the name followed by the '|' that texts() appends.
     */
    private static GroupSpaceDetailActivity detail(String user, String groupId, final String name) throws Exception {
        openGroup(user, groupId).findViewById(R.id.ll_groupspace_info).performClick();
        final GroupSpaceDetailActivity d = (GroupSpaceDetailActivity) next();
        assertTrue(waitFor(() -> texts(d.findViewById(R.id.groupspace_name)).equals(name + "|")));
        return d;
    }

    @Test
    public void memberSubscribesSeesMembersInvitesAndQuits() throws Exception {
        final GroupSpaceDetailActivity d = detail("bob", "101", "Cloud");
        d.findViewById(R.id.cb_subscription).performClick();
        // Subscription is stored as the string "1" on bob's row (uid 2002) in group 101.
        assertTrue(waitFor(() -> "1".equals(server.store.find("members", "groupSpaceId", "101", "uid", "2002").get("subscribe"))));

        d.findViewById(R.id.memberlist_layout).performClick();
        final Activity members = next();
        // The members screen is expected to show Alice, then the text "Cloud first", then Bob, in
        // that order.
        assertTrue(waitFor(() -> texts(members.getWindow().getDecorView()).matches(".*Alice\\|Cloud first\\|.*Bob\\|.*")));

        d.findViewById(R.id.titleBar).findViewById(R.id.rightButLayout).performClick();
        final GroupSpaceInviteActivity invite = (GroupSpaceInviteActivity) next();
        ((EditText) invite.findViewById(R.id.filter_edit)).setText("carol");
        // Advances the main looper 300 ms so the typed filter takes effect. The member list is
        // then expected to carry two footer views.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(2, ((ListView) invite.findViewById(R.id.country_lvcountry)).getFooterViewsCount());
        // Clicks the screen's remoteView, then ticks the first member listed and confirms. An
        // invite for carol (uid 2003) must then reach the invites table.
        invite.remoteView.performClick();
        pickFirstMember(invite);
        assertTrue(waitFor(() -> server.store.find("invites", "groupSpaceId", "101", "uid", "2003") != null));

        d.findViewById(R.id.quit_groupspace_btn).performClick();
        // Quitting asks for confirmation; its positive button confirms, and bob's membership row
        // must disappear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> server.store.find("members", "groupSpaceId", "101", "uid", "2002") == null));
    }

    @Test
    public void joinOpenGroupAndApplyToCheckedOne() throws Exception {
        GroupSpaceDetailActivity d = detail("carol", "101", "Cloud");
        d.findViewById(R.id.quit_groupspace_btn).performClick();
        // Group 101 accepts carol at once: her row appears with state "1".
        assertTrue(waitFor(() -> server.store.find("members", "groupSpaceId", "101", "uid", "2003", "state", "1") != null));

        // Removes carol's row in group 102 first, so she meets that group as a non-member.
        server.store.remove("members", server.store.find("members", "groupSpaceId", "102", "uid", "2003"));
        final GroupSpaceDetailActivity checked = detail("carol", "102", "Storage");
        checked.findViewById(R.id.quit_groupspace_btn).performClick();
        // Applying to 102 opens a dialog whose view is an EditText for the reason. Its positive
        // button sends the application, which is stored with state "0".
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(reason).getView()).setText("I run a SAN");
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> server.store.find("members", "groupSpaceId", "102", "uid", "2003", "state", "0") != null));
        // The checking label is expected on the same screen right after applying, and again on a
        // newly opened detail screen.
        assertTrue(waitFor(() -> checking(checked)));
        final GroupSpaceDetailActivity again = detail("carol", "102", "Storage");
        assertTrue(waitFor(() -> checking(again)));
    }

    /**
     * True when the button's texts, with the '|' separators from texts() removed, equal the
     * checking string.
     */
    private static boolean checking(GroupSpaceDetailActivity d) {
        return d.getString(R.string.bbs_all_group_checking).equals(texts(d.findViewById(R.id.quit_groupspace_btn)).replace("|", ""));
    }

    @Test
    public void managerAdoptsNewMember() throws Exception {
        final GroupSpaceTopicListActivity list = openGroup("alice", "102");
        // As manager of 102, alice is expected to see the pending-applicant alert.
        assertTrue(waitFor(() -> list.findViewById(R.id.rl_new_member_examine_alert).getVisibility() == android.view.View.VISIBLE));
        list.findViewById(R.id.rl_new_member_examine_alert).performClick();
        final Activity examine = next();
        final ListView l = (ListView) examine.findViewById(R.id.new_member_examine_list);
        assertTrue(waitFor(() -> l.getAdapter().getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount()));
        // Builds the first data row from the adapter, past the headers, and taps its adopt
        // control; carol's state must turn to "1".
        l.getAdapter().getView(l.getHeaderViewsCount(), null, l).findViewById(R.id.examine_state_adopt).performClick();
        assertTrue(waitFor(() -> "1".equals(server.store.find("members", "groupSpaceId", "102", "uid", "2003").get("state"))));
    }
}
