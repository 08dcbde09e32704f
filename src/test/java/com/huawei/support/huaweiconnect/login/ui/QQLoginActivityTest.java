/*
 * Tests the QQ and Weibo sign-in screens through the Tencent and SsoHandler classes, whose answers
 * the test sets with static setters. signIn starts a screen with type 0 and waits until it
 * finishes. result checks for RESULT_OK and reads the ContactMember passed back under "data". Each
 * test first shows that a failed answer finishes with no result, then sets a good answer and
 * checks the returned user.
 */
package com.huawei.support.huaweiconnect.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.login.open.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** QQ and Weibo sign-in screens on their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class QQLoginActivityTest extends AppTestSupport {

    /**
     * After each test the answers are reset to errors, so one test's good answers do not carry
     * into the next.
     */
    @After
    public void unreachable() {
        UiError down = new UiError(-1, "QQ is not reachable", null);
        Tencent.setAnswers(down, down, down);
        SsoHandler.setAnswer(new WeiboException("Weibo is not reachable"));
    }

    private static <T extends Activity> T signIn(Class<T> screen) throws Exception {
        final T activity = Robolectric.buildActivity(screen, new Intent().putExtra("type", 0)).setup().get();
        // Each screen must finish on its own once the answer is handled, whether or not it sets a
        // result.
        assertTrue(waitFor(() -> activity.isFinishing()));
        return activity;
    }

    private static ContactMember result(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("data");
    }

    @Test
    public void qqSignInReturnsTheQqUser() throws Exception {
        assertNull(shadowOf(signIn(QQLoginActivity.class)).getResultIntent());

        // The user JSON carries the nickname and the figureurl_qq_2 picture, which becomes the
        // member's image; the other picture, gender and place keys are present but empty.
        JSONObject user = new JSONObject().put("nickname", "Qiu").put("figureurl_qq_2", "http://qq.example/100.png");
        for (String k : new String[] {"figureurl_qq_1", "figureurl", "figureurl_1", "figureurl_2", "gender", "province", "city"}) {
            user.put(k, "");
        }
        // The openid OPEN1 in the token answer becomes the member's uid.
        Tencent.setAnswers(new JSONObject().put("access_token", "t1").put("expires_in", "7776000").put("openid", "OPEN1"), user, null);
        ContactMember member = result(signIn(QQLoginActivity.class));
        assertEquals("Qiu", member.getUserName());
        assertEquals("OPEN1", member.getUid());
        assertEquals("http://qq.example/100.png", member.getUserImageUrl());
    }

    @Test
    public void weiboSignInKeepsTheToken() throws Exception {
        assertNull(shadowOf(signIn(SinaWeiBoActivity.class)).getResultIntent());

        Bundle values = new Bundle();
        values.putString("uid", "5005");
        values.putString("access_token", "wb-token");
        values.putString("expires_in", "3600");
        values.putString("userName", "Wei");
        // The Bundle holds the authorize values: uid and userName reach the member, and the token
        // is kept by AccessTokenKeeper so it can be read back from the screen.
        SsoHandler.setAnswer(values);
        Activity screen = signIn(SinaWeiBoActivity.class);
        ContactMember member = result(screen);
        assertEquals("Wei", member.getUserName());
        assertEquals("5005", member.getUid());
        assertEquals("wb-token", AccessTokenKeeper.readAccessToken(screen).getToken());
    }
}
