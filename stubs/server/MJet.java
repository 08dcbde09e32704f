// Stand-in for MJet's servlets: internet, intranet and multi-role login (accounts of seed.json), device binding,
// client upgrade check, crash/error-log upload, usage statistics and the change-password page.
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MJet {
    private final Store store;

    public MJet(Store store) {
        this.store = store;
    }

    public StandInServer.Res handle(StandInServer.Req r) {
        StandInServer.Res res = new StandInServer.Res();
        String p = r.path;
        if (p.endsWith("/LoginServlet")) {
            return login(r, res, p.startsWith("/m/Service/"));
        }
        if (p.endsWith("/BindDeviceServlet")) {
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            Map<String, Object> u = check(r);
            if (u != null) {
                Map<String, Object> d = store.add("devices");
                d.put("uid", u.get("uid"));
                d.put("method", r.get("method"));
                d.put("time", Store.now());
            }
            out.put("contact", u != null ? "successed" : "failed");
            return res.json(out);
        }
        if (p.endsWith("UpgradeServlet")) {
            Map<String, Object> app = app();
            res.headers.put("MS_LATEST_VERSION", newer(String.valueOf(app.get("version")), r.get("versionName")) ? "0" : "1");
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            out.put("valid", "0");
            out.put("clientMD5", "");
            out.put("Versoin", app.get("version"));
            out.put("latestVersion", app.get("version"));
            out.put("latestVersionCode", String.valueOf(app.get("versionCode")));
            out.put("LatestVerContent", "");
            return res.json(out);
        }
        if (p.endsWith("LogServlet") || p.endsWith("/InsightServlet")) {
            Map<String, Object> row = store.add(p.endsWith("LogServlet") ? "crashLogs" : "insight");
            row.putAll(r.params);
            row.putAll(r.json);
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            out.put("result", "ok");
            return res.json(out);
        }
        if (p.contains("/ChangePassword")) {
            res.type = "text/html;charset=UTF-8";
            res.body = "<html><body><p>Stand-in: change the password in stubs/server/seed.json.</p></body></html>"
                    .getBytes(StandInServer.UTF8);
            return res;
        }
        res.status = 404;
        return res;
    }

    static boolean newer(String latest, String current) {
        if (current == null) {
            return false;
        }
        String[] a = latest.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Forum.integer(a[i]) : 0;
            int y = i < b.length ? Forum.integer(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> app() {
        return (Map<String, Object>) store.settings.get("app");
    }

    private Map<String, Object> check(StandInServer.Req r) {
        Map<String, Object> u = store.account(r.get("uid"));
        String pwd = r.get("password");
        return u != null && pwd != null && pwd.equals(String.valueOf(u.get("password"))) ? u : null;
    }

    private StandInServer.Res login(StandInServer.Req r, StandInServer.Res res, boolean intranet) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        Map<String, Object> u = check(r);
        if (u == null) {
            out.put("login", "failed");
            return res.json(out);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (store) {
            store.sessions.put(token, String.valueOf(u.get("uid")));
        }
        String key = token.substring(0, 16);
        res.headers.put("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
        res.headers.put("MS_LOGIN_FLAG", key);
        if (intranet) {
            res.headers.put("ms_login_flag", key);
        }
        res.headers.put("MS_LATEST_VERSION", "1");
        out.put("login", "successed");
        out.put("userType", u.containsKey("userType") ? u.get("userType") : "1");
        out.put("userNameEN", u.get("account"));
        out.put("userNameZH", u.get("nickname"));
        out.put("userCN", u.get("account") + " " + u.get("uid"));
        out.put("userScope", "all");
        out.put("isUploadLog", Boolean.FALSE);
        return res.json(out);
    }
}
