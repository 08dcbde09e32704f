/*
 * Checks the contact tab's friend list. The list is grouped under letter headers, the side bar
 * jumps to a letter, and the filter box narrows the list. An accepted friendship from 2001 to 2003
 * is added, so that the list has two friends under different letters. Each expected string is the
 * list's texts joined with bars, including the pull-to-refresh header and the load-more footer.
 */
package com.huawei.support.huaweiconnect.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.sortlistview.SideBar;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest extends AppTestSupport {

    @Test
    public void friendsSortedWithSideBarAndFilter() throws Exception {
        server.store.add("friends").putAll(java.util.Map.of("uid", "2001", "fuid", "2003", "accepted", "1"));
        MainActivity main = loginToMain();
        main.findViewById(R.id.id_chanel_contact).performClick();
        final View tab = ((ContactFragment) main.getCurrent()).getView();
        final ListView list = (ListView) tab.findViewById(R.id.country_lvcountry);
        assertTrue(waitFor(() -> texts(list).contains("|Bob|")));
        // The empty entries between bars come from item views without text.
        assertEquals("Pull down to refresh|B|Bob||||C|||||Load more|", texts(list));

        SideBar bar = (SideBar) tab.findViewById(R.id.sidrbar);
        // The letters share the bar's height evenly, so 2.5 letter heights down is the middle of
        // the third letter. For example, with 27 letters and a 540-pixel bar that is 50 pixels.
        // The assertions expect that letter to be "C".
        float y = (2.5f / SideBar.LETTERS.length) * bar.getHeight();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("C", ((TextView) tab.findViewById(R.id.dialog)).getText().toString());
        // Touching a letter shows it in the dialog view and moves the list selection to the first
        // friend under that letter.
        assertEquals("C", ((ContactMember) list.getItemAtPosition(list.getSelectedItemPosition())).getSortIndex());

        EditText filter = (EditText) tab.findViewById(R.id.filter_edit);
        filter.setText("bo");
        // Advances the main looper by 400 ms so that filtering posted after the text change has
        // run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Pull down to refresh|B|Bob||||Load more|", texts(list));
        filter.setText("zz");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A filter that matches nobody leaves only the header and footer.
        assertEquals("Pull down to refresh|Load more|", texts(list));
    }
}
