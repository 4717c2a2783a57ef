/*
 * Stand-in for the app's own backend server, which cannot be had. A small working server on
 * this machine (the JDK's HTTP server and Gson) that serves every path of network.ApiService
 * under the three base URLs of the app's api_base_urls setting, keeps its state in memory and
 * answers in the app's BaseResponse form. Its settings, products and MAC vendor table are the
 * files of stubs/data. No SMS and no payment leave this machine: SMS codes are printed and kept
 * for the caller, and an order is paid only when the caller says so (markPaid).
 */
package com.galnero.mingcha.stubs;

import com.galnero.mingcha.helper.Md5Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Pattern;

public class BackendServer {

    /**
     * The payment states that query payment answers; the app treats 4 as completed.
     */
    public static final int STATE_UNPAID = 1;
    public static final int STATE_COMPLETED = 4;

    private static final Pattern MOBILE = Pattern.compile("1[3-9][0-9]{9}");
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static class User {
        int id;
        String mobile;
        long vipUntil;
    }

    private static class Order {
        User user;
        int days;
        boolean paid;
        int queries;
    }

    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final HttpServer http;
    private final Properties settings = new Properties();
    private final JsonObject products;
    private final Map<String, String[]> vendors = new HashMap<>();

    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private int userCount;
    private String latestOrderNo;

    private BackendServer(InetSocketAddress address) throws IOException {
        settings.load(new InputStreamReader(data("backend.properties"), StandardCharsets.UTF_8));
        products = gson.fromJson(new InputStreamReader(data("products.json"), StandardCharsets.UTF_8), JsonObject.class);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(data("vendors.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    String[] columns = line.split("\t");
                    vendors.put(columns[0].toUpperCase(), columns);
                }
            }
        }
        http = HttpServer.create(address, 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server on the host and port of baseUrl, one of the app's api_base_urls.
     */
    public static BackendServer start(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        return new BackendServer(new InetSocketAddress(uri.getHost(), uri.getPort()));
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The SMS code last sent to the mobile, or null.
     */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized String latestOrderNo() {
        return latestOrderNo;
    }

    /**
     * The billing stand-in: only this call pays an order. Its user gets VIP for the product's days,
     * counted on from any VIP time left.
     */
    public synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (!order.paid) {
            order.paid = true;
            order.user.vipUntil = Math.max(order.user.vipUntil, System.currentTimeMillis()) + order.days * DAY_MS;
        }
    }

    /**
     * How many times the order's payment state was asked for.
     */
    public synchronized int queries(String orderNo) {
        return orders.get(orderNo).queries;
    }

    public synchronized void setNewestVersion(String version) {
        settings.setProperty("newest_version", version);
    }

    /**
     * Every report received, as the app sent it.
     */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    private static InputStream data(String name) throws IOException {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException("stubs/data/" + name + " is not on the class path");
        }
        return in;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : gson.fromJson(text, JsonObject.class);
            synchronized (this) {
                answer = route(exchange.getRequestURI().getPath(), body);
            }
        } catch (RuntimeException e) {
            answer = error("bad_request", "请求格式错误");
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String path, JsonObject body) {
        switch (path) {
            case "/user/device/login":
                return deviceLogin(body);
            case "/user/sms/send":
                return sendSms(body);
            case "/user/mobile/login":
                return mobileLogin(body);
            case "/user/info":
                return userInfo(body);
            case "/app/config":
                JsonObject config = new JsonObject();
                config.addProperty("newst_version", settings.getProperty("newest_version"));
                config.addProperty("download_url", settings.getProperty("download_url"));
                return ok(config);
            case "/app/products":
                return ok(products);
            case "/pay/order/create":
                return createOrder(body);
            case "/pay/order/query":
                return queryPayment(body);
            case "/app/device/search":
                return searchDevices(body);
            case "/app/device/report":
                reports.add(body);
                return ok(null);
            default:
                return error("not_found", "没有这个接口");
        }
    }

    private JsonObject deviceLogin(JsonObject body) {
        String deviceId = string(body, "device_id");
        if (deviceId == null) {
            return error("no_device", "缺少设备号");
        }
        User user = usersByDevice.get(deviceId);
        if (user == null) {
            user = newUser();
            usersByDevice.put(deviceId, user);
        }
        return ok(login(user));
    }

    private JsonObject sendSms(JsonObject body) {
        String mobile = string(body, "mobile");
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return error("bad_mobile", "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return ok(null);
    }

    /**
     * The right code gives the mobile's user. A mobile seen for the first time is bound to the
     * device's user if that one has no mobile yet, so a VIP bought before binding is kept.
     */
    private JsonObject mobileLogin(JsonObject body) {
        String mobile = string(body, "mobile");
        String code = string(body, "code");
        if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) {
            return error("bad_code", "验证码错误");
        }
        smsCodes.remove(mobile);
        User user = usersByMobile.get(mobile);
        if (user == null) {
            User deviceUser = usersByDevice.get(string(body, "device_id"));
            user = deviceUser != null && deviceUser.mobile == null ? deviceUser : newUser();
            user.mobile = mobile;
            usersByMobile.put(mobile, user);
        }
        return ok(login(user));
    }

