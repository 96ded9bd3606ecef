package adserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stub.StubHttp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stub.StubHttp.map;
import static stub.StubHttp.parse;
import static stub.StubHttp.read;
import static stub.StubHttp.send;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server that the ad SDK's SdkLoaderAd calls, on localhost, all in memory: ad
 * positions with the ad and network type each shows, API ads whose urls point at this server's own
 * plain pages, wake-up tasks, the rewards granted per user (header userId) and every report (track)
 * call received. A call answers its data as JSON; a refused one an HTTP error status with
 * {"code":status,"message":...}. Run alone: see the README ("Ad server stand-in").
 */
public class AdServer {

    public static class Reward {
        public final String userId, kind, detail;
        public final int gold;

        Reward(String userId, String kind, String detail, int gold) {
            this.userId = userId;
            this.kind = kind;
            this.detail = detail;
            this.gold = gold;
        }
    }

    static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The report lists of an API ad, each pointing at track/<name>. */
    static final String[] REPORTS = {"cliUrls", "wakeUpTry", "wakeUpSuccess", "wakeUpError", "appInstalled",
            "appNotInstalled", "startDownloadMonitorUrls", "finishDownloadMonitorUrls", "startInstallMonitorUrls",
            "endInstallMonitorUrls", "appActiveMonitorUrls"};

