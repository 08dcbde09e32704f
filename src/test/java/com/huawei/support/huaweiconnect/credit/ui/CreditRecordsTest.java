/*
 * Checks the personal trade records screen reached from the market's title bar. It first lists
 * alice's single record, a lottery still waiting to be drawn. Switching to the success tab reloads
 * the list, which comes back empty and shows the no-data view.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditRecordsTest extends AppTestSupport {

    @Test
    public void myRecordsByState() throws Exception {
        openMe("alice").findViewById(R.id.setting_my_market).performClick();
        final CreditIndexActivity credit = (CreditIndexActivity) next();
        // The title bar's extra button opens the records screen as the next started activity.
        credit.titleBar.findViewById(R.id.extButLayout).performClick();
        final PersonalBusinessRecordActivity mine = (PersonalBusinessRecordActivity) next();
        assertTrue(waitFor(() -> mine.adapter.getCount() == 1));
        View row = mine.adapter.getView(0, null, null);
        assertEquals("Phone lottery", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("drawn later", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());

        // The success radio button filters the records by state; alice has no finished trade, so
        // the adapter empties.
        mine.findViewById(R.id.rb_business_success).performClick();
        assertTrue(waitFor(() -> mine.findViewById(R.id.tv_no_move_data).getVisibility() == View.VISIBLE));
        assertEquals(0, mine.adapter.getCount());
    }
}
