// Stand-in forum server, people: friends and requests, member search, notices and private messages, profiles,
// avatar, nickname, medals, my posts/favourites/shares, feedback and app version info.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class People {
    static final String FLAGS = ",getFriendList,searchNewFriend,addfriend,deletefriend,acceptfriend,getSysNotification,"
            + "getTopicMsgs,getPersonalMsgs,getPmsByPlid,sendpm,gethome,changeMemberByUserId,changeNickname,uploaduseravatar,"
            + "getMedal,myposts,myfavorite,myshare,delfavorite,delshare,sendFeedback,getAppInfo,";
    private final Forum f;
    private final Store db;

    People(Forum f, Store db) {
        this.f = f;
        this.db = db;
    }

    Map<String, Object> message(Map<String, Object> from, Map<String, Object> to, String text) {
        Map<String, Object> pl = null;
        for (Map<String, Object> c : db.table("conversations")) {
            if (Store.same(c.get("senderId"), from.get("uid")) && Store.same(c.get("receiverId"), to.get("uid"))
                    || Store.same(c.get("senderId"), to.get("uid")) && Store.same(c.get("receiverId"), from.get("uid"))) {
                pl = c;
            }
        }
        if (pl == null) {
            pl = db.add("conversations");
            pl.put("plid", pl.get("id"));
        }
        String now = Store.now();
        for (String side : new String[] {"sender", "receiver"}) {
            Map<String, Object> u = "sender".equals(side) ? from : to;
            pl.put(side, Forum.str(u.get("account")));
            pl.put(side + "Id", Integer.valueOf(Forum.integer(u.get("uid"))));
            pl.put(side + "Nickname", Forum.str(u.get("nickname")));
            pl.put(side + "ImageUrl", f.url(u.get("userImageUrl")));
        }
        pl.putAll(Forum.map("lastMessageContent", text, "createTime", now, "isDel", "0", "flags", "0"));
        Map<String, Object> pm = db.add("chats");
        pm.putAll(Forum.map("pmid", pm.get("id"), "plid", pl.get("plid"), "message", text, "creator", from.get("account"),
                "creatorId", Forum.str(from.get("uid")), "creatorNickname", Forum.str(from.get("nickname")),
                "createTime", now, "send", Boolean.FALSE, "isDel", "0", "flags", "0"));
        return pm;
    }

    private List<Map<String, Object>> since(List<Map<String, Object>> rows, StandInServer.Req r) {
        String sync = Forum.str(r.get("syncTime"));
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            if (Forum.str(row.get("createTime")).compareTo(sync) > 0) {
                Map<String, Object> v = Forum.map();
                v.putAll(row);
                v.remove("toUid");
                l.add(v);
            }
        }
        Forum.sort(l, "createTime", false);
        return Forum.page(l, r, 100);
    }

    private List<Map<String, Object>> forums(String table, String uid, StandInServer.Req r) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> rows;
        if ("myposts".equals(table)) {
            rows = new ArrayList<Map<String, Object>>();
            boolean replies = "reply".equals(r.get("type"));
            for (Map<String, Object> t : db.table("topics")) {
                List<Map<String, Object>> posts = db.filter("posts", "topicId", t.get("topicId"));
                for (int i = 0; i < posts.size(); i++) {
                    if (Store.same(posts.get(i).get("uid"), uid) && (replies ? i > 0 : i == 0)) {
                        rows.add(Forum.map("id", posts.get(i).get("id"), "topicId", t.get("topicId"),
                                "createTime", posts.get(i).get("createTime")));
                        if (replies) {
                            break;
                        }
                    }
                }
            }
        } else {
            rows = db.filter(table, "uid", uid);
        }
        for (Map<String, Object> row : rows) {
            Map<String, Object> t = db.find("topics", "topicId", row.get("topicId"));
            if (t == null) {
                continue;
            }
            Map<String, Object> v = f.topic(t, uid);
            Map<String, Object> author = db.user(t.get("uid"));
            l.add(Forum.map("id", Integer.valueOf(Forum.integer(row.get("id"))), "topicId", v.get("topicId"),
                    "topicTitle", v.get("topicTitle"), "topicType", v.get("topicType"),
                    "browseNum", String.valueOf(v.get("browseNum")), "replyNum", String.valueOf(v.get("replyNum")),
                    "createTime", Forum.str(row.get("createTime")), "nickname", v.get("userName"),
                    "userName", author == null ? "" : Forum.str(author.get("userName")),
                    "userIdentifier", Integer.valueOf(author == null ? 0 : Forum.integer(author.get("userIdentifier"))),
                    "userIdentifierLogo", v.get("userIdentifierLogo"), "groupSpaceId", v.get("groupSpaceId"),
                    "groupSpaceName", v.get("groupSpaceName")));
        }
        Forum.sort(l, "createTime", false);
        return Forum.page(l, r, 10);
    }

    Map<String, Object> handle(String flag, StandInServer.Req r, Map<String, Object> me, String uid) {
        if ("getFriendList".equals(flag)) {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> fr : db.filter("friends", "uid", uid, "accepted", "1")) {
                l.add(f.user(db.user(fr.get("fuid")), uid));
            }
            return Forum.ok("data", l);
        }
        if ("searchNewFriend".equals(flag)) {
            String q = Forum.str(r.get("searchby")).toLowerCase();
            String gid = r.get("groupId");
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> u : db.table("users")) {
                String text = (u.get("nickname") + " " + u.get("account") + " " + u.get("userName") + " " + u.get("email")).toLowerCase();
                if (!Store.same(u.get("uid"), uid) && text.contains(q) && (gid == null || gid.length() == 0 || !f.member(gid, u.get("uid")))) {
                    l.add(f.user(u, uid));
                }
            }
            return Forum.ok("isPrivilege", Integer.valueOf(Forum.integer(me.get("isPrivilege"))), "data", Forum.page(l, r, 10));
        }
        if ("getSysNotification".equals(flag) || "getTopicMsgs".equals(flag)) {
            return Forum.ok("data", since(db.filter("getSysNotification".equals(flag) ? "notices" : "topicMsgs", "toUid", uid), r));
        }
        if ("getPersonalMsgs".equals(flag)) {
            List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>(db.filter("conversations", "senderId", uid));
            mine.addAll(db.filter("conversations", "receiverId", uid));
            List<Map<String, Object>> l = since(mine, r);
            for (Map<String, Object> c : l) {
                c.put("plid", Integer.valueOf(Forum.integer(c.get("plid"))));
                c.remove("id");
            }
            return Forum.ok("data", l);
        }
        if ("getPmsByPlid".equals(flag)) {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> pm : db.filter("chats", "plid", r.get("plid"))) {
                String t = Forum.str(pm.get("createTime"));
                if (t.compareTo(Forum.str(r.get("startTime"))) >= 0 && (Forum.str(r.get("endTime")).length() == 0
                        || t.compareTo(Forum.str(r.get("endTime"))) <= 0)) {
                    l.add(pm);
                }
            }
            return Forum.ok("data", Forum.page(l, r, 20));
        }
        if ("sendpm".equals(flag)) {
            Map<String, Object> to = db.user(r.get("touid"));
            if (to == null || to == me) {
                return Forum.fail(6203, "no such user");
            }
            return Forum.ok("data", message(me, to, Forum.str(r.get("message"))));
        }
        if ("gethome".equals(flag)) {
            Map<String, Object> u = r.get("uid") != null ? db.user(r.get("uid")) : r.get("username") != null
                    ? db.account(r.get("username")) : me;
            if (u == null) {
                return Forum.fail(6203, "no such user");
            }
            Map<String, Object> v = f.user(u, uid);
            v.put("isFriend", v.get("accepted"));
            List<Map<String, Object>> credits = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : f.creditList(u)) {
                credits.add(Forum.map("name", c.get("name"), "value", c.get("value")));
            }
            v.put("creditlist", credits);
            return Forum.ok("data", v);
        }
        if ("changeMemberByUserId".equals(flag)) {
            me.put("1".equals(r.get("type")) ? "personalSign" : "personText", Forum.str(r.get("content")));
            return Forum.ok();
        }
        if ("changeNickname".equals(flag)) {
            String nick = Forum.str(r.get("nickname"));
            if (!nick.matches("[\\u4e00-\\u9fa5A-Za-z0-9_.]{2,24}")) {
                return Forum.fail(8007, "nickname must be 2-24 letters, digits, _ or .");
            }
            for (Map<String, Object> u : db.table("users")) {
                if (nick.equalsIgnoreCase(Forum.str(u.get("nickname"))) && u != me) {
                    return Forum.fail(8007, "nickname already taken");
                }
            }
            me.put("nickname", nick);
            me.put("nickname_modify", Integer.valueOf(1));
            return Forum.ok();
        }
        if ("uploaduseravatar".equals(flag)) {
            if (r.file == null || r.file.length == 0) {
                return Forum.fail(4111, "no image");
            }
            String path = "/files/avatar/" + uid + "-" + db.newId() + ".png";
            db.files.put(path, r.file);
            me.put("userImageUrl", path);
            return Forum.ok("avatar", Forum.map("big", f.url(path), "middle", f.url(path), "small", f.url(path)));
        }
        if ("getMedal".equals(flag)) {
            Map<String, Object> u = r.get("uid") != null && db.user(r.get("uid")) != null ? db.user(r.get("uid")) : me;
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> m : db.table("medals")) {
                boolean owned = u.get("medals") instanceof List && ((List<?>) u.get("medals")).toString()
                        .matches(".*\\b" + m.get("medalId") + "\\b.*");
                l.add(Forum.map("medalId", Integer.valueOf(Forum.integer(m.get("medalId"))), "medalName", Forum.str(m.get("medalName")),
                        "medalDesc", Forum.str(m.get("medalDesc")), "medalImageUrl", f.url(m.get("medalImageUrl")),
                        "isOwned", Integer.valueOf(owned ? 1 : 0)));
            }
            return Forum.ok("data", l);
        }
        if ("myposts".equals(flag) || "myfavorite".equals(flag) || "myshare".equals(flag)) {
            return Forum.ok("data", forums("myposts".equals(flag) ? flag : "myfavorite".equals(flag) ? "favorites" : "shares", uid, r));
        }
        if ("delfavorite".equals(flag) || "delshare".equals(flag)) {
            String table = "delfavorite".equals(flag) ? "favorites" : "shares";
            Map<String, Object> row = db.find(table, "id", r.get("delfavorite".equals(flag) ? "favid" : "sid"), "uid", uid);
            if (row == null) {
                return Forum.fail(3223, "not found");
            }
            db.remove(table, row);
            return Forum.ok();
        }
        if ("sendFeedback".equals(flag)) {
            if (Forum.str(r.get("content")).length() == 0) {
                return Forum.fail(3305, "empty");
            }
            db.add("suggestions").putAll(Forum.map("uid", uid, "content", r.get("content"), "createTime", Store.now()));
            return Forum.ok();
        }
        if ("getAppInfo".equals(flag)) {
            Map<String, Object> app = Forum.map();
            app.putAll((Map<String, Object>) db.settings.get("app"));
            app.put("downloadUrl", f.url(db.settings.get("apkPath")));
            app.put("size", String.valueOf("stand-in apk".length()));
            return Forum.ok("data", app);
        }
        Map<String, Object> other = db.user("acceptfriend".equals(flag) ? r.get("fuid") : r.get("uid"));
        if (other == null || other == me) {
            return Forum.fail(6204, "not a valid friend");
        }
        Object ouid = other.get("uid");
        Map<String, Object> mine = db.find("friends", "uid", uid, "fuid", ouid);
        Map<String, Object> theirs = db.find("friends", "uid", ouid, "fuid", uid);
        if ("addfriend".equals(flag)) {
            if (mine != null) {
                return Forum.fail("1".equals(Forum.str(mine.get("accepted"))) ? 6205 : 6210, "already asked");
            }
            if (theirs != null) {
                return Forum.fail(6211, "accept their request");
            }
            db.add("friends").putAll(Forum.map("uid", uid, "fuid", ouid, "accepted", "0"));
            f.notice("notices", ouid, "friendrequest", me);
            return Forum.ok();
        }
        if ("deletefriend".equals(flag)) {
            if (mine == null) {
                return Forum.fail(6215, "not a friend");
            }
            db.remove("friends", mine);
            if (theirs != null) {
                db.remove("friends", theirs);
            }
            return Forum.ok();
        }
        if (theirs == null) {
            return Forum.fail(6212, "no such request");
        }
        if ("1".equals(Forum.str(theirs.get("accepted")))) {
            return Forum.fail(6205, "already friends");
        }
        String now = Store.now();
        theirs.put("accepted", "1");
        theirs.put("acceptTime", now);
        if (mine == null) {
            mine = db.add("friends");
        }
        mine.putAll(Forum.map("uid", uid, "fuid", ouid, "accepted", "1", "acceptTime", now));
        f.notice("notices", ouid, "agree_friend", me);
        return Forum.ok();
    }
}
