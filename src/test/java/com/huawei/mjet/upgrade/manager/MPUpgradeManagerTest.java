/*
 * Runs the client upgrade against the local server after the app version in its settings is raised
 * to 2.0. The test waits for the upgrade dialog and confirms it, then waits for the install
 * activity. It checks the intent's MIME type, the downloaded file's content, an UPGRADE_START
 * message on the handler and one notification. The dialog closes on the click, and the install
 * intent comes later from the background download.
 */
package com.huawei.mjet.upgrade.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.mjet.MJetTests;
import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.support.huaweiconnect.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MPApplication.class)
public class MPUpgradeManagerTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = MJetTests.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newVersionIsDownloadedInTheBackgroundWithNotificationAndInstalled() throws Exception {
        ((Map<String, Object>) server.store.settings.get("app")).put("version", "2.0");
        final Application app = RuntimeEnvironment.getApplication();
        // Gives the files directory free space for the download.
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        MJetTests.Host activity = Robolectric.buildActivity(MJetTests.Host.class).setup().get();
        final List<Integer> messages = new ArrayList<Integer>();
        // Records the what code of every message the manager sends to this main-looper handler.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        // With these arguments the test expects a confirmation dialog first, then a background
        // download with a notification.
        MPUpgradeManager.getInstance().upgradeClient(activity, new MPHttpErrorHandler(activity), handler, false, true);
        MJetTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof IDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The right button accepts the upgrade.
        dialog.findViewById(R.id.mjet_dialog_right_btn).performClick();
        assertFalse(dialog.isShowing());
        MJetTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in the queue, so the line below can take it.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the saved file, whose bytes must equal what the server sent
        // for the package.
        assertEquals("stand-in apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        assertTrue(messages.contains(MPUpgradeManager.UPGRADE_START));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist after the download.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
