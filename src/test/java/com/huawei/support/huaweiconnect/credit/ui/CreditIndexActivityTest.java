/*
 * Drives the credit market screen end to end under Robolectric. A signed-in user opens the market
 * from the personal page, and the test checks the coin strip and the goods list. It then applies a
 * type filter through the title bar's popup and checks that the list shrinks to the one matching
 * product. Both lists are filled from the server, so every count is awaited with waitFor before
 * any row is read.
 */
package com.huawei.support.huaweiconnect.credit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreditIndexActivityTest extends AppTestSupport {

    @Test
    public void coinsGoodsAndTypeFilter() throws Exception {
        openMe("alice").findViewById(R.id.setting_my_market).performClick();
        final CreditIndexActivity credit = (CreditIndexActivity) next();
        final LinearLayout coins = (LinearLayout) credit.findViewById(R.id.lv_horizontalListView);
        // Two adapter rows and three coin views mark both loads as done; alice's first coin view
        // then reads "Coins" with a value of 120.
        assertTrue(waitFor(() -> credit.adapter.getCount() == 2 && coins.getChildCount() == 3));
        assertEquals("Coins", ((TextView) coins.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("120", ((TextView) coins.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());
        // Calling getView with a null convertView and parent builds a fresh row, so the first
        // product's name can be read without the list laying itself out.
        View row = credit.adapter.getView(0, null, null);
        assertEquals("Connect T-shirt", ((TextView) row.findViewById(R.id.goods_name)).getText().toString());

        credit.titleBar.findViewById(R.id.rightButLayout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picking the auction entry and confirming reloads the goods; only one row, the mug, is
        // expected to remain.
        popup.findViewById(R.id.rl_auction).performClick();
        popup.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> credit.adapter.getCount() == 1));
        row = credit.adapter.getView(0, null, null);
        assertEquals("Storage mug", ((TextView) row.findViewById(R.id.goods_name)).getText().toString());
    }
}
