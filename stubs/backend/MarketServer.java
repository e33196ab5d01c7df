/*
 * Stand-in for the app's back end, which cannot be had: the market API at
 * http://market.example/market/ and the APK file host at http://apphost.example/files/.
 * One loopback HTTP server that the app reaches through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=port()), so it sees absolute request URIs and
 * tells the two hosts apart by them. Its catalogue, seeded user and version data come from
 * backend/market-data.json, the files it serves from backend/files/; users, verification codes
 * (the SMS inbox, also printed on the console) and logins are kept in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers HTTP requests on a loopback port from in-memory state seeded from the market-data.json
 * resource. handle picks the route by request host and path: apphost.example /files/ paths are
 * served from classpath resources, and market.example /market/ paths have their query and form or
 * multipart parameters merged by params, logged in requests, and passed to the synchronized answer
 * switch. answer replies with status or success JSON, and a null reply for an unknown endpoint
 * becomes a 404. A verification code is consumed when useCode matches it, the online set decides
 * whether feedback is accepted, and a RuntimeException becomes a 500 carrying the exception text.
 */
public class MarketServer {

    private static final String FILES = "http://apphost.example/files/";
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final HttpServer server;
    /** phone -> (code type -> code still unused) */
    private final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, Account> users = new ConcurrentHashMap<>();
    /** phones logged in (login, register) and not yet logged out or reset */
    private final Set<String> online = ConcurrentHashMap.newKeySet();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private int latestVersion;
    private int lowestVersion;
    private int uploads;

    private static class Account {
        int id;
        String phone;
        String password;
    }

