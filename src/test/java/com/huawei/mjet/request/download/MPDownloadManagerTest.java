/*
 * Checks the resumable multi-thread download against a local range server. serve answers each
 * Range request with a 206 sent in 1000-byte chunks and records the ranges asked for. record turns
 * listener calls into strings that the tests poll. One test splits 40000 bytes over two threads,
 * pauses after the first event, starts again, and expects the first half to be asked for again
 * from a later offset. The other test fetches three bytes with three threads. Both tests compare
 * the saved file with the served bytes.
 */
package com.huawei.mjet.request.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.mjet.MJetTests;
import com.huawei.mjet.app.MPApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** A paused resumable download goes on from the bytes already saved. The server sends ranges slowly. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MPApplication.class)
public class MPDownloadManagerTest {
    /** A server sending the asked ranges of the data, 1000 bytes at a time, pausing the given ms after each. */
    private static HttpServer serve(final byte[] data, final List<String> ranges, final int pause) throws IOException {
        // Port 0 picks a free port; callers read it back for the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f.apk", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                // Every request is expected to carry a Range header. bytes=a-b gives start a and
                // length b - a + 1, so bytes=20000-39999 gives 20000 bytes.
                String range = ex.getRequestHeaders().getFirst("Range");
                ranges.add(range);
                String[] p = range.replace("bytes=", "").split("-");
                int a = Integer.parseInt(p[0]);
                int n = Integer.parseInt(p[1]) - a + 1;
                ex.getResponseHeaders().add("Accept-Ranges", "bytes");
                // Content-Range states the full length, e.g. bytes 0-19999/40000.
                ex.getResponseHeaders().add("Content-Range", "bytes " + p[0] + "-" + p[1] + "/" + data.length);
                // The declared length is the range size n, so the client reads exactly this part.
                ex.sendResponseHeaders(206, n);
                try {
                    // Writes at most 1000 bytes per step: a 1500-byte range goes out as 1000
                    // bytes, then 500.
                    for (int i = 0; i < n; i += 1000) {
                        ex.getResponseBody().write(data, a + i, Math.min(1000, n - i));
                        ex.getResponseBody().flush();
                        // The pause slows each part so the test can stop the download partway
                        // through.
                        Thread.sleep(pause);
                    }
                } catch (Exception e) {
                    // the client paused
                }
                ex.close();
            }
        });
        server.start();
        return server;
    }

    /** A listener noting "ok", "failed <msg>" and "progress" in the list. */
    private static IDownloadListener record(final List<String> events) {
        return new IDownloadListener() {
            public void downloadSuccess(String u) {
                events.add("ok");
            }

            public void downloadFailure(String u, int code, String msg) {
                events.add("failed " + msg);
            }

            // Progress is recorded without its numbers; in the first test any first event is
            // enough to show the download is running.
            public void downloadProgress(String u, int progress, long size) {
                events.add("progress");
            }

            // Cancellation is not recorded.
            public void downloadCanceled(String u) {
            }
        };
    }

    @Test
    public void pausedDownloadResumesFromWhereItStopped() throws Exception {
        // Seeded with 1, so every run serves the same bytes; with two threads each part is 20000
        // bytes.
        final byte[] data = new byte[40000];
        new Random(1).nextBytes(data);
        // Server threads add to this list while the test reads it, hence the synchronized wrapper.
        final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = serve(data, ranges, 30);
        Application app = RuntimeEnvironment.getApplication();
        // Registers 100000 blocks as total, free and available for the files directory, so a space
        // query there finds room for 40000 bytes.
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f.apk";
        String path = new File(app.getFilesDir(), "f.apk").getPath();
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        IDownloadListener listener = record(events);
        MPDownloadManager manager = MPDownloadManager.getInstance(app);
        manager.setThreadCount(2);
        // The restart below repeats these arguments and the same listener, so all events land in
        // one list.
        manager.startBPDownload(url, null, "GET", 0, path, "upgrade", 5, listener, false);
        MJetTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        // At 1000 bytes per 30 ms, a 20000-byte part takes about 600 ms, so the parts are still in
        // flight when the first event arrives.
        manager.pauseBPDownload(url, null);
        // Gives the paused transfer time to stop before the restart.
        Thread.sleep(500);
        // The same url and path are meant to continue from the bytes already saved, not from zero.
        manager.startBPDownload(url, null, "GET", 0, path, "upgrade", 5, listener, false);
        MJetTests.await(new Callable<Boolean>() {
            public Boolean call() {
                // A failure also ends the wait, so the assert below can report the events instead
                // of timing out.
                return events.contains("ok") || events.toString().contains("failed");
            }
        });
        server.stop(0);
        assertTrue(events.toString(), events.contains("ok"));
        // The first part spans 0-19999; a request for it that ends at 19999 but starts above 0
        // shows it resumed partway.
        assertTrue(ranges.toString(), ranges.toString().matches(".*bytes=[1-9][0-9]*-19999.*"));
        // A byte-for-byte match shows the resumed part was joined to the earlier bytes at the
        // right offset.
        assertArrayEquals(data, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void tinyFileWithOneByteBlocksCompletes() throws Exception {
        // Three bytes over three threads gives one-byte parts, each with a range length of b - a +
        // 1 = 1.
        final byte[] data = {7, 8, 9};
        // A pause of 0 sends each range without delay.
        HttpServer server = serve(data, Collections.synchronizedList(new ArrayList<String>()), 0);
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f.apk";
        String path = new File(app.getFilesDir(), "tiny.apk").getPath();
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        MPDownloadManager manager = MPDownloadManager.getInstance(app);
        manager.setThreadCount(3);
        manager.startBPDownload(url, null, "GET", 0, path, "upgrade", 5, record(events), false);
        MJetTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("ok") || events.toString().contains("failed");
            }
        });
        server.stop(0);
        assertTrue(events.toString(), events.contains("ok"));
        assertArrayEquals(data, Files.readAllBytes(new File(path).toPath()));
    }
}
