/*
 * Exercises the error-log manager against the server from MJetTests.startServer. One test stores a
 * crash log and repeated LogTools.e errors, sends the crash logs through AlarmService, then checks
 * what reached the server and what stayed in the local store. The other test checks that the
 * hourly send alarm is scheduled and then cancelled. setUp replaces the static instance before
 * init, so each test uses a manager bound to its own Application.
 */
package com.huawei.mjet.core.errorlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.huawei.mjet.MJetTests;
import com.huawei.mjet.app.MPApplication;
import com.huawei.mjet.utility.LogTools;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MPApplication.class)
public class ErrorLogMangerTest {
    private StandInServer server;
    private Application app;
    private ErrorLogManger manager;

    @Before
    public void setUp() throws Exception {
        server = MJetTests.startServer();
        app = RuntimeEnvironment.getApplication();
        // a fresh process: the singleton would keep the mjet_log.db of an earlier test's data dir
        ErrorLogManger.instance = new ErrorLogManger();
        manager = ErrorLogManger.getInstance();
        manager.init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logsAreStoredThenSentAndDeleted() throws Exception {
        // External storage is reported as mounted for the rest of this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        manager.saveCrashLog("boom");
        IOException error = new IOException("disk full");
        LogTools.e("Tag", "write failed ", error, "trace-1");
        LogTools.e("Tag", "timed out", null, "trace-2");
        // This call repeats the first one's tag, message, exception and trace, so the assertions
        // expect it merged into that entry: two OTHER entries, the first with a count of 2.
        LogTools.e("Tag", "write failed ", error, "trace-1");
        List<ErrorLog> other = manager.getLog(ErrorLogManger.LOGTYPE_OTHER);
        assertEquals(2, other.size());
        assertEquals(2, other.get(0).getErrorCount());
        assertTrue(other.get(0).getErrorlog().contains("tranceId : trace-1"));
        assertTrue(other.get(1).getErrorlog().contains("tranceId : trace-2"));

        // The send only starts a service intent. The test takes that intent from the shadow
        // application and runs onHandleIntent on the test thread, so the upload has finished
        // before the asserts run.
        manager.sendCrashLog();
        AlarmService service = Robolectric.setupService(AlarmService.class);
        service.onHandleIntent(shadowOf(app).getNextStartedService());
        List<Map<String, Object>> sent = server.store.table("crashLogs");
        assertEquals(1, sent.size());
        assertEquals("boom", sent.get(0).get("errorLog"));
        // Sending removes the crash entries, while the two OTHER entries stay.
        assertTrue(manager.getLog(ErrorLogManger.LOGTYPE_CRASH).isEmpty());
        assertEquals(2, manager.getLog(ErrorLogManger.LOGTYPE_OTHER).size());
    }

    @Test
    public void hourlySendingStartsAndStops() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        manager.startSendErrorLog();
        // After stopSendErrorLog the same peek must return null.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        // The alarm's PendingIntent carries the log type extra, so each hourly run is meant for
        // OTHER logs.
        assertEquals(ErrorLogManger.LOGTYPE_OTHER,
                shadowOf(alarm.operation).getSavedIntent().getStringExtra(ErrorLogManger.LOGTYPE));
        manager.stopSendErrorLog();
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
