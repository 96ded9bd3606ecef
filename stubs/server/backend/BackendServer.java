package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stub.StubHttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stub.StubHttp.map;
import static stub.StubHttp.parse;
import static stub.StubHttp.read;
import static stub.StubHttp.send;

/**
 * Stand-in for the app's backend: the bp/user/* and g4-bubble/* paths of ConfigApi, UserApi and
 * ShareApi, on localhost, with its users in memory. Every answer is computed from the request and
 * the accessKey header; an unknown or missing key answers HTTP 401. An accepted request answers
 * {"code":0,"message":"ok","data":...}; a refused one an HTTP error status with the same body
 * shape (code = status). It also serves the app's web pages as plain pages and the offered
 * version's apk. Run alone: see the README ("Backend stand-in").
 */
public class BackendServer {

    public static class User {
        public final long id;
        public String accessKey;
        public String wechatCode;
        public String mobile = "";
        public String nickName;
        public String avatar = "";
        public long createTime = System.currentTimeMillis();
        public int gold;
        public int credit;
        public Long masterId;
        public Double lat, lon;

        User(long id) {
            this.id = id;
            nickName = "用户" + id;
        }
    }

    /** Refuses a request with an HTTP status and a message. */
    static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    /** The newest app version; config/update and config/change offer it to older clients. */
    public String latestVersion = "1.0.5";
    /** The net switches config/change answers. */
    public boolean security, remote;
    /** Accepted answers leave out their data: a success the app cannot use. */
    public boolean withoutData;
    private long nextUserId = 10001;
    private long keySerial;
    private final Gson gson = new Gson();
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portFromSettings();
        new BackendServer().start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/");
    }

    /** The port of the app's api_base_url setting (src/main/res/values/net.xml). */
    public static int portFromSettings() throws IOException {
        return StubHttp.portFromSettings("src/main/res/values/net.xml", "api_base_url");
    }

    public BackendServer start(int port) throws IOException {
        http = StubHttp.listen(port, this::handle);
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized User userByKey(String accessKey) {
        for (User u : users.values()) if (u.accessKey.equals(accessKey)) return u;
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        if (servePage(ex)) return;
        Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) params.putAll(parse(read(ex.getRequestBody())));
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, Object> body = new LinkedHashMap<>();
        int status = 200;
        try {
            Object data;
            synchronized (this) {
                data = answer(path, params, ex.getRequestHeaders().getFirst("accessKey"),
                        ex.getRequestHeaders().getFirst("appVersion"), "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
            }
            if (path.equals("bp/user/uploadLbs")) {
                body = map("success", data);
            } else {
                body.put("code", 0);
                body.put("message", "ok");
                if (!withoutData) body.put("data", data);
            }
        } catch (Refused r) {
            status = r.status;
            body.put("code", r.status);
            body.put("message", r.getMessage());
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=utf-8", bytes);
    }

    private Object answer(String path, Map<String, String> p, String accessKey, String appVersion, String base) throws Refused {
        switch (path) {
            case "bp/user/register":
                return map("accessKey", issueKey(newUser()));
            case "bp/user/bindOrLoginByWechat": {
                String code = p.get("authCode");
                if (code == null || code.isEmpty()) throw new Refused(400, "授权码为空");
                for (User u : users.values()) {
                    // The WeChat account signs in here: a fresh key, the old one now answers 401.
                    if (code.equals(u.wechatCode)) return map("accessKey", issueKey(u));
                }
                User u = accessKey == null ? null : userByKey(accessKey);
                if (u == null || u.wechatCode != null) u = newUser();
                u.wechatCode = code;
                return map("accessKey", issueKey(u));
            }
        }
        User user = accessKey == null ? null : userByKey(accessKey);
        if (user == null) throw new Refused(401, "账号已在其他设备登录");
        switch (path) {
            case "bp/user/info":
                return map("mobile", user.mobile, "photoUrl", user.avatar, "nickName", user.nickName, "createTime", user.createTime);
            case "bp/user/uploadLbs": {
                double lat = number(p.get("lat")), lon = number(p.get("lon"));
                boolean valid = Math.abs(lat) <= 90 && Math.abs(lon) <= 180;
                if (valid) {
                    user.lat = lat;
                    user.lon = lon;
                }
                return valid;
            }
            case "g4-bubble/account/accountInfo":
                return map("userInfo", map("nickName", user.nickName, "avatar", user.avatar, "credit", user.credit,
                        "gold", user.gold, "hasFillInvitationCode", user.masterId != null), "level", 1);
            case "g4-bubble/account/goldToCredit": {
                // Whole packages of 1000 gold move into credit, one credit each; the rest stays.
                int packages = user.gold / 1000;
                user.gold -= packages * 1000;
                user.credit += packages;
                return map("result", packages > 0, "credit", user.credit, "gold", user.gold);
            }
            case "g4-bubble/invite/finishInvite": {
                User master = null;
                try {
                    master = users.get(Long.parseLong(p.get("masterId")));
                } catch (NumberFormatException ignored) {
                }
                if (master == null) throw new Refused(400, "邀请码不存在");
                if (master == user) throw new Refused(400, "不能填写自己的邀请码");
                if (user.masterId != null) throw new Refused(400, "已经填写过邀请码");
                user.masterId = master.id;
                return map("masterId", master.id);
            }
            case "g4-bubble/invite/share":
                // desc is the WeChat card's text; the url is the whole link, the card's link and QQ's text.
                return map("title", user.nickName + "邀请你一起养猪", "desc", "一起养猪赚金币", "url", base + "web/invite.html");
            case "g4-bubble/config/getConfig":
                return map("consumerServiceConfig", map("type", 2, "contact", "sgppl_service"),
                        "countDown", 3, "drawFullScreenClickRatio", 30);
            case "g4-bubble/config/update":
                return upgrade(appVersion, base, new LinkedHashMap<>());
            case "g4-bubble/config/change":
                return upgrade(appVersion, base, map("security", security, "remote", remote));
            default:
                throw new Refused(404, "no such path: " + path);
        }
    }

    /** The web pages the app names, as plain pages, and the offered version's apk. */
    static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("web/agreement.html", "用户协议");
        PAGES.put("web/privacy.html", "隐私政策");
        PAGES.put("web/mall.html", "提现商城");
        PAGES.put("web/invite.html", "邀请好友");
        PAGES.put("bubble/web/facetoface.html", "面对面邀请");
        PAGES.put("withdraw/index.html", "提现");
        PAGES.put("bill/withdraw.html", "提现记录");
        PAGES.put("bill/gold.html", "金币明细");
        PAGES.put("bill/money.html", "零钱明细");
        PAGES.put("game/index.html", "养猪场");
    }

    /** Pages answer any GET; the apk (a zip with one entry) only for the latest version. */
    private boolean servePage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] bytes;
        String type;
        if (PAGES.containsKey(path)) {
            String title = PAGES.get(path);
            bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.equals("apk/sgppl-" + latestVersion + ".apk")) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("version.txt"));
                out.write(latestVersion.getBytes(StandardCharsets.UTF_8));
            }
            bytes = zip.toByteArray();
            type = "application/vnd.android.package-archive";
        } else {
            return false;
        }
        send(ex, 200, type, bytes);
        return true;
    }

    private Map<String, Object> upgrade(String appVersion, String base, Map<String, Object> into) {
        into.put("title", "新版本 " + latestVersion);
        into.put("version", latestVersion);
        into.put("url", base + "apk/sgppl-" + latestVersion + ".apk");
        into.put("update", compareVersions(appVersion == null ? "0" : appVersion, latestVersion) < 0);
        return into;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? (int) number(x[i]) : 0, i < y.length ? (int) number(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private User newUser() {
        User u = new User(nextUserId++);
        users.put(u.id, u);
        return u;
    }

    /** A fresh key "sk_<userId>_<serial>"; the user's earlier key is no longer known. */
    private String issueKey(User u) {
        u.accessKey = "sk_" + u.id + "_" + (++keySerial);
        return u.accessKey;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }
}
