// Stand-in for the platform server that the dm and yaohuo apps call, written from their callers in this project.
// Routes by the file name in the path, reads JSON bodies (and ?x=&y= queries), works on data loaded fresh from
// standin/data.json at each start, and serves the images and APK files its data names.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Each request reaches handle. Names ending in .png or .apk are served from resources. For any
 * other path, the query and JSON body are merged into one object, and the last segment of the path
 * routes it to page for HTML or to api for JSON replies of code, msg and optional data; a null
 * result becomes 404. All work on shared state (data, SMS codes, order counter, host) runs under
 * the instance lock, and host is reset from each request's Host header before img and apk build
 * links with it.
 */
public class PlatformServer {
    private static final int PAGE = 6;
    private static final int HOME_ROWS = 4;
    private static final long DAY = 86400;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> payRequests = new ArrayList<>();
    private final Random random = new Random();
    private int orderSeq;
    private String host;

    private PlatformServer(int port) throws IOException {
        data = load();
        long now = now();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                JsonObject o = x.getAsJsonObject();
                // Records with a day offset and no time get time = start second + day × 86400, so
                // day -2 gives now - 172800 and their dates stay relative to each start.
                if (o.has("day") && !o.has("time")) o.addProperty("time", now + o.get("day").getAsLong() * DAY);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PlatformServer start(int port) {
        try {
            return new PlatformServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the bound port back, so start(0) takes a free port and this reports it.
     */
    public int port() {
        return server.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in platform server at " + s.base());
    }

    private static JsonObject load() throws IOException {
        try (Reader r = new InputStreamReader(PlatformServer.class.getResourceAsStream("/standin/data.json"),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.endsWith(".png") || name.endsWith(".apk")) {
                sendFile(ex, name);
                return;
            }
            JsonObject p = params(ex);
            byte[] body = null;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                String h = ex.getRequestHeaders().getFirst("Host");
                host = "http://" + (h != null ? h : "127.0.0.1:" + port()) + "/";
                if (name.endsWith(".html") || name.equals("details")) {
                    String page = page(name, p);
                    type = "text/html; charset=utf-8";
                    if (page != null) body = page.getBytes(StandardCharsets.UTF_8);
                } else {
                    JsonObject reply = api(name, p, path.contains("/newapp/"));
                    if (reply != null) body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                }
            }
            // A null reply (unknown name, missing page or news) is a 404; any RuntimeException,
            // such as a field absent from the data, becomes a 500 with its text.
            if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, type, body);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                // Pairs with no '=' or an empty key are dropped; keys of a JSON body are added
                // afterwards and replace query keys of the same name.
                if (i > 0) p.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"),
                        URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    /** Images and APK files from the resources; "Range: bytes=N-" gets the rest of the file (resumed downloads). */
    private void sendFile(HttpExchange ex, String name) throws IOException {
        boolean png = name.endsWith(".png");
        InputStream in = PlatformServer.class.getResourceAsStream("/standin/" + (png ? "img/" : "apk/") + name);
        if (in == null || !name.matches("[A-Za-z0-9_.-]+")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file;
        try {
            file = readAll(in);
        } finally {
            in.close();
        }
        String type = png ? "image/png" : "application/vnd.android.package-archive";
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only the open form bytes=N- is honoured: for a 5000-byte file, bytes=1000- sends bytes
        // 1000-4999 as 206 with Content-Range. A start at or past the end, or any other form, gets
        // the whole file with 200.
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from < file.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
                byte[] rest = new byte[file.length - from];
                System.arraycopy(file, from, rest, 0, rest.length);
                send(ex, 206, type, rest);
                return;
            }
        }
        send(ex, 200, type, file);
    }

    private String page(String name, JsonObject p) {
        String title;
        String body;
        if (name.equals("details")) {
            JsonObject n = find("news", "id", s(p, "id"));
            if (n == null) return null;
            title = str(n, "title");
            body = str(n, "content");
        } else {
            JsonObject pg = data.getAsJsonObject("pages").getAsJsonObject(name);
            if (pg == null) return null;
            title = str(pg, "title");
            body = str(pg, "body");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }

    // ---- API ----

    private JsonObject api(String name, JsonObject p, boolean newapp) {
        switch (name) {
            case "init.php":
                return ok("", obj("b", data.get("channel")));
            case "getnotice.php":
                return ok("", data.get("notice"));
            case "getsplashimg.php":
                return newapp ? ok("", homeSplash()) : splash(s(p, "a"));
            case "getspayplashimg.php":
                return ok("", banners(tagged("prop"), false));
            case "gethomeimg.php":
                return ok("", new JsonPrimitive(img(str(data, "homeimg"))));
            case "getpayimg.php":
                return ok("", new JsonPrimitive(img(str(data, "payimg"))));
            case "recommend.php":
                // One page of size Integer.MAX_VALUE returns every recommended game; with page 1,
                // the bound page × size does not overflow.
                return ok("", page(items(tagged("recommend")), 1, Integer.MAX_VALUE));
            case "hotrecomm.php":
                return ok("", recomms(tagged("recommend")));
            case "gamelist.php":
                return gameList(all("games"), p, "b");
            case "gamewelfarelist.php":
                return gameList(tagged("welfare"), p, "b");
            case "gamespeclist.php":
                return gameList(tagged("spec"), p, "b");
            case "gameproplist.php":
                return gameList(tagged("prop"), p, "b");
            case "gamepop.php":
                return gameList(tagged("pop"), p, "b");
            case "gamefristlist.php":
                return gameList(tagged("first"), p, "b");
            case "gamemaxlist.php":
                return gameList(tagged("max"), p, "b");
            case "gamenewslist.php":
                return gameList(sorted(all("games"), "online", false), p, "b");
            case "gamehot.php":
            case "gametoplist.php":
                return gameList(sorted(all("games"), "downcount", true), p, "b");
            case "gameclassmore.php":
                // The two class routes swap keys: here b is the class and c the page, and in
                // gametype.php it is the reverse; -1 (absent) lists all games.
                return gameList(byClass(n(p, "b", -1)), p, "c");
            case "gametype.php":
                return gameList(byClass(n(p, "c", -1)), p, "b");
            case "searchgamelist.php":
                return search(s(p, "c"), n(p, "b", 1));
            case "gameclasslist.php":
                return ok("", classes());
            case "gamedetailed.php":
                return gameDetail(s(p, "b"));
            case "gamedetaildes.php":
                return payRebate(s(p, "b"));
            case "gameopen.php":
                return openings(s(p, "c"), n(p, "b", 1));
            case "gamedetailopen.php":
                return gameOpenings(n(p, "c", 0), n(p, "b", 1), true);
            case "gameserver.php":
                return gameOpenings(n(p, "b", 0), n(p, "c", 1), false);
            case "gamegift.php":
                return gameGifts(n(p, "a", 0), n(p, "b", 1), s(p, "c"));
            case "getgiftcode.php":
                return giftCode(s(p, "a"), s(p, "b"));
            case "mygift.php":
                return myGifts(s(p, "a"), n(p, "b", 1));
            case "information.php":
                return ok("", page(newsItems(0, false), n(p, "a", 1), PAGE));
            case "newinfomation.php":
                return ok("", page(newsItems(n(p, "b", 1), true), 1, HOME_ROWS));
            case "morenews.php":
                return ok("", page(newsItems(n(p, "b", 1), true), n(p, "a", 1), PAGE));
            case "getmessage.php":
                return messages(s(p, "a"), n(p, "b", 1));
            case "sendphone.php":
                return sendCode(s(p, "a"));
            case "register.php":
                return register(s(p, "a"), s(p, "b"), "1".equals(s(p, "j")));
            case "login.php":
                return login(s(p, "a"), s(p, "b"));
            case "upuserinfo.php":
                return bindPhone(s(p, "a"), s(p, "b"));
            case "replacepsw.php":
                return changePassword(s(p, "a"), s(p, "b"), s(p, "c"));
            case "feedback.php":
                return keepFeedback(s(p, "a"), s(p, "b"), s(p, "c"));
            case "payrate.php":
                payRequests.add(p);
                return ok("提交成功，客服将尽快为您处理", null);
            case "kefu.php":
                return ok("", data.get("kefu"));
            case "appversion.php":
                return version();
            case "getorderlist.php":
                return orders(s(p, "a"), n(p, "b", 1));
            case "gamerebatelist.php":
                return rebateGames();
            case "gamerebate.php":
                return gameRebate(n(p, "a", 0));
            case "getcurrency.php":
                return currency(n(p, "a", 0));
            case "nowpay.php":
                return nowpay(p);
            case "payeco.php":
                return payeco(p);
            case "Return_url.php":
                return payResult(s(p, "MerchOrderId"));
            case "appGetBill.php":
                return bills(p);
            case "appGetRecharge.php":
                return recharges(p);
            default:
                return null;
        }
    }

    // ---- games ----

    private JsonObject game(int appid) {
        return find("games", "appid", String.valueOf(appid));
    }

    private List<JsonObject> tagged(String tag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : all("games")) {
            if (g.getAsJsonArray("lists").contains(new JsonPrimitive(tag))) out.add(g);
        }
        return out;
    }

    private List<JsonObject> byClass(int classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : all("games")) {
            if (classId == -1 || g.get("classid").getAsInt() == classId) out.add(g);
        }
        return out;
    }

    /**
     * Sorts in place; callers pass lists from all() or newly built lists, so the data arrays keep
     * their order.
     */
    private static List<JsonObject> sorted(List<JsonObject> list, String key, boolean descending) {
        Comparator<JsonObject> c = Comparator.comparingLong(o -> o.get(key).getAsLong());
        list.sort(descending ? c.reversed() : c);
        return list;
    }

    private JsonObject gameList(List<JsonObject> games, JsonObject p, String pageKey) {
        return ok("", page(items(games), n(p, pageKey, 1), PAGE));
    }

    private List<JsonObject> items(List<JsonObject> games) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : games) out.add(item(g));
        return out;
    }

    /** A game as the list screens of both apps read it (dm and yaohuo GameModel). */
    private JsonObject item(JsonObject g) {
        int appid = g.get("appid").getAsInt();
        JsonObject o = pick(g, "appid", "gamename", "intro", "version", "size", "user_first_rate",
                "user_continue_rate", "label");
        o.addProperty("icon", img("g" + appid + ".png"));
        o.addProperty("gametype", typeName(g));
        o.addProperty("filename", apk("g" + appid + ".apk"));
        int gifts = 0;
        for (JsonObject gift : all("gifts")) if (gift.get("appid").getAsInt() == appid) gifts++;
        o.addProperty("gifts", gifts);
        return o;
    }

    private String typeName(JsonObject g) {
        JsonObject c = find("classes", "id", g.get("classid").getAsString());
        return c == null ? "" : str(c, "typename");
    }

    private JsonArray classes() {
        JsonArray out = new JsonArray();
        for (JsonObject c : all("classes")) {
            JsonObject o = pick(c, "id", "typename");
            o.addProperty("img", img(str(c, "img")));
            out.add(o);
        }
        return out;
    }

    private JsonObject gameDetail(String appid) {
        JsonObject g = find("games", "appid", appid);
        if (g == null) return fail("游戏不存在", null);
        JsonObject o = item(g);
        for (String k : new String[]{"welfare", "downcount", "content"}) o.add(k, g.get(k));
        JsonArray photo = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("photo")) photo.add(img(e.getAsString()));
        o.add("photo", photo);
        JsonArray server = new JsonArray();
        for (JsonObject op : openingsOf(g.get("appid").getAsInt())) {
            JsonObject s = new JsonObject();
            s.add("qufu", op.get("servicename"));
            s.add("date", op.get("start_time"));
            server.add(s);
        }
        o.add("server", server);
        return ok("", o);
    }

    private JsonObject payRebate(String appid) {
        JsonObject g = find("games", "appid", appid);
        if (g == null) return fail("游戏不存在", null);
        JsonObject o = new JsonObject();
        o.add("id", g.get("appid"));
        o.add("payrebate", g.get("payrebate"));
        o.add("gamename", g.get("gamename"));
        return ok("", o);
    }

    private JsonObject search(String query, int page) {
        List<JsonObject> found = new ArrayList<>();
        long now = now();
        for (JsonObject g : all("games")) {
            // An empty query matches every game.
            if (!str(g, "gamename").toLowerCase().contains(query.toLowerCase())) continue;
            JsonObject o = item(g);
            JsonObject next = null;
            // Openings come oldest first, so the loop stops at the first one not yet started; if
            // all have started, next is the latest, and with none it stays null.
            for (JsonObject op : openingsOf(g.get("appid").getAsInt())) {
                next = op;
                if (op.get("start_time").getAsLong() >= now) break;
            }
            o.addProperty("servicename", next == null ? "" : str(next, "servicename"));
            o.addProperty("start_time", next == null ? 0 : next.get("start_time").getAsLong());
            found.add(o);
        }
        return ok("", page(found, page, PAGE));
    }

    private JsonArray recomms(List<JsonObject> games) {
        JsonArray out = new JsonArray();
        for (JsonObject g : games) {
            int appid = g.get("appid").getAsInt();
            JsonObject o = pick(g, "appid", "gamename", "intro");
            o.addProperty("filename", apk("g" + appid + ".apk"));
            o.addProperty("icon", img("g" + appid + ".png"));
            o.addProperty("recomm", img("b" + appid + ".png"));
            out.add(o);
        }
        return out;
    }

    // ---- banners ----

    private JsonArray banners(List<JsonObject> games, boolean withId) {
        JsonArray out = new JsonArray();
        int id = 0;
        for (JsonObject g : games) {
            JsonObject o = new JsonObject();
            if (withId) o.addProperty("id", ++id);
            o.addProperty("cover_img", img("b" + g.get("appid").getAsInt() + ".png"));
            o.add("appid", g.get("appid"));
            out.add(o);
        }
        return out;
    }

    /** dm: a=1 home banners (recommended games), a=3 news banners (latest news). */
    private JsonObject splash(String kind) {
        if (kind.equals("1")) return ok("", banners(tagged("recommend"), true));
        if (!kind.equals("3")) return fail("没有该类广告", new JsonArray());
        JsonArray out = new JsonArray();
        for (JsonObject n : sorted(all("news"), "time", true).subList(0, 3)) {
            JsonObject o = pick(n, "id", "appid");
            o.addProperty("cover_img", img(str(n, "cover")));
            out.add(o);
        }
        return ok("", out);
    }

    /** yaohuo: the first recommended game, the banner images and the two links. */
    private JsonObject homeSplash() {
        JsonObject o = new JsonObject();
        List<JsonObject> recommended = tagged("recommend");
        o.add("recomgame", item(recommended.get(0)));
        o.add("img", banners(recommended, false));
        JsonArray links = new JsonArray();
        for (JsonObject l : all("links")) {
            JsonObject x = new JsonObject();
            x.addProperty("cover_img", img(str(l, "cover_img")));
            x.addProperty("url", host + "web/" + str(l, "url"));
            links.add(x);
        }
        o.add("url", links);
        return o;
    }

    // ---- server openings ----

    /** All openings with start_time (seconds) computed from today's date, oldest first. */
    private List<JsonObject> allOpenings() {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject op : all("openings")) {
            String[] hm = str(op, "time").split(":");
            JsonObject o = pick(op, "appid", "servicename");
            // Seconds from today's local midnight: day 1 at 20:30 gives midnight + 86400 + 72000 +
            // 1800.
            o.addProperty("start_time", today + op.get("day").getAsLong() * DAY
                    + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L);
            out.add(o);
        }
        return sorted(out, "start_time", false);
    }

    private List<JsonObject> openingsOf(int appid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject op : allOpenings()) if (op.get("appid").getAsInt() == appid) out.add(op);
        return out;
    }

    private JsonObject serviceItem(JsonObject op) {
        JsonObject g = game(op.get("appid").getAsInt());
        JsonObject o = item(g);
        JsonObject s = pick(o, "appid", "gamename", "gametype", "icon", "size", "filename");
        s.add("servicename", op.get("servicename"));
        s.add("start_time", op.get("start_time"));
        return s;
    }

    /** c=1 upcoming (soonest first), c=0 past (latest first), otherwise all (oldest first). */
    private JsonObject openings(String c, int page) {
        long now = now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject op : allOpenings()) {
            boolean upcoming = op.get("start_time").getAsLong() >= now;
            if (c.equals("1") && !upcoming || c.equals("0") && upcoming) continue;
            list.add(serviceItem(op));
        }
        // Past openings are turned latest first; upcoming ones keep the oldest-first order, which
        // is soonest first.
        if (c.equals("0")) sorted(list, "start_time", true);
        return ok("", page(list, page, PAGE));
    }

    private JsonObject gameOpenings(int appid, int page, boolean full) {
        if (game(appid) == null) return fail("游戏不存在", new JsonArray());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject op : openingsOf(appid)) list.add(full ? serviceItem(op) : pick(op, "servicename", "start_time"));
        return ok("", page(list, page, PAGE));
    }

    // ---- gifts ----

    private JsonObject claim(String username, int giftId) {
        for (JsonObject r : all("received")) {
            if (str(r, "username").equals(username) && r.get("gift").getAsInt() == giftId) return r;
        }
        return null;
    }

    private long giftEnd(JsonObject gift) {
        // The last second of the day that lies the gift's days after today, so days 0 gives today
        // at 23:59:59 local time.
        return LocalDate.now().plusDays(gift.get("days").getAsLong()).atStartOfDay(ZoneId.systemDefault())
                .toEpochSecond() + DAY - 1;
    }

    private JsonObject gameGifts(int appid, int page, String username) {
        if (game(appid) == null) return fail("游戏不存在", new JsonArray());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : all("gifts")) {
            if (g.get("appid").getAsInt() != appid) continue;
            JsonObject o = pick(g, "id", "title", "content", "total", "remain");
            o.addProperty("endtime", format(DATE, giftEnd(g)));
            o.addProperty("receive", claim(username, g.get("id").getAsInt()) != null);
            list.add(o);
        }
        return ok("", page(list, page, PAGE));
    }

    /** Hands out the next code of the gift's stock to a known user, once per user. */
    private JsonObject giftCode(String giftId, String username) {
        JsonObject g = find("gifts", "id", giftId);
        if (g == null) return fail("礼包不存在", null);
        if (user(username) == null) return fail("请先登录", null);
        if (claim(username, g.get("id").getAsInt()) != null) return fail("您已领取过该礼包", null);
        int remain = g.get("remain").getAsInt();
        if (remain <= 0) return fail("礼包已领完", null);
        g.addProperty("remain", remain - 1);
        // Codes are numbered in the order they are given out, using remain before the decrement:
        // with total 50 and remain 50 the first is prefix + 0001, and the next is prefix + 0002.
        String code = str(g, "prefix") + String.format(Locale.ROOT, "%04d", g.get("total").getAsInt() - remain + 1);
        JsonObject r = new JsonObject();
        r.addProperty("username", username);
        r.add("gift", g.get("id"));
        r.addProperty("code", code);
        r.addProperty("time", now());
        data.getAsJsonArray("received").add(r);
        return ok("领取成功", new JsonPrimitive(code));
    }

    private JsonObject myGifts(String username, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : sorted(all("received"), "time", true)) {
            if (!str(r, "username").equals(username)) continue;
            JsonObject g = find("gifts", "id", r.get("gift").getAsString());
            JsonObject o = pick(g, "appid", "title", "content");
            o.add("code", r.get("code"));
            o.add("starttime", r.get("time"));
            o.addProperty("endtime", giftEnd(g));
            o.addProperty("icon", img("g" + g.get("appid").getAsInt() + ".png"));
            list.add(o);
        }
        return ok("", page(list, page, PAGE));
    }

    // ---- news and messages ----

    /** dm (information.php) reads read_count and cover_img; yaohuo (type 1 news, 2 video) reads img, count, starttime. */
    private List<JsonObject> newsItems(int type, boolean yaohuo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : sorted(all("news"), "time", true)) {
            if (yaohuo && n.get("type").getAsInt() != type) continue;
            JsonObject o = pick(n, "id", "appid", "title");
            String cover = img(str(n, "cover"));
            if (yaohuo) {
                o.addProperty("img", cover);
                o.add("gamename", game(n.get("appid").getAsInt()).get("gamename"));
                o.addProperty("count", n.get("read_count").getAsString());
                o.add("starttime", n.get("time"));
            } else {
                o.add("content", n.get("content"));
                o.add("read_count", n.get("read_count"));
                o.addProperty("cover_img", cover);
            }
            out.add(o);
        }
        return out;
    }

    private JsonObject messages(String username, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : sorted(all("messages"), "time", true)) {
            String to = str(m, "to");
            if (!to.equals("*") && !to.equals(username)) continue;
            JsonObject o = pick(m, "title", "content");
            o.add("create_time", m.get("time"));
            list.add(o);
        }
        return ok("", page(list, page, PAGE));
    }

    // ---- users ----

    private JsonObject user(String username) {
        return username.isEmpty() ? null : find("users", "username", username);
    }

    /** The code is sent back in the reply (there is no SMS here) and kept for register / binding of that phone. */
    private JsonObject sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) return fail("手机号格式错误", null);
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(phone, code);
        JsonObject o = new JsonObject();
        o.addProperty("a", phone);
        o.addProperty("b", code);
        o.addProperty("c", String.valueOf(now()));
        return ok("验证码已发送", o);
    }

    /** j=1: register by phone (a is the phone, which must have been sent a code); otherwise by account name. */
    private JsonObject register(String username, String password, boolean byPhone) {
        if (username.isEmpty()) return fail("用户名不能为空", null);
        if (user(username) != null) return fail("用户名已存在", null);
        // Needs a code to have been sent to this phone; remove consumes it, so one code serves one
        // registration or one binding.
        if (byPhone && smsCodes.remove(username) == null) return fail("请先获取验证码", null);
        JsonObject u = new JsonObject();
        u.addProperty("username", username);
        u.addProperty("password", password);
        u.addProperty("mobile", byPhone ? username : "");
        u.addProperty("nickname", username);
        u.addProperty("paytoken", "pt" + Integer.toHexString(random.nextInt()));
        u.addProperty("btb", 0);
        data.getAsJsonArray("users").add(u);
        return ok("注册成功", pick(u, "username", "password"));
    }

    private JsonObject login(String username, String password) {
        JsonObject u = user(username);
        if (u == null) return fail("用户不存在", null);
        if (!str(u, "password").equals(password)) return fail("密码错误", null);
        JsonObject o = pick(u, "username", "password", "mobile", "nickname", "paytoken");
        o.addProperty("login_time", now());
        return ok("登录成功", o);
    }

    private JsonObject bindPhone(String username, String phone) {
        JsonObject u = user(username);
        if (u == null) return fail("用户不存在", null);
        if (smsCodes.remove(phone) == null) return fail("请先获取验证码", null);
        u.addProperty("mobile", phone);
        return ok("绑定成功", null);
    }

    private JsonObject changePassword(String username, String old, String password) {
        JsonObject u = user(username);
        if (u == null) return fail("用户不存在", null);
        if (!str(u, "password").equals(old)) return fail("原密码错误", null);
        u.addProperty("password", password);
        return ok("密码修改成功", pick(u, "password"));
    }

    private JsonObject keepFeedback(String username, String text, String contact) {
        if (text.isEmpty()) return fail("请填写反馈内容", null);
        JsonObject f = new JsonObject();
        f.addProperty("username", username);
        f.addProperty("text", text);
        f.addProperty("contact", contact);
        f.addProperty("time", now());
        feedback.add(f);
        return ok("提交成功，感谢您的反馈", null);
    }

    private JsonObject version() {
        JsonObject v = data.getAsJsonObject("version");
        JsonObject o = pick(v, "versioncode", "content");
        o.addProperty("url", apk(str(v, "apk")));
        return ok("发现新版本 " + str(v, "versionname"), o);
    }

    // ---- orders, rebates, bills ----

    private JsonObject orders(String username, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : sorted(all("orders"), "time", true)) {
            if (!str(o, "username").equals(username)) continue;
            JsonObject x = new JsonObject();
            x.add("create_time", o.get("time"));
            x.addProperty("gm_currency_amount", o.get("currency").getAsString());
            // The share paid, so ramount 80 of amount 100 gives 0.80.
            x.addProperty("rate", String.format(Locale.ROOT, "%.2f", o.get("ramount").getAsDouble() / o.get("amount").getAsDouble()));
            x.add("reality_amount", o.get("ramount"));
            x.add("status", o.get("status"));
            x.add("gamename", game(o.get("appid").getAsInt()).get("gamename"));
            list.add(x);
        }
        return ok("", page(list, page, PAGE));
    }

    /** Games with a recharge discount; rebate is the rate paid (e.g. "0.80"). */
    private JsonObject rebateGames() {
        JsonArray out = new JsonArray();
        for (JsonObject g : all("games")) {
            if (g.get("rebate").getAsDouble() < 1) out.add(pick(g, "appid", "gamename", "rebate"));
        }
        return ok("", out);
    }

    private JsonObject gameRebate(int appid) {
        if (game(appid) == null) return fail("游戏不存在", new JsonArray());
        JsonArray out = new JsonArray();
        for (JsonObject a : all("activities")) {
            if (a.get("appid").getAsInt() == appid) out.add(pick(a, "title", "content"));
        }
        return ok("", out);
    }

    /** The game's currency: its name and how much of it one yuan buys. */
    private JsonObject currency(int appid) {
        JsonObject g = game(appid);
        if (g == null) return fail("游戏不存在", null);
        JsonObject o = pick(g, "ratio");
        o.add("name", g.get("coin"));
        return ok("", o);
    }

    /** Checks a pay request (d user, e appid, a amount, b real amount, c game currency) and records an unpaid order. */
    private JsonObject newOrder(JsonObject p) {
        if (user(s(p, "d")) == null || game(n(p, "e", 0)) == null) return null;
        double amount;
        double ramount;
        try {
            amount = Double.parseDouble(s(p, "a"));
            ramount = Double.parseDouble(s(p, "b"));
        } catch (NumberFormatException e) {
            return null;
        }
        if (amount <= 0 || ramount <= 0) return null;
        JsonObject o = new JsonObject();
        // SO, then the local time as yyyyMMddHHmmss, then a per-run counter padded to three
        // digits, so the first order ends in 001.
        o.addProperty("orderid", "SO" + format(STAMP, now()) + String.format(Locale.ROOT, "%03d", ++orderSeq));
        o.addProperty("username", s(p, "d"));
        o.addProperty("appid", n(p, "e", 0));
        o.addProperty("amount", s(p, "a"));
        o.addProperty("ramount", String.format(Locale.ROOT, "%.2f", ramount));
        o.addProperty("currency", n(p, "c", 0));
        o.addProperty("status", 0);
        o.addProperty("time", now());
        data.getAsJsonArray("orders").add(o);
        return o;
    }

    private JsonObject nowpay(JsonObject p) {
        JsonObject o = newOrder(p);
        if (o == null) return fail("订单信息有误", null);
        JsonObject m = data.getAsJsonObject("merchant");
        // The client's template g gets its placeholders filled, and the MD5 of that filled string,
        // as lower-case hex, is appended as mhtSignature.
        String pre = s(p, "g").replace("#orderid#", str(o, "orderid")).replace("#appid#", str(m, "appId"))
                .replace("#ChannelType#", str(m, "channelType"));
        return ok("下单成功", obj("a", new JsonPrimitive(pre + "&mhtSignType=MD5&mhtSignature=" + md5(pre))));
    }

    private JsonObject payeco(JsonObject p) {
        JsonObject o = newOrder(p);
        if (o == null) return fail("订单信息有误", null);
        JsonObject r = new JsonObject();
        r.addProperty("Version", "2.0.0");
        r.add("MerchOrderId", o.get("orderid"));
        r.add("MerchantId", data.getAsJsonObject("merchant").get("merchantId"));
        r.add("Amount", o.get("ramount"));
        r.addProperty("TradeTime", format(STAMP, o.get("time").getAsLong()));
        r.addProperty("OrderId", "PE" + str(o, "orderid").substring(2));
        r.addProperty("Sign", md5(str(r, "MerchOrderId") + str(r, "MerchantId") + str(r, "Amount") + str(r, "TradeTime")));
        return ok("下单成功", r);
    }

    private JsonObject payResult(String orderId) {
        JsonObject o = find("orders", "orderid", orderId);
        // An order counts as paid only when its stored status is 1; newOrder writes 0 and no route
        // here changes it, so new orders answer unpaid.
        return o != null && o.get("status").getAsInt() == 1 ? ok("支付成功", null) : fail("支付未完成", null);
    }

    private JsonObject bills(JsonObject p) {
        JsonObject u = user(s(p, "username"));
        JsonArray list = new JsonArray();
        for (JsonObject b : userRecords("bills", s(p, "username"), p)) {
            JsonObject o = pick(b, "amount", "ttb", "status", "orderid");
            o.addProperty("date", format(MINUTE, b.get("time").getAsLong()));
            list.add(o);
        }
        JsonObject r = ok("", null);
        r.add("btb", u == null ? new JsonPrimitive(0) : u.get("btb"));
        r.add("bill", list);
        return r;
    }

    private JsonObject recharges(JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonObject b : userRecords("recharges", s(p, "username"), p)) {
            JsonObject o = pick(b, "name", "status", "amount", "orderid");
            o.addProperty("date", format(MINUTE, b.get("time").getAsLong()));
            list.add(o);
        }
        JsonObject r = ok("", null);
        r.add("recharge", list);
        return r;
    }

    /** The asked page (page, pagesize) of a user's records, latest first. */
    private List<JsonObject> userRecords(String key, String username, JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : sorted(all(key), "time", true)) if (str(b, "username").equals(username)) list.add(b);
        // A pagesize below 1 counts as 1, and a page below 1 as page 1; page 2 with pagesize 10
        // gives the user's records 10 to 19.
        int size = Math.max(1, n(p, "pagesize", 10));
        int from = Math.max(n(p, "page", 1) - 1, 0) * size;
        return from >= list.size() ? new ArrayList<JsonObject>() : list.subList(from, Math.min(list.size(), from + size));
    }

    // ---- helpers ----

    private static JsonObject ok(String msg, JsonElement data) {
        return reply(1, msg, data);
    }

    private static JsonObject fail(String msg, JsonElement data) {
        return reply(0, msg, data);
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", data);
        return r;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    private static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray a = new JsonArray();
        // Page 2 of size 6 holds items 6 to 11; a page below 1 gives an empty array, since the
        // bound page × size is then 0 or less.
        for (int i = Math.max(page - 1, 0) * size; i < all.size() && i < page * size; i++) a.add(all.get(i));
        return a;
    }

    /** The objects of a data array (a copy of the list; the objects themselves are the data). */
    private List<JsonObject> all(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String key, String field, String value) {
        // Values are compared as strings, so a numeric 7 in the data matches "7"; the first match
        // wins.
        for (JsonObject o : all(key)) if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int n(JsonObject p, String key, int def) {
        try {
            return Integer.parseInt(s(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String format(DateTimeFormatter f, long seconds) {
        return f.format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }

    private String img(String file) {
        return host + "img/" + file;
    }

    private String apk(String file) {
        return host + "apk/" + file;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
