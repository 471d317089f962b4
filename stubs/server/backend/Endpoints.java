/*
 * Replacement for the app's backend, endpoint part: one handler per endpoint name the app calls,
 * each answering from the Store in the JSON shape the app's parsing code reads (every key present,
 * ids as decimal strings, "flag":"1" on success). Grouped by module: users, goods (JH), logistics
 * products (JM), plans and products (ZM), exchange orders, comments, and the WeChat Pay orders
 * (a stand-in: prepay answers are made up here and nothing is ever marked paid).
 */
package server.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.backend.BackendServer.Req;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static server.backend.Store.arr;
import static server.backend.Store.n;
import static server.backend.Store.s;

final class Endpoints {

    interface Handler {
        JsonObject run(Req r);
    }

    private static final int PAGE = 10;
    private static final int SIGN_IN_REWARD = 5;
    private static final int SHARE_REWARD = 5;
    /** The app id the app registers with the WeChat SDK (Pay_Monkey_Activity) and a stand-in merchant id. */
    private static final String WX_APPID = "YOUR_WX_APP_ID", WX_PARTNER = "1900000000";
    /** Category ids the client uses for "all": 全部分类 (two forms); 同城交换 filters by city instead. */
    private static final List<String> ALL = Arrays.asList("", "876452850", "1158311951");
    private static final String CITY = "971633065";
    private static final String[] NOTICES = {"jm_0", "jm_1", "jm_2", "jm_3", "jh_0", "jh_1", "jh_2", "jh_3", "zm_0", "zm_1", "zm_2", "zm_3"};
    private static final String[] GOODS_KEYS = {"gid", "gcid", "uid", "gname", "price", "repertory", "remark", "neworold", "pubtime",
            "turnover", "size", "position", "main_none", "ty", "buyrules", "boot", "price_old", "share", "common", "special",
            "authenticity", "returnpolicy", "flaw", "accessory", "apply", "weight", "material", "season", "fabric"};
    private static final String[] LOG_KEYS = {"lid", "uid", "gcid", "lname", "price", "price_old", "size", "pubtime", "remark", "position",
            "ordernum", "logcompany", "lognum", "sign", "repertory", "newrold", "main_none", "ty", "buyrules", "boot", "share", "common",
            "special", "authenticity", "returnpolicy", "instructions", "servi", "flaw", "accessory", "apply", "weight", "material",
            "season", "fabric"};
    private static final String[] PRODUCT_KEYS = {"proid", "plid", "subid", "uid", "proname", "contents", "remark", "isrecommend", "class",
            "gcid", "neworold", "pubtime", "story", "adid", "price", "want", "end", "size", "position", "flaw", "accessory", "apply",
            "main_none", "main_scale"};
    private static final String[] PLAN_KEYS = {"plid", "subid", "uid", "proid", "proname", "contents", "remark", "neworold", "story", "price",
            "want", "url", "prourl", "time", "starttime", "position", "main_scale", "main_none", "type", "size", "gcid"};

    private final Store db;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Random random = new Random();

    Endpoints(Store db) {
        this.db = db;
        users();
        goods();
        logistics();
        plans();
        exchange();
        comments();
        payments();
    }

    /** The answer of endpoint name, or null when there is no such endpoint. */
    JsonObject call(String name, Req r) {
        Handler h = routes.get(name);
        return h == null ? null : h.run(r);
    }

    private void on(String name, Handler h) {
        routes.put(name, h);
    }

    // ---------------------------------------------------------------- users, follows, addresses

    private void users() {
        on("useradds", r -> {
            if (r.get("sid").isEmpty()) return flag(false);
            JsonObject u = first(db.where("user", "sid", r.get("sid")));
            if (u == null) {
                String pw = String.format("%06d", random.nextInt(1000000));
                u = db.insert("user", "uid", map(r, "sid", "uname", "phone_id", "url=", "signature=", "grade=1", "state=0", "currency=0"));
                put(u, "password", pw, "password_moren", pw, "first", String.format("%06d", n(u, "uid")));
            }
            return user(u);
        });
        on("userLogin", r -> {
            JsonObject u = first(db.where("user", x -> !s(x, "password").isEmpty()
                    && s(x, "uname").equals(r.get("uname")) && s(x, "password").equals(r.get("password"))));
            return u == null ? flag(false) : put(user(u), "flag", "1");
        });
        on("userget", r -> orFail(user(r.get("uid")), this::user));
        on("get_password", r -> orFail(user(r.get("uid")), u -> obj("password_moren", s(u, "password_moren"))));
        on("updateUser", r -> {
            JsonObject u = user(r.get("uid"));
            if (u == null) return obj("flag", "0", "msg", "用户不存在");
            if (r.has("newpassword")) {
                if (!s(u, "password").equals(r.get("password"))) return obj("flag", "0", "msg", "原密码错误");
                if (r.get("newpassword").isEmpty()) return obj("flag", "0", "msg", "新密码不能为空");
                put(u, "password", r.get("newpassword"));
            }
            if (r.has("uname")) {
                if (r.get("uname").isEmpty()) return obj("flag", "0", "msg", "昵称不能为空");
                if (first(db.where("user", x -> x != u && s(x, "uname").equals(r.get("uname")))) != null) return obj("flag", "0", "msg", "昵称已被使用");
                put(u, "uname", r.get("uname"));
            }
            if (r.has("signature")) put(u, "signature", r.get("signature"));
            return obj("flag", "1", "msg", "修改成功");
        });
        on("saveImage", r -> {
            JsonObject u = user(r.get("uid"));
            if (u == null || r.file == null) return flag(false);
            put(u, "url", db.saveImage(r.file, r.fileName));
            return obj("flag", "1", "url", s(u, "url"));
        });
        on("setUserActivation", r -> {
            JsonObject u = user(r.get("uid"));
            if (u == null) return flag(false);
            if (!s(u, "youfirst").isEmpty()) return obj("flag", "2");
            JsonObject inviter = first(db.where("user", "first", r.get("youfirst")));
            if (inviter == null || inviter == u || r.get("youfirst").isEmpty()) return flag(false);
            put(u, "youfirst", r.get("youfirst"));
            return flag(true);
        });
        on("qiandao", r -> {
            JsonObject u = user(r.get("uid"));
            if (u == null || today().equals(s(u, "logdate"))) return obj("flag", "0", "currency", "0");
            put(u, "logdate", today());
            pay(u, SIGN_IN_REWARD, "签到");
            return obj("flag", "1", "currency", SIGN_IN_REWARD);
        });
        on("queryByUid", r -> obj("listg", page(list(newest(db.where("ledger", "uid", r.get("uid"))), x -> pick(x, "pubtime", "message", "why")), r)));
        on("gettoken", r -> orFail(user(r.get("uid")), u -> {
            if (s(u, "token").isEmpty()) put(u, "token", UUID.randomUUID().toString());
            return obj("token", obj("token", s(u, "token")));
        }));
        on("queryNotice", r -> {
            JsonObject u = user(r.get("uid"));
            JsonArray a = new JsonArray();
            for (String type : NOTICES) a.add(obj("type", type, "value", n(u, "notice_" + type)));
            return obj("notice", a);
        });
        // the buyer's tabs (jm_buy_N) clear the same slot N of the app's notice list as jm_N
        on("updateNoticeState", r -> {
            String type = r.get("type").replace("jm_buy_", "jm_");
            JsonObject u = user(r.get("uid"));
            return u == null || !Arrays.asList(NOTICES).contains(type) ? flag(false) : set(u, "notice_" + type, 0);
        });
        on("fenxiang", r -> {
            JsonObject u = user(r.get("uid"));
            if (u == null || today().equals(s(u, "sharedate"))) return flag(false);
            put(u, "sharedate", today());
            pay(u, SHARE_REWARD, "每日分享");
            return flag(true);
        });

        on("FollowFAdd", r -> {
            String a = r.get("uid"), b = r.get("uidF");
            if (user(a) == null || user(b) == null || a.equals(b) || pair("follow", "uidF", a, b) != null) return flag(false);
            db.insert("follow", "fid", map("uid=" + a, "uidF=" + b));
            return flag(true);
        });
        on("FollowFDel", r -> flag(db.rows("follow").remove(pair("follow", "uidF", r.get("uid"), r.get("uidF")))));
        on("queryUidFollow", r -> obj("listg", list(db.where("follow", "uid", r.get("uid")), f -> obj("uids", s(f, "uidF")))));
        on("queryUidFollows", r -> obj("listg", list(db.where("follow", "uidF", r.get("uidF")), f -> user(user(s(f, "uid"))))));

        on("addAddressed", r -> {
            if (user(r.get("uid")) == null || r.get("phone").isEmpty() || r.get("address").isEmpty() || r.get("consignee").isEmpty()) return flag(false);
            db.insert("address", "adid", map(r, "uid", "phone", "address", "consignee", "state=0"));
            return flag(true);
        });
        on("queryAddressed", r -> obj("lista", list(db.where("address", "uid", r.get("uid")), a -> pick(a, "phone", "adid", "address", "consignee", "state"))));
        on("updateAddressed", r -> set(db.byId("address", "adid", r.get("adid")), "phone", r.get("phone"), "address", r.get("address"), "consignee", r.get("consignee")));
        on("deleteAddressed", r -> flag(db.rows("address").remove(db.byId("address", "adid", r.get("adid")))));
        on("updAddressedState", r -> {
            JsonObject a = db.byId("address", "adid", r.get("adid"));
            if (a == null) return flag(false);
            for (JsonObject x : db.where("address", "uid", s(a, "uid"))) put(x, "state", x == a ? "1" : "0");
            return flag(true);
        });
    }

