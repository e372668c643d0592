// Stand-in for the app's own server (base_url http://127.0.0.1:18080), which is not to be had here.
// JDK HttpServer on 127.0.0.1, fastjson answers shaped like the app's protocol classes, state in memory.
// It also plays the Aliyun OSS bucket the app uploads to (path style PUT /bucket/key, as the OSS SDK
// builds for an IP endpoint). Start: StandInServer.start(port) / stop(), or `java ... StandInServer 18080`.
package com.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer implements HttpHandler {
    static final String BUCKET = "standin";
    static final int FREE_NUM = 3;
    /** Last SMS code per mobile, for tests (the stand-in sends no SMS). */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    /** scan_type, title, subtitle, col: the home categories (scene 0). */
    static final String[][] CATEGORIES = {
            {"text/normal", "通用文字", "拍照提取文字", "2"}, {"text/table", "表格识别", "表格转Excel", "2"},
            {"text/translate", "拍照翻译", "多语种互译", "4"}, {"text/qrcode", "二维码", "扫码识别", "4"},
            {"text/bankcard", "银行卡", "卡号识别", "4"}, {"text/vat_invoice", "增值税发票", "票面信息", "4"},
            {"text/hand", "手写文字", "手写体识别", "3"}, {"text/image", "图片文字", "图中文字", "3"},
            {"image/normal", "通用物体", "万物识别", "3"}, {"image/animal", "动物识别", "识别动物", "3"},
            {"image/plant", "植物识别", "识别花草", "3"}, {"image/fruit", "果蔬识别", "识别果蔬", "3"}};

    final HttpServer http;
    final String base;
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>(); // by mobile / third-party id
    private final Map<String, String> smsTokens = new ConcurrentHashMap<>(); // sms_token → mobile
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>(); // OSS object key → bytes
    private final Map<String, byte[]> files = new ConcurrentHashMap<>(); // generated files by name
    private final List<JSONObject> scans = new ArrayList<>(); // ScanResultListP answers, with user_id
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> payments = new ArrayList<>();
    private final User guest = new User(0, "");
    private int nextId = 1;
    private volatile int pageSize = 2;
    private volatile boolean vipGuide = true;
    private volatile boolean authVersion;

    static class User {
        final int id;
        final String mobile;
        String nickname, avatar, platform = "";
        int freeNum = FREE_NUM, unread;
        final List<JSONObject> chats = new ArrayList<>();

        User(int id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            this.nickname = mobile.length() == 11 ? "用户" + mobile.substring(7) : "游客";
        }
    }

    private StandInServer(int port) throws java.io.IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public static StandInServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            StandInServer s = new StandInServer(port);
            s.http.start();
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stand-in server cannot bind 127.0.0.1:" + port, e);
        }
    }

    public void stop() { http.stop(0); }

    public int getPort() { return http.getAddress().getPort(); }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server at " + s.base);
    }

    // ---- test hooks ----
    public static String lastSmsCode(String mobile) { return SMS_CODES.get(mobile); }

    /** History page size (default 2, so that a user's 3 free scans already fill two pages). */
    public void setPageSize(int size) { pageSize = Math.max(1, size); }

    /** Whether the config asks the app for the VIP guide dialog (default true). */
    public void setVipGuide(boolean show) { vipGuide = show; }

    /** Whether the config puts the app in review mode ("auth_version", default false). */
    public void setAuthVersion(boolean on) { authVersion = on; }

    /** Payment results the app reported (/api/payments/report), oldest first. */
    public List<JSONObject> reportedPayments() {
        synchronized (payments) {
            return new ArrayList<>(payments);
        }
    }

    /** Bytes stored in the stand-in OSS bucket under an object key. */
    public byte[] getObject(String key) { return objects.get(key); }

    // ---- HTTP ----
    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            byte[] body = Recognizer.readAll(ex.getRequestBody());
            if ("PUT".equals(ex.getRequestMethod()) || path.startsWith("/" + BUCKET + "/")) {
                oss(ex, body);
                return;
            }
            Map<String, String> p = new HashMap<>(q);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = type != null && type.contains("json") ? new HashMap<>()
                    : parse(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, String> e : form.entrySet()) if (!e.getValue().isEmpty()) p.put(e.getKey(), e.getValue());
            if (path.startsWith("/img/")) {
                String name = path.substring(5).replace(".png", "");
                send(ex, 200, "image/png", Recognizer.png(name, name.startsWith("banner") ? 750 : 120, name.startsWith("banner") ? 300 : 120, null));
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                String n = path.substring(7);
                send(ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".pdf") ? "application/pdf"
                        : n.endsWith(".xls") ? "application/vnd.ms-excel" : "text/plain; charset=utf-8", files.get(n));
            } else if (path.startsWith("/m/")) {
                String t = p.containsKey("name") ? p.get("name") : path.substring(3);
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><h3>" + t + "</h3><p>本页由本机替身服务器提供。</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                User u = sessions.get(q.containsKey("token") ? q.get("token") : p.getOrDefault("token", ""));
                JSONObject out = route(path, p, form, u);
                if (out == null) send(ex, 404, "application/json; charset=utf-8", "{\"error\":404,\"error_code\":404,\"error_reason\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8", ("{\"error\":500,\"error_code\":500,\"error_reason\":\"" + t + "\"}").getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private JSONObject route(String path, Map<String, String> p, Map<String, String> form, User u) {
        User me = u == null ? guest : u;
        switch (path) {
            case "/api/client/config":
                return config(me);
            case "/api/banners":
                return ok("banners", arr(obj("id", 1, "title", "开通会员", "image_url", base + "/img/banner_vip.png", "redirect_url", "url://m/products/vip"),
                        obj("id", 2, "title", "拍照翻译", "image_url", base + "/img/banner_translate.png", "redirect_url", "app://scan_histories/precise")));
            case "/api/scan_histories/category":
                return categories(p.get("from"), me);
            case "/api/scan_histories":
                return histories(me, num(p.get("page"), 1), num(p.get("scene"), 0), p.getOrDefault("scan_type", ""));
            case "/api/scan_histories/create":
                return create(me, p);
            case "/api/scan_histories/detail": {
                JSONObject s = scan(me, num(p.get("id"), -1));
                return s == null ? fail(404, "记录不存在") : s;
            }
            case "/api/scan_histories/update":
                return update(me, num(p.get("id"), -1), p.get("content"));
            case "/api/scan_histories/share_info":
                return shareInfo(me, num(p.get("id"), -1), p.getOrDefault("type", "txt"));
            case "/api/scan_histories/translate_languages": {
                JSONArray list = new JSONArray();
                String[] langs = {"auto", "自动检测", "zh", "中文", "en", "英语", "jp", "日语", "kor", "韩语", "fra", "法语", "de", "德语", "ru", "俄语", "spa", "西班牙语"};
                for (int i = 0; i < langs.length; i += 2) list.add(obj("code", langs[i], "name", langs[i + 1]));
                return ok("languages", list);
            }
            case "/upload/prepare": {
                String name = p.getOrDefault("filename", "image.png").replaceAll("[^\\w.\\-]", "_");
                String key = p.getOrDefault("scene", "file") + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + UUID.randomUUID().toString().replace("-", "").substring(0, 16) + "_" + name;
                return ok("endpoint", base, "bucket", BUCKET, "upload_filename", key, "access_key_id", "STS.standin",
                        "access_key_secret", "standin-secret", "security_token", UUID.randomUUID().toString(),
                        "expiration", System.currentTimeMillis() / 1000 + 3600, "url", base + "/" + BUCKET + "/" + key);
            }
            case "/api/orders/create":
                return order(me, p);
            case "/api/payments/report": {
                synchronized (payments) {
                    payments.add(obj("user_id", me.id, "payment_type", p.get("payment_type"), "payment_id", p.get("payment_id"),
                            "error_code", p.get("error_code"), "error_msg", p.get("error_msg")));
                }
                // VIP is never granted by the stand-in: no payment is ever confirmed
                return withReason(ok("result", false), "0".equals(p.get("error_code")) || "9000".equals(p.get("error_code")) ? "支付结果待确认，会员尚未开通" : "支付未完成");
            }
            case "/api/users/share": {
                String mobile = p.get("mobile");
                if (mobile != null && !mobile.matches("1\\d{10}")) return fail(1, "手机号格式不正确");
                return ok("error_reason", "分享成功", "type", p.get("type"), "content", appName() + "：拍照识字、扫码、翻译一拍即得",
                        "url", base + "/m/share?from=" + enc(p.get("from")), "file_url", "", "icon_url", base + "/img/logo.png");
            }
            case "/api/users/sms_code": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
                String code = String.format("%06d", new Random().nextInt(1000000));
                String token = UUID.randomUUID().toString();
                SMS_CODES.put(mobile, code);
                smsTokens.put(token, mobile);
                return withReason(ok("sms_token", token), "验证码已发送");
            }
            case "/api/users/login": {
                String mobile = p.getOrDefault("mobile", p.getOrDefault("phone", ""));
                String code = p.getOrDefault("code", p.getOrDefault("sms_code", ""));
                String sms = p.getOrDefault("sms_token", "");
                if (!mobile.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
                if (code.isEmpty() || !code.equals(SMS_CODES.get(mobile)) || (!sms.isEmpty() && !mobile.equals(smsTokens.get(sms))))
                    return fail(1, "验证码错误");
                SMS_CODES.remove(mobile);
                return login(mobile);
            }
            case "/api/users/one_key_login": {
                String token = form.getOrDefault("token", "");
                if (token.isEmpty()) return fail(1, "一键登录失败，请使用手机号登录");
                String digits = token.replaceAll("\\D", "");
                String mobile = digits.matches(".*1\\d{10}.*") ? digits.replaceAll(".*?(1\\d{10}).*", "$1")
                        : "13" + String.format("%09d", Math.abs((long) token.hashCode()) % 1000000000L);
                return login(mobile);
            }
            case "/api/users/third_login": {
                String code = p.getOrDefault("code", "");
                if (code.isEmpty()) return fail(1, "授权失败");
                String platform = p.getOrDefault("platform", "weixin");
                String key = platform + ":" + code;
                User x = users.computeIfAbsent(key, k -> newUser(""));
                x.nickname = x.nickname.equals("游客") ? "微信用户" + x.id : x.nickname;
                x.platform = platform;
                return session(x);
            }
            case "/api/users/info": // without a token: the guest (no token in the answer), as the person tab shows it
                return u != null ? user(u, null) : p.containsKey("token") ? fail(-100, "请先登录") : user(guest, null);
            case "/api/users/logout":
                if (u == null) return fail(-100, "请先登录");
                sessions.values().removeIf(x -> x == u);
                return withReason(ok(), "已退出登录");
            case "/api/users/logoff":
                if (u == null) return fail(-100, "请先登录");
                sessions.values().removeIf(x -> x == u);
                users.values().removeIf(x -> x == u);
                synchronized (scans) {
                    scans.removeIf(s -> s.getIntValue("user_id") == u.id);
                }
                return withReason(ok(), "账号已注销");
            case "/api/users/bind":
                if (u == null) return fail(-100, "请先登录");
                u.platform = p.getOrDefault("platform", "");
                return withReason(ok(), "绑定成功");
            case "/api/chats": {
                synchronized (me.chats) {
                    if (me.chats.isEmpty()) chat(me, 2, "您好，欢迎使用" + appName() + "，有问题请留言。", "url://m/service");
                    me.unread = 0;
                    return ok("chats", new JSONArray(new ArrayList<Object>(me.chats)));
                }
            }
            case "/api/chats/send": {
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) return fail(1, "请输入内容");
                synchronized (me.chats) {
                    JSONObject mine = chat(me, me.id, content, "");
                    chat(me, 2, "客服已收到您的留言：" + content, "url://m/service"); // stand-in auto reply
                    JSONObject o = ok();
                    o.putAll(mine);
                    return o;
                }
            }
            case "/api/users/update":
                if (u == null) return fail(-100, "请先登录");
                if ("nickname".equals(p.get("name")) || p.containsKey("nickname"))
                    u.nickname = p.containsKey("nickname") ? p.get("nickname") : p.getOrDefault("value", u.nickname);
                return withReason(ok(), "修改成功");
            case "/api/chats/unread_count": {
                return ok("count", me.unread);
            }
            case "/api/client/urls": {
                return ok("urls", obj("user", base + "/m/agreements/user", "privacy", base + "/m/agreements/privacy", "vip", base + "/m/products/vip"));
            }
            case "/api/users/location":
                return withReason(obj("error", 0, "error_code", 0, "province", "", "city", ""), "本机地址无法定位");
            case "/api/users/comet_url": // no push channel in the stand-in
            case "/api/client/update": // no newer version
            case "/api/client/notice":
            case "/api/client/themes":
            case "/api/client/report":
                return ok();
            default:
                return null;
        }
    }

    // ---- config, users ----
    private JSONObject config(User me) {
        JSONArray channels = arr(obj("id", "1", "name", "微信支付", "payment_type", "weixin", "icon_url", base + "/img/pay_weixin.png", "give_diamond_amount", "0", "is_selected", true),
                obj("id", "2", "name", "支付宝", "payment_type", "alipay", "icon_url", base + "/img/pay_alipay.png", "give_diamond_amount", "0", "is_selected", false));
        return ok("domains", arr(base), "plugins", new JSONArray(),
                "guide_video_url", "", "profile_menus", menus(me), "vip_guide", vipGuide, "payment_channels", channels,
                "products", products(), "vip_product_id", "1", "interal", 0, "free_num", me.freeNum,
                "free_text", me.freeNum > 0 ? "免费试用（剩余" + me.freeNum + "次）" : "", "vip_url", "url://m/products/vip",
                "version", 1, "auth", false, "auth_version", authVersion);
    }

    private static JSONArray products() {
        return arr(obj("id", "1", "name", "年度会员", "tag", "推荐", "amount", "68", "original_amount", "198", "is_selected", true),
                obj("id", "2", "name", "月度会员", "tag", "", "amount", "18", "original_amount", "30", "is_selected", false));
    }

    private JSONArray menus(User u) {
        String[][] m = {{"识图历史", "app://scan_histories/category", ""}, {"智能识图", "app://scan_histories/intelligent", ""},
                {"精准识图", "app://scan_histories/precise", ""}, {"会员中心", "url://m/products/vip", "未开通"},
                {"用户协议", "url://m/agreements/user", ""}, {"隐私政策", "url://m/agreements/privacy", ""}, {"退出登录", "app://users/logout", ""}};
        JSONArray list = new JSONArray();
        for (int i = 0; i < m.length - (u.id == 0 ? 1 : 0); i++) // a guest has no logout row
            list.add(obj("title", m[i][0], "url", m[i][1], "icon_url", base + "/img/menu" + i + ".png", "right_icon_url", "",
                    "right_content", m[i][2], "right_color", m[i][2].isEmpty() ? "" : "#FF8A00", "tip", ""));
        return list;
    }

    private synchronized int nextId() { return nextId++; }

    private User newUser(String mobile) {
        User x = new User(nextId(), mobile);
        x.avatar = base + "/img/avatar" + x.id + ".png";
        return x;
    }

    private JSONObject login(String mobile) { return session(users.computeIfAbsent(mobile, this::newUser)); }

    private JSONObject session(User x) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, x);
        return user(x, token);
    }

    private JSONObject user(User x, String token) {
        JSONObject o = ok("id", x.id, "nickname", x.nickname, "avatar_url", x.avatar, "mobile", x.mobile, "vip", false,
                "vip_expired_at_text", "未开通", "menus", menus(x), "free_num", x.freeNum, "redirect_url", "", "platform", x.platform);
        if (token != null) o.put("token", token);
        return o;
    }

    private JSONObject chat(User u, int senderId, String content, String url) {
        JSONObject sender = senderId == 2 ? obj("id", 2, "nickname", "客服", "avatar_url", base + "/img/service.png")
                : obj("id", u.id, "nickname", u.nickname, "avatar_url", u.avatar);
        JSONObject c = obj("id", nextId(), "content", content, "url", url, "sender", sender,
                "created_at", System.currentTimeMillis() / 1000, "created_at_text", now());
        u.chats.add(c);
        if (senderId == 2) u.unread++;
        return c;
    }

    // ---- scans ----
    private JSONObject categories(String from, User me) {
        JSONArray list = new JSONArray();
        boolean person = "person".equals(from);
        for (String[] c : CATEGORIES) list.add(category(c[0], c[1], c[2], num(c[3], 1), 0, person, me));
        if (person) list.add(category("", "智能识图", "智能识图记录", 1, 1, true, me));
        return ok("categories", list);
    }

    private JSONObject category(String type, String title, String sub, int col, int scene, boolean person, User me) {
        int n = person ? select(me, scene, type).size() : 0;
        return obj("title", person ? title + " (" + n + ")" : title, "subtitle", person ? n + "条记录" : sub, "col", col,
                "scene", scene, "scan_type", type, "type", "col-" + col, "fake_placeholder", 0, "num", n,
                "icon_url", base + "/img/" + (type.isEmpty() ? "smart" : type.replace('/', '_')) + ".png");
    }

    private List<JSONObject> select(User me, int scene, String type) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (scans) {
            for (int i = scans.size() - 1; i >= 0; i--) {
                JSONObject s = scans.get(i);
                if (s.getIntValue("user_id") == me.id && s.getIntValue("scene") == scene && (type.isEmpty() || type.equals(s.getString("scan_type"))))
                    out.add(s);
            }
        }
        return out;
    }

    private JSONObject histories(User me, int page, int scene, String type) {
        List<JSONObject> all = select(me, scene, type);
        int size = pageSize, total = Math.max(1, (all.size() + size - 1) / size);
        page = Math.max(1, page);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JSONObject s = all.get(i);
            list.add(obj("id", s.get("id"), "name", s.get("name"), "image_url", s.get("image_url"), "created_at_text", s.get("created_at_text"),
                    "scan_type", s.get("scan_type"), "scan_type_text", s.get("scan_type_text"), "scene", s.get("scene")));
        }
        return ok("scan_histories", list, "current_page", page, "total_page", total, "per_page", size, "total", all.size());
    }

    private JSONObject scan(User me, int id) {
        synchronized (scans) {
            for (JSONObject s : scans) if (s.getIntValue("id") == id && s.getIntValue("user_id") == me.id) return s;
        }
        return null;
    }

    private String key(String url) {
        if (url == null) return "";
        int i = url.indexOf("/" + BUCKET + "/");
        return objects.containsKey(url) || i < 0 ? url : url.substring(i + BUCKET.length() + 2);
    }

    private JSONObject create(User me, Map<String, String> p) {
        String type = p.getOrDefault("scan_type", "");
        int scene = num(p.get("scene"), 0);
        String key = key(p.get("file_oss_url"));
        byte[] bytes = objects.get(key);
        if (bytes == null) return fail(2, "图片不存在，请重新上传");
        BufferedImage img = Recognizer.decode(bytes);
        if (img == null) return fail(3, "图片无法识别");
        synchronized (me) {
            if (me.freeNum <= 0) { // not VIP (never granted here) and no free uses left
                JSONObject f = fail(1001, "免费次数已用完，请开通VIP");
                f.put("free_num", 0);
                return f;
            }
            me.freeNum--;
        }
        int id = nextId();
        String lang = Recognizer.lang(p.get("language_type"), p.get("translate_lang_from"));
        String title = "智能识图", text = "";
        for (String[] c : CATEGORIES) if (c[0].equals(type)) title = c[1];
        JSONArray results = new JSONArray();
        if (type.equals("text/qrcode")) {
            String t = Recognizer.qr(img);
            if (t != null) results.add(obj("text", t, "words", t));
            text = t == null ? "" : t;
        } else if (type.equals("text/table")) {
            text = Recognizer.ocr(bytes, lang, "-c", "preserve_interword_spaces=1");
            files.put("table_" + id + ".xls", Recognizer.excel(Recognizer.table(text)));
            results.add(obj("words", text, "file_url", base + "/files/table_" + id + ".xls"));
        } else if (type.startsWith("text/")) {
            text = Recognizer.ocr(bytes, lang);
            if (type.equals("text/translate")) results = Recognizer.translate(text, p.get("translate_lang_to"));
            else if (type.equals("text/bankcard")) results = Recognizer.bankCard(text);
            else if (type.equals("text/vat_invoice")) results = Recognizer.vatInvoice(text);
            else for (String line : text.split("\n")) if (!line.isEmpty()) results.add(obj("words", line));
        } else {
            String kind = type.equals("image/animal") ? "动物" : type.equals("image/plant") ? "植物" : type.equals("image/fruit") ? "果蔬" : "物体";
            results = Recognizer.objects(img, kind, base);
            text = results.isEmpty() ? "" : results.getJSONObject(0).getString("name");
        }
        String name = text.isEmpty() ? title : text.split("\n")[0];
        JSONObject s = ok();
        s.putAll(obj("id", id, "user_id", me.id, "scan_type", type, "scan_type_text", title, "scene", scene,
                "image_url", base + "/" + BUCKET + "/" + key, "log_id", UUID.randomUUID().toString(), "created_at", System.currentTimeMillis() / 1000,
                "created_at_text", now(), "results", results, "free_num", me.freeNum, "text", text,
                "name", name.length() > 16 ? name.substring(0, 16) + "…" : name));
        synchronized (scans) {
            scans.add(s);
        }
        return s;
    }

    private JSONObject update(User me, int id, String content) {
        JSONObject s = scan(me, id);
        if (s == null) return fail(404, "记录不存在");
        if (content == null) return fail(1, "内容不能为空");
        JSONArray results = new JSONArray();
        if (content.trim().startsWith("[")) { // list results saved as JSON (name, value, copy_btn)
            results = JSON.parseArray(content);
        } else if (s.getString("scan_type").equals("text/translate")) {
            results.add(obj("words", content, "translate_dst", content));
        } else {
            for (String line : content.split("\n")) results.add(obj("words", line));
        }
        synchronized (scans) {
            s.put("results", results);
            s.put("text", content);
        }
        return withReason(ok(), "保存成功");
    }

    private JSONObject shareInfo(User me, int id, String type) {
        JSONObject s = scan(me, id);
        if (s == null) return fail(404, "记录不存在");
        String text = resultText(s);
        String name = "scan_" + id + "_" + System.nanoTime();
        byte[] data;
        if (type.equals("img")) {
            name += ".png";
            int lines = Math.max(1, text.split("\n").length);
            data = Recognizer.png("share", 720, Math.min(4000, 40 + lines * 30), text.isEmpty() ? " " : text);
        } else if (type.equals("pdf")) { // tesseract's searchable PDF: the scan image with its text layer
            name += ".pdf";
            data = Recognizer.pdf(objects.get(key(s.getString("image_url"))));
            if (data == null) return fail(1, "PDF生成失败");
        } else if (type.equals("excel")) {
            name += ".xls";
            data = Recognizer.excel(Recognizer.table(s.getString("text")));
        } else {
            name += ".txt";
            data = text.getBytes(StandardCharsets.UTF_8);
        }
        files.put(name, data);
        return ok("type", type, "file_url", base + "/files/" + name, "icon_url", s.get("image_url"),
                "title", s.get("scan_type_text") + "扫描结果", "content", text.length() > 60 ? text.substring(0, 60) : text,
                "url", base + "/files/" + name);
    }

    private static String resultText(JSONObject s) {
        StringBuilder sb = new StringBuilder();
        for (Object o : s.getJSONArray("results")) {
            JSONObject r = (JSONObject) o;
            String line = r.containsKey("translate_dst") ? r.getString("translate_dst") : r.containsKey("value")
                    ? r.getString("name") + ":" + r.getString("value") : r.containsKey("words") ? r.getString("words")
                    : r.containsKey("text") ? r.getString("text") : r.getString("name");
            sb.append(sb.length() > 0 ? "\n" : "").append(line);
        }
        return sb.toString();
    }

    // ---- payments ----
    private JSONObject order(User me, Map<String, String> p) {
        String channel = p.getOrDefault("payment_channel_id", ""), product = p.getOrDefault("product_id", "");
        JSONObject prod = null;
        for (Object o : products()) if (((JSONObject) o).getString("id").equals(product)) prod = (JSONObject) o;
        if (prod == null) return fail(1, "商品不存在");
        if (!channel.equals("1") && !channel.equals("2")) return fail(1, "支付方式不存在");
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (100 + new Random().nextInt(900));
        // SDK parameters for the app's WxPayManager / AlipayManager (a JSON string, as PaymentsP.params)
        JSONObject params = channel.equals("1") ? obj("appid", "wx_standin", "partnerid", "standin", "prepayid", "prepay_" + orderNo,
                "noncestr", UUID.randomUUID().toString().substring(0, 8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", md5(orderNo.getBytes()), "payment_id", orderNo)
                : obj("order_string", "out_trade_no=" + orderNo + "&total_amount=" + prod.get("amount") + "&subject=" + enc(prod.getString("name")), "payment_id", orderNo);
        JSONObject o = ok("id", orderNo, "order_no", orderNo, "product_id", product, "product_name", prod.get("name"), "amount", prod.get("amount"),
                "payment_channel_id", channel, "payment_type", channel.equals("1") ? "weixin" : "alipay", "fee_fr", p.getOrDefault("fee_fr", ""),
                "url", "", "params", params.toJSONString()); // empty url: the app pays through the channel's SDK
        synchronized (orders) {
            orders.add(obj("user_id", me.id, "order_no", orderNo, "product_id", product, "channel", channel, "paid", false));
        }
        return o;
    }

    // ---- OSS bucket (PutObject / GetObject) ----
    private void oss(HttpExchange ex, byte[] body) throws java.io.IOException {
        String raw = ex.getRequestURI().getRawPath(), host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        String key = raw.startsWith("/" + BUCKET + "/") ? raw.substring(BUCKET.length() + 2) : host.startsWith(BUCKET + ".") ? raw.substring(1) : null;
        if (key == null || key.isEmpty()) {
            send(ex, 404, "application/xml", "<Error><Code>NoSuchBucket</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        key = URLDecoder.decode(key.replace("+", "%2B"), "UTF-8");
        ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        if ("PUT".equals(ex.getRequestMethod())) {
            // Stores the body without checking the Authorization signature, the STS token or the
            // request's Content-Type. OSS rejects a badly signed PutObject with 403; this stub
            // accepts any PUT.
            objects.put(key, body);
            ex.getResponseHeaders().add("ETag", "\"" + md5(body).toUpperCase() + "\"");
            ex.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
            send(ex, 200, null, new byte[0]);
        } else if (objects.containsKey(key)) {
            byte[] b = objects.get(key);
            ex.getResponseHeaders().add("ETag", "\"" + md5(b).toUpperCase() + "\"");
            // The Content-Type is guessed from the second byte, since a PNG starts with 0x89 'P';
            // anything else is reported as image/jpeg. OSS instead returns the Content-Type that
            // was stored with the PUT.
            send(ex, 200, b.length > 3 && b[1] == 'P' ? "image/png" : "image/jpeg", "HEAD".equals(ex.getRequestMethod()) ? null : b);
        } else {
            send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** CRC-64/XZ (ECMA-182, reflected), the x-oss-hash-crc64ecma OSS answers with. */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    // ---- helpers ----
    private static void send(HttpExchange ex, int code, String type, byte[] data) throws java.io.IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data == null || data.length == 0 ? -1 : data.length);
        if (data != null && data.length > 0) ex.getResponseBody().write(data);
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                if (!m.containsKey(k) || m.get(k).isEmpty()) m.put(k, v); // first non-empty value wins
            } catch (Exception ignored) {
            }
        }
        return m;
    }

    static JSONArray arr(Object... items) { return new JSONArray(new ArrayList<>(java.util.Arrays.asList(items))); }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** A success answer (BaseProtocol fields) with the given extra fields. */
    private static JSONObject ok(Object... kv) {
        JSONObject o = obj("error", 0, "error_code", 0, "error_reason", "", "current_page", 0, "total_page", 0);
        o.putAll(obj(kv));
        return o;
    }

    private static JSONObject fail(int code, String reason) { return obj("error", code, "error_code", code, "error_reason", reason); }

    private static JSONObject withReason(JSONObject o, String reason) { o.put("error_reason", reason); return o; }

    private static int num(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return dflt; }
    }

    static String enc(String s) {
        try { return URLEncoder.encode(s == null ? "" : s, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static String md5(byte[] b) {
        try { return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(b))); } catch (Exception e) { return ""; }
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    private static String appName() { return "拍照识图"; }
}