    private JsonObject userInfo(JsonObject body) {
        User user = usersByToken.get(string(body, "token"));
        if (user == null) {
            return error("bad_token", "登录已失效，请重新登录");
        }
        JsonObject data = new JsonObject();
        data.add("user", userJson(user));
        return ok(data);
    }

    private JsonObject createOrder(JsonObject body) {
        User user = usersByToken.get(string(body, "token"));
        if (user == null) {
            return error("bad_token", "登录已失效，请重新登录");
        }
        JsonObject product = null;
        for (JsonElement item : products.getAsJsonArray("products")) {
            if (body.has("product_id") && item.getAsJsonObject().get("id").getAsInt() == body.get("product_id").getAsInt()) {
                product = item.getAsJsonObject();
            }
        }
        if (product == null) {
            return error("bad_product", "商品不存在");
        }
        Order order = new Order();
        order.user = user;
        order.days = product.get("days").getAsInt();
        latestOrderNo = "M" + System.currentTimeMillis() + (orders.size() + 1);
        orders.put(latestOrderNo, order);

        JsonObject info = new JsonObject();
        info.addProperty("appid", settings.getProperty("wechat_app_id"));
        info.addProperty("mch_id", settings.getProperty("wechat_mch_id"));
        // The prepay id is made up here, whereas a merchant server gets it from WeChat Pay's order
        // API. The order therefore exists only on this server and is paid only through markPaid.
        info.addProperty("prepay_id", "wx" + randomHex(14));
        info.addProperty("nonce_str", randomHex(16));
        info.addProperty("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay's app signature: the fields in name order, then the merchant key, MD5 in
        // capitals.
        info.addProperty("sign", Md5Utils.md5("appid=" + string(info, "appid") + "&noncestr=" + string(info, "nonce_str")
                + "&package=Sign=WXPay&partnerid=" + string(info, "mch_id") + "&prepayid=" + string(info, "prepay_id")
                + "&timestamp=" + string(info, "time_stamp") + "&key=" + settings.getProperty("wechat_sign_key")).toUpperCase());
        JsonObject data = new JsonObject();
        data.addProperty("order_no", latestOrderNo);
        data.add("order_info", info);
        return ok(data);
    }

    private JsonObject queryPayment(JsonObject body) {
        Order order = orders.get(string(body, "order_no"));
        if (order == null || order.user != usersByToken.get(string(body, "token"))) {
            return error("bad_order", "订单不存在");
        }
        order.queries++;
        JsonObject data = new JsonObject();
        data.addProperty("state", order.paid ? STATE_COMPLETED : STATE_UNPAID);
        return ok(data);
    }

    /**
     * Looks each device's MAC prefix up in the vendor table: known devices go under macs, the
     * rest under unknows.
     */
    private JsonObject searchDevices(JsonObject body) {
        JsonArray macs = new JsonArray();
        JsonArray unknowns = new JsonArray();
        for (JsonElement item : body.getAsJsonArray("oui")) {
            JsonObject device = item.getAsJsonObject();
            String mac = string(device, "oui");
            String[] vendor = mac == null || mac.length() < 8 ? null : vendors.get(mac.substring(0, 8).toUpperCase());
            JsonObject info = new JsonObject();
            info.addProperty("ip", string(device, "ip"));
            info.addProperty("oui", mac);
            if (vendor == null) {
                info.addProperty("suspicious", false);
                unknowns.add(info);
            } else {
                info.addProperty("vendor", vendor[1]);
                info.addProperty("vendorcn", vendor[2]);
                info.addProperty("brand", vendor[3]);
                info.addProperty("suspicious", Boolean.parseBoolean(vendor[4]));
                macs.add(info);
            }
        }
        JsonObject data = new JsonObject();
        data.add("macs", macs);
        data.add("unknows", unknowns);
        return ok(data);
    }

    private User newUser() {
        User user = new User();
        user.id = ++userCount;
        return user;
    }

    private JsonObject login(User user) {
        String token = randomHex(16);
        usersByToken.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("user", userJson(user));
        return data;
    }

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("username", user.mobile);
        if (user.vipUntil > System.currentTimeMillis()) {
            json.addProperty("vipExpireAt", new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.vipUntil)));
        }
        return json;
    }

    private static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data);
        answer.addProperty("error_code", "");
        answer.addProperty("error_message", "");
        return answer;
    }

    private JsonObject error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("error_code", code);
        answer.addProperty("error_message", message);
        return answer;
    }

    private String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return hex(value);
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }
}