    private JsonObject user(String uid) {
        return db.byId("user", "uid", uid);
    }

    /** A user as the app reads it everywhere (login, userget, follower rows, listuser). */
    private JsonObject user(JsonObject u) {
        String uid = s(u, "uid");
        return put(pick(u, "uid", "uname", "url", "signature", "grade", "state", "currency", "first"),
                "attentionnum", db.where("follow", "uid", uid).size(), "fansnum", db.where("follow", "uidF", uid).size(),
                "lovenum", db.where("collect", "uid", uid).size(), "logstate", today().equals(s(u, "logdate")) ? "1" : "0");
    }

    /** Credits (or with a negative amount debits) the user's 糕币 and writes the ledger row. */
    private void pay(JsonObject u, int amount, String why) {
        put(u, "currency", n(u, "currency") + amount);
        db.insert("ledger", "lgid", map("uid=" + s(u, "uid"), "pubtime=" + now(), "message=" + (amount > 0 ? "+" : "") + amount, "why=" + why));
    }

    private void notice(String uid, String type) {
        JsonObject u = user(uid);
        if (u != null) put(u, "notice_" + type, n(u, "notice_" + type) + 1);
    }

    // ---------------------------------------------------------------- goods (JH)

    private void goods() {
        on("addGood", r -> {
            if (user(r.get("uid")) == null || r.get("gname").isEmpty()) return obj("flag", "0", "gid", "");
            Map<String, String> f = new HashMap<>(r.p);
            f.putIfAbsent("repertory", "1");
            f.put("turnover", "0");
            f.put("ty", "1");
            return obj("flag", "1", "gid", s(db.insert("goods", "gid", f), "gid"));
        });
        on("upfile", r -> upload(db.byId("goods", "gid", r.get("gid")), r));
        on("delgood", r -> flag(db.rows("goods").remove(db.byId("goods", "gid", r.get("gid")))));
        on("getgood", r -> orFail(db.byId("goods", "gid", r.get("gid")), this::goods));
        on("queryUserGoods", r -> obj("goods", sorted(goodsWhere(g -> s(g, "uid").equals(r.get("uid"))), "")));
        on("qureygoodUid", r -> obj("listg", sorted(goodsWhere(g -> s(g, "uid").equals(r.get("uid"))), ""),
                "listl", sorted(list(db.where("log", "uid", r.get("uid")), this::log), ""),
                "listm", sorted(list(db.where("product", "uid", r.get("uid")), this::product), "")));
        on("queryGoods", r -> obj("goods", page(sorted(goodsWhere(g -> s(g, "gname").contains(r.get("gname"))), ""), r)));
        on("queryGoodsListRm", r -> obj("goodsRm", top(sorted(goodsWhere(g -> true), "praise"), PAGE)));
        on("queryboutique", r -> {
            JsonArray a = page(sorted(goodsWhere(g -> true), "praise"), r);
            return a.size() == 0 ? obj("listg", a, "goods", "") : obj("listg", a);
        });
        on("jhfenlei", r -> obj("goodsRm", page(sorted(goodsIn(r, "gcid"), sortKey(r)), r)));
        on("queryGoodsListNew", r -> obj("goodsNew", page(sorted(goodsIn(r, "cid"), ""), r)));
        on("queryGoodsListPraise", r -> obj("goodsRm", page(sorted(goodsIn(r, "cid"), "praise"), r)));
        on("queryGoodClassBiId", r -> obj("goodsRm", page(sorted(goodsIn(r, "cid"), ""), r)));
        on("queryGoodDate", r -> obj("goodsRm", page(sorted(goodsIn(r, "cid"), ""), r)));
        on("queryGoodParise", r -> obj("goodsRm", page(sorted(goodsIn(r, "cid"), "praise"), r)));
        on("queryGoodById", r -> obj("goodsFb", page(sorted(goodsIn(r, "gcid"), ""), r)));
        on("getClassGoods", r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject c : db.rows("category")) {
                for (JsonObject sub : objs(arr(c, "listgc"))) {
                    groups.add(obj("gcname", s(sub, "gcname"), "gcid", s(sub, "gcid"),
                            "listg", sorted(goodsWhere(g -> s(g, "gcid").equals(s(sub, "gcid"))), "")));
                }
            }
            return obj("goodClass", groups);
        });
        on("queryGoodClass", r -> obj("goodClass", db.rows("category"), "listl", list(db.rows("category"), c -> obj("gcname1", s(c, "cname"),
                "url", s(c, "url"), "lists2", Collections.singletonList(obj("gcname2", s(c, "cname"), "lists3", list(objs(arr(c, "listgc")),
                        sub -> obj("gcname3", s(sub, "gcname"), "gcid3", s(sub, "gcid"), "url", s(sub, "url")))))))));
        on("IncensesAdd", r -> addPair("like", "gid", db.byId("goods", "gid", r.get("gid")), r));
        on("IncensesDel", r -> flag(db.rows("like").remove(pair("like", "gid", r.get("uid"), r.get("gid")))));
        on("IncensesUidSelect", r -> obj("list", list(db.where("like", "uid", r.get("uid")), x -> pick(x, "gid"))));
        on("CollectionAdd", r -> addPair("collect", "gid", db.byId("goods", "gid", r.get("gid")), r));
        on("delCollection", r -> flag(db.rows("collect").remove(pair("collect", "gid", r.get("uid"), r.get("gid")))));
        on("queryUserCollection", r -> obj("list", goodsWhere(g -> pair("collect", "gid", r.get("uid"), s(g, "gid")) != null)));
        on("goodsreportadd", r -> report("gid", db.byId("goods", "gid", r.get("gid")), r));
        on("qtQueryTypegdlist", r -> obj("list", sorted(goodsWhere(g -> s(g, "tpid").equals(r.get("tpid"))), "")));
        on("qtQueryType", r -> {
            Map<String, List<JsonObject>> groups = new HashMap<>();
            for (JsonObject t : db.rows("topic")) {
                JsonObject o = put(pick(t, "tpid", "tpname", "url", "urljs", "state", "class_"), "sign", n(t, "sign"),
                        "count", db.where("goods", "tpid", s(t, "tpid")).size());
                groups.computeIfAbsent(s(t, "group"), k -> new ArrayList<>()).add(o);
            }
            Function<String, List<JsonObject>> g = k -> groups.getOrDefault(k, Collections.emptyList());
            return obj("url", s(db.seed, "office"), "listh", obj("listhl", g.apply("listhl"), "listhk", g.apply("listhk")),
                    "listhb", obj("listhbl", g.apply("listhbl")), "listf", obj("listfk", g.apply("listfk"), "listfl", g.apply("listfl")));
        });
        on("queryGoodAbulk", r -> obj("goods", goodsWhere(g -> s(g, "ty").equals("2"))));
        on("queryGoodSecondskill", r -> obj("time", untilMidnight(), "goods", goodsWhere(g -> s(g, "ty").equals("3"))));

        on("addOrder", r -> {
            JsonObject g = db.byId("goods", "gid", r.get("gid"));
            if (g == null || user(r.get("uid")) == null || n(g, "repertory") < 1) return obj("flag", "0", "oid", "");
            return obj("flag", "1", "oid", s(db.insert("corder", "oid", map(r, "gid", "price", "uid", "state=0")), "oid"));
        });
        on("currPay", r -> {
            JsonObject o = db.byId("corder", "oid", r.get("oid")), u = user(r.get("uid"));
            JsonObject g = db.byId("goods", "gid", s(o, "gid"));
            if (o == null || u == null || g == null || !s(o, "state").equals("0") || !s(o, "uid").equals(s(u, "uid"))
                    || n(u, "currency") < n(o, "price") || n(g, "repertory") < 1) return flag(false);
            pay(u, -n(o, "price"), "购买" + s(g, "gname"));
            put(o, "state", "1");
            put(g, "repertory", n(g, "repertory") - 1, "turnover", n(g, "turnover") + 1);
            // goes on as an exchange order paid with coins (paystate 1), at the step where the owner ships (state 4)
            db.insert("xorder", "oid", map("uid=" + s(u, "uid"), "touid=" + s(g, "uid"), "gid1=", "gid2=" + s(g, "gid"),
                    "ordernum=" + System.currentTimeMillis() + s(u, "uid"), "sum=" + s(o, "price"), "state=4", "paystate=1",
                    "paymoney=" + s(o, "price"), "pubtime=" + now()));
            notice(s(g, "uid"), "jh_1");
            return flag(true);
        });
    }

    /** A goods row with every key any goods list or the detail page reads. */
    private JsonObject goods(JsonObject g) {
        String gid = s(g, "gid"), cover = cover(g), gcname = s(subCat(s(g, "gcid")), "gcname");
        JsonObject o = put(pick(g, GOODS_KEYS), "gcname", gcname, "type", gcname, "uname", s(user(s(g, "uid")), "uname"),
                "praise", db.where("like", "gid", gid).size(), "freight", db.where("collect", "gid", gid).size(),
                "bond", n(g, "bond"), "url", cover, "urlg", cover, "listimg", images(g), "typeDetail", db.seed.get("typeDetail"));
        if (s(g, "ty").isEmpty()) put(o, "ty", "1");
        return put(o, "time", s(o, "ty").equals("1") ? 0 : untilMidnight());
    }

    private List<JsonObject> goodsWhere(Predicate<JsonObject> test) {
        return list(db.where("goods", test), this::goods);
    }

    /** Goods of the category in param catKey (a top cid, a gcid, or one of the client's "all" ids), same city when position is sent. */
    private List<JsonObject> goodsIn(Req r, String catKey) {
        String c = r.get(catKey), city = r.get("position");
        return goodsWhere(g -> (ALL.contains(c) || c.equals(CITY) || inCat(g, c)) && (city.isEmpty() || city.equals(s(g, "position"))));
    }

    private static String sortKey(Req r) {
        for (String k : new String[]{"praise", "topprice", "lowprice", "pubtime"}) {
            if (r.has(k)) return k;
        }
        return "comprehensive";
    }

    /** Newest first (rows are kept in insertion order), then by the given key. */
    private static List<JsonObject> sorted(List<JsonObject> rows, String how) {
        List<JsonObject> l = new ArrayList<>(rows);
        Collections.reverse(l);
        if (how.equals("praise")) l.sort(Comparator.comparingInt(o -> -n(o, "praise")));
        if (how.equals("comprehensive")) l.sort(Comparator.comparingInt(o -> -n(o, "praise") - n(o, "freight")));
        if (how.equals("topprice")) l.sort(Comparator.comparingInt(o -> -n(o, "price")));
        if (how.equals("lowprice")) l.sort(Comparator.comparingInt(o -> n(o, "price")));
        return l;
    }

    // ---------------------------------------------------------------- logistics products (JM)

    private void logistics() {
        on("logisticsUserAdd", r -> {
            if (user(r.get("uid")) == null || r.get("lname").isEmpty()) return obj("flag", "0", "lid", "");
            Map<String, String> f = new HashMap<>(r.p);
            f.put("sign", r.get("uid").equals("1") ? "3" : "4");
            f.put("repertory", "1");
            f.put("ty", "1");
            JsonObject l = db.insert("log", "lid", f);
            if (!r.get("size").isEmpty()) arr(l, "listsize").add(obj("size", r.get("size"), "num", "1"));
            return obj("flag", "1", "lid", s(l, "lid"));
        });
        on("upfilelog", r -> upload(db.byId("log", "lid", r.get("lid")), r));
        on("logisticsQueryLid", r -> orFail(db.byId("log", "lid", r.get("lid")), this::log));
        on("logisticsUserquery", r -> obj("listg", sorted(list(db.where("log", "uid", r.get("uid")), this::log), "")));
        on("logisticsUserUpdate", r -> r.get("lognum").isEmpty() ? flag(false)
                : set(db.byId("log", "lid", r.get("lid")), "logcompany", r.get("logcompany"), "lognum", r.get("lognum"), "sign", "1"));
        on("cancelLogOrder_business", r -> {
            JsonObject l = db.byId("log", "lid", r.get("loid"));
            return Arrays.asList("5", "17").contains(s(l, "sign")) ? flag(false) : set(l, "sign", "17");
        });
        on("logisticsQueryClo", r -> obj("goodsFb", listed(l -> inCat(l, r.get("gcid")))));
        on("queryLog", r -> obj("LogRm", page(listed(l -> true), r)));
        on("queryLogWangao", r -> obj("LogRm", page(listed(l -> s(l, "uid").equals("1")), r)));
        on("queryLogUser", r -> obj("LogRm", page(listed(l -> !s(l, "uid").equals("1")), r)));
        on("queryLogistics", r -> obj("LogRm", page(listed(l -> s(l, "lname").contains(r.get("lname"))), r)));
        on("querylogisticsbygcid", r -> obj("goodsFb", page(listed(l -> r.get("gcid").isEmpty() || inCat(l, r.get("gcid"))), r)));
        on("queryGetGcname", r -> obj("goodsFb", page(listed(l -> s(subCat(s(l, "gcid")), "gcname").equals(r.get("gcname"))), r)));
        on("queryGetCid", r -> obj("goodsFb", page(listed(l -> {
            JsonObject c = topCat(s(l, "gcid"));
            return c != null && (s(c, "cid").equals(r.get("cid")) || s(c, "cname").equals(r.get("cid")));
        }), r)));
        on("logisticsrecommend", r -> obj("LogRm", top(listed(l -> true), 6)));
        on("queryLogAbulk", r -> obj("logistics", listed(l -> s(l, "ty").equals("2"))));
        on("queryLogSecondskill", r -> obj("logistics", listed(l -> s(l, "ty").equals("3"))));
        on("queryClassoneLog", r -> obj("list", list(db.rows("category"), c -> pick(c, "cid", "cname", "url"))));
        on("getLogisticsReertory", r -> flag(inStock(db.byId("log", "lid", r.get("lid")), r.get("size"))));
        on("queryLogisticsIssue", r -> obj("flag", sorted(list(db.where("lorder", "uid", r.get("uid")), o -> {
            JsonObject l = db.byId("log", "lid", s(o, "lid"));
            return put(pick(o, "sign", "trade_no", "lid", "logcompany", "ordernum", "lognum", "size", "loid"),
                    "id", s(o, "loid"), "lname", s(l, "lname"), "price", s(l, "price"), "url", cover(l));
        }), "")));
        on("updatesingsix", r -> {
            JsonObject o = db.byId("lorder", "loid", r.get("loid"));
            return s(o, "sign").equals("2") ? set(o, "sign", "6") : flag(false);
        });
        on("cancelLogOrder", r -> {
            JsonObject o = db.byId("lorder", "loid", r.get("loid"));
            return n(o, "sign") > 1 ? flag(false) : set(o, "sign", "17");
        });
    }

    /** A logistics product with every key its detail page and the lists read. */
    private JsonObject log(JsonObject l) {
        String gcid = s(l, "gcid");
        JsonObject o = put(pick(l, LOG_KEYS), "cid", s(topCat(gcid), "cid"), "type", s(subCat(gcid), "gcname"), "url", cover(l),
                "posittion", s(l, "position"), "listimg", images(l), "listsize", arr(l, "listsize"), "typeDetail", db.seed.get("typeDetail"),
                "praise", db.where("lorder", "lid", s(l, "lid")).size());
        if (s(l, "ty").isEmpty()) put(o, "ty", "1");
        return put(o, "time", s(o, "ty").equals("1") ? 0 : untilMidnight());
    }

    /** Whether the logistics product is on sale and has stock of the size ("" = any size). */
    private static boolean inStock(JsonObject l, String size) {
        if (l == null || !s(l, "sign").equals("3")) return false;
        for (JsonObject x : objs(arr(l, "listsize"))) {
            if ((size.isEmpty() || s(x, "size").equals(size)) && n(x, "num") > 0) return true;
        }
        return false;
    }

    /** Logistics products on sale (sign 3 已上架), newest first. */
    private List<JsonObject> listed(Predicate<JsonObject> test) {
        return sorted(list(db.where("log", l -> s(l, "sign").equals("3") && test.test(l)), this::log), "");
    }

    // ---------------------------------------------------------------- subjects, plans, products (ZM)

    private void plans() {
        on("querySub", r -> obj("listSub", subjects()));
        on("query_zm_want", r -> obj("listSub", subjects()));
        on("queryPlanByIdOne", r -> {
            JsonObject p = db.byId("plan", "plid", r.get("plid"));
            if (p == null) return obj("list", new JsonArray(), "details", new JsonArray());
            JsonObject o = put(pick(p, PLAN_KEYS), "uname", s(user(s(p, "uid")), "uname"), "praise", db.where("plike", "proid", s(p, "proid")).size());
            if (now().compareTo(s(p, "starttime")) > 0) put(o, "starttime", now()); // the client counts down time - starttime
            return obj("list", Collections.singletonList(o), "details", arr(p, "details"));
        });
        on("queryProductById", r -> obj("list", planProducts(r.get("plid"))));
        // the plan page's slots: the joined products by round (class 1 joined first), the plan's own product last as the reward (class 7)
        on("getPlidQuery", r -> {
            List<JsonObject> l = planProducts(r.get("plid")), slots = new ArrayList<>();
            for (int i = l.size() - 1; i > 0; i--) slots.add(put(l.get(i), "class", slots.size() + 1));
            if (!l.isEmpty()) slots.add(put(l.get(0), "class", 7));
            return obj("list", slots);
        });
        on("queryboutiqueproduct", r -> obj("listg", top(sorted(list(db.rows("product"), this::product), ""), PAGE)));
        on("selectProductById", r -> orFail(db.byId("product", "proid", r.get("proid")), this::product));
        on("queryuserorder", r -> obj("list", list(sorted(list(db.where("product", p -> !s(p, "class").equals("0")
                && (r.get("plid").isEmpty() || s(p, "plid").equals(r.get("plid")))), this::product), "praise"), p -> {
            JsonObject u = user(s(p, "uid"));
            return obj("uid", s(p, "uid"), "url", s(u, "url"), "uname", s(u, "uname"), "praise", s(p, "praise"), "proid", s(p, "proid"));
        })));
        on("queryrecommend", r -> obj("lists", top(sorted(list(db.rows("product"), this::product), "praise"), 6)));
        on("IncensesproductAdd", r -> addPair("plike", "proid", db.byId("product", "proid", r.get("proid")), r));
        on("IncensesproductDel", r -> flag(db.rows("plike").remove(pair("plike", "proid", r.get("uid"), r.get("proid")))));
        on("IncensesUidSelectPrdouct", r -> obj("list", list(db.where("plike", "uid", r.get("uid")), x -> pick(x, "proid"))));
        on("addProduct", r -> newProduct(r, null));
        on("addProrder", r -> newProduct(r, null));
        on("joinPro", r -> {
            JsonObject plan = db.byId("plan", "plid", r.get("plid"));
            return plan == null ? obj("flag", "0", "proid", "") : newProduct(r, plan);
        });
        on("upProFile", r -> upload(db.byId("product", "proid", r.get("proid")), r));
        on("SignupAdd", r -> {
            String uid = r.get("uid");
            JsonObject p = last(db.where("product", x -> s(x, "uid").equals(uid) && db.where("porder", "proid", s(x, "proid")).isEmpty()));
            if (p == null) return obj("flag", "0", "signupid", "");
            JsonObject plan = db.byId("plan", "plid", s(p, "plid"));
            JsonObject o = db.insert("porder", "pid", map("uid=" + uid, "touid=" + (plan == null ? "1" : s(plan, "uid")),
                    "proid=" + s(p, "proid"), "state=0", "logcompany=", "lognum="));
            return obj("flag", "1", "signupid", s(o, "pid"));
        });
        on("getByUid", r -> obj("flag", "1", "prorder", page(sorted(list(db.where("porder", o -> s(o, "uid").equals(r.get("uid"))
                || s(o, "touid").equals(r.get("uid"))), o -> {
            JsonObject p = db.byId("product", "proid", s(o, "proid"));
            return put(pick(o, "uid", "touid", "logcompany", "lognum", "state", "pid"), "proid", Collections.singletonList(
                    put(pick(p, "price", "remark", "plid", "proname", "proid"), "proimg", cover(p), "bond", n(p, "bond"))));
        }), ""), r)));
        on("updateThree", r -> set(db.byId("porder", "pid", r.get("pid")), "logcompany", r.get("logcompany"), "lognum", r.get("lognum"), "state", "3"));
        on("updateFive", r -> set(db.byId("porder", "pid", r.get("pid")), "state", "5"));
        on("cancelProOrder", r -> set(db.byId("porder", "pid", r.get("pid")), "state", "17"));
        on("queryPlorders", r -> obj("listm", sorted(list(db.where("plorder", o -> s(o, "fromuser").equals(r.get("uid"))
                || s(o, "touser").equals(r.get("uid"))), o -> {
            JsonObject p = db.byId("product", "proid", s(o, "proid")), a = db.byId("address", "adid", s(p, "adid"));
            return put(pick(o, "fromuser", "touser", "ordernum", "state", "plodid", "paymoney", "pubtime", "ploid", "logcompany", "lognum"),
                    "remark", s(p, "remark"), "uname", s(user(s(o, "fromuser")), "uname"), "proname", s(p, "proname"), "class_", s(p, "class"),
                    "neworold", s(p, "neworold"), "url", cover(p), "product", s(p, "proname"), "price", s(p, "price"), "money", n(p, "bond"),
                    "address", s(a, "address"), "shouname", s(a, "consignee"), "address_phone", s(a, "phone"), "address_name", s(a, "consignee"));
        }), "")));
        on("updatePlorder", r -> set(db.byId("plorder", "ploid", r.get("ploid")), "logcompany", r.get("logcompany"), "lognum", r.get("lognum"), "state", "2"));
        on("updatePlorderState", r -> set(db.byId("plorder", "ploid", r.get("ploid")), "state", "3"));
        on("UpdatePlorderFalse", r -> set(db.byId("plorder", "ploid", r.get("ploid")), "state", "8"));
        on("CommentproductsAdd", r -> {
            if (user(r.get("uid")) == null || db.byId("product", "proid", r.get("proid")) == null || r.get("comment").isEmpty()) return flag(false);
            db.insert("pcomment", "cpid", map(r, "uid", "proid", "comment", "commenttime"));
            return flag(true);
        });
        on("queryUserCommentproduct", r -> obj("list", sorted(list(db.where("pcomment", "proid", r.get("proid")), c -> {
            JsonObject u = user(s(c, "uid"));
            return put(pick(c, "proid", "cpid", "commenttime", "comment"), "uname", s(u, "uname"), "listuser", Collections.singletonList(user(u)));
        }), "")));
        on("planreportadd", r -> report("plid", db.byId("plan", "plid", r.get("plid")), r));
    }

    private List<JsonObject> subjects() {
        return list(db.rows("subject"), sub -> put(pick(sub, "subid", "subname", "readview", "url"),
                "productnum", db.where("product", p -> s(p, "subid").equals(s(sub, "subid")) && !s(p, "class").equals("0")).size(),
                "listplan", list(db.where("plan", "subid", s(sub, "subid")), p -> put(pick(p, "plid", "proname", "prourl", "price"),
                        "praise", db.where("plike", "proid", s(p, "proid")).size()))));
    }

    /** The products of a plan: its own entry (class "0") first, then the joined ones, newest first. */
    private List<JsonObject> planProducts(String plid) {
        List<JsonObject> l = sorted(list(db.where("product", p -> !plid.isEmpty() && s(p, "plid").equals(plid)), this::product), "");
        l.sort(Comparator.comparingInt(p -> s(p, "class").equals("0") ? 0 : 1));
        return l;
    }

    private JsonObject product(JsonObject p) {
        JsonObject u = user(s(p, "uid"));
        String gcname = s(subCat(s(p, "gcid")), "gcname");
        return put(pick(p, PRODUCT_KEYS), "uname", s(u, "uname"), "praise", db.where("plike", "proid", s(p, "proid")).size(),
                "subid_name", s(db.byId("subject", "subid", s(p, "subid")), "subname"), "type", gcname, "bond", n(p, "bond"),
                "url", cover(p), "listimg", images(p), "details", arr(p, "details"), "listuser", Collections.singletonList(user(u)));
    }

    /** addProduct / addProrder (plan null) and joinPro: a new product, and for a plan also the plan order to its owner. */
    private JsonObject newProduct(Req r, JsonObject plan) {
        if (user(r.get("uid")) == null || r.get("proname").isEmpty()) return obj("flag", "0", "proid", "");
        Map<String, String> f = new HashMap<>(r.p);
        f.putAll(map("class=1", "isrecommend=0", "end=0"));
        if (plan != null) f.put("subid", s(plan, "subid"));
        JsonObject p = db.insert("product", "proid", f);
        if (plan != null) {
            db.insert("plorder", "ploid", map("plodid=" + s(p, "proid"), "proid=" + s(p, "proid"), "fromuser=" + r.get("uid"),
                    "touser=" + s(plan, "uid"), "state=0", "paymoney=0.0", "ordernum=" + System.currentTimeMillis() + r.get("uid"), "pubtime=" + now()));
            notice(s(plan, "uid"), "zm_0");
        }
        return obj("flag", "1", "proid", s(p, "proid"));
    }

    // ---------------------------------------------------------------- exchange orders (JH)

    private void exchange() {
        on("addOrders", r -> {
            String uid = r.get("uid");
            JsonObject mine = db.byId("goods", "gid", r.get("gid1")), yours = db.byId("goods", "gid", r.get("gid2"));
            if (mine == null || !s(mine, "uid").equals(uid) || n(mine, "repertory") < 1) return flag(false);
            return newOrder(r, uid, yours, "0");
        });
        on("addPayOrder", r -> newOrder(r, r.get("uid"), db.byId("goods", "gid", r.get("gid2")), "1"));
        on("queryOrderList", r -> obj("orderList", sorted(list(db.where("xorder", o -> party(o, r.get("uid"))), o -> {
            boolean req = s(o, "uid").equals(r.get("uid"));
            return put(pick(o, "oid", "ordernum", "sum"), "uid", r.get("uid"), "state", s(o, "state").equals("1") && !req ? "2" : s(o, "state"),
                    "paystate", payState(o, req), "mygood", orderGoods(s(o, req ? "gid1" : "gid2")),
                    "yougood", put(orderGoods(s(o, req ? "gid2" : "gid1")), "scflag", "1"));
        }), "")));
        on("queryOrder", r -> {
            JsonObject o = db.byId("xorder", "oid", r.get("oid"));
            if (o == null || !party(o, r.get("uid"))) return flag(false);
            boolean req = s(o, "uid").equals(r.get("uid"));
            String me = req ? "1" : "2", you = req ? "2" : "1";
            return obj("flag", "1", "ordetailList", Arrays.asList(detailGoods(s(o, "gid" + you), "yougood"), detailGoods(s(o, "gid" + me), "mygood")),
                    "address", s(o, "address" + me), "myaddress", s(o, "address" + me), "logcompany", s(o, "logcompany" + you),
                    "lognum", s(o, "lognum" + you), "mylogcompany", s(o, "logcompany" + me), "mylognum", s(o, "lognum" + me),
                    "paystate", payState(o, req), "paymoney", s(o, "paymoney"));
        });
        on("updateOrder", r -> {
            JsonObject o = first(db.where("xorder", "ordernum", r.get("ordernum")));
            if (o == null || !s(o, "state").equals("1")) return flag(false);
            JsonObject g1 = db.byId("goods", "gid", s(o, "gid1")), g2 = db.byId("goods", "gid", s(o, "gid2"));
            if (g2 == null || n(g2, "repertory") < 1 || g1 != null && n(g1, "repertory") < 1) return obj("flag", "2");
            if (g1 != null) put(g1, "repertory", "0");
            put(g2, "repertory", "0");
            put(o, "state", "3");
            notice(s(o, "uid"), "jh_1");
            return flag(true);
        });
        on("paycurrency", r -> {
            JsonObject o = db.byId("xorder", "oid", r.get("oid")), u = user(r.get("uid"));
            int amount = num(r.get("currency"));
            if (o == null || u == null || !party(o, r.get("uid")) || amount < 0 || n(u, "currency") < amount) return flag(false);
            pay(u, -amount, r.get("msg").isEmpty() ? "交换订单支付" : r.get("msg"));
            put(o, "paymoney", amount, "state", "4");
            return flag(true);
        });
        on("updateOrderAddress", r -> {
            JsonObject o = r.has("oid") ? db.byId("xorder", "oid", r.get("oid")) : first(db.where("xorder", "ordernum", r.get("ordernum")));
            if (o == null || !party(o, r.get("uid")) || r.get("address").isEmpty()) return flag(false);
            return set(o, "address" + (s(o, "uid").equals(r.get("uid")) ? "1" : "2"), r.get("address"));
        });
        on("updateOrderLog", r -> {
            JsonObject o = db.byId("xorder", "oid", r.get("oid"));
            if (o == null || r.get("lognum").isEmpty()) return flag(false);
            // no uid is sent: in a coin order only the goods' owner (side 2) ships, else the first shipment is side 1
            String side = s(o, "paystate").equals("1") || !s(o, "lognum1").isEmpty() ? "2" : "1";
            notice(s(o, side.equals("1") ? "touid" : "uid"), "jh_2");
            return set(o, "logcompany" + side, r.get("logcompany"), "lognum" + side, r.get("lognum"), "state", "5");
        });
        on("updateOrderState", r -> {
            JsonObject o = db.byId("xorder", "oid", r.get("oid"));
            for (String k : new String[]{"gid1", "gid2"}) {
                JsonObject g = o == null ? null : db.byId("goods", "gid", s(o, k));
                if (g != null) put(g, "turnover", n(g, "turnover") + 1);
            }
            return set(o, "state", "0");
        });
        on("updateOrderFalse", r -> set(db.byId("xorder", "oid", r.get("oid")), "state", "8"));
        on("cancelGoodsOrder", r -> {
            JsonObject o = db.byId("xorder", "oid", r.get("oid"));
            if (o == null || Arrays.asList("0", "17").contains(s(o, "state"))) return flag(false);
            if (!s(o, "state").equals("1")) {
                for (String k : new String[]{"gid1", "gid2"}) {
                    JsonObject g = db.byId("goods", "gid", s(o, k));
                    if (g != null) put(g, "repertory", "1");
                }
            }
            return set(o, "state", "17");
        });
    }

    /** addOrders (paystate 0, goods for goods) and addPayOrder (paystate 1, the requester pays coins) for the other user's goods. */
    private JsonObject newOrder(Req r, String uid, JsonObject yours, String paystate) {
        if (user(uid) == null || yours == null || s(yours, "uid").equals(uid) || n(yours, "repertory") < 1) return flag(false);
        String gid1 = r.get("gid1"), gid2 = s(yours, "gid");
        if (!db.where("xorder", o -> s(o, "uid").equals(uid) && s(o, "gid1").equals(gid1) && s(o, "gid2").equals(gid2)
                && !Arrays.asList("0", "6", "7", "17").contains(s(o, "state"))).isEmpty()) return flag(false);
        String ordernum = r.get("ordernum").isEmpty() ? System.currentTimeMillis() + uid : r.get("ordernum");
        db.insert("xorder", "oid", map("uid=" + uid, "touid=" + s(yours, "uid"), "gid1=" + gid1, "gid2=" + gid2, "ordernum=" + ordernum,
                "sum=" + r.get("sum"), "state=1", "paystate=" + paystate, "paymoney=0", "pubtime=" + now()));
        notice(s(yours, "uid"), "jh_0");
        return flag(true);
    }

    private static boolean party(JsonObject o, String uid) {
        return !uid.isEmpty() && (s(o, "uid").equals(uid) || s(o, "touid").equals(uid));
    }

    /** paystate as the viewer reads it: 0 goods for goods, 1 I pay coins, 2 the other side pays coins. */
    private static String payState(JsonObject o, boolean requester) {
        return s(o, "paystate").equals("1") ? (requester ? "1" : "2") : "0";
    }

    /** One side's goods in queryOrderList; its freight is the goods' stock, so pending orders on goods no longer available drop out. */
    private JsonObject orderGoods(String gid) {
        JsonObject g = db.byId("goods", "gid", gid);
        String bond = g == null ? "" : String.valueOf(n(g, "bond"));
        return put(pick(g, "price", "remark", "gname", "gid"), "freight", s(g, "repertory"), "url", g == null ? "" : cover(g), "bound", bond, "bond", bond);
    }

    private JsonObject detailGoods(String gid, String side) {
        JsonObject g = db.byId("goods", "gid", gid);
        return put(pick(g, "price", "remark", "gname", "gid"), side, "1", "bond", g == null ? "" : String.valueOf(n(g, "bond")));
    }

    // ---------------------------------------------------------------- WeChat Pay orders (no payment service: all stay unpaid)

    private void payments() {
        on("wxPay_jh", r -> prepay(user(r.get("uid")) != null && party(db.byId("xorder", "oid", r.get("oid")), r.get("uid"))));
        on("wxPay_zm", r -> {
            JsonObject o = r.has("pid") ? db.byId("porder", "pid", r.get("pid")) : db.byId("plorder", "ploid", r.get("ploid"));
            String uid = r.get("uid");
            return prepay(user(uid) != null && (party(o, uid) || s(o, "fromuser").equals(uid) || s(o, "touser").equals(uid)));
        });
        on("wxPay_jm_business", r -> {
            JsonObject l = db.byId("log", "lid", r.get("lidmonkey"));
            return prepay(user(r.get("uid")) != null && s(l, "uid").equals(r.get("uid")) && s(l, "sign").equals("4"));
        });
        // buying a logistics product: its purchase order, unpaid (sign 0) until paid; paying again reuses it
        on("wxPay_jm_user", r -> {
            String uid = r.get("uid"), lid = r.get("lid"), size = r.get("size");
            JsonObject g = db.byId("goods", "gid", lid); // Fragment_SY_JH buys goods online through the same order, its gid as lid
            if (g != null) return prepay(user(uid) != null && n(g, "repertory") > 0);
            if (user(uid) == null || !inStock(db.byId("log", "lid", lid), size)) return flag(false);
            JsonObject o = first(db.where("lorder", x -> s(x, "uid").equals(uid) && s(x, "lid").equals(lid) && s(x, "size").equals(size)
                    && s(x, "sign").equals("0")));
            if (o == null) o = db.insert("lorder", "loid", map(r, "uid", "lid", "size", "sign=0", "trade_no=", "logcompany=", "lognum=",
                    "ordernum=" + System.currentTimeMillis() + uid, "pubtime=" + now()));
            put(o, "adid", r.get("adid"));
            return prepay(true);
        });
    }

    /** The parameters the app hands to the WeChat SDK: ids made here, sign the MD5 of the sorted fields. */
    private JsonObject prepay(boolean ok) {
        if (!ok) return flag(false);
        // The prepayid is made up here rather than issued by WeChat Pay. The sign is the uppercase
        // MD5 of these fields in insertion order, which is already alphabetical. Unlike WeChat
        // Pay's signing, no merchant key is appended before hashing.
        JsonObject o = obj("appid", WX_APPID, "noncestr", UUID.randomUUID().toString().replace("-", ""), "package", "Sign=WXPay",
                "partnerid", WX_PARTNER, "prepayid", "wx" + System.currentTimeMillis() + random.nextInt(10000), "timestamp", System.currentTimeMillis() / 1000);
        StringBuilder text = new StringBuilder();
        for (String k : o.keySet()) text.append(k).append('=').append(s(o, k)).append('&');
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.substring(0, text.length() - 1).getBytes(StandardCharsets.UTF_8));
            return put(o, "sign", String.format("%032X", new BigInteger(1, md5)), "flag", "1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- comments, replies, praises, reports

    private void comments() {
        // family, target id param, comment id param, comment id key in answers, reply id param, reply-praise endpoint suffix
        String[][] families = {
                {"goods", "gid", "cid", "cid", "grid", "replypraiseadd"},
                {"plan", "plid", "pcid", "cid", "prid", "replypraiseAdd"},
                {"type", "tpid", "tcid", "tcid", "trid", "replypraiseadd"}};
        for (String[] f : families) {
            String fam = f[0], target = f[1], idKey = f[2], outKey = f[3], replyKey = f[4];
            String comments = "comment_" + fam, replies = "reply_" + fam, commentLikes = "clike_" + fam, replyLikes = "rlike_" + fam;
            on("add" + fam + "comment", r -> {
                if (user(r.get("uid")) == null || r.get(target).isEmpty() || r.get("comment").isEmpty()) return flag(false);
                db.insert(comments, "id", map(r, "uid", "comment", "parent=" + r.get(target), "pubtime=" + now()));
                return flag(true);
            });
            on("query" + fam + "comment", r -> obj("goodsComment", page(sorted(list(db.where(comments, "parent", r.get(target)), c -> {
                JsonObject u = user(s(c, "uid"));
                return put(pick(c, "pubtime", "comment", "uid"), "count", db.where(replies, "parent", s(c, "id")).size(), "uname", s(u, "uname"),
                        "praise", db.where(commentLikes, "id", s(c, "id")).size(), "url", s(u, "url"), "sign", s(u, "signature"), outKey, s(c, "id"));
            }), ""), r)));
            on(fam + "commentuser", r -> obj("list", list(db.where(commentLikes, "uid", r.get("uid")), x -> obj(outKey, s(x, "id")))));
            on(fam + "commentspraiseAdd", r -> addPair(commentLikes, "id", db.byId(comments, "id", r.get(idKey)), r));
            on(fam + "commentspraisedel", r -> flag(db.rows(commentLikes).remove(pair(commentLikes, "id", r.get("uid"), r.get(idKey)))));
            on("add" + fam + "reply", r -> {
                if (user(r.get("uid")) == null || db.byId(comments, "id", r.get(idKey)) == null || r.get("comment").isEmpty()) return flag(false);
                db.insert(replies, "id", map(r, "uid", "comment", "comment_id", "parent=" + r.get(idKey), "pubtime=" + now()));
                return flag(true);
            });
            on("query" + fam + "reply", r -> obj("goodsReply", page(list(db.where(replies, "parent", r.get(idKey)), x -> {
                JsonObject u = user(s(x, "uid"));
                return put(pick(x, "pubtime", "comment", "uid", "id", "comment_id"), "uname", s(u, "uname"),
                        "praise", db.where(replyLikes, "id", s(x, "id")).size(), "url", s(u, "url"), "sign", s(u, "signature"));
            }), r)));
            on(fam + "replyuser", r -> obj("list", list(db.where(replyLikes, "uid", r.get("uid")), x -> obj("grid", s(x, "id")))));
            on(fam + f[5], r -> addPair(replyLikes, "id", db.byId(replies, "id", r.get(replyKey)), r));
            on(fam + "replypraisedel", r -> flag(db.rows(replyLikes).remove(pair(replyLikes, "id", r.get("uid"), r.get(replyKey)))));
        }
        on("addComment", r -> {
            if (user(r.get("uid")) == null || db.byId("goods", "gid", r.get("gid")) == null || r.get("comment").isEmpty()) return flag(false);
            db.insert("ocomment", "cid", map(r, "uid", "gid", "comment", "commenttime"));
            return flag(true);
        });
        on("queryUserComment", r -> obj("list", sorted(list(db.where("ocomment", "gid", r.get("gid")), c -> {
            JsonObject u = user(s(c, "uid"));
            return put(pick(c, "gid", "commenttime", "comment", "cid", "uid"), "uname", s(u, "uname"), "fabulus", 0,
                    "listuser", Collections.singletonList(user(u)));
        }), "")));
    }

    /** Likes, collections and comment praises: one row (uid, key) per user and target. */
    private JsonObject addPair(String table, String key, JsonObject target, Req r) {
        String uid = r.get("uid");
        if (user(uid) == null || target == null || pair(table, key, uid, s(target, key)) != null) return flag(false);
        db.insert(table, "pairid", map("uid=" + uid, key + "=" + s(target, key)));
        return flag(true);
    }

    private JsonObject pair(String table, String key, String uid, String id) {
        return first(db.where(table, x -> s(x, "uid").equals(uid) && s(x, key).equals(id)));
    }

    private JsonObject report(String key, JsonObject target, Req r) {
        if (user(r.get("uid")) == null || target == null || r.get("message").isEmpty()) return flag(false);
        db.insert("report", "rid", map(r, "uid", key, "message"));
        return flag(true);
    }

    // ---------------------------------------------------------------- shared helpers

    /** Stores an uploaded image on a goods, logistics product or product: cover ("main"=none/scale) or gallery. */
    private JsonObject upload(JsonObject row, Req r) {
        if (row == null || r.file == null) return flag(false);
        String url = db.saveImage(r.file, r.fileName);
        if (r.get("main").equals("none")) put(row, "main_none", url);
        else if (r.get("main").equals("scale")) put(row, "main_scale", url, "url", url);
        else arr(row, "listimg").add(obj("url", url, "imgid", url.replaceAll(".*/u(\\d+)\\.\\w+$", "$1")));
        return obj("flag", "1", "url", url);
    }

    private static JsonArray images(JsonObject row) {
        JsonArray a = new JsonArray();
        for (JsonObject i : objs(arr(row, "listimg"))) a.add(obj("url", s(i, "url"), "urls", s(i, "url"), "imgid", s(i, "imgid")));
        return a;
    }

    private static String cover(JsonObject row) {
        if (!s(row, "url").isEmpty()) return s(row, "url");
        if (!s(row, "main_none").isEmpty()) return s(row, "main_none");
        return row == null || arr(row, "listimg").size() == 0 ? "" : s(arr(row, "listimg").get(0).getAsJsonObject(), "url");
    }

    private JsonObject topCat(String gcid) {
        for (JsonObject c : db.rows("category")) {
            for (JsonObject sub : objs(arr(c, "listgc"))) {
                if (s(sub, "gcid").equals(gcid)) return c;
            }
        }
        return null;
    }

    private JsonObject subCat(String gcid) {
        for (JsonObject sub : objs(arr(topCat(gcid) == null ? new JsonObject() : topCat(gcid), "listgc"))) {
            if (s(sub, "gcid").equals(gcid)) return sub;
        }
        return null;
    }

    /** Whether the row's sub-category is id, or lies under the top category id. */
    private boolean inCat(JsonObject row, String id) {
        return s(row, "gcid").equals(id) || s(topCat(s(row, "gcid")), "cid").equals(id);
    }

    private static JsonObject orFail(JsonObject row, Function<JsonObject, JsonObject> answer) {
        return row == null ? obj("flag", "failure") : answer.apply(row);
    }

    private static JsonObject set(JsonObject row, Object... kv) {
        if (row == null) return flag(false);
        put(row, kv);
        return flag(true);
    }

    private static JsonObject flag(boolean ok) {
        return obj("flag", ok ? "1" : "0");
    }

    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** Sets key/value pairs: JSON values as they are, lists of rows as arrays, anything else as its string. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof List) {
                JsonArray a = new JsonArray();
                for (Object e : (List<?>) v) a.add((JsonElement) e);
                o.add((String) kv[i], a);
            } else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    /** A new row with the given keys of row as strings ("" where missing). */
    private static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(row, k));
        return o;
    }

    /** Fields for a new row: "key" copies the request's value, "key=value" sets a literal. */
    private static Map<String, String> map(Req r, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) {
            int eq = k.indexOf('=');
            if (eq > 0) m.put(k.substring(0, eq), k.substring(eq + 1));
            else m.put(k, r.get(k));
        }
        return m;
    }

    private static Map<String, String> map(String... kv) {
        return map(new Req(), kv);
    }

    private static List<JsonObject> list(List<JsonObject> rows, Function<JsonObject, JsonObject> f) {
        return rows.stream().map(f).collect(Collectors.toList());
    }

    private static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        return sorted(rows, "");
    }

    /** Page currPage (1-based, PAGE rows) of the list; all of it when no currPage is sent. */
    private static JsonArray page(List<JsonObject> rows, Req r) {
        if (!r.has("currPage")) return top(rows, rows.size());
        int from = Math.max(num(r.get("currPage")) - 1, 0) * PAGE;
        return top(rows.subList(Math.min(from, rows.size()), rows.size()), PAGE);
    }

    private static JsonArray top(List<JsonObject> rows, int count) {
        JsonArray a = new JsonArray();
        rows.stream().limit(count).forEach(a::add);
        return a;
    }

    private static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject last(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static int num(String v) {
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Milliseconds left of today: the countdown of the day's group-buy and flash-sale items. */
    private static long untilMidnight() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() - System.currentTimeMillis();
    }
}
