/*
 * Stand-in for the app's backend (the HTTP API of both code trees): a JDK HTTP server on
 * 127.0.0.1 that keeps its state in memory, seeded from the class path resource
 * /backend/seed.json. Every answer is JSON: {"code":0,"message":"ok","result":...} with HTTP 200,
 * or an error with HTTP 400 (bad or unknown input) or 404 (unknown path), a non-zero code and a
 * message. Requests are GET with query parameters or POST form-encoded; both are read.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Error codes: missing or malformed parameter, unknown item, bad login, already done. */
    private static final int BAD_PARAM = 1001;
    private static final int NOT_FOUND = 1002;
    private static final int BAD_USER = 1003;
    private static final int CONFLICT = 1004;

    private final HttpServer server;
    private final ExecutorService executor;
    /** The whole state (the seed's lists, changed in place); guarded by this object's lock. */
    private final JsonObject data;

    private BackendServer(HttpServer server, ExecutorService executor, JsonObject data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
    }

    /** Starts a server with a fresh copy of the seed on a free port of 127.0.0.1. */
    public static BackendServer start() {
        JsonObject data = JsonParser.parseString(new String(resource("/backend/seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "backend-server");
                thread.setDaemon(true);
                return thread;
            });
            BackendServer backend = new BackendServer(server, executor, data);
            server.createContext("/", backend::handle);
            server.setExecutor(executor);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Starts a server, prints its base URL and runs until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer backend = start();
        System.out.println(backend.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("/download/name.apk".equals(path)) {
                send(exchange, 200, "application/vnd.android.package-archive", resource("/backend/name.apk"));
                return;
            }
            if (path.matches("/img/\\d{1,9}\\.png")) {
                int id = Integer.parseInt(path.substring(5, path.length() - 4));
                JsonObject image;
                synchronized (this) {
                    image = image(id, "");
                }
                send(exchange, 200, "image/png", png(id, image.get("width").getAsInt(), image.get("height").getAsInt()));
                return;
            }
            Map<String, String> params = params(exchange);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host + "/";
            JsonElement result;
            synchronized (this) {
                result = answer(path.substring(1), params, base);
            }
            JsonObject body = new JsonObject();
            body.addProperty("code", 0);
            body.addProperty("message", "ok");
            body.add("result", result);
            sendJson(exchange, 200, body);
        } catch (ApiError e) {
            sendJson(exchange, e.status, error(e.code, e.getMessage()));
        } catch (RuntimeException e) {
            sendJson(exchange, 500, error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(String path, Map<String, String> p, String base) {
        JsonObject result = new JsonObject();
        switch (path) {
            case "api/pay/channels":
                result.add("channel_list", data.get("pay_channels").deepCopy());
                return result;
            case "api/coupon/introduce":
                result.add("get_method", data.get("coupon_introduce").deepCopy());
                return result;
            case "api/coupon/list": {
                String phone = phone(p);
                JsonArray list = new JsonArray();
                for (JsonElement coupon : data.getAsJsonArray("coupons")) {
                    if (phone.equals(text(coupon, "phone"))) {
                        list.add(coupon(coupon.getAsJsonObject()));
                    }
                }
                return list;
            }
            case "api/coupon/create":
                return createCoupon(phone(p), required(p, "coupon_type"));
            case "api/custom_sign/list": {
                String phone = phone(p);
                JsonArray list = new JsonArray();
                for (JsonElement order : data.getAsJsonArray("custom_signs")) {
                    if (phone.equals(text(order, "phone"))) {
                        list.add(order(order.getAsJsonObject(), base));
                    }
                }
                return list;
            }
            case "api/custom_sign/detail":
                return order(findOrder(p), base);
            case "api/custom_sign/modify":
                return modify(findOrder(p), required(p, "suggestions"));
            case "api/custom_sign/record":
                return record(findOrder(p), required(p, "records"));
            case "api/user/accredit_login":
                result.add("info", login(required(p, "login_type"), required(p, "open_id")).deepCopy());
                return result;
            case "api/user/update_info": {
                JsonObject user = findUser(p);
                for (String field : new String[]{"nickname", "avatar"}) {
                    if (p.get(field) != null && !p.get(field).isEmpty()) {
                        user.addProperty(field, p.get(field));
                    }
                }
                result.add("info", user.deepCopy());
                return result;
            }
            case "api/market/package_detail":
                return packageDetail(number(p, "goods_id"), base);
            case "api/market/charge/create":
                result.add("market_charge", createCharge(findUser(p), p).deepCopy());
                return result;
            case "api/market/charge/get": {
                int userId = findUser(p).get("id").getAsInt();
                JsonObject charge = find("charges", number(p, "charge_id"));
                if (charge == null || charge.get("user").getAsInt() != userId) {
                    throw new ApiError(400, NOT_FOUND, "订单不存在");
                }
                result.add("market_charge", charge.deepCopy());
                return result;
            }
            case "api/market/charge/list": {
                int userId = findUser(p).get("id").getAsInt();
                JsonArray list = new JsonArray();
                JsonArray charges = data.getAsJsonArray("charges");
                for (int i = charges.size() - 1; i >= 0; i--) {
                    JsonObject charge = charges.get(i).getAsJsonObject();
                    if (charge.get("user").getAsInt() == userId) {
                        list.add(chargeDetail(charge, base));
                    }
                }
                result.add("market_charges", list);
                return result;
            }
            default:
                throw new ApiError(404, 404, "not found: /" + path);
        }
    }

    // ---- braroro: coupons and custom sign orders, by phone ----

    private JsonObject createCoupon(String phone, String symbol) {
        if (findBy("coupon_types", "symbol", symbol) == null) {
            throw new ApiError(400, NOT_FOUND, "未知的优惠券类型");
        }
        for (JsonElement coupon : data.getAsJsonArray("coupons")) {
            if (phone.equals(text(coupon, "phone")) && symbol.equals(text(coupon, "type"))) {
                throw new ApiError(400, CONFLICT, "您已经领取过该优惠券");
            }
        }
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", nextId(data.getAsJsonArray("coupons")));
        coupon.addProperty("phone", phone);
        coupon.addProperty("type", symbol);
        data.getAsJsonArray("coupons").add(coupon);
        return coupon(coupon);
    }

    private JsonObject coupon(JsonObject stored) {
        JsonObject type = findBy("coupon_types", "symbol", text(stored, "type")).deepCopy();
        JsonObject coupon = new JsonObject();
        coupon.add("id", stored.get("id"));
        coupon.add("type", type);
        return coupon;
    }

    /** The order named by order_id that belongs to the phone. */
    private JsonObject findOrder(Map<String, String> p) {
        String phone = phone(p);
        JsonObject order = find("custom_signs", number(p, "order_id"));
        if (order == null || !phone.equals(text(order, "phone"))) {
            throw new ApiError(400, NOT_FOUND, "订单不存在");
        }
        return order;
    }

    private JsonObject order(JsonObject stored, String base) {
        JsonObject order = stored.deepCopy();
        order.remove("phone");
        JsonArray scripts = new JsonArray();
        for (JsonElement id : stored.getAsJsonArray("scripts")) {
            JsonObject script = new JsonObject();
            script.add("id", id);
            script.addProperty("img", base + "img/" + id.getAsInt() + ".png");
            scripts.add(script);
        }
        order.add("scripts", scripts);
        return order;
    }

    /** suggestions: [{"script_id":11,"suggestion":".."}], one per script of the order. */
    private JsonElement modify(JsonObject order, String suggestions) {
        StringBuilder content = new StringBuilder("修改意见：");
        Set<Integer> seen = new HashSet<>();
        for (JsonElement item : items(suggestions, "suggestions")) {
            int scriptId = scriptId(order, item, seen);
            JsonElement suggestion = item.getAsJsonObject().get("suggestion");
            if (suggestion == null || !suggestion.isJsonPrimitive() || suggestion.getAsString().trim().isEmpty()) {
                throw new ApiError(400, BAD_PARAM, "请填写手稿" + scriptId + "的修改意见");
            }
            content.append(seen.size() > 1 ? "；" : "").append("手稿").append(scriptId).append("：")
                    .append(suggestion.getAsString().trim());
        }
        addProcess(order, "modify", content.toString());
        return new JsonPrimitive("ok");
    }

    /** records: [{"script_id":11}], each a script of the order. */
    private JsonElement record(JsonObject order, String records) {
        StringBuilder content = new StringBuilder("录制视频：");
        Set<Integer> seen = new HashSet<>();
        for (JsonElement item : items(records, "records")) {
            int scriptId = scriptId(order, item, seen);
            content.append(seen.size() > 1 ? "、" : "").append("手稿").append(scriptId);
        }
        addProcess(order, "record", content.toString());
        return new JsonPrimitive("ok");
    }

    private static JsonArray items(String json, String name) {
        JsonArray items;
        try {
            items = JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(400, BAD_PARAM, "参数格式错误: " + name);
        }
        if (items.size() == 0) {
            throw new ApiError(400, BAD_PARAM, "请选择手稿");
        }
        return items;
    }

    /** The item's script_id: a script of the order, not named before in the same request. */
    private static int scriptId(JsonObject order, JsonElement item, Set<Integer> seen) {
        int id;
        try {
            id = item.getAsJsonObject().get("script_id").getAsInt();
        } catch (RuntimeException e) {
            throw new ApiError(400, BAD_PARAM, "参数格式错误: script_id");
        }
        if (!order.getAsJsonArray("scripts").contains(new JsonPrimitive(id))) {
            throw new ApiError(400, NOT_FOUND, "手稿不存在: " + id);
        }
        if (!seen.add(id)) {
            throw new ApiError(400, BAD_PARAM, "手稿重复: " + id);
        }
        return id;
    }

    private static void addProcess(JsonObject order, String type, String content) {
        JsonArray process = order.getAsJsonArray("process");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", nextId(process));
        entry.addProperty("type", type);
        entry.addProperty("content", content);
        entry.addProperty("create_time", now("yyyy-MM-dd HH:mm:ss"));
        process.add(entry);
    }

    // ---- pelrorio: users, market packages and charges ----

    /** The user of (login type, open id), created at the first login. */
    private JsonObject login(String loginType, String openId) {
        JsonArray users = data.getAsJsonArray("users");
        for (JsonElement user : users) {
            if (loginType.equals(text(user, "login_type")) && openId.equals(text(user, "open_id"))) {
                return user.getAsJsonObject();
            }
        }
        JsonObject user = new JsonObject();
        int id = nextId(users);
        user.addProperty("id", id);
        user.addProperty("login_type", loginType);
        user.addProperty("open_id", openId);
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("nickname", "用户" + id);
        user.addProperty("avatar", "");
        users.add(user);
        return user;
    }

    /** The user named by user_id whose token matches. */
    private JsonObject findUser(Map<String, String> p) {
        String userId = p.get("user_id");
        JsonObject user = null;
        if (userId != null && userId.matches("\\d{1,9}")) {
            user = find("users", Integer.parseInt(userId));
        }
        if (user == null || !text(user, "token").equals(p.get("token"))) {
            throw new ApiError(400, BAD_USER, "用户不存在或登录已失效");
        }
        return user;
    }

    private JsonObject packageDetail(int goodsId, String base) {
        JsonObject goods = find("goods", goodsId);
        if (goods == null) {
            throw new ApiError(400, NOT_FOUND, "商品不存在");
        }
        JsonObject pack = find("packages", goods.get("package").getAsInt());
        JsonObject result = new JsonObject();
        result.add("package", pack(pack, base));
        result.add("group_images", images(pack.getAsJsonArray("groups"), base));
        result.add("gift_images", images(pack.getAsJsonArray("gifts"), base));
        JsonArray models = new JsonArray();
        for (JsonElement id : goods.getAsJsonArray("all_models")) {
            models.add(model(find("models", id.getAsInt()), base));
        }
        result.add("available_models", models);
        result.add("pay_methods", data.get("pay_methods").deepCopy());
        return result;
    }

    /** price = model price * count + the model's mail price; status "created". */
    private JsonObject createCharge(JsonObject user, Map<String, String> p) {
        JsonObject goods = find("goods", number(p, "goods_id"));
        if (goods == null) {
            throw new ApiError(400, NOT_FOUND, "商品不存在");
        }
        int modelId = number(p, "model_id");
        JsonObject model = find("models", modelId);
        if (model == null || !goods.getAsJsonArray("all_models").contains(new JsonPrimitive(modelId))) {
            throw new ApiError(400, NOT_FOUND, "型号不存在");
        }
        int count = p.containsKey("count") ? number(p, "count") : 1;
        if (count < 1) {
            throw new ApiError(400, BAD_PARAM, "数量错误");
        }
        int payMethod = 0;
        if (p.get("pay_method_id") != null && !p.get("pay_method_id").isEmpty()) {
            payMethod = number(p, "pay_method_id");
            if (find("pay_methods", payMethod) == null) {
                throw new ApiError(400, NOT_FOUND, "支付方式不存在");
            }
        }
        JsonObject mail = mail(model);
        int price = model.get("price").getAsInt() * count + (mail == null ? 0 : mail.get("price").getAsInt());

        JsonArray charges = data.getAsJsonArray("charges");
        int id = nextId(charges);
        JsonObject charge = new JsonObject();
        charge.addProperty("id", id);
        charge.add("user", user.get("id"));
        charge.add("package", goods.get("package"));
        charge.addProperty("goods", goods.get("id").getAsInt());
        charge.addProperty("model", modelId);
        charge.addProperty("count", count);
        charge.addProperty("price", price);
        charge.addProperty("status", "created");
        charge.addProperty("create_time", now("yyyy-MM-dd HH:mm:ss"));
        charge.add("pay_time", JsonNull.INSTANCE);
        charge.addProperty("order_no", "M" + now("yyyyMMddHHmmss") + String.format(Locale.ROOT, "%04d", id));
        charge.addProperty("pingpp_no", "");
        charge.addProperty("sign_name", p.getOrDefault("name", ""));
        charge.addProperty("extra", p.getOrDefault("extra", ""));
        charge.addProperty("contact", p.getOrDefault("contact", ""));
        charge.addProperty("phone", p.getOrDefault("phone", ""));
        charge.addProperty("address", p.getOrDefault("address", ""));
        charge.addProperty("pay_method", payMethod);
        charge.addProperty("expert_sign_charge", 0);
        charge.addProperty("expert_user_sign", 0);
        charge.addProperty("custom_sign_charge", 0);
        charge.addProperty("express_company", 0);
        charge.addProperty("express_number", "");
        charge.add("deliver_time", JsonNull.INSTANCE);
        charge.add("receive_time", JsonNull.INSTANCE);
        charge.addProperty("is_reality_goods", mail != null);
        charge.add("is_sign_design", model.get("need_sign"));
        charge.addProperty("is_comment", false);
        charge.add("express", JsonNull.INSTANCE);
        charges.add(charge);
        return charge;
    }

    /** A charge with its package, goods and model as nested objects. */
    private JsonObject chargeDetail(JsonObject charge, String base) {
        JsonObject detail = charge.deepCopy();
        detail.add("package", pack(find("packages", charge.get("package").getAsInt()), base));
        detail.add("goods", goods(find("goods", charge.get("goods").getAsInt()), base));
        detail.add("model", model(find("models", charge.get("model").getAsInt()), base));
        return detail;
    }

    private JsonObject pack(JsonObject stored, String base) {
        JsonObject pack = stored.deepCopy();
        pack.add("image", image(stored.get("image").getAsInt(), base));
        return pack;
    }

    private JsonObject goods(JsonObject stored, String base) {
        JsonObject goods = stored.deepCopy();
        goods.remove("package");
        goods.add("default_model", model(find("models", stored.get("default_model").getAsInt()), base));
        goods.add("main_images", images(stored.getAsJsonArray("main_images"), base));
        return goods;
    }

    private JsonObject model(JsonObject stored, String base) {
        JsonObject model = stored.deepCopy();
        model.add("image", image(stored.get("image").getAsInt(), base));
        JsonObject mail = mail(stored);
        model.add("mail", mail == null ? JsonNull.INSTANCE : mail.deepCopy());
        return model;
    }

    private JsonObject mail(JsonObject model) {
        JsonElement mail = model.get("mail");
        return mail == null || mail.isJsonNull() ? null : find("mails", mail.getAsInt());
    }

    private JsonArray images(JsonArray ids, String base) {
        JsonArray images = new JsonArray();
        for (JsonElement id : ids) {
            images.add(image(id.getAsInt(), base));
        }
        return images;
    }

    /** {"id","url","width","height"}; an image the seed does not list is 48 x 48. */
    private JsonObject image(int id, String base) {
        JsonObject stored = find("images", id);
        JsonObject image = new JsonObject();
        image.addProperty("id", id);
        image.addProperty("url", base + "img/" + id + ".png");
        image.addProperty("width", stored == null ? 48 : stored.get("width").getAsInt());
        image.addProperty("height", stored == null ? 48 : stored.get("height").getAsInt());
        return image;
    }

    // ---- lookups and parameters ----

    private JsonObject find(String list, int id) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findBy(String list, String field, String value) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (value.equals(text(item, field))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement item : list) {
            max = Math.max(max, item.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static String text(JsonElement item, String field) {
        JsonElement value = item.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String phone(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || phone.trim().isEmpty()) {
            throw new ApiError(400, BAD_USER, "请先登录");
        }
        return phone.trim();
    }

    private static String required(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, BAD_PARAM, "缺少参数: " + name);
        }
        return value;
    }

    private static int number(Map<String, String> p, String name) {
        String value = required(p, name);
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, BAD_PARAM, "参数错误: " + name);
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    // ---- HTTP ----

    /** Query parameters and, for a form body, its fields (a body field wins). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] resource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing class path resource " + name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A solid-colour RGB PNG, the colour taken from the id. */
    private static byte[] png(int id, int width, int height) {
        int[] palette = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0xA1887F};
        int rgb = palette[id % palette.length];
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) {
                    deflate.write(row);
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        out.writeInt(content.length);
        out.write(name);
        out.write(content);
        out.writeInt((int) crc.getValue());
    }

    /** An answer with an error status, code and message. */
    private static class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