    /** posId -> {posId, adid, adType}. */
    public final Map<Integer, Map<String, Object>> positions = new LinkedHashMap<>();
    /** adid -> the API ad's fields (AdEntity.AdExt). */
    public final Map<Integer, Map<String, Object>> ads = new LinkedHashMap<>();
    public final List<Map<String, Object>> wakeUpTasks = new ArrayList<>();
    /** The reading tasks (model.task.ReadTask) that page/business.html offers. */
    public final List<Map<String, Object>> readTasks = new ArrayList<>();
    public final List<Reward> rewards = new ArrayList<>();
    /** Path and query of each report call, as received. */
    public final List<String> tracks = Collections.synchronizedList(new ArrayList<>());
    /** Gold of a finished download task, and of one finished after its time ran out. */
    public int downloadGold = 300, expiredGold = 30;
    /** The download-task page's settings (AdDownLoadTaskConfig) with the ad positions it offers. */
    public Map<String, Object> downloadTasks;
    public String base;
    private int gdtClicks;
    private final Gson gson = new Gson();
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portFromSettings();
        new AdServer().start(port);
        System.out.println("Ad server stand-in on http://127.0.0.1:" + port + "/");
    }

    /** The port of the app's ad_server_url setting (src/main/res/values/ad.xml). */
    public static int portFromSettings() throws IOException {
        return StubHttp.portFromSettings("src/main/res/values/ad.xml", "ad_server_url");
    }

    /** Starts on the port with its first positions, ads and wake-up task. */
    public AdServer start(int port) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        position(1000001, 1023, 0);   // splash: TopOn splash
        position(1000035, 1005, 0);   // the game page's draw video: Pangle draw
        position(1000040, 1022, 1);   // API video
        position(1000041, 1009, 2);   // API feed ad
        Map<String, Object> video = apiAd(1, "看视频领金币");
        video.put("videourl", base + "page/video?adid=1");
        Map<String, Object> trial = apiAd(2, "下载试玩领金币");
        trial.put("packageName", "com.example.trial");
        trial.put("downloadUrl", base + "page/app.apk?pkg=com.example.trial");
        Map<String, Object> app = apiAd(3, "打开阅读领金币");
        app.put("packageName", "com.example.reader");
        app.put("dplurl", "reader://article/1");
        position(1000042, 1009, 3);   // API ad that opens its app
        readTasks.add(map("adId", 4, "posId", 1000050, "rewardGold", 50, "creditName", "金币", "readTime", 30,
                "clkUrl", base + "page/article?adId=4", "title", "阅读资讯", "openType", 1));
        wakeUpTasks.add(map("pkgName", "com.example.reader", "appName", "阅读", "time", 30, "gold", 100, "state", 1,
                "taskState", 2));
        downloadTasks = map("rewardName", "金币", "playTime", 30,
                "adTypeConfig", map("ad_tbs", map("downloadRemain", 2, "timeout", 1800, "gold", 500)),
                "ads", Collections.singletonList(map("posId", 1000043, "adid", 2, "adType", 1009, "timeout", 1800, "gold", 300)));
        http = StubHttp.listen(port, this::handle);
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void position(int posId, int adType, int adid) {
        positions.put(posId, map("posId", posId, "adid", adid, "adType", adType));
    }

    /** A feed ad with a landing page, its image and report urls; callers add a video or an app. */
    public synchronized Map<String, Object> apiAd(int adid, String title) {
        Map<String, Object> ad = map("title", title, "imageUrl", base + "page/ad.png",
                "lpUrl", base + "page/landing?adid=" + adid, "clickId", "click" + adid);
        for (String name : REPORTS) {
            ad.put(name, Collections.singletonList(base + "track/" + name + "?adid=" + adid
                    + "&click=__CLICK_ID__&down=__DOWN_X__,__DOWN_Y__&up=__UP_X__,__UP_Y__"));
        }
        ads.put(adid, ad);
        return ad;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.startsWith("page/")) {
            page(ex, path.substring(5));
            return;
        }
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) p.putAll(parse(read(ex.getRequestBody())));
        String userId = ex.getRequestHeaders().getFirst("userId");
        int status = 200;
        Object body;
        try {
            synchronized (this) {
                body = answer(path, p, userId == null ? "0" : userId, ex.getRequestURI().getRawQuery());
            }
        } catch (Refused r) {
            status = r.status;
            body = map("code", r.status, "message", r.getMessage());
        }
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(String path, Map<String, String> p, String userId, String query) throws Refused {
        if (path.startsWith("track/")) {
            tracks.add(path + "?" + query);
            return ok();
        }
        switch (path) {
            case "ad/position": {
                Map<String, Object> position = positions.get(number(p.get("posId")));
                if (position == null) throw new Refused(404, "no ad position " + p.get("posId"));
                return position;
            }
            case "ad/ad3rd": {
                Map<String, Object> ad = ads.get(number(p.get("adid")));
                if (ad == null) throw new Refused(404, "no ad " + p.get("adid"));
                return map("adExt", ad);
            }
            case "gdt/click":
                // The click api of a GDT-style ad: where the click leads, or the download it starts.
                gdtClicks++;
                return map("url", base + "page/landing?gdt=" + gdtClicks,
                        "data", map("downloadUrl", base + "page/app.apk", "clickId", "gdt" + gdtClicks));
            case "reward/read":
                return reward(userId, "read", p.get("adId"), number(p.get("gold")), false);
            case "sdk/config":
                return map("tbsUrl", base + "page/tbs");
            case "task/download":
                return downloadTasks;
            case "task/wakeup":
                return map("result", wakeUpTasks);
            case "task/wakeup/remove":
                removeWakeUpTask(p.get("pkgName"));
                return ok();
            case "reward/download": {
                // One reward per user and app.
                String pkgName = p.get("pkgName");
                for (Reward r : rewards) {
                    if (pkgName != null && r.userId.equals(userId) && r.kind.equals("download") && pkgName.equals(r.detail)) {
                        throw new Refused(409, "already rewarded: " + pkgName);
                    }
                }
                return reward(userId, "download", pkgName, "true".equals(p.get("expired")) ? expiredGold : downloadGold, true);
            }
            case "reward/wakeup": {
                Map<String, Object> task = removeWakeUpTask(p.get("pkgName"));
                return reward(userId, "wakeup", p.get("pkgName"), (Integer) task.get("gold"), true);
            }
            default:
                throw new Refused(404, "no such path: " + path);
        }
    }

    private Object reward(String userId, String kind, String detail, int gold, boolean withGold) throws Refused {
        if (gold <= 0) throw new Refused(400, "no reward");
        rewards.add(new Reward(userId, kind, detail, gold));
        return withGold ? map("gold", gold) : ok();
    }

    private Map<String, Object> removeWakeUpTask(String pkgName) throws Refused {
        for (Iterator<Map<String, Object>> it = wakeUpTasks.iterator(); it.hasNext(); ) {
            Map<String, Object> task = it.next();
            if (task.get("pkgName").equals(pkgName)) {
                it.remove();
                return task;
            }
        }
        throw new Refused(404, "no wake-up task " + pkgName);
    }

    /**
     * The plain pages the ads point at; ad.png is a solid image, app.apk an archive naming its package
     * (query pkg), business.html links each reading task as a JS-bridge message (yy://0/task json).
     */
    private void page(HttpExchange ex, String name) throws IOException {
        if (name.endsWith(".apk")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("package.txt"));
                zip.write(String.valueOf(parse(ex.getRequestURI().getRawQuery()).get("pkg")).getBytes(StandardCharsets.UTF_8));
            }
            send(ex, 200, "application/vnd.android.package-archive", out.toByteArray());
            return;
        }
        if (name.equals("business.html")) {
            StringBuilder links = new StringBuilder();
            synchronized (this) {
                for (Map<String, Object> task : readTasks) {
                    links.append("<p><a href=\"yy://0/").append(URLEncoder.encode(gson.toJson(task), "UTF-8").replace("+", "%20"))
                            .append("\">").append(task.get("title")).append(" +").append(task.get("rewardGold")).append("</a></p>");
                }
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>任务</title></head><body>" + links + "</body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) image.setRGB(i % 64, i / 64, 0xFFC107);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>AD " + name
                + "</h1><p>" + ex.getRequestURI() + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> ok() {
        return map("code", 0, "message", "ok");
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
