// Stand-in forum server, group spaces: home lists, search, details, members, join/quit/subscribe, invite, approval.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Groups {
    static final String FLAGS = ",getIndexGs,getMyGs,getCommentGs,getAllGs,getGsMember,getBanner,getgroupinfo,"
            + "getCategoryByGroupId,joingroup,outgroup,groupsubscription,invitegroup,getNewMemberExamine,memberExamine,";
    private final Forum f;
    private final Store db;

    Groups(Forum f, Store db) {
        this.f = f;
        this.db = db;
    }

    private List<Map<String, Object>> views(List<Map<String, Object>> groups, String uid, String sortKey) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : groups) {
            l.add(f.group(g, uid));
        }
        if (sortKey != null) {
            Forum.sort(l, sortKey, true);
        }
        return l;
    }

    private List<Map<String, Object>> mine(String uid) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : db.table("groups")) {
            if (f.member(g.get("groupSpaceId"), uid)) {
                l.add(g);
            }
        }
        return l;
    }

    Map<String, Object> handle(String flag, StandInServer.Req r, Map<String, Object> me, String uid) {
        String gid = r.get("groupSpaceId");
        Map<String, Object> g = db.find("groups", "groupSpaceId", gid);
        if ("getIndexGs".equals(flag)) {
            List<Map<String, Object>> l = Forum.page(views(mine(uid), uid, "topicNum"), r, 100);
            for (Map<String, Object> v : l) {
                List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> t : db.filter("topics", "groupSpaceId", v.get("groupSpaceId"))) {
                    topics.add(f.topic(t, uid));
                }
                Forum.sort(topics, "createTime", false);
                v.put("topicList", topics.subList(0, Math.min(3, topics.size())));
            }
            return Forum.ok("data", l);
        }
        if ("getMyGs".equals(flag)) {
            List<Map<String, Object>> l = Forum.page(views(mine(uid), uid, "memberNum"), r, 10);
            String topicId = r.get("topicId");
            if (topicId != null) {
                Map<String, Object> t = db.find("topics", "topicId", topicId);
                for (Map<String, Object> v : l) {
                    boolean done = t != null && Store.same(t.get("groupSpaceId"), v.get("groupSpaceId"))
                            || db.find("topics", "forwardedFrom", topicId, "groupSpaceId", v.get("groupSpaceId")) != null;
                    v.put("hasforwarded", Integer.valueOf(done ? 1 : 0));
                }
            }
            return Forum.ok("data", l);
        }
        if ("getCommentGs".equals(flag)) {
            List<Map<String, Object>> others = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> x : db.table("groups")) {
                if (!f.member(x.get("groupSpaceId"), uid)) {
                    others.add(x);
                }
            }
            List<Map<String, Object>> l = views(others, uid, "memberNum");
            return Forum.ok("data", l.subList(0, Math.min(r.getInt("size", 9), l.size())));
        }
        if ("getAllGs".equals(flag)) {
            String q = r.get("searchby") == null ? "" : r.get("searchby").toLowerCase();
            List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> x : db.table("groups")) {
                if ((Forum.str(x.get("groupSpaceName")) + " " + Forum.str(x.get("groupSpaceDesc"))).toLowerCase().contains(q)) {
                    hits.add(x);
                }
            }
            return Forum.ok("data", Forum.page(views(hits, uid, "memberNum"), r, 10));
        }
        if ("getBanner".equals(flag)) {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> b : db.table("banners")) {
                l.add(Forum.map("imageUrl", f.url(b.get("imageUrl")), "topicId", Integer.valueOf(Forum.integer(b.get("topicId"))),
                        "topicName", Forum.str(b.get("topicName"))));
            }
            return Forum.ok("data", l);
        }
        if (g == null) {
            return Forum.fail(8131, "group not found");
        }
        if ("getGsMember".equals(flag)) {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : db.filter("members", "groupSpaceId", gid, "state", "1")) {
                Map<String, Object> u = db.user(m.get("uid"));
                if (u != null) {
                    Map<String, Object> v = f.user(u, uid);
                    String role = Forum.str(m.get("roles"));
                    v.put("roles", role.contains("0") ? "1" : role.contains("1") ? "2" : "0");
                    l.add(v);
                }
            }
            Forum.sort(l, "roles", false);
            return Forum.ok("data", Forum.page(l, r, 20));
        }
        if ("getgroupinfo".equals(flag)) {
            Map<String, Object> v = f.group(g, uid);
            v.put("owner", f.admins(gid, "0"));
            v.put("manager", f.admins(gid, "1"));
            v.put("viceManager", f.admins(gid, "3"));
            return Forum.ok("data", v);
        }
        if ("getCategoryByGroupId".equals(flag)) {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : db.filter("categories", "groupSpaceId", gid)) {
                l.add(Forum.map("id", Forum.str(c.get("id")), "name", Forum.str(c.get("name"))));
            }
            return Forum.ok("data", l);
        }
        if ("joingroup".equals(flag)) {
            if (f.member(gid, uid)) {
                return Forum.fail(8206, "already joined");
            }
            Map<String, Object> invite = db.find("invites", "groupSpaceId", gid, "uid", uid);
            Map<String, Object> pending = db.find("members", "groupSpaceId", gid, "uid", uid, "state", "0");
            boolean check = Forum.integer(g.get("joinType")) == 1 || Forum.integer(g.get("isopen")) == 0;
            if (check && invite == null) {
                if (pending != null) {
                    return Forum.fail(8220, "waiting for approval");
                }
                Map<String, Object> m = db.add("members");
                m.putAll(Forum.map("groupSpaceId", gid, "uid", uid, "roles", "2", "state", "0",
                        "applyReason", Forum.str(r.get("applyReason")), "createTime", Store.now()));
                for (Map<String, Object> a : f.admins(gid, "0")) {
                    f.notice("notices", a.get("uid"), "group_join", me).putAll(Forum.map("groupId", gid,
                            "groupName", g.get("groupSpaceName"), "reason", Forum.str(r.get("applyReason"))));
                }
                return Forum.fail(8210, "needs approval");
            }
            if (pending != null) {
                db.remove("members", pending);
            }
            if (invite != null) {
                db.remove("invites", invite);
            }
            Map<String, Object> m = db.add("members");
            m.putAll(Forum.map("groupSpaceId", gid, "uid", uid, "roles", "2", "state", "1", "createTime", Store.now()));
            return Forum.ok();
        }
        if ("outgroup".equals(flag)) {
            Map<String, Object> m = db.find("members", "groupSpaceId", gid, "uid", uid, "state", "1");
            if (m == null) {
                return Forum.fail(8208, "not a member");
            }
            if (Forum.str(m.get("roles")).contains("0")) {
                return Forum.fail(8207, "the owner cannot quit");
            }
            db.remove("members", m);
            return Forum.ok();
        }
        if ("groupsubscription".equals(flag)) {
            Map<String, Object> m = db.find("members", "groupSpaceId", gid, "uid", uid, "state", "1");
            if (m == null) {
                return Forum.fail(8132, "not joined");
            }
            String want = "1".equals(r.get("subscribe")) ? "1" : "0";
            if (want.equals(Forum.str(m.get("subscribe")).length() == 0 ? "0" : Forum.str(m.get("subscribe")))) {
                return Forum.fail("1".equals(want) ? 9100 : 9101, "unchanged");
            }
            m.put("subscribe", want);
            return Forum.ok();
        }
        if ("invitegroup".equals(flag)) {
            if (!f.member(gid, uid)) {
                return Forum.fail(8002, "not a member");
            }
            List<String> errors = new ArrayList<String>();
            for (String id : Forum.str(r.get("userIds")).split(";")) {
                if (id.trim().length() == 0) {
                    continue;
                }
                if (db.user(id.trim()) == null || f.member(gid, id.trim()) || db.find("invites", "groupSpaceId", gid, "uid", id.trim()) != null) {
                    errors.add(id.trim());
                    continue;
                }
                db.add("invites").putAll(Forum.map("groupSpaceId", gid, "uid", id.trim(), "by", uid));
                f.notice("notices", id.trim(), "invite_group", me).putAll(Forum.map("groupId", gid,
                        "groupName", g.get("groupSpaceName"), "groupSpaceLogo", f.url(g.get("groupSpaceLogo"))));
            }
            return Forum.ok("errorList", errors);
        }
        if (!f.admin(gid, uid)) {
            return Forum.fail(8006, "not a moderator");
        }
        if ("getNewMemberExamine".equals(flag)) {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : db.filter("members", "groupSpaceId", gid, "state", "0")) {
                Map<String, Object> u = db.user(m.get("uid"));
                l.add(Forum.map("uid", Forum.str(m.get("uid")), "nickname", Forum.str(u.get("nickname")),
                        "userImageUrl", f.url(u.get("userImageUrl")), "applyReason", Forum.str(m.get("applyReason")),
                        "joindateline", Forum.str(m.get("createTime")), "createTime", Forum.str(m.get("createTime")),
                        "groupSpaceId", gid));
            }
            return Forum.ok("data", Forum.page(l, r, 10));
        }
        Map<String, Object> m = db.find("members", "groupSpaceId", gid, "uid", r.get("uid"), "state", "0");
        if (m == null) {
            return Forum.fail(8221, "no such application");
        }
        boolean accept = "1".equals(r.get("op"));
        if (accept) {
            m.put("state", "1");
        } else {
            db.remove("members", m);
        }
        f.notice("notices", r.get("uid"), accept ? "group_member_join" : "group_check_failed", me).putAll(Forum.map(
                "groupId", gid, "groupName", g.get("groupSpaceName")));
        return Forum.ok("resultmsg", accept ? "accepted" : "rejected");
    }
}
