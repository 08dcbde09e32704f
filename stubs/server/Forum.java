// Stand-in for the forum ("group space") server: answers each actionFlag the app calls from the Store's state.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Forum {
    private final Store db;
    private final String base;

    public Forum(Store db, String base) {
        this.db = db;
        this.base = base;
        for (Map<String, Object> g : db.table("goods")) {
            Object days = g.get("endInDays");
            if (days != null && !g.containsKey("endTime")) {
                g.put("endTime", Long.valueOf(System.currentTimeMillis() + (long) (num(days) * 86400000L)));
            }
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map(kv);
        m.put("success", Boolean.TRUE);
        return m;
    }

    static Map<String, Object> fail(int status, String msg) {
        return map("success", Boolean.FALSE, "status", Integer.valueOf(status), "resultmsg", msg);
    }

    static double num(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int integer(Object o) {
        return (int) num(o);
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    String url(Object path) {
        String p = str(path);
        return p.length() == 0 || p.startsWith("http") ? p : base + p;
    }

    static <T> List<T> page(List<T> l, StandInServer.Req r, int defSize) {
        int start = Math.max(0, r.getInt("start", 0));
        int size = r.getInt("size", defSize);
        if (size <= 0) {
            size = defSize;
        }
        return new ArrayList<T>(l.subList(Math.min(start, l.size()), Math.min(start + size, l.size())));
    }

    static void sort(List<Map<String, Object>> l, final String key, final boolean numeric) {
        Collections.sort(l, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return numeric ? Double.compare(num(b.get(key)), num(a.get(key))) : str(b.get(key)).compareTo(str(a.get(key)));
            }
        });
    }

    Map<String, Object> me(StandInServer.Req r) {
        String cookie = r.headers.get("Cookie");
        synchronized (db) {
            for (Map.Entry<String, String> e : db.sessions.entrySet()) {
                if (cookie != null && cookie.contains(e.getKey())) {
                    return db.user(e.getValue());
                }
            }
            return null;
        }
    }

    public Map<String, Object> handle(String flag, StandInServer.Req r) {
        Map<String, Object> me = me(r);
        if (me == null) {
            return map("errorInfo", "(1000)session timed out");
        }
        synchronized (db) {
            return Forum.this.dispatch(flag, r, me, str(me.get("uid")));
        }
    }

    private Map<String, Object> dispatch(String flag, StandInServer.Req r, Map<String, Object> me, String uid) {
        if (Groups.FLAGS.contains("," + flag + ",")) {
            return new Groups(this, db).handle(flag, r, me, uid);
        }
        if (Topics.FLAGS.contains("," + flag + ",")) {
            return new Topics(this, db).handle(flag, r, me, uid);
        }
        if (People.FLAGS.contains("," + flag + ",")) {
            return new People(this, db).handle(flag, r, me, uid);
        }
        if (Credit.FLAGS.contains("," + flag + ",")) {
            return new Credit(this, db).handle(flag, r, me, uid);
        }
        return fail(3101, "unknown actionFlag " + flag);
    }

    // ---- shared views ----

    boolean member(Object groupId, Object uid) {
        return db.find("members", "groupSpaceId", groupId, "uid", uid, "state", "1") != null;
    }

    String roles(Object groupId, Object uid) {
        Map<String, Object> m = db.find("members", "groupSpaceId", groupId, "uid", uid, "state", "1");
        return m == null ? "" : str(m.get("roles"));
    }

    boolean admin(Object groupId, Object uid) {
        String roles = roles(groupId, uid);
        return roles.contains("0") || roles.contains("1");
    }

    String name(Object uid) {
        Map<String, Object> u = db.user(uid);
        return u == null ? "" : str(u.get("nickname"));
    }

    Map<String, Object> user(Map<String, Object> u, String me) {
        Map<String, Object> m = map();
        for (String k : new String[] {"uid", "userName", "nickname", "email", "personalSign", "personText", "Title_name",
                "level", "medal", "roles", "sigcode"}) {
            m.put(k, str(u.get(k)));
        }
        m.put("userImageUrl", url(u.get("userImageUrl")));
        m.put("userIdentifierLogo", url(u.get("userIdentifierLogo")));
        m.put("sortIndex", str(u.get("nickname")).length() > 0 ? str(u.get("nickname")).substring(0, 1).toUpperCase() : "#");
        m.put("uniportal_id", str(u.get("account")));
        for (String k : new String[] {"userIdentifier", "prestige", "money", "contribute", "credit_score", "isAdmin",
                "isPrivilege", "isRegisterMailOpen", "isContactMailOpen", "nickname_modify"}) {
            m.put(k, Integer.valueOf(integer(u.get(k))));
        }
        Map<String, Object> f = db.find("friends", "uid", me, "fuid", u.get("uid"), "accepted", "1");
        m.put("accepted", Integer.valueOf(f != null ? 1 : 0));
        m.put("acceptTime", f != null ? str(f.get("acceptTime")) : "");
        return m;
    }

    Map<String, Object> group(Map<String, Object> g, String uid) {
        Object id = g.get("groupSpaceId");
        Map<String, Object> m = map("groupSpaceId", str(id), "groupSpaceName", str(g.get("groupSpaceName")),
                "groupSpaceDesc", str(g.get("groupSpaceDesc")), "groupSpaceLogo", url(g.get("groupSpaceLogo")),
                "createTime", str(g.get("createTime")), "rank", str(g.get("rank")));
        m.put("memberNum", String.valueOf(db.filter("members", "groupSpaceId", id, "state", "1").size()));
        int views = integer(g.get("viewNum"));
        List<Map<String, Object>> topics = db.filter("topics", "groupSpaceId", id);
        for (Map<String, Object> t : topics) {
            views += integer(t.get("browseNum"));
        }
        m.put("topicNum", String.valueOf(topics.size()));
        m.put("viewNum", String.valueOf(views));
        boolean waits = db.find("members", "groupSpaceId", id, "uid", uid, "state", "0") != null;
        m.put("isJoined", Integer.valueOf(member(id, uid) ? 1 : waits ? 2 : 0));
        m.put("isopen", Integer.valueOf(integer(g.get("isopen"))));
        m.put("joinType", Integer.valueOf(integer(g.get("joinType"))));
        Map<String, Object> mem = db.find("members", "groupSpaceId", id, "uid", uid, "state", "1");
        m.put("isOrdered", Integer.valueOf(mem != null && "1".equals(str(mem.get("subscribe"))) ? 1 : 0));
        m.put("isInviteMember", admin(id, uid) || integer(g.get("isopen")) == 1 ? "1" : "0");
        return m;
    }

    List<Map<String, Object>> admins(Object groupId, String role) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : db.filter("members", "groupSpaceId", groupId, "state", "1")) {
            if (str(m.get("roles")).contains(role)) {
                l.add(map("uid", str(m.get("uid")), "userName", name(m.get("uid"))));
            }
        }
        return l;
    }

    List<Map<String, Object>> attachs(Object topicId) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : db.filter("posts", "topicId", topicId)) {
            if (p.get("attachs") instanceof List) {
                l.addAll((List<Map<String, Object>>) p.get("attachs"));
            }
        }
        return l;
    }

    Map<String, Object> topic(Map<String, Object> t, String uid) {
        Object id = t.get("topicId");
        Map<String, Object> g = db.find("groups", "groupSpaceId", t.get("groupSpaceId"));
        Map<String, Object> author = db.user(t.get("uid"));
        List<Map<String, Object>> posts = db.filter("posts", "topicId", id);
        Map<String, Object> first = posts.isEmpty() ? map() : posts.get(0);
        Map<String, Object> last = posts.isEmpty() ? map() : posts.get(posts.size() - 1);
        String flags = "";
        for (String kind : new String[] {"attach", "image", "video"}) {
            boolean has = false;
            for (Map<String, Object> a : attachs(id)) {
                has |= kind.equals(Topics.kind(str(a.get("name"))));
            }
            flags += has ? "1" : "0";
        }
        int replies = Math.max(0, posts.size() - 1);
        String content = str(t.get("content"));
        Map<String, Object> m = map("topicId", Integer.valueOf(integer(id)), "postId", Integer.valueOf(integer(first.get("id"))),
                "topicTitle", str(t.get("topicTitle")), "groupSpaceId", str(t.get("groupSpaceId")),
                "groupSpaceName", g == null ? "" : str(g.get("groupSpaceName")),
                "groupSpaceLogo", g == null ? "" : url(g.get("groupSpaceLogo")), "topicType", flags,
                "uid", str(t.get("uid")), "userName", name(t.get("uid")),
                "userImageUrl", author == null ? "" : url(author.get("userImageUrl")),
                "userIdentifierLogo", author == null ? "" : url(author.get("userIdentifierLogo")),
                "titleImageUrl", "", "content", content,
                "summary", t.containsKey("summary") ? str(t.get("summary")) : content.replaceAll("<[^>]*>", "").substring(0, Math.min(60, content.replaceAll("<[^>]*>", "").length())),
                "createTime", str(t.get("createTime")), "dateline", str(t.get("createTime")));
        Map<String, Object> cat = db.find("categories", "id", t.get("typeid"));
        m.put("category", cat == null ? "" : str(cat.get("name")));
        m.put("browseNum", Integer.valueOf(integer(t.get("browseNum"))));
        m.put("views", Integer.valueOf(integer(t.get("browseNum"))));
        m.put("replyNum", Integer.valueOf(replies));
        m.put("replies", Integer.valueOf(replies));
        m.put("goodNum", Integer.valueOf(db.filter("likes", "topicId", id, "postId", "0").size()));
        m.put("lastposter", name(last.get("uid")));
        m.put("top", Boolean.valueOf("1".equals(str(t.get("top")))));
        m.put("good", Boolean.valueOf("1".equals(str(t.get("good")))));
        m.put("hot", Boolean.valueOf(replies >= 10));
        m.put("isAllowForward", Integer.valueOf(t.containsKey("isAllowForward") ? integer(t.get("isAllowForward")) : 1));
        m.put("isConnect", Integer.valueOf(db.find("favorites", "uid", uid, "topicId", id) != null ? 1 : 0));
        m.put("isJoined", Integer.valueOf(member(t.get("groupSpaceId"), uid) ? 1 : 0));
        m.put("tclass", str(t.get("typeid")));
        return m;
    }

    Map<String, Object> post(Map<String, Object> p, int floor) {
        Map<String, Object> u = db.user(p.get("uid"));
        Map<String, Object> m = map("postId", Integer.valueOf(integer(p.get("id"))), "topicId", Integer.valueOf(integer(p.get("topicId"))),
                "uid", str(p.get("uid")), "uId", str(p.get("uid")), "userName", name(p.get("uid")),
                "userImageUri", u == null ? "" : url(u.get("userImageUrl")),
                "userImageUrl", u == null ? "" : url(u.get("userImageUrl")),
                "content", str(p.get("content")), "createTime", str(p.get("createTime")),
                "floor", Integer.valueOf(floor), "isfirst", Integer.valueOf(floor == 0 ? 1 : 0),
                "quotePostId", Integer.valueOf(integer(p.get("quoteId"))),
                "goodNum", Integer.valueOf(db.filter("likes", "postId", p.get("id")).size()));
        List<Map<String, Object>> atts = new ArrayList<Map<String, Object>>();
        if (p.get("attachs") instanceof List) {
            for (Map<String, Object> a : (List<Map<String, Object>>) p.get("attachs")) {
                Map<String, Object> v = new LinkedHashMap<String, Object>(a);
                v.put("url", url(a.get("url")));
                atts.add(v);
            }
        }
        m.put("attachs", atts);
        List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : db.filter("comments", "postId", p.get("id"))) {
            comments.add(map("uid", str(c.get("uid")), "userName", name(c.get("uid")), "content", str(c.get("content")),
                    "createTime", str(c.get("createTime"))));
        }
        m.put("comments", comments);
        return m;
    }

    Map<String, Object> goods(Map<String, Object> g) {
        Map<String, Object> m = map();
        for (String k : new String[] {"productId", "productName", "productType", "creditUnit"}) {
            m.put(k, str(g.get(k)));
        }
        m.put("productImageUrl", url(g.get("productImageUrl")));
        long remain = Math.max(0, (long) (num(g.get("endTime")) - System.currentTimeMillis()) / 1000);
        m.put("remainTime", Long.valueOf(remain));
        m.put("productStatus", remain > 0 ? "1" : "2");
        for (String k : new String[] {"productPrice", "basePrice", "deltaPrice", "marketPrice", "topicId"}) {
            m.put(k, Integer.valueOf(integer(g.get(k))));
        }
        return m;
    }

    long credit(Map<String, Object> u, String key) {
        Object v = ((Map<String, Object>) u.get("credits")).get(key);
        return (long) num(v);
    }

    void addCredit(Map<String, Object> u, String key, long delta) {
        ((Map<String, Object>) u.get("credits")).put(key, Long.valueOf(credit(u, key) + delta));
    }

    List<Map<String, Object>> creditList(Map<String, Object> u) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : db.table("coins")) {
            l.add(map("key", str(c.get("key")), "name", str(c.get("name")), "value", String.valueOf(credit(u, str(c.get("key"))))));
        }
        return l;
    }

    Map<String, Object> notice(String table, Object toUid, String type, Map<String, Object> from) {
        Map<String, Object> n = db.add(table);
        n.put("toUid", str(toUid));
        n.put("messageId", str(n.get("id")));
        n.put("notifyType", type);
        n.put("fromUser", from == null ? "" : str(from.get("nickname")));
        n.put("fromUserId", from == null ? "" : str(from.get("uid")));
        n.put("userImageUrl", from == null ? "" : url(from.get("userImageUrl")));
        n.put("isNew", "1");
        n.put("isDel", "0");
        n.put("flags", "0");
        n.put("createTime", Store.now());
        return n;
    }
}
