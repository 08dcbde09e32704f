// Stand-in for the app's servers on this machine: the forum ("group space") server (Forum) and MJet's login,
// device-binding, upgrade and crash-log servlets (MJet). A plain-socket HTTP/1.1 server (java.* only) so that
// header names such as MS_LOGIN_FLAG go out in the exact case MJet looks them up with.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final int DEFAULT_PORT = 18080;
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    public final Store store;
    private final Forum forum;
    private final MJet mjet;
    private volatile boolean running = true;
    private final Thread thread;

    private StandInServer(int port, Store store) throws IOException {
        this.store = store;
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        String base = "http://127.0.0.1:" + socket.getLocalPort();
        this.forum = new Forum(store, base);
        this.mjet = new MJet(store);
        Thread t = thread = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "stand-in-server");
        t.setDaemon(true);
        t.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, Store.load());
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException e) {
            // closing anyway
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server on http://127.0.0.1:" + s.getPort() + " (forum /gs/mobile, login /m/...)");
        s.thread.join();
    }

    private void accept() {
        while (running) {
            try {
                final Socket c = socket.accept();
                pool.execute(new Runnable() {
                    public void run() {
                        serve(c);
                    }
                });
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class Req {
        public String path;
        public final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public Map<String, Object> json = new LinkedHashMap<String, Object>();
        public byte[] body = new byte[0];
        public String fileName;
        public byte[] file;

        public String get(String key) {
            Object v = json.containsKey(key) ? json.get(key) : params.get(key);
            return v == null ? null : v.toString().trim();
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    public static class Res {
        public int status = 200;
        public String type = "application/json;charset=UTF-8";
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public byte[] body = new byte[0];

        public Res json(Object o) {
            body = Json.write(o).getBytes(UTF8);
            return this;
        }
    }

    static final java.nio.charset.Charset UTF8 = java.nio.charset.Charset.forName("UTF-8");

    private void serve(Socket c) {
        try {
            c.setSoTimeout(30000);
            InputStream in = c.getInputStream();
            Req r = read(in);
            Res res;
            try {
                res = route(r);
            } catch (RuntimeException e) {
                e.printStackTrace();
                res = new Res();
                res.status = 500;
                res.json(Forum.fail(500, String.valueOf(e)));
            }
            OutputStream out = c.getOutputStream();
            // Every status other than 200 and 206, 404 included, gets the reason phrase "Error"
            // rather than the standard HTTP one.
            StringBuilder h = new StringBuilder("HTTP/1.1 " + res.status + (res.status == 200 ? " OK" : res.status == 206 ? " Partial Content" : " Error") + "\r\n");
            res.headers.put("Content-Type", res.type);
            res.headers.put("Content-Length", String.valueOf(res.body.length));
            // Every response carries Connection: close, and the socket is closed after one
            // request, so HTTP/1.1 keep-alive never happens here.
            res.headers.put("Connection", "close");
            for (Map.Entry<String, String> e : res.headers.entrySet()) {
                h.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            h.append("\r\n");
            out.write(h.toString().getBytes(UTF8));
            out.write(res.body);
            out.flush();
        } catch (IOException e) {
            // client went away
        } finally {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    private Res route(Req r) {
        if (r.path.startsWith("/m/") && !r.path.endsWith("ClientDownloadServlet")) {
            return mjet.handle(r);
        }
        Res res = new Res();
        String flag = r.params.get("actionFlag");
        if (flag != null) {
            return res.json(forum.handle(flag, r));
        }
        byte[] data = store.files.get(r.path);
        if (data == null && r.path.startsWith("/img/")) {
            data = PNG;
        }
        boolean apk = r.path.equals(String.valueOf(store.settings.get("apkPath"))) || r.path.endsWith("ClientDownloadServlet");
        if (data == null && apk) {
            data = "stand-in apk".getBytes(UTF8);
        }
        if (data == null) {
            res.status = 404;
            return res;
        }
        String p = apk ? "app.apk" : r.path.substring(r.path.lastIndexOf('/') + 1).toLowerCase();
        res.type = p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        res.headers.put("Accept-Ranges", "bytes");
        res.headers.put("Content-Disposition", "attachment;filename=" + p);
        try {
            res.headers.put("MD5String", String.format("%032x", new java.math.BigInteger(1,
                    java.security.MessageDigest.getInstance("MD5").digest(data))));
        } catch (java.security.NoSuchAlgorithmException e) {
            // no MD5 header then
        }
        String range = r.headers.get("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            int from = Integer.parseInt(se[0].trim());
            int to = se[1].trim().length() == 0 ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(se[1].trim()));
            res.status = 206;
            res.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            data = java.util.Arrays.copyOfRange(data, from, Math.max(from, to + 1));
        }
        res.body = data;
        return res;
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) >= 0 && ch != '\n') {
            b.write(ch);
        }
        if (ch < 0 && b.size() == 0) {
            throw new IOException("closed");
        }
        return new String(b.toByteArray(), UTF8).replace("\r", "");
    }

    private static Req read(InputStream in) throws IOException {
        Req r = new Req();
        String first = line(in);
        while (!first.matches(".* HTTP/1\\.[01]$")) {
            first = first + line(in);
        }
        int sp = first.indexOf(' ');
        String target = first.substring(sp + 1, first.lastIndexOf(' '));
        int q = target.indexOf('?');
        r.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            form(target.substring(q + 1), r);
        }
        for (String l = line(in); l.length() > 0; l = line(in)) {
            int k = l.indexOf(':');
            if (k > 0) {
                r.headers.put(l.substring(0, k).trim(), l.substring(k + 1).trim());
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(r.headers.get("Transfer-Encoding"))) {
            for (int n = Integer.parseInt(line(in).split(";")[0].trim(), 16); n > 0;
                    n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                copy(in, body, n);
                line(in);
            }
            while (line(in).length() > 0) {
                // trailers
            }
        } else if (r.headers.containsKey("Content-Length")) {
            copy(in, body, Integer.parseInt(r.headers.get("Content-Length")));
        }
        r.body = body.toByteArray();
        String type = String.valueOf(r.headers.get("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(r, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
        } else if (r.body.length > 0) {
            String text = new String(r.body, UTF8).trim();
            if (text.startsWith("jsonParams=") && json(text.substring(11), r)) {
                return r;
            }
            form(text, r);
        }
        String jp = r.params.get("jsonParams");
        if (jp != null) {
            json(jp, r);
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    private static boolean json(String text, Req r) {
        try {
            Object o = Json.parse(text);
            if (o instanceof Map) {
                r.json = (Map<String, Object>) o;
                return true;
            }
        } catch (RuntimeException e) {
            // not raw JSON
        }
        return false;
    }

    private static void form(String text, Req r) {
        for (String pair : text.split("&")) {
            int k = pair.indexOf('=');
            if (k <= 0) {
                continue;
            }
            String v = pair.substring(k + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                // keep it raw
            }
            r.params.put(pair.substring(0, k), v.replace("\r", "").replace("\n", ""));
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int got = in.read(buf, 0, Math.min(n, buf.length));
            if (got < 0) {
                break;
            }
            out.write(buf, 0, got);
            n -= got;
        }
    }

    private static void multipart(Req r, String boundary) {
        String all = new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] bytes = content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            if (file.find()) {
                r.fileName = file.group(1);
                r.file = bytes;
            } else if (name.find()) {
                r.params.put(name.group(1), new String(bytes, UTF8));
            }
        }
    }
}
