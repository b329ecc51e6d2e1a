/*
 * The server replacement: stands in for the app's content backend (YingYongDomain), its log,
 * feedback, registration, receipt and ad-click servers (YiBanDomain), its CDN (editor's-choice lists,
 * picture zips, thumbnails) and its remote-config host. One JDK HTTP server on 127.0.0.1 that
 * computes every answer from the data in stubs/server-data and the request, and keeps what the
 * app posts so that a test can read it back. Receipt checks answer "not valid" unless test code
 * calls setReceiptsValid(true). It ships no config: the config file is served from the file given
 * to setConfigFile.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves every request through handle, which routes by method and path and closes the exchange
 * whatever happens. POST bodies are parsed as multipart or URL-encoded form fields, answered by
 * path and then kept in a copy-on-write list that getPosts and behaviourCount read back. GETs
 * under v1/clpnt/ go to api, whose builders page id lists from the shared Catalogue and turn each
 * id into an item whose file URLs start with the request's Host header, so the app always fetches
 * from the address it called. When the client's version code or date differs from the server's, a
 * list is dropped and restarts at position zero. Daily dates are counted back from setToday's date
 * or the current one. An IllegalArgumentException becomes envelope code 400 and any other
 * exception code 500, while the HTTP status stays 200. The server is listening as soon as it is
 * constructed, so stop must be called to release the port and the threads.
 */
public class ContentServer {
    public static final String BEHAVIOR = "api/v3/behavior/get_next";
    public static final String BEHAVIOR_UNTIGHT = "api/v3/behavior/get_next/untight";
    public static final String FEEDBACK = "api/v1/feedback/create";
    public static final String REGISTER = "api/v1/user/u2/register";
    public static final String UPDATE_USER = "api/v1/user/u2/update";
    public static final String RECEIPT_VERIFY = "api/v1/iap/u1/receipt/verify/google";
    public static final String POSEIDON_APPLE = "v1/poseidon/api/service/apple";

    /** One request the app posted: its path, form or multipart fields, file parts and raw body. */
    public static class Post {
        public final String path;
        public final Map<String, String> fields;
        public final Map<String, byte[]> files;
        public final byte[] body;

