// Stand-in for the forum server's database: every table kept in memory, seeded from stubs/server/seed.json.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Store {
    public final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
    public final Map<String, Object> settings;
    public final Map<String, String> sessions = new HashMap<String, String>();
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private long nextId = 90001;

    public Store(Map<String, Object> seed) {
        settings = seed;
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getValue() instanceof List) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Object o : (List<Object>) e.getValue()) {
                    if (o instanceof Map) {
                        rows.add(new LinkedHashMap<String, Object>((Map<String, Object>) o));
                    }
                }
                tables.put(e.getKey(), rows);
            }
        }
        for (Map<String, Object> t : new ArrayList<Map<String, Object>>(table("topics"))) {
            if (find("posts", "topicId", t.get("topicId")) == null) {
                Map<String, Object> p = add("posts");
                p.put("topicId", t.get("topicId"));
                p.put("uid", t.get("uid"));
                p.put("content", t.get("content"));
                p.put("createTime", t.get("createTime"));
            }
        }
    }

    public static Store load() throws IOException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            String path = System.getProperty("standin.seed", "stubs/server/seed.json");
            in = new FileInputStream(new File(path));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new Store((Map<String, Object>) Json.parse(out.toString("UTF-8")));
        } finally {
            in.close();
        }
    }

    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<Map<String, Object>>();
            tables.put(name, t);
        }
        return t;
    }

    public synchronized long newId() {
        return nextId++;
    }

    public synchronized Map<String, Object> add(String name) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", Long.valueOf(newId()));
        table(name).add(row);
        return row;
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && a.toString().equals(b.toString());
    }

    public synchronized List<Map<String, Object>> filter(String name, Object... keyValues) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table(name)) {
            boolean ok = true;
            for (int k = 0; k < keyValues.length; k += 2) {
                ok &= same(row.get((String) keyValues[k]), keyValues[k + 1]);
            }
            if (ok) {
                out.add(row);
            }
        }
        return out;
    }

    public Map<String, Object> find(String name, Object... keyValues) {
        List<Map<String, Object>> l = filter(name, keyValues);
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized boolean remove(String name, Map<String, Object> row) {
        return table(name).remove(row);
    }

    public Map<String, Object> user(Object uid) {
        return find("users", "uid", uid);
    }

    public Map<String, Object> account(String name) {
        for (Map<String, Object> u : table("users")) {
            if (name != null && (name.equalsIgnoreCase(String.valueOf(u.get("account"))) || same(u.get("uid"), name))) {
                return u;
            }
        }
        return null;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }
}
