// Stand-in forum server, topics: lists, detail pages, posting, replies, comments, likes, favourites, shares,
// moderation, rates, reports, news channel and file uploads.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Topics {
    static final String FLAGS = ",getforumdisplay,getSearchTopic,getpostlist,postnewthread,postnewreply,commentPost,"
            + "sharepost,favorite,addRecommend,adminTopic,delPost,checkAttach,transmit,getRateScope,ratePost,"
            + "reportPost,getCategoryIds,getInfoCategory,getInfoTopicList,getInfoTopicDetail,replyInfoTopic,upload,";
    private final Forum f;
    private final Store db;

    Topics(Forum f, Store db) {
        this.f = f;
        this.db = db;
    }

    static String kind(String name) {
        String n = name.toLowerCase();
        if (n.matches(".*\\.(png|jpg|jpeg|gif|bmp|webp)$")) {
            return "image";
        }
        return n.matches(".*\\.(mp4|3gp|avi|mov|rmvb|wmv|flv|mkv)$") ? "video" : "attach";
    }

    private static List<Object> list(Object v) {
        if (v instanceof String && ((String) v).trim().startsWith("[")) {
            v = Json.parse((String) v);
        }
        return v instanceof List ? (List<Object>) v : new ArrayList<Object>();
    }

    private List<Map<String, Object>> topics(List<Map<String, Object>> rows, String uid) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : rows) {
            l.add(f.topic(t, uid));
        }
        return l;
    }

    private Map<String, Object> addPost(Object topicId, String uid, String content, Object attach) {
        Map<String, Object> p = db.add("posts");
        p.put("topicId", topicId);
        p.put("uid", uid);
        p.put("content", content);
        p.put("createTime", Store.now());
        p.put("attachs", list(attach));
        return p;
    }

    Map<String, Object> handle(String flag, StandInServer.Req r, Map<String, Object> me, String uid) {
        if ("upload".equals(flag)) {
            if (r.file == null) {
                return Forum.fail(3301, "no file");
            }
            Map<String, Object> a = db.add("attachments");
            String name = r.fileName == null || r.fileName.length() == 0 ? "file" + a.get("id") : r.fileName;
            String path = "/files/" + a.get("id") + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            db.files.put(path, r.file);
            a.putAll(Forum.map("attachId", Integer.valueOf(Forum.integer(a.get("id"))), "name", name, "url", f.url(path),
                    "status", Integer.valueOf(1), "size", Integer.valueOf(r.file.length), "uid", uid));
            Map<String, Object> out = Forum.map();
            out.putAll(a);
            out.remove("id");
            return Forum.ok("data", out);
        }
        if ("getRateScope".equals(flag)) {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : db.table("creditLevels")) {
                l.add(Forum.map("creditId", Integer.valueOf(Forum.integer(c.get("creditId"))), "creditName", Forum.str(c.get("creditName")),
                        "floor", Integer.valueOf(Forum.integer(c.get("floor"))), "celling", Integer.valueOf(Forum.integer(c.get("celling")))));
            }
            return Forum.ok("data", l);
        }
        if ("getCategoryIds".equals(flag)) {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> d : db.table("domains")) {
                l.add(Forum.map("did", Forum.str(d.get("did")), "name", Forum.str(d.get("name"))));
            }
            return Forum.ok("data", l);
        }
        if ("getInfoCategory".equals(flag)) {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : db.table("newsCategories")) {
                l.add(Forum.map("categoryId", Integer.valueOf(Forum.integer(c.get("categoryId"))), "categoryName", Forum.str(c.get("categoryName"))));
            }
            return Forum.ok("data", l);
        }
        if ("getInfoTopicList".equals(flag)) {
            List<Map<String, Object>> l = topics(db.filter("topics", "newsCategory", r.get("categoryId")), uid);
            Forum.sort(l, "createTime", false);
            return Forum.ok("data", Forum.page(l, r, 10));
        }
        if ("getSearchTopic".equals(flag)) {
            String q = Forum.str(r.get("title")).toLowerCase();
            List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> t : db.table("topics")) {
                if (Forum.str(t.get("topicTitle")).toLowerCase().contains(q)) {
                    hits.add(t);
                }
            }
            List<Map<String, Object>> l = topics(hits, uid);
            Forum.sort(l, "createTime", false);
            return Forum.ok("data", Forum.page(l, r, 10));
        }
        if ("getforumdisplay".equals(flag)) {
            return display(r, uid);
        }
        if ("postnewthread".equals(flag)) {
            String gid = r.get("groupSpaceId");
            String title = Forum.str(r.get("title"));
            if (db.find("groups", "groupSpaceId", gid) == null) {
                return Forum.fail(3314, "no such group");
            }
            if (!f.member(gid, uid)) {
                return Forum.fail(3328, "not a member");
            }
            if (title.length() == 0 || Forum.str(r.get("content")).length() == 0) {
                return Forum.fail(3305, "title or content empty");
            }
            if (title.getBytes(StandInServer.UTF8).length > 80) {
                return Forum.fail(3306, "title too long");
            }
            String type = Forum.str(r.get("typeid"));
            if (!"0".equals(type) && type.length() > 0 && db.find("categories", "id", type, "groupSpaceId", gid) == null) {
                return Forum.fail(3323, "no such category");
            }
            Map<String, Object> t = db.add("topics");
            t.putAll(Forum.map("topicId", t.get("id"), "groupSpaceId", gid, "typeid", type, "uid", uid, "topicTitle", title,
                    "content", r.get("content"), "createTime", Store.now(), "browseNum", Integer.valueOf(0),
                    "isAllowForward", r.get("isAllowForward"), "isRequirement", r.get("isRequirement"), "domainId", r.get("domainId")));
            addPost(t.get("topicId"), uid, r.get("content"), r.json.get("attach"));
            return Forum.ok("topicId", t.get("topicId"));
        }
        if ("checkAttach".equals(flag)) {
            for (Map<String, Object> p : db.table("posts")) {
                for (Object o : list(p.get("attachs"))) {
                    if (Store.same(((Map<String, Object>) o).get("attachId"), r.get("aid"))) {
                        if (!f.admin(db.find("topics", "topicId", p.get("topicId")).get("groupSpaceId"), uid)) {
                            return Forum.fail(8017, "no permission");
                        }
                        ((Map<String, Object>) o).put("status", Integer.valueOf(1));
                        return Forum.ok();
                    }
                }
            }
            return Forum.fail(3301, "no such attachment");
        }
        Map<String, Object> t = db.find("topics", "topicId", r.get("topicId"));
        if (t == null) {
            return Forum.fail(3218, "topic not found");
        }
        Object tid = t.get("topicId");
        Object gid = t.get("groupSpaceId");
        int postId = r.getInt("postId", 0);
        Map<String, Object> post = postId > 0 ? db.find("posts", "id", Integer.valueOf(postId), "topicId", tid) : null;
        boolean news = t.containsKey("newsCategory");
        if ("getpostlist".equals(flag) || "getInfoTopicDetail".equals(flag)) {
            if (!news && Forum.integer(db.find("groups", "groupSpaceId", gid).get("isopen")) == 0 && !f.member(gid, uid)) {
                return Forum.fail(3326, "group members only");
            }
            List<Map<String, Object>> posts = db.filter("posts", "topicId", tid);
            List<Map<String, Object>> views = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < posts.size(); i++) {
                views.add(f.post(posts.get(i), i));
            }
            if (news && !views.isEmpty()) {
                views.remove(0);
            }
            String adm = f.admin(gid, uid) ? "1" : "0";
            Map<String, Object> priv = Forum.map("hasTopPrivilege", adm, "hasDelPrivilege", adm, "hasCheckAttachPrivilege", adm);
            Map<String, Object> out = Forum.ok("privilege", priv, "data", Forum.page(views, r, 10));
            if (r.getInt("start", 0) == 0) {
                t.put("browseNum", Integer.valueOf(Forum.integer(t.get("browseNum")) + 1));
                Map<String, Object> goods = db.find("goods", "topicId", tid);
                String unit = goods != null ? Forum.str(goods.get("creditUnit")) : Forum.str(db.table("coins").get(0).get("key"));
                out.put("isJoined", Integer.valueOf(news || f.member(gid, uid) ? 1 : 0));
                out.put("totalCredit", Double.valueOf(f.credit(me, unit)));
                out.put("topicContent", f.topic(t, uid));
                if (goods != null) {
                    out.put("product", f.goods(goods));
                }
            }
            return out;
        }
        if ("postnewreply".equals(flag) || "replyInfoTopic".equals(flag)) {
            if (!news && !f.member(gid, uid)) {
                return Forum.fail(3328, "not a member");
            }
            if (Forum.str(r.get("content")).length() == 0) {
                return Forum.fail(3205, "empty reply");
            }
            if (postId > 0 && post == null) {
                return Forum.fail(3208, "no such post");
            }
            Map<String, Object> p = addPost(tid, uid, r.get("content"), r.json.get("attach"));
            if (post != null) {
                p.put("quoteId", Integer.valueOf(postId));
            }
            Object to = post != null ? post.get("uid") : t.get("uid");
            if (!Store.same(to, uid)) {
                f.notice("topicMsgs", to, post != null ? "quote" : "reply", me).putAll(Forum.map("topicId", Forum.str(tid),
                        "topicTitle", t.get("topicTitle"), "remark", r.get("content")));
            }
            return Forum.ok("postId", p.get("id"));
        }
        if ("commentPost".equals(flag)) {
            if (post == null) {
                return Forum.fail(3208, "no such post");
            }
            if (Forum.str(r.get("content")).length() == 0) {
                return Forum.fail(3205, "empty comment");
            }
            db.add("comments").putAll(Forum.map("postId", post.get("id"), "topicId", tid, "uid", uid,
                    "content", r.get("content"), "createTime", Store.now()));
            if (!Store.same(post.get("uid"), uid)) {
                f.notice("topicMsgs", post.get("uid"), "comment", me).putAll(Forum.map("topicId", Forum.str(tid),
                        "topicTitle", t.get("topicTitle"), "remark", r.get("content")));
            }
            return Forum.ok();
        }
        if ("sharepost".equals(flag)) {
            db.add("shares").putAll(Forum.map("uid", uid, "topicId", tid, "toUserIds", Forum.str(r.get("toUserIds")),
                    "toGroupId", Forum.str(r.get("toGroupId")), "createTime", Store.now()));
            for (String to : Forum.str(r.get("toUserIds")).split(";")) {
                if (db.user(to.trim()) != null) {
                    new People(f, db).message(me, db.user(to.trim()), "[" + t.get("topicTitle") + "] #" + tid);
                }
            }
            return Forum.ok();
        }
        if ("favorite".equals(flag)) {
            if (db.find("favorites", "uid", uid, "topicId", tid) != null) {
                return Forum.fail(3203, "already in favourites");
            }
            db.add("favorites").putAll(Forum.map("uid", uid, "topicId", tid, "createTime", Store.now()));
            return Forum.ok();
        }
        if ("addRecommend".equals(flag)) {
            Object owner = post != null ? post.get("uid") : t.get("uid");
            if (Store.same(owner, uid)) {
                return Forum.fail(post != null ? 8504 : 8903, "own post");
            }
            String pid = post != null ? Forum.str(post.get("id")) : "0";
            if (db.find("likes", "uid", uid, "topicId", tid, "postId", pid) != null) {
                return Forum.fail(8503, "already liked");
            }
            db.add("likes").putAll(Forum.map("uid", uid, "topicId", tid, "postId", pid));
            return Forum.ok();
        }
        if ("reportPost".equals(flag)) {
            db.add("reports").putAll(Forum.map("uid", uid, "topicId", tid, "postId", Integer.valueOf(postId),
                    "groupId", gid, "reason", Forum.str(r.get("reason")), "createTime", Store.now()));
            for (Map<String, Object> a : f.admins(gid, "0")) {
                f.notice("notices", a.get("uid"), "newreport", me).putAll(Forum.map("topicId", Forum.str(tid),
                        "topicTitle", t.get("topicTitle"), "reason", Forum.str(r.get("reason")), "groupId", Forum.str(gid)));
            }
            return Forum.ok();
        }
        if ("ratePost".equals(flag)) {
            Map<String, Object> target = post != null ? post : db.find("posts", "topicId", tid);
            Map<String, Object> author = db.user(target.get("uid"));
            if (Store.same(author.get("uid"), uid)) {
                return Forum.fail(8504, "own post");
            }
            StringBuilder text = new StringBuilder();
            for (Object o : list(r.json.containsKey("rate") ? r.json.get("rate") : r.get("rate"))) {
                Map<String, Object> one = (Map<String, Object>) o;
                Map<String, Object> level = db.find("creditLevels", "creditId", one.get("creditId"));
                int v = Forum.integer(one.get("value"));
                if (level == null || v == 0 || v < Forum.integer(level.get("floor")) || v > Forum.integer(level.get("celling"))) {
                    return Forum.fail(3101, "rate out of range");
                }
                f.addCredit(author, Forum.str(level.get("key")), v);
                db.add("rates").putAll(Forum.map("uid", uid, "topicId", tid, "postId", target.get("id"), "creditId",
                        one.get("creditId"), "value", Integer.valueOf(v), "reason", Forum.str(r.get("reason"))));
                text.append(level.get("creditName")).append(' ').append(v > 0 ? "+" : "").append(v).append(' ');
            }
            f.notice("notices", author.get("uid"), "rate", me).putAll(Forum.map("topicId", Forum.str(tid),
                    "topicTitle", t.get("topicTitle"), "credit", text.toString().trim(), "reason", Forum.str(r.get("reason"))));
            return Forum.ok();
        }
        if ("transmit".equals(flag)) {
            String to = r.get("groupId");
            if (!f.admin(gid, uid) || !f.member(to, uid)) {
                return Forum.fail(8017, "no permission");
            }
            Map<String, Object> copy = db.add("topics");
            Object id = copy.get("id");
            copy.putAll(t);
            copy.putAll(Forum.map("id", id, "topicId", id, "groupSpaceId", to, "typeid", Forum.str(r.get("typeId")),
                    "forwardedFrom", Forum.str(tid), "browseNum", Integer.valueOf(0)));
            Map<String, Object> first = db.find("posts", "topicId", tid);
            addPost(id, Forum.str(first.get("uid")), Forum.str(first.get("content")), first.get("attachs"));
            return Forum.ok();
        }
        boolean author = Store.same(post != null ? post.get("uid") : t.get("uid"), uid);
        if (!f.admin(gid, uid) && !("delPost".equals(flag) && author)) {
            return Forum.fail(8017, "no permission");
        }
        if ("adminTopic".equals(flag)) {
            t.put("top", "1".equals(r.get("op")) ? "1" : "0");
            return Forum.ok();
        }
        if (postId > 0 && post == null) {
            return Forum.fail(3208, "no such post");
        }
        Object owner = post != null ? post.get("uid") : t.get("uid");
        if (post != null && post != db.find("posts", "topicId", tid)) {
            db.remove("posts", post);
        } else {
            db.remove("topics", t);
            for (Map<String, Object> p : db.filter("posts", "topicId", tid)) {
                db.remove("posts", p);
            }
        }
        if ("1".equals(r.get("isNotifyAuthor")) && !Store.same(owner, uid)) {
            f.notice("notices", owner, "moderate_DEL", me).putAll(Forum.map("topicId", Forum.str(tid),
                    "topicTitle", t.get("topicTitle"), "reason", Forum.str(r.get("reason"))));
        }
        return Forum.ok();
    }

    private Map<String, Object> display(StandInServer.Req r, String uid) {
        String gid = r.get("groupSpaceId");
        Map<String, Object> g = db.find("groups", "groupSpaceId", gid);
        if (g == null) {
            return Forum.fail(8131, "group not found");
        }
        String type = Forum.str(r.get("typeid"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : db.filter("topics", "groupSpaceId", gid)) {
            if (type.length() == 0 || "0".equals(type) || Store.same(t.get("typeid"), type)) {
                rows.add(t);
            }
        }
        List<Map<String, Object>> l = topics(rows, uid);
        for (Map<String, Object> v : l) {
            List<Map<String, Object>> posts = db.filter("posts", "topicId", v.get("topicId"));
            v.put("lastPostTime", posts.isEmpty() ? "" : Forum.str(posts.get(posts.size() - 1).get("createTime")));
            v.put("topOrder", Integer.valueOf(Boolean.TRUE.equals(v.get("top")) ? 1 : 0));
        }
        String order = Forum.str(r.get("orderBy"));
        Forum.sort(l, "1".equals(order) || "0".equals(order) || order.length() == 0 ? "lastPostTime" : "2".equals(order)
                ? "replyNum" : "3".equals(order) ? "browseNum" : "createTime", "2".equals(order) || "3".equals(order));
        if ("0".equals(order) || order.length() == 0) {
            Forum.sort(l, "topOrder", true);
        }
        Map<String, Object> view = f.group(g, uid);
        List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : db.filter("categories", "groupSpaceId", gid)) {
            types.add(Forum.map("typeid", Forum.str(c.get("id")), "name", Forum.str(c.get("name"))));
        }
        List<Map<String, Object>> owners = f.admins(gid, "0");
        Map<String, Object> out = Forum.ok("isJoined", view.get("isJoined"),
                "hasCheckUserPrivilege", Integer.valueOf(f.admin(gid, uid) ? 1 : 0),
                "memberNumForCheck", Integer.valueOf(db.filter("members", "groupSpaceId", gid, "state", "0").size()),
                "groupInfo", Forum.map("membernum", view.get("memberNum"), "groupSpaceName", view.get("groupSpaceName"),
                        "description", view.get("groupSpaceDesc"), "topicNum", view.get("topicNum"),
                        "groupSpaceLogo", view.get("groupSpaceLogo")),
                "typelist", types, "data", Forum.page(l, r, 10));
        if (!owners.isEmpty()) {
            out.put("administrator", Forum.map("uid", owners.get(0).get("uid"), "username", owners.get(0).get("userName")));
        }
        return out;
    }
}
