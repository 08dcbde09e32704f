package com.huawei.mjet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.mjet.activity.MPBaseActivity;

import java.util.concurrent.Callable;

import server.StandInServer;

/** An MJet screen to host dialogs, and waiting for MJet's background work. */
public class MJetTests {
    public static class Host extends MPBaseActivity {
    }

    /** The stand-in on MJet's configured port, waiting while another test run holds the port. */
    public static StandInServer startServer() throws Exception {
        // Only BindException is retried, for up to two minutes; any other failure is thrown at
        // once.
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return StandInServer.start(Integer.getInteger("standin.port", 18080));
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Each round first runs the pending main-looper tasks, so work posted to the UI thread
     * happens. It fails after about 15 seconds.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            // The deadline is checked after done, so the condition gets one more try once time is
            // up.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