        Post(String path, Map<String, String> fields, Map<String, byte[]> files, byte[] body) {
            this.path = path;
            this.fields = fields;
            this.files = files;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private final File dataDir;
    private final Catalogue catalogue;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Post> posts = new CopyOnWriteArrayList<>();
    private volatile File configFile;
    private volatile boolean receiptsValid;
    private volatile LocalDate today;

    private ContentServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.catalogue = new Catalogue(dataDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 and the given port (0 = any) with the project's data. */
    public static ContentServer start(int port) throws IOException {
        return start(port, new File("stubs/server-data"));
    }

    public static ContentServer start(int port, File dataDir) throws IOException {
        return new ContentServer(port, dataDir);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address the app's config points at (YingYongDomain, YiBanDomain), ending in '/'. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The file served as the remote config at /config/ (any name below it). */
    public void setConfigFile(File file) {
        this.configFile = file;
    }

    public void setReceiptsValid(boolean valid) {
        this.receiptsValid = valid;
    }

    /** The server's day for the daily tab; null (the default) means the current date. */
    public void setToday(LocalDate date) {
        this.today = date;
    }

    /** A channel's list changes: these items, and its data version moves on. */
    public void setChannelItems(String channelId, String... itemIds) {
        JsonObject channel = catalogue.channel(channelId);
        JsonArray items = new JsonArray();
        for (String id : itemIds) {
            items.add(id);
        }
        channel.add("items", items);
        channel.addProperty("data_version_code", channel.get("data_version_code").getAsInt() + 1);
    }

    /** Everything posted to the path (e.g. BEHAVIOR, FEEDBACK), oldest first. */
    public List<Post> getPosts(String path) {
        List<Post> found = new ArrayList<>();
        for (Post post : posts) {
            if (post.path.equals(path)) {
                found.add(post);
            }
        }
        return found;
    }

    private LocalDate today() {
        LocalDate date = today;
        return date != null ? date : LocalDate.now();
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if ("POST".equals(exchange.getRequestMethod())) {
                handlePost(exchange, path);
            } else if (path.startsWith("v1/clpnt/")) {
                JsonElement data = api(path.substring("v1/clpnt/".length()), query, base);
                if (data == null) {
                    sendEnvelope(exchange, 404, "no such endpoint", null);
                } else {
                    sendEnvelope(exchange, 200, "", data);
                }
            } else if (path.startsWith("pgc/public/painting/editor_choice/") && path.endsWith(".json")) {
                String id = path.substring(path.lastIndexOf('/') + 1, path.length() - ".json".length());
                JsonElement list = catalogue.root.getAsJsonObject("editor_choice").get(id);
                if (list == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    sendJson(exchange, items(Catalogue.ids(list.getAsJsonArray()), base));
                }
            } else if (path.startsWith("pictures/") && path.endsWith(".zip")) {
                String id = path.substring("pictures/".length(), path.length() - ".zip".length());
                if (!catalogue.pictures.containsKey(id)) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/zip", PictureFiles.pictureZip(dataDir, id));
                }
            } else if (path.startsWith("thumbs/") && path.endsWith(".png")) {
                String id = path.substring("thumbs/".length(), path.length() - ".png".length());
                if (!catalogue.pictures.containsKey(id)) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    int size = Math.max(16, Math.min(600, intParam(query, "mw", 200)));
                    send(exchange, 200, "image/png", PictureFiles.thumbnailPng(PictureFiles.palette(dataDir, id), size));
                }
            } else if (path.startsWith("config")) {
                sendConfig(exchange);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (IllegalArgumentException e) {
            sendEnvelope(exchange, 400, String.valueOf(e.getMessage()), null);
        } catch (Exception e) {
            sendEnvelope(exchange, 500, String.valueOf(e), null);
        } finally {
            exchange.close();
        }
    }

    /** The content API (ApiService / RequestApi); null for an unknown path. */
    private JsonElement api(String path, Map<String, String> query, String base) {
        switch (path) {
            case "channel/u1/list/get":
                return channelList(longParam(query, "channel_version_code", 0));
            case "img_item/u2/get":
                return paintList(query.get("channel_id"), longParam(query, "data_version_code", 0),
                        intParam(query, "cursor", 0), base);
            case "img_item/u1/top_card":
                return topCard(longParam(query, "version_code", 0), base);
            case "recommend/u1/get":
                return recommend(query.getOrDefault("recom_version_code", ""), intParam(query, "cursor", 0),
                        intParam(query, "count", 30), query.get("muid"), base);
            case "img/recommend/finish/similarity":
                return finishPage(similar(query.get("item_id")), longParam(query, "version_code", 0),
                        intParam(query, "offset", 0), base);
            case "img/recommend/finish/expanding":
                return finishPage(Catalogue.ids(catalogue.root.getAsJsonObject("finish_recommend")
                                .getAsJsonArray("expanding")), longParam(query, "version_code", 0),
                        intParam(query, "offset", 0), base);
            case "daily_tab/u1/get":
                return dailyByCursor(query.getOrDefault("date", ""), intParam(query, "cursor", 0), base);
            case "daily_tab/u2/get":
                return dailyByDates(query.getOrDefault("newest_date", ""), query.getOrDefault("oldest_date", ""),
                        query.getOrDefault("direction", "new"), base);
            case "daily_color/u1/get": {
                JsonObject data = new JsonObject();
                data.add("hottest_data", items(Catalogue.ids(catalogue.root.getAsJsonArray("hottest")), base));
                return data;
            }
            case "daily_tab/u1/notify/update":
                return dailyNotify(query.getOrDefault("date", ""));
            default:
                return null;
        }
    }

    // ---- content answers ----

    private JsonObject channelList(long clientVersion) {
        long version = catalogue.root.get("channel_version_code").getAsLong();
        boolean update = clientVersion != version;
        JsonArray channels = new JsonArray();
        if (update) {
            for (JsonElement element : catalogue.root.getAsJsonArray("channels")) {
                JsonObject channel = new JsonObject();
                channel.add("channel_id", element.getAsJsonObject().get("channel_id"));
                channel.add("name", element.getAsJsonObject().get("name"));
                channels.add(channel);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_update", update ? 1 : 0);
        data.addProperty("channel_version_code", version);
        data.add("channels", channels);
        return data;
    }

    /** A page of a channel; a stale data version drops the client's list and restarts at 0. */
    private JsonObject paintList(String channelId, long clientVersion, int cursor, String base) {
        JsonObject channel = catalogue.channel(channelId);
        if (channel == null) {
            throw new IllegalArgumentException("no channel " + channelId);
        }
        List<String> ids = Catalogue.ids(channel.getAsJsonArray("items"));
        int version = channel.get("data_version_code").getAsInt();
        boolean drop = clientVersion != version;
        int start = drop ? 0 : Math.max(0, cursor);
        List<String> page = page(ids, start, catalogue.pageSize());
        int newItems = 0;
        if (drop && clientVersion != 0) {
            for (String id : ids) {
                newItems += catalogue.pictures.get(id).get("is_new").getAsInt();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("drop", drop ? 1 : 0);
        data.addProperty("new_item_count", newItems);
        data.addProperty("data_version_code", version);
        data.addProperty("cursor", start + page.size());
        data.addProperty("exceed_limit", start + page.size() >= ids.size());
        data.add("items", items(page, base));
        return data;
    }

    private JsonObject topCard(long clientVersion, String base) {
        JsonObject card = catalogue.root.getAsJsonObject("top_card");
        long version = card.get("version_code").getAsLong();
        boolean update = clientVersion != version;
        JsonArray categories = new JsonArray();
        if (update) {
            for (JsonElement element : card.getAsJsonArray("categories")) {
                JsonObject category = new JsonObject();
                category.add("category_name", element.getAsJsonObject().get("category_name"));
                category.add("data", items(Catalogue.ids(element.getAsJsonObject().getAsJsonArray("items")), base));
                categories.add(category);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_update", update ? 1 : 0);
        data.addProperty("version_code", version);
        data.add("items", categories);
        return data;
    }

    /** The For You feed; another recommendation version drops the client's list. */
    private JsonObject recommend(String clientVersion, int cursor, int count, String muid, String base) {
        JsonObject recommend = catalogue.root.getAsJsonObject("recommend");
        String version = recommend.get("recom_version_code").getAsString();
        JsonArray all = recommend.getAsJsonArray("items");
        boolean drop = !version.equals(clientVersion);
        int start = drop ? 0 : Math.max(0, cursor);
        int end = Math.min(all.size(), start + Math.max(1, count));
        JsonArray items = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject entry = all.get(i).getAsJsonObject();
            JsonObject item = catalogue.item(entry.get("id").getAsString(), base);
            item.add("recom_source", entry.get("recom_source"));
            items.add(item);
        }
        JsonObject list = new JsonObject();
        list.addProperty("drop", drop);
        list.addProperty("recom_version_code", version);
        list.addProperty("cursor", Math.max(start, end));
        list.addProperty("exceed_limit", end >= all.size());
        list.add("recommend_stage", recommend.get("recommend_stage"));
        list.add("recommend_group", recommend.get("recommend_group"));
        list.addProperty("recent_scored_item_count", behaviourCount(muid));
        list.add("items", items);
        JsonObject data = new JsonObject();
        data.add("recommend", list);
        return data;
    }

    /** Behaviour records this device has uploaded so far. */
    private int behaviourCount(String muid) {
        int count = 0;
        for (Post post : posts) {
            if ((post.path.equals(BEHAVIOR) || post.path.equals(BEHAVIOR_UNTIGHT)) && post.fields.containsKey("data")) {
                try {
                    JsonObject data = JsonParser.parseString(post.fields.get("data")).getAsJsonObject();
                    if (data.has("muid") && data.get("muid").getAsString().equals(muid)) {
                        count += data.getAsJsonArray("behaviors").size();
                    }
                } catch (RuntimeException ignored) {
                    // an empty or unreadable manifest names no records
                }
            }
        }
        return count;
    }

    /** Pictures that share a channel with the item, most shared channels first. */
    private List<String> similar(String itemId) {
        if (itemId == null || !catalogue.pictures.containsKey(itemId)) {
            throw new IllegalArgumentException("no picture " + itemId);
        }
        Map<String, Integer> shared = new LinkedHashMap<>();
        for (String id : catalogue.pictures.keySet()) {
            shared.put(id, 0);
        }
        for (JsonElement element : catalogue.root.getAsJsonArray("channels")) {
            List<String> ids = Catalogue.ids(element.getAsJsonObject().getAsJsonArray("items"));
            if (ids.contains(itemId)) {
                for (String id : ids) {
                    shared.merge(id, 1, Integer::sum);
                }
            }
        }
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : shared.entrySet()) {
            if (entry.getValue() > 0 && !entry.getKey().equals(itemId)) {
                result.add(entry.getKey());
            }
        }
        result.sort((a, b) -> shared.get(b) - shared.get(a));
        return result;
    }

    /** A page of the completion-screen recommendations; another version restarts at offset 0. */
    private JsonObject finishPage(List<String> ids, long clientVersion, int offset, String base) {
        long version = catalogue.root.getAsJsonObject("finish_recommend").get("version_code").getAsLong();
        int start = clientVersion != version ? 0 : Math.max(0, offset);
        List<String> page = page(ids, start, catalogue.pageSize());
        JsonObject data = new JsonObject();
        data.add("items", items(page, base));
        data.addProperty("version_code", version);
        data.addProperty("offset", Math.min(ids.size(), start + page.size()));
        return data;
    }

    // ---- daily tab ----

    /** The daily days up to today, newest first, as date string → item ids. */
    private List<Map.Entry<String, List<String>>> days() {
        List<Map.Entry<String, List<String>>> days = new ArrayList<>();
        for (JsonElement element : catalogue.root.getAsJsonObject("daily").getAsJsonArray("days")) {
            JsonObject day = element.getAsJsonObject();
            String date = today().minusDays(day.get("days_ago").getAsLong()).toString();
            days.add(Map.entry(date, Catalogue.ids(day.getAsJsonArray("items"))));
        }
        days.sort((a, b) -> b.getKey().compareTo(a.getKey()));
        return days;
    }

    private JsonArray dailyData(List<Map.Entry<String, List<String>>> days, String base) {
        JsonArray array = new JsonArray();
        for (Map.Entry<String, List<String>> day : days) {
            JsonObject object = new JsonObject();
            object.addProperty("date", day.getKey());
            object.add("items", items(day.getValue(), base));
            array.add(object);
        }
        return array;
    }

    private int pageDays() {
        return catalogue.root.getAsJsonObject("daily").get("page_days").getAsInt();
    }

    /** daily_tab u1: pages of days by cursor; a client date other than the newest day drops. */
    private JsonObject dailyByCursor(String date, int cursor, String base) {
        List<Map.Entry<String, List<String>>> days = days();
        String newest = days.isEmpty() ? "" : days.get(0).getKey();
        boolean drop = !newest.equals(date);
        int start = drop ? 0 : Math.max(0, cursor);
        List<Map.Entry<String, List<String>>> page = page(days, start, pageDays());
        JsonObject data = new JsonObject();
        data.addProperty("drop", drop);
        data.addProperty("date", newest);
        data.addProperty("cursor", start + page.size());
        data.add("daily_data", dailyData(page, base));
        return data;
    }

    /**
     * daily_tab u2: "new" brings the days after the client's newest date (dropping its list when
     * it knows none or is more than a page behind); "old" brings the days before its oldest date.
     */
    private JsonObject dailyByDates(String newestDate, String oldestDate, String direction, String base) {
        List<Map.Entry<String, List<String>>> days = days();
        String serverNewest = days.isEmpty() ? newestDate : days.get(0).getKey();
        boolean older = "old".equals(direction) && !oldestDate.isEmpty() && !newestDate.isEmpty();
        List<Map.Entry<String, List<String>>> range = new ArrayList<>();
        for (Map.Entry<String, List<String>> day : days) {
            if (older ? day.getKey().compareTo(oldestDate) < 0 : day.getKey().compareTo(newestDate) > 0) {
                range.add(day);
            }
        }
        boolean drop = !older && (newestDate.isEmpty() || oldestDate.isEmpty() || range.size() > pageDays());
        List<Map.Entry<String, List<String>>> page = page(range, 0, pageDays());
        String oldest = page.isEmpty() || (!older && !drop) ? oldestDate : page.get(page.size() - 1).getKey();
        JsonObject data = new JsonObject();
        data.addProperty("drop", drop);
        data.addProperty("newest_date", older ? newestDate : serverNewest);
        data.addProperty("oldest_date", oldest);
        data.add("daily_data", dailyData(page, base));
        return data;
    }

    /** New daily pictures since the client's date (today's when it knows no date). */
    private JsonObject dailyNotify(String date) {
        int count = 0;
        for (Map.Entry<String, List<String>> day : days()) {
            boolean isNew = date.isEmpty() ? day.getKey().equals(today().toString()) : day.getKey().compareTo(date) > 0;
            if (isNew) {
                count += day.getValue().size();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("update", count > 0);
        data.addProperty("new_item_count", count);
        return data;
    }

    // ---- posts ----

    private void handlePost(HttpExchange exchange, String path) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type, fields, files);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            fields.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        JsonElement data;
        switch (path) {
            case BEHAVIOR: {
                // The manifest lists the uploaded records in order; the last one's hash tells the
                // app that everything up to it is stored.
                JsonObject hash = new JsonObject();
                String manifest = fields.getOrDefault("data", "");
                JsonArray behaviors = manifest.isEmpty() ? new JsonArray()
                        : JsonParser.parseString(manifest).getAsJsonObject().getAsJsonArray("behaviors");
                hash.addProperty("hash", behaviors.isEmpty() ? ""
                        : behaviors.get(behaviors.size() - 1).getAsJsonObject().get("hash").getAsString());
                data = hash;
                break;
            }
            case RECEIPT_VERIFY:
                data = verifyReceipt(new String(body, StandardCharsets.UTF_8));
                break;
            case POSEIDON_APPLE:
                data = apple(new String(body, StandardCharsets.UTF_8));
                break;
            case BEHAVIOR_UNTIGHT:
            case FEEDBACK:
            case REGISTER:
            case UPDATE_USER:
                data = new JsonObject();
                break;
            default:
                sendEnvelope(exchange, 404, "no such endpoint", null);
                return;
        }
        posts.add(new Post(path, Collections.unmodifiableMap(fields), Collections.unmodifiableMap(files), body));
        sendEnvelope(exchange, 200, "", data);
    }

    /** "Not valid" (validate 0) unless a test switched receipts to valid. */
    private JsonObject verifyReceipt(String body) {
        JsonObject data = new JsonObject();
        if (!receiptsValid) {
            data.addProperty("validate", 0);
            data.addProperty("verify_info", "");
            return data;
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject purchase = JsonParser.parseString(request.get("original_json").getAsString()).getAsJsonObject();
        JsonObject info = new JsonObject();
        info.add("orderId", purchase.get("orderId"));
        info.addProperty("paymentState", 1);
        info.addProperty("cancelReason", 0);
        info.addProperty("purchaseState", purchase.has("purchaseState") ? purchase.get("purchaseState").getAsInt() : 0);
        info.addProperty("consumptionState", 0);
        info.addProperty("purchaseTimeMillis", purchase.has("purchaseTime") ? purchase.get("purchaseTime").getAsLong() : 0);
        info.addProperty("expiryTimeMillis", 0);
        info.addProperty("autoRenewing", purchase.has("autoRenewing") && purchase.get("autoRenewing").getAsBoolean());
        info.addProperty("acknowledgementState",
                purchase.has("acknowledged") && purchase.get("acknowledged").getAsBoolean() ? 1 : 0);
        data.addProperty("validate", 1);
        data.addProperty("verify_info", info.toString());
        return data;
    }

    /**
     * The click limits (catalogue "ad_click_limits") for the device named in the request; the app
     * counts its clicks of the last hour. This server starts no session itself (an even status),
     * so the app's own count against the limits decides.
     */
    private JsonObject apple(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (!request.has("muid") || request.get("muid").getAsString().isEmpty()) {
            throw new IllegalArgumentException("no muid");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", 0);
        data.addProperty("apple_code", 0);
        data.addProperty("apple_size", 0);
        JsonObject limits = catalogue.root.getAsJsonObject("ad_click_limits");
        data.addProperty("ad_click_count_limit", limits.get("count").getAsInt());
        data.addProperty("ad_click_ab_count_limit", limits.get("ab_count").getAsInt());
        return data;
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = type.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headerStart = at + delimiter.length + 2;
            if (headerStart > body.length || body[at + delimiter.length] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.put(name, content);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- config ----

    private void sendConfig(HttpExchange exchange) throws IOException {
        File file = configFile;
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String etag = "\"" + Long.toHexString(file.lastModified()) + "-" + Long.toHexString(file.length()) + "\"";
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(
                Instant.ofEpochMilli(file.lastModified()).atZone(ZoneOffset.UTC));
        exchange.getResponseHeaders().set("ETag", etag);
        exchange.getResponseHeaders().set("Last-Modified", lastModified);
        if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            exchange.sendResponseHeaders(304, -1);
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    // ---- helpers ----

    private JsonArray items(List<String> ids, String base) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(catalogue.item(id, base));
        }
        return array;
    }

    private static <T> List<T> page(List<T> all, int from, int count) {
        int start = Math.min(all.size(), Math.max(0, from));
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + count)));
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + name + ": " + value);
        }
    }

    private static long longParam(Map<String, String> query, String name, long fallback) {
        String value = query.get(name);
        try {
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + name + ": " + value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The app's reply envelope ApiResponse{meta{code, error_message, error_type, ts}, data}. */
    private static void sendEnvelope(HttpExchange exchange, int code, String error, JsonElement data) throws IOException {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("error_message", error);
        meta.addProperty("error_type", code == 200 ? "" : "server");
        meta.addProperty("ts", System.currentTimeMillis());
        JsonObject envelope = new JsonObject();
        envelope.add("meta", meta);
        envelope.add("data", data);
        sendJson(exchange, envelope);
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Starts the server by hand: ContentServer [port (default 8080)] [data dir] [config file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ContentServer server = start(port, new File(args.length > 1 ? args[1] : "stubs/server-data"));
        if (args.length > 2) {
            server.setConfigFile(new File(args[2]));
        }
        System.out.println("content server on " + server.getBaseUrl());
    }
}