    private MarketServer(int port) throws IOException {
        try (InputStream in = MarketServer.class.getResourceAsStream("/backend/market-data.json")) {
            data = gson.fromJson(new InputStreamReader(in, UTF_8), JsonObject.class);
        }
        for (Account a : gson.fromJson(data.get("users"), Account[].class)) {
            users.put(a.phone, a);
        }
        JsonObject version = data.getAsJsonObject("version");
        latestVersion = version.get("latestDigital").getAsInt();
        lowestVersion = version.get("lowestDigital").getAsInt();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on the given loopback port (0 = any free one). */
    public static MarketServer start(int port) throws IOException {
        MarketServer s = new MarketServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The SMS inbox: the last verification code sent to this phone, or null. */
    public String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Every API request received so far, as "endpoint {param=value, ...}", oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Replaces the data file's latest and lowest still allowed digital versions. */
    public void setVersions(int latest, int lowest) {
        latestVersion = latest;
        lowestVersion = lowest;
    }

    public static void main(String[] args) throws IOException {
        MarketServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("MarketServer listening on 127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost()
                    : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = uri.getPath();
            if (host.equals("apphost.example") && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (host.equals("market.example") && path.startsWith("/market/")) {
                String endpoint = path.substring("/market/".length());
                Map<String, String> p = params(ex);
                requests.add(endpoint + " " + p);
                JsonObject answer = answer(endpoint, p);
                if (answer != null) {
                    send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(UTF_8));
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + uri).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject answer(String endpoint, Map<String, String> p) {
        String phone = p.get("phone");
        Account user = phone == null ? null : users.get(phone);
        switch (endpoint) {
            case "verificationCode/send":
            case "verificationCode/sendNew":
                if (phone == null || !PHONE.matcher(phone).matches()) {
                    return status("E001", "请输入正确的手机号码", null);
                }
                String code = newCode();
                codes.computeIfAbsent(phone, k -> new ConcurrentHashMap<>()).put(String.valueOf(p.get("type")), code);
                lastCodes.put(phone, code);
                System.out.println("[SMS] to " + phone + ": " + code);
                return status("S000", "验证码已发送", null);
            case "user/register":
                if (phone == null || !PHONE.matcher(phone).matches()) {
                    return status("E001", "请输入正确的手机号码", null);
                }
                if (user != null) {
                    return status("E003", "该手机号已注册", null);
                }
                if (!useCode(phone, p.get("code"))) {
                    return status("E002", "验证码错误", null);
                }
                user = addUser(phone, p.get("password"));
                online.add(phone);
                return status("S000", "注册成功", json(user));
            case "user/registerAndLogin":
                if (phone == null || !PHONE.matcher(phone).matches()) {
                    return status("E001", "请输入正确的手机号码", null);
                }
                if (!useCode(phone, p.get("code"))) {
                    return status("E002", "验证码错误", null);
                }
                if (user == null) {
                    user = addUser(phone, null);
                }
                online.add(phone);
                return status("S000", "登录成功", json(user));
            case "user/login":
                if (user == null) {
                    return status("E004", "该手机号未注册", null);
                }
                if (user.password == null || !user.password.equals(p.get("password"))) {
                    return status("E005", "密码错误", null);
                }
                online.add(phone);
                return status("S000", "登录成功", json(user));
            case "user/logout":
                if (user == null) {
                    return status("E004", "该手机号未注册", null);
                }
                online.remove(phone);
                return status("S000", "已退出登录", null);
            case "user/updatePwd":
                if (user == null) {
                    return status("E004", "该手机号未注册", null);
                }
                if (!useCode(phone, p.get("code"))) {
                    return status("E002", "验证码错误", null);
                }
                user.password = p.get("newPwd");
                online.remove(phone);
                return status("S000", "密码已修改", json(user));
            case "content/getProductType":
                return asText(status("S000", "成功", data.get("types")));
            case "content/getLoanProduct":
                List<JsonElement> products = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("products")) {
                    if (e.getAsJsonObject().get("typeId").getAsInt() == number(p, "typeId", 0)) {
                        products.add(e);
                    }
                }
                products.sort(Comparator.comparingInt(e -> e.getAsJsonObject().get("seq").getAsInt()));
                return asText(status("S000", "成功", page(products, p)));
            case "content/getCreditCardProduct":
                List<JsonElement> cards = new ArrayList<>();
                data.getAsJsonArray("cards").forEach(cards::add);
                return asText(status("S000", "成功", page(cards, p)));
            case "content/appInformation":
                return status("S000", "成功", data.get("notices"));
            case "version":
                return updateInfo(number(p, "digitalVersion", number(p, "app_version", 0)));
            case "version/updateInfo":
                return status("S000", "成功", updateInfo(number(p, "digitalVersion", 0)));
            case "log/productView":
                System.out.println("[VIEW] user " + p.get("userId") + " opened " + p.get("prodId") + " "
                        + p.get("prodName") + " (businessType " + p.get("businessType") + ")");
                return status("S000", "成功", null);
            case "feedback":
                JsonObject feedback = unwrap(p.get("data"));
                String mobile = feedback.has("mobile") ? feedback.get("mobile").getAsString() : null;
                if (mobile == null || !online.contains(mobile)) {
                    return result(false, "登录已失效$请重新登录", null);
                }
                System.out.println("[FEEDBACK] from " + mobile + ": " + feedback.get("content").getAsString());
                return result(true, "反馈成功", null);
            case "face_save":
                System.out.println("[FACE] " + unwrap(p.get("data")));
                return result(true, "保存成功", null);
            case "attachment/uploadImage":
                uploads++;
                JsonObject image = new JsonObject();
                image.addProperty("url", FILES + "uploads/" + p.get("image_type") + "-" + uploads + ".jpg");
                System.out.println("[UPLOAD] " + image.get("url").getAsString() + " ("
                        + String.valueOf(p.get("file")).length() + " chars)");
                return result(true, "上传成功", image);
            default:
                return null;
        }
    }

    /** 4 to 6 random digits, the first not 0. */
    private String newCode() {
        int digits = 4 + random.nextInt(3);
        int low = (int) Math.pow(10, digits - 1);
        return String.valueOf(low + random.nextInt(9 * low));
    }

    /** True, and the code used up, when it is one sent to this phone and not yet used. */
    private boolean useCode(String phone, String code) {
        Map<String, String> sent = codes.get(phone);
        return code != null && sent != null && sent.values().remove(code);
    }

    private Account addUser(String phone, String password) {
        Account a = new Account();
        a.id = users.size() + 1;
        a.phone = phone;
        a.password = password;
        users.put(phone, a);
        return a;
    }

    private static JsonObject json(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("phone", a.phone);
        return o;
    }

    private JsonObject updateInfo(int digitalVersion) {
        JsonObject version = data.getAsJsonObject("version");
        int flag = digitalVersion >= latestVersion ? 0 : digitalVersion < lowestVersion ? 2 : 1;
        JsonObject info = new JsonObject();
        info.addProperty("updateFlag", flag);
        info.addProperty("updateMsg", flag == 0 ? "已经是最新版本"
                : "新版本" + version.get("latestName").getAsString() + "：\n" + version.get("message").getAsString());
        info.addProperty("updateUrl", FILES + version.get("apk").getAsString());
        return info;
    }

    /** {"total": N, "rows": [...]} for page (from 1) of rows items. */
    private static JsonObject page(List<JsonElement> all, Map<String, String> p) {
        int rows = number(p, "rows", 10);
        int from = (Math.max(1, number(p, "page", 1)) - 1) * rows;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + rows); i++) {
            out.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("rows", out);
        return o;
    }

    private static JsonObject status(String status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject result(boolean success, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** Sends "data" as the JSON text of its value, which the app's converter restores. */
    private static JsonObject asText(JsonObject answer) {
        answer.addProperty("data", answer.get("data").toString());
        return answer;
    }

    /** A multipart "data" part: JSON, or (as Retrofit's Gson converter sends a String) a JSON string of it. */
    private JsonObject unwrap(String part) {
        JsonElement e = gson.fromJson(part, JsonElement.class);
        if (e.isJsonPrimitive()) {
            e = gson.fromJson(e.getAsString(), JsonElement.class);
        }
        return e.getAsJsonObject();
    }

    private static int number(Map<String, String> p, String name, int otherwise) {
        String v = p.get(name);
        return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v.trim());
    }

    /** Query string, then a form-urlencoded or multipart body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, ISO_8859_1), p);
        } else if (type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
                if (name.find()) {
                    String value = part.substring(split + 4);
                    value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                    p.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
                }
            }
        }
        return p;
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            p.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        try (InputStream in = MarketServer.class.getResourceAsStream("/backend/files/" + name)) {
            if (in == null) {
                send(ex, 404, "text/plain; charset=UTF-8", ("no such file: " + name).getBytes(UTF_8));
            } else {
                send(ex, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : "application/octet-stream", in.readAllBytes());
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
