/*
 * Serves the app's HTTP calls from one synchronized handler. The path picks a reply, query and
 * form fields are merged into one map, and each JSON reply is copied so strings starting with
 * /img/ become URLs on this server. Users live only in memory, in two maps, one keyed by login and
 * one by id, and each listed call after login looks its user up by user_id and fails without one.
 * A single counter, lastId, numbers users, visits, tickets, done records, transfers and uploads
 * alike. The held, release and drop fields let a test delay a matching request or leave it
 * unanswered.
 */
package com.normelor.yaptuoworkigidhd.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's own backend server, which can't be had. Written from the app's callers
 * (shared/API.md): one HTTP server on 127.0.0.1 whose paths are the Retrofit method names. Replies
 * are built from in-memory users and catalog.json; every /img/ path serves a small PNG, and stored
 * uploads are served at the URLs handed out.
 */
public class Backend implements HttpHandler {

    private static final List<String> CALLS = Arrays.asList("change_wifi_status", "getQuestion",
            "getImpressUpdate", "task", "gettask", "doYoutube", "doChangeYoutube", "doChangeYoutubeStatus",
            "doChangeFbList", "doFbSubmit", "doFbUpdate", "doApplication", "getNetwork", "getSupportTitle",
            "addSupport", "getSupportHistory", "getReviewList", "updateReview", "listreview", "getAppList",
            "updateScreenShort", "listScreen", "getCharges", "domesticTransfer", "domesticTransferHistory",
            "uploadBarcode");
    private static final String[] CONTENT_TEXT = ("my_pin parent_id upi_id otp reason reset_otp chat "
            + "zipcode city_id address reviews_photo google_account_id inbox_message_id").split(" ");
    private static final String[] CONTENT_ZERO = ("total_earn_amount welcome_coin my_credit total_referral_amount "
            + "total_child_earn total_install_earn total_paytm total_transfer total_screenshot_point youtube_point "
            + "fbshare_point fblike_point is_today_close total_invalid_impression total_invalid_click click_block "
            + "wifi_block is_youtube is_fbshare is_fblike").split(" ");
    private static final String[] CONTENT_FROM_LOGIN = {"logo", "contact_status", "reviews_status",
            "screenshot_status", "profile_status"};
    private static final byte[] PNG = png();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject catalog;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** One sequence for user ids, visit ids, done ids, ticket numbers, transfer ids and uploads. */
    private int lastId;
    /**
     * Test switch: requests whose path matches held wait until release opens (at most 10 s), as
     * over a slow network; with drop set they then get no reply, as when the connection drops.
     */
    public volatile String held;
    public volatile CountDownLatch release = new CountDownLatch(1);
    public volatile boolean drop;

