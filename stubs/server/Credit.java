// Stand-in forum server, credit: coin balances, mall goods, exchange/lottery/auction orders, trade history,
// delivery address and the daily sign-in.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Credit {
    static final String FLAGS = ",getMallProductList,involveMall,getMallProductTradeHistory,getUserTradeHistory,"
            + "getUserDeliveryInfo,updateUserDeliveryInfo,getSignInStatus,signIn,";
    private static final String[] ADDRESS = {"realName", "phoneNum", "address", "postCode"};
    private final Forum f;
    private final Store db;

    Credit(Forum f, Store db) {
        this.f = f;
        this.db = db;
    }

    private Map<String, Object> sign(String uid, boolean signed) {
        Map<String, Object> rule = (Map<String, Object>) db.settings.get("signIn");
        Map<String, Object> coin = db.find("coins", "key", rule.get("key"));
        int total = db.filter("signins", "uid", uid).size();
        int month = 0;
        for (Map<String, Object> s : db.filter("signins", "uid", uid)) {
            month += Forum.str(s.get("date")).startsWith(Store.today().substring(0, 7)) ? 1 : 0;
        }
        List<Map<String, Object>> rewards = new ArrayList<Map<String, Object>>();
        rewards.add(Forum.map("name", Forum.str(coin.get("name")), "value", "+" + rule.get("value")));
        return Forum.map("isSignIn", Integer.valueOf(signed ? 1 : 0), "totalDays", Integer.valueOf(total),
                "mdays", Integer.valueOf(month), "totalReward", String.valueOf(total * Forum.integer(rule.get("value"))),
                "rewards", rewards);
    }

    Map<String, Object> handle(String flag, StandInServer.Req r, Map<String, Object> me, String uid) {
        if ("getSignInStatus".equals(flag) || "signIn".equals(flag)) {
            boolean signed = db.find("signins", "uid", uid, "date", Store.today()) != null;
            if ("getSignInStatus".equals(flag)) {
                return Forum.ok("data", sign(uid, signed));
            }
            if (signed) {
                return Forum.map("success", Boolean.FALSE, "resultmsg", "already signed in today", "data", sign(uid, true));
            }
            Map<String, Object> rule = (Map<String, Object>) db.settings.get("signIn");
            db.add("signins").putAll(Forum.map("uid", uid, "date", Store.today()));
            f.addCredit(me, Forum.str(rule.get("key")), Forum.integer(rule.get("value")));
            Map<String, Object> coin = db.find("coins", "key", rule.get("key"));
            return Forum.ok("resultmsg", "+" + rule.get("value") + " " + coin.get("name"), "data", sign(uid, true));
        }
        if ("getUserDeliveryInfo".equals(flag)) {
            Map<String, Object> d = Forum.map();
            for (String k : ADDRESS) {
                d.put(k, Forum.str(me.get(k)));
            }
            return Forum.ok("data", d);
        }
        if ("updateUserDeliveryInfo".equals(flag)) {
            for (String k : ADDRESS) {
                me.put(k, Forum.str(r.get(k)));
            }
            return Forum.ok();
        }
        if ("getMallProductList".equals(flag)) {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            String type = Forum.str(r.get("type"));
            String unit = Forum.str(r.get("creditUnit"));
            for (Map<String, Object> g : db.table("goods")) {
                Map<String, Object> v = f.goods(g);
                boolean open = Forum.num(v.get("remainTime")) > 0;
                if ((type.length() == 0 || type.equals(v.get("productType"))) && (unit.length() == 0 || unit.equals(v.get("creditUnit")))
                        && ("0".equals(r.get("isProcess")) ? !open : open)) {
                    l.add(v);
                }
            }
            return Forum.ok("creditlist", f.creditList(me), "data", Forum.page(l, r, 10));
        }
        if ("getUserTradeHistory".equals(flag)) {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            List<Object> seen = new ArrayList<Object>();
            int type = r.getInt("type", 1);
            for (Map<String, Object> o : db.filter("orders", "uid", uid)) {
                Map<String, Object> g = db.find("goods", "productId", o.get("productId"));
                Map<String, Object> v = f.goods(g);
                boolean open = Forum.num(v.get("remainTime")) > 0;
                if (!seen.contains(g.get("productId")) && type != 0 && open == (type == 1)) {
                    seen.add(g.get("productId"));
                    v.put("productStatus", Forum.str(o.get("productStatus")));
                    l.add(v);
                }
            }
            return Forum.ok("data", l);
        }
        Map<String, Object> g = db.find("goods", "productId", r.get("productId"));
        if (g == null) {
            g = db.find("goods", "topicId", r.get("productId"));
        }
        if (g == null) {
            return Forum.fail(3101, "no such product");
        }
        if ("getMallProductTradeHistory".equals(flag)) {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : db.filter("orders", "productId", g.get("productId"))) {
                l.add(Forum.map("userName", f.name(o.get("uid")), "time", Forum.str(o.get("time")),
                        "offerPrice", String.valueOf(o.get("offerPrice")), "productStatus", Forum.str(o.get("productStatus"))));
            }
            Forum.sort(l, "time", false);
            return Forum.ok("data", Forum.page(l, r, 10));
        }
        Map<String, Object> v = f.goods(g);
        String type = Forum.str(g.get("productType"));
        String unit = Forum.str(g.get("creditUnit"));
        if (Forum.num(v.get("remainTime")) <= 0) {
            return Forum.fail(3101, "this item has ended");
        }
        int price = Forum.integer(g.get("productPrice"));
        if ("auction".equals(type)) {
            int offer = Forum.integer(r.get("offer"));
            if (offer < Math.max(price, Forum.integer(g.get("basePrice"))) + Forum.integer(g.get("deltaPrice"))) {
                return Forum.fail(3101, "offer too low");
            }
            price = offer;
        } else if ("exchange".equals(type) && g.containsKey("stock") && Forum.integer(g.get("stock")) <= 0) {
            return Forum.fail(3101, "sold out");
        }
        if (f.credit(me, unit) < price) {
            return Forum.fail(3101, "not enough credit");
        }
        if ("auction".equals(type)) {
            g.put("productPrice", Integer.valueOf(price));
        } else {
            f.addCredit(me, unit, -price);
            if (g.containsKey("stock")) {
                g.put("stock", Integer.valueOf(Forum.integer(g.get("stock")) - 1));
            }
        }
        for (String k : ADDRESS) {
            if (r.get(k) != null) {
                me.put(k, r.get(k));
            }
        }
        db.add("orders").putAll(Forum.map("uid", uid, "productId", g.get("productId"), "offerPrice", Integer.valueOf(price),
                "time", Store.now(), "productStatus", "auction".equals(type) ? "bid" : "lottery".equals(type) ? "drawn later" : "exchanged",
                "realName", r.get("realName"), "phoneNum", r.get("phoneNum"), "address", r.get("address")));
        return Forum.ok();
    }
}
