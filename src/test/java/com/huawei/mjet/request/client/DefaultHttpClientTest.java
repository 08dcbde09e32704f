/*
 * Tests re-login after the session expires. setUp starts a second HTTP server whose /data handler
 * answers ok only for a live JSESSIONID, logs alice in with auto login on, then clears every
 * server session so the saved cookie is stale. The first test expects a POST to come back ok with
 * a new cookie; the second test removes the saved password and expects the login to fail and the
 * login screen to start.
 */
package com.huawei.mjet.request.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.huawei.mjet.MJetTests;
import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.internet.MPDealInternetLogin;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.Commons;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

/** A data server that answers {"errorInfo":"(1000)…"} unless the request's session is alive on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MPApplication.class)
public class DefaultHttpClientTest {
    private StandInServer server;
    private HttpServer data;
    private Context app;
    private String url;

    @Before
    public void setUp() throws Exception {
        server = MJetTests.startServer();
        // Port 0 lets the system choose a free port, read back when url is built.
        data = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        data.createContext("/data", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                // A missing header becomes the text "null", which the pattern below leaves as it
                // is and no session matches.
                String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
                // Pulls out the hex session id: "a=1; JSESSIONID=3f2a; b=2" gives "3f2a". Without
                // a match the whole header is kept as the token.
                String token = cookie.replaceAll(".*JSESSIONID=([0-9a-f]+).*", "$1");
                byte[] body = (server.store.sessions.containsKey(token) ? "{\"data\":\"ok\"}"
                        : "{\"errorInfo\":\"(1000)session timed out\"}").getBytes("UTF-8");
                // Both answers use status 200, so it is the body, not the status, that carries the
                // timeout.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        data.start();
        url = "http://127.0.0.1:" + data.getAddress().getPort() + "/data";
        app = RuntimeEnvironment.getApplication();
        // With auto_login on, the tests expect the client to log in again by itself.
        app.getSharedPreferences("mjet_preferences", 0).edit().putBoolean("auto_login", true).commit();
        MPLoginSetting setting = new MPLoginSetting();
        MPDealInternetLogin deal = new MPDealInternetLogin(app);
        deal.setLoginSetting(setting);
        // Called on the test thread, so the login and its saved cookie are complete before the
        // sessions are cleared.
        new MPInternetLoginManager(app, deal, null).loginOnSubThread("alice", "alice123", setting);
        // Clearing every session makes the saved cookie stale, so the first /data request gets the
        // 1000 error.
        server.store.sessions.clear();
    }

    @After
    public void tearDown() {
        data.stop(0);
        server.stop();
    }

    @Test
    public void expiredSessionLogsInAgainAndRetries() throws Exception {
        String oldCookie = Commons.getSSOCookie(app);
        // The first answer is the 1000 error, so the ok asserted next can only come from a retry
        // after a new login.
        MPHttpResult result = MPHttpRequest.requestPost(app, url, new HashMap<String, String>(), null, null, 2);
        assertEquals("ok", result.getJSONResult().getString("data"));
        // A changed cookie shows that a new login took place.
        assertNotEquals(oldCookie, Commons.getSSOCookie(app));
        assertEquals(MPLoginManager.LoginState.SUCCESS, MPLoginManager.loginState);
    }

    @Test
    public void failedReLoginOpensTheLoginScreen() throws Exception {
        // Without the saved password the automatic login cannot succeed.
        Commons.clearSavedUserPassword(app);
        MPHttpRequest.requestPost(app, url, new HashMap<String, String>(), null, null, 2);
        assertEquals(MPLoginManager.LoginState.FAIL, MPLoginManager.loginState);
        // The failed re-login must start an activity, the login screen.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
