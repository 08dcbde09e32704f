/*
 * Checks that the medal screen shows alice's medals split into an owned list and a not-owned list,
 * loaded from the server.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.mysetting.entity.Medal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MedalActivityTest extends AppTestSupport {

    @Test
    public void medalsAreSplitIntoOwnedAndNotOwned() throws Exception {
        openMe("alice").findViewById(R.id.setting_medal).performClick();
        final MedalActivity medals = (MedalActivity) next();
        final ListView have = (ListView) medals.findViewById(R.id.lv_medal_have);
        ListView without = (ListView) medals.findViewById(R.id.lv_medal_without);
        // The owned adapter must hold two items and the count label must read (1). The second item
        // of each list is then checked by name.
        assertTrue(waitFor(() -> have.getAdapter().getCount() == 2));
        assertEquals("(1)", text(medals, R.id.tv_medal_num));
        assertEquals("Starter", ((Medal) have.getAdapter().getItem(1)).getMedalName());
        assertEquals("Helper", ((Medal) without.getAdapter().getItem(1)).getMedalName());
    }
}
