/*
 * Checks the register and forgotten-password web screens opened from the login screen's links.
 * open() builds LoginActivity, clicks the given link and returns the started page. For each page
 * the test checks the first URL loaded into the WebView and pushes two history entries so the page
 * has somewhere to go back to. It then shows that back, by title button or back key, goes back in
 * the WebView instead of finishing. Finally, a page start on the redirect address finishes the
 * screen with RESULT_OK.
 */
package com.huawei.support.huaweiconnect.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The register and reset-password web pages: what they load and how they go back; no page is fetched. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTestSupport {

    private static Activity open(int linkId) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(linkId).performClick();
        return next();
    }

    @Test
    public void registerPageGoesBackThenFinishesOnRedirect() {
        Activity page = open(R.id.tv_register);
        WebView web = (WebView) page.findViewById(R.id.wb_register);
        assertEquals("https://accounts.example/accounts/phone/register?redirect=http://support.example/connect&nls=en",
                shadowOf(web).getLastLoadedUrl());
        // With two history entries, the left title button calls goBack once and the page stays
        // open.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://accounts.example/accounts/phone/verify");
        ((CommonTitleBar) page.findViewById(R.id.titleBar)).getLeftBut().performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Starting to load the redirect address, the same one given in the register URL, ends the
        // page with RESULT_OK.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://support.example/connect", null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void resetPageFinishesOnPortalAndBackKey() {
        Activity page = open(R.id.tv_forget);
        WebView web = (WebView) page.findViewById(R.id.wb_register);
        assertEquals("https://accounts.example/portal/modifyInfo.do?actionFlag=toGetPassword&getPwdMethod=byPhone"
                + "&nls=en&redirect=http://support.example/connect", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://accounts.example/portal/sms.do");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Here the started URL lies below the redirect address; a URL that begins with the
        // redirect also ends the page.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://support.example/connect/portal.php", null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