    private Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/catalog.json")) {
            catalog = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
    }

    public static Backend start(int port) {
        try {
            Backend backend = new Backend(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject catalog() {
        return catalog;
    }

    public synchronized User user(String emailOrMobile) {
        return users.get(emailOrMobile);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (held != null && path.matches(held)) {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (drop) {
                    return;
                }
            }
            if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", PNG);
                return;
            }
            if (uploads.containsKey(path)) {
                send(exchange, 200, "image/jpeg", uploads.get(path));
                return;
            }
            Map<String, String> fields = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), fields);
            parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);
            JsonObject reply = reply(path, fields);
            if (reply == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        gson.toJson(resolve(reply)).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject reply(String path, Map<String, String> p) {
        if (path.equals("generalSetting")) {
            JsonObject r = new JsonObject();
            r.addProperty("status", true);
            r.addProperty("message", "");
            r.add("isCompulsory", catalog.get("isCompulsory"));
            r.add("isReferCode", catalog.get("isReferCode"));
            return r;
        }
        if (path.equals("login")) {
            return login(p);
        }
        if (!CALLS.contains(path)) {
            return null;
        }
        User u = usersById.get(f(p, "user_id"));
        if (u == null) {
            return status(counters(new User()), "fail", "Unknown user");
        }
        switch (path) {
            case "change_wifi_status":
                u.wifiStatus = f(p, "wifi_status");
                return message("success", "Wi-Fi status saved");
            case "getQuestion":
                return question(u);
            case "getImpressUpdate":
            case "task":
                return task(u, p);
            case "gettask":
                return status(counters(u), "success", "");
            case "doYoutube":
                return visitList(u, "videos");
            case "doChangeFbList":
                return visitList(u, "pages");
            case "doChangeYoutube":
                return visitStart(u, "videos", f(p, "youtube_id"));
            case "doFbSubmit":
                return visitStart(u, "pages", f(p, "fb_id"));
            case "doChangeYoutubeStatus":
                return visitDone(u, "videos", f(p, "youtube_id"), f(p, "visit_id"));
            case "doFbUpdate":
                return visitDone(u, "pages", f(p, "fb_id"), f(p, "visit_id"));
            case "doApplication":
                return list(catalog.get("offers"));
            case "getNetwork":
                return list(catalog.get("team"));
            case "getSupportTitle":
                return list(catalog.get("support_titles"));
            case "addSupport":
                return addSupport(u, p);
            case "getSupportHistory":
                return list(gson.toJsonTree(u.tickets));
            case "getReviewList":
                return uploadList(u, "review_apps", "app_review_id", "done_review_id", "reviews_photo");
            case "getAppList":
                return uploadList(u, "screenshot_apps", "app_screenshot_id", "done_screenshot_id",
                        "photo_1", "photo_2", "photo_3", "photo_4");
            case "updateReview":
                return upload(u, p, u.reviews, "review_apps", "app_review_id", "done_review_id", "reviews_photo");
            case "updateScreenShort":
                return upload(u, p, u.screenshots, "screenshot_apps", "app_screenshot_id", "done_screenshot_id",
                        "photo_1", "photo_2", "photo_3", "photo_4");
            case "listreview":
                return list(gson.toJsonTree(u.reviews));
            case "listScreen":
                return list(gson.toJsonTree(u.screenshots));
            case "getCharges":
                return charges(u, payout(f(p, "name")));
            case "domesticTransfer":
                return transfer(u, p, payout(f(p, "name")));
            case "domesticTransferHistory":
                return transferHistory(u, payout(f(p, "name")));
            case "uploadBarcode":
                return barcode(u, f(p, "barcode_photo"));
            default:
                return null;
        }
    }

    private JsonObject login(Map<String, String> p) {
        String field = "email".equals(catalog.get("isCompulsory").getAsString()) ? "email" : "mobile_no";
        if (!p.containsKey(field)) {
            field = field.equals("email") ? "mobile_no" : "email";
        }
        String login = f(p, field).trim();
        if (login.isEmpty()) {
            return message("fail", field.equals("email") ? "Please enter your email address" : "Please enter your mobile number");
        }
        if (Integer.parseInt(f(p, "version_code")) < catalog.get("min_version_code").getAsInt()) {
            return message("update", "A new version of the app is available");
        }
        User u = users.get(login);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(++lastId);
            if (field.equals("email")) {
                u.email = login;
            } else {
                u.mobileNo = login;
            }
            u.name = login.contains("@") ? login.substring(0, login.indexOf('@')) : login;
            u.joinDate = now();
            users.put(login, u);
            usersById.put(u.id, u);
        }
        if ("deactive".equalsIgnoreCase(u.status)) {
            return message("deactive", "Your account is deactivated, please contact support");
        }
        u.imeiNo = f(p, "imei_no");
        u.gcmId = f(p, "gcm_id");

        JsonObject settings = catalog.getAsJsonObject("login");
        JsonObject r = counters(u);
        for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        r.addProperty("status", "success");
        r.add("income_type", catalog.get("income_type"));
        r.addProperty("custom_ads_status", catalog.has("custom_ads_status") ? catalog.get("custom_ads_status").getAsString() : "0");
        r.addProperty("wifi_status", u.wifiStatus);
        r.addProperty("all_total_user", String.valueOf(catalog.getAsJsonArray("team").size()));

        JsonObject c = new JsonObject();
        for (String key : CONTENT_TEXT) {
            c.addProperty(key, "");
        }
        for (String key : CONTENT_ZERO) {
            c.addProperty(key, "0");
        }
        for (String key : CONTENT_FROM_LOGIN) {
            c.add(key, settings.get(key));
        }
        c.addProperty("id", u.id);
        c.add("app_name", catalog.get("app_name"));
        c.addProperty("username", u.name);
        c.addProperty("name", u.name);
        c.addProperty("email", u.email);
        c.addProperty("password", u.password);
        c.addProperty("mobile_no", u.mobileNo);
        c.addProperty("imei_no", u.imeiNo);
        c.addProperty("gcm_id", u.gcmId);
        c.addProperty("version_code", f(p, "version_code"));
        c.addProperty("referral_code", "REF" + u.id);
        c.addProperty("join_date", u.joinDate);
        c.addProperty("block_status", u.blocked ? "Block" : "Active");
        c.addProperty("barcode_status", u.barcodeStatus);
        c.addProperty("barcode_photo", u.barcodePhoto);
        c.addProperty("mobile_status", u.mobileStatus);
        c.addProperty("self_coin", String.valueOf(u.selfCoin));
        c.addProperty("out_click", String.valueOf(u.outClick));
        c.addProperty("user_count", String.valueOf(catalog.getAsJsonArray("team").size()));
        r.add("content", c);
        r.add("menu", catalog.get("menu"));
        r.add("banner", catalog.get("banner"));
        r.add("full", catalog.get("full"));
        r.add("ads", catalog.get("ads"));
        return r;
    }

    /** Balance, every task's total_/today_ counter and tile flag, and the combo settings, as text. */
    private JsonObject counters(User u) {
        JsonObject r = new JsonObject();
        r.addProperty("balance", String.valueOf(u.balance));
        for (Map.Entry<String, JsonElement> e : catalog.getAsJsonObject("tasks").entrySet()) {
            JsonObject t = e.getValue().getAsJsonObject();
            r.addProperty("total_" + e.getKey(), String.valueOf(t.get("total").getAsInt()));
            r.addProperty("today_" + e.getKey(), String.valueOf(today(u, e.getKey())));
            if (t.has("tile")) {
                r.add(e.getKey(), t.get("tile"));
            }
        }
        r.add("spin_value", catalog.get("spin_value"));
        r.addProperty("current_status", u.blocked ? "Block" : "Active");
        r.add("impression_time", catalog.get("impression_time"));
        r.add("task", catalog.get("task"));
        return r;
    }

    private JsonObject question(User u) {
        if (u.blocked) {
            return refuse(u, "Your account is blocked", true);
        }
        JsonArray questions = catalog.getAsJsonArray("questions");
        JsonObject r = questions.get(u.question++ % questions.size()).getAsJsonObject().deepCopy();
        return status(r, "success", "");
    }

    /** task (Color, Emoji, Spin, Install) and getImpressUpdate (Impression). */
    private JsonObject task(User u, Map<String, String> p) {
        if (u.blocked) {
            return refuse(u, "Your account is blocked", true);
        }
        String type = f(p, "type");
        int reward;
        if (type.equals("Install")) {
            JsonObject offer = find("offers", "id", f(p, "app_id"));
            if (offer == null || u.installs.contains(f(p, "app_id"))) {
                return refuse(u, offer == null ? "Unknown offer" : "This offer is already credited", false);
            }
            u.installs.add(f(p, "app_id"));
            reward = offer.get("amount").getAsInt();
        } else {
            String key = type.equals("Impression") ? "impression" : type.equals("Color") ? "color_quiz"
                    : type.equals("Emoji") ? "emoji_quiz" : type.equals("Spin") ? "spin" : null;
            if (key == null) {
                return refuse(u, "Unknown task", false);
            }
            JsonObject t = catalog.getAsJsonObject("tasks").getAsJsonObject(key);
            if (today(u, key) >= t.get("total").getAsInt()) {
                return refuse(u, "Today's task is complete", false);
            }
            if (key.equals("spin")) {
                String spin = f(p, "spin_value").trim();
                if (!Arrays.asList(catalog.get("spin_value").getAsString().replace(" ", "").split(",")).contains(spin)) {
                    return refuse(u, "Invalid spin value", false);
                }
                reward = Integer.parseInt(spin);
            } else {
                reward = t.get("reward").getAsInt();
            }
            u.today.put(key, today(u, key) + 1);
        }
        u.balance += reward;
        u.selfCoin += reward;
        return status(counters(u), "success", "You earned " + reward + " " + catalog.get("income_type").getAsString());
    }

    /** The common fail reply of the task calls: counters plus content {out_click, is_block}. */
    private JsonObject refuse(User u, String message, boolean block) {
        u.outClick++;
        JsonObject content = new JsonObject();
        content.addProperty("out_click", String.valueOf(u.outClick));
        content.addProperty("is_block", block);
        JsonObject r = status(counters(u), "fail", message);
        r.add("content", content);
        return r;
    }

    private JsonObject visitList(User u, String list) {
        JsonArray items = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray(list)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("is_today_visit", u.visited.contains(list + ":" + item.get("id").getAsString()) ? 1 : 0);
            items.add(item);
        }
        return list(items);
    }

    private JsonObject visitStart(User u, String list, String itemId) {
        if (find(list, "id", itemId) == null) {
            return message("fail", "Unknown item");
        }
        int visit = ++lastId;
        u.visits.put(list + ":" + itemId, visit);
        JsonObject content = new JsonObject();
        content.addProperty("visit_id", visit);
        JsonObject r = message("success", "Visit started");
        r.add("content", content);
        return r;
    }

    /** Credits the item's point once a day, for the visit id issued to this user and item. */
    private JsonObject visitDone(User u, String list, String itemId, String visitId) {
        JsonObject item = find(list, "id", itemId);
        String key = list + ":" + itemId;
        Integer issued = u.visits.get(key);
        JsonObject r;
        if (item == null || issued == null || !issued.toString().equals(visitId) || u.visited.contains(key)) {
            r = message("fail", "Visit not confirmed");
        } else {
            u.visits.remove(key);
            u.visited.add(key);
            u.balance += item.get("point").getAsInt();
            u.selfCoin += item.get("point").getAsInt();
            r = message("success", "Visit confirmed");
        }
        r.addProperty("balance", u.balance);
        return r;
    }

    private JsonObject addSupport(User u, Map<String, String> p) {
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticket_no", String.valueOf(++lastId));
        ticket.addProperty("title", f(p, "title"));
        ticket.addProperty("question", f(p, "question"));
        ticket.addProperty("status", "Pending");
        ticket.addProperty("question_date", now());
        ticket.addProperty("answer", "");
        ticket.addProperty("answer_date", "");
        u.tickets.add(ticket);
        return message("success", "Your ticket " + lastId + " has been submitted");
    }

    /** Catalog apps with this user's done id ("" while pending) and photo URLs ("" while pending). */
    private JsonObject uploadList(User u, String list, String idKey, String doneKey, String... photoKeys) {
        JsonArray items = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray(list)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty(doneKey, "");
            for (String key : photoKeys) {
                item.addProperty(key, "");
            }
            JsonObject done = u.done.get(list + ":" + item.get(idKey).getAsString());
            if (done != null) {
                for (Map.Entry<String, JsonElement> d : done.entrySet()) {
                    item.add(d.getKey(), d.getValue());
                }
            }
            items.add(item);
        }
        return list(items);
    }

    private JsonObject upload(User u, Map<String, String> p, List<JsonObject> history, String list, String idKey,
                              String doneKey, String... photoKeys) {
        JsonObject app = find(list, idKey, f(p, idKey));
        String key = list + ":" + f(p, idKey);
        if (app == null || u.done.containsKey(key)) {
            return message("fail", app == null ? "Unknown app" : "Already submitted");
        }
        JsonObject done = new JsonObject();
        done.addProperty(doneKey, String.valueOf(++lastId));
        for (String photo : photoKeys) {
            done.addProperty(photo, store(f(p, photo)));
        }
        u.done.put(key, done);
        JsonObject row = new JsonObject();
        row.add("app_name", app.get("app_review_name"));
        row.addProperty("status", "Pending");
        row.add("app_review_logo", app.get("app_review_logo"));
        row.add("amount", app.get("point"));
        history.add(row);
        return message("success", "Submitted, it will be checked soon");
    }

    private JsonObject payout(String name) {
        JsonObject payout = find("payouts", "name", name);
        return payout != null ? payout : catalog.getAsJsonArray("payouts").get(0).getAsJsonObject();
    }

    private JsonObject charges(User u, JsonObject payout) {
        JsonObject r = message("success", "");
        for (Map.Entry<String, JsonElement> e : payout.entrySet()) {
            r.addProperty(e.getKey(), e.getValue().getAsString());
        }
        r.addProperty("self_coin", String.valueOf(u.selfCoin));
        r.addProperty("referral_coin", String.valueOf(u.referralCoin));
        r.addProperty("barcode_status", u.barcodeStatus);
        r.addProperty("mobile_status", u.mobileStatus);
        return r;
    }

    private JsonObject transfer(User u, Map<String, String> p, JsonObject payout) {
        int point;
        try {
            point = Integer.parseInt(f(p, "point").trim());
        } catch (NumberFormatException e) {
            return message("fail", "Please enter valid points");
        }
        int min = payout.get("min_point").getAsInt();
        int max = payout.get("max_point").getAsInt();
        if (point > u.balance) {
            return message("fail", "You don't have enough balance");
        } else if (point < min) {
            return message("fail", "Minimum transfer is " + min);
        } else if (point > max) {
            return message("fail", "Maximum transfer is " + max);
        }
        u.balance -= point;
        if (f(p, "type").equals("self")) {
            u.selfCoin = Math.max(0, u.selfCoin - point);
        } else {
            u.referralCoin = Math.max(0, u.referralCoin - point);
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(++lastId));
        t.add("name", payout.get("name"));
        t.addProperty("point", String.valueOf(point));
        for (String key : new String[]{"amount", "charge_amount", "mobile_no", "email", "upi_id", "type"}) {
            t.addProperty(key, f(p, key));
        }
        t.addProperty("status", "Pending");
        t.addProperty("date", now());
        u.transfers.add(t);
        return message("success", "Your transfer request has been submitted");
    }

    private JsonObject transferHistory(User u, JsonObject payout) {
        JsonArray items = new JsonArray();
        for (JsonObject t : u.transfers) {
            if (t.get("name").equals(payout.get("name"))) {
                items.add(t);
            }
        }
        JsonObject r = list(items);
        r.add("isWhatsApp", payout.get("isWhatsApp"));
        return r;
    }

    private JsonObject barcode(User u, String photo) {
        JsonObject r;
        if (photo.isEmpty()) {
            r = message("fail", "Please select the barcode first");
        } else {
            u.barcodePhoto = store(photo);
            u.barcodeStatus = "1";
            r = message("success", "Barcode uploaded");
        }
        r.addProperty("barcode_status", u.barcodeStatus);
        return r;
    }

    /** Keeps a Base64 upload and returns its URL on this server; "" for an empty one. */
    private String store(String base64) {
        if (base64.isEmpty()) {
            return "";
        }
        String path = "upload/" + (++lastId) + ".jpg";
        uploads.put(path, Base64.getMimeDecoder().decode(base64));
        return baseUrl() + path;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : catalog.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int today(User u, String key) {
        Integer count = u.today.get(key);
        return count == null ? 0 : count;
    }

    private static JsonObject message(String status, String message) {
        return status(new JsonObject(), status, message);
    }

    private static JsonObject status(JsonObject r, String status, String message) {
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject list(JsonElement content) {
        JsonObject r = message("success", "");
        r.add("content", content);
        return r;
    }

    private static String f(Map<String, String> fields, String key) {
        String value = fields.get(key);
        return value == null ? "" : value;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    /** A copy of the reply with every catalog path "/img/..." made a URL on this server. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                o.add(entry.getKey(), resolve(entry.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(resolve(item));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/img/")) {
            return new JsonPrimitive(baseUrl() + e.getAsString().substring(1));
        }
        return e;
    }

    private static void parse(String form, Map<String, String> fields) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            fields.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    /** A 16x16 grey PNG. */
    private static byte[] png() {
        try {
            byte[] rows = new byte[16 * 49];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = (byte) (i % 49 == 0 ? 0 : 0x90);
            }
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
                deflater.write(rows);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        byte[] chunk = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(name).put(data)
                .putInt((int) crc.getValue()).array();
        out.write(chunk, 0, chunk.length);
    }
}
