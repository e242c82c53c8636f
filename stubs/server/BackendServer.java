/*
 * Stand-in (stubs/) for the app's cloud backend: one HTTPS server on 127.0.0.1:443 answering every
 * API host the app calls (the hosts file of the app's JVM sends those names here). It runs as its
 * own process and stops when its standard input closes.
 *
 * Every POST carries the envelope that OwnOkHttpClientIml builds ({requestNo, type, appVersion, ...,
 * param: {...}}) or a multipart file, and the session in its Cookie header (PHPSESSID). Every reply
 * is {code, msg, data}: code 0 is success, 15 an unknown or ended session (the app logs in again),
 * 1 a refused call. State lives in memory and starts from the JSON file named on the command line
 * (its format: README, "Stand-ins"); what one call writes, the next reads. Verification codes are
 * not mailed: they are written to this server's output. Payments are not taken: orders stay unpaid.
 * It also answers WeChat's sign-in API (api.weixin.qq.com) from the state's WeChat users.
 *
 * Usage: BackendServer keystore.p12 storepass [state.json]
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** An unpaid order may be paid this many seconds after it was made. */
    private static final long PAY_SECONDS = 15 * 60;

    /** A refused call: its code and message go back in the envelope. */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Call call) throws Fail;
    }

    record Route(boolean open, Handler handler) {
    }

    record Upload(String name, String type, byte[] bytes) {
    }

    /** One request: its param object, envelope, session and (for a logged-in call) its user. */
    final class Call {
        final JsonObject param;
        final JsonObject envelope;
        final String session;
        final String host;
        Upload file;
        JsonObject user;

        Call(JsonObject envelope, String session, String host) {
            this.envelope = envelope;
            JsonElement p = envelope.get("param");
            this.param = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
            this.session = session;
            this.host = host;
        }

        /** The param's value as text; null when absent or empty. */
        String s(String key) {
            String value = str(param, key);
            return value == null || value.isEmpty() ? null : value;
        }

        String need(String key) throws Fail {
            String value = s(key);
            if (value == null) throw fail(key + " is missing");
            return value;
        }

        int i(String key) {
            String value = s(key);
            return value == null ? 0 : (int) Double.parseDouble(value);
        }

        String uid() {
            return str(user, "userId");
        }

        List<String> strings(String key) {
            List<String> out = new ArrayList<>();
            if (param.get(key) instanceof JsonArray array) array.forEach(e -> out.add(e.getAsString()));
            return out;
        }
    }

    private final JsonObject state;
    /** cookie -> userId; "" for a session that has not logged in (sign-up under way). */
    private final Map<String, String> sessions = new HashMap<>();
    /** sign-up token (its session cookie) -> account, password and the code sent. */
    private final Map<String, JsonObject> signUps = new HashMap<>();
    /** share code -> device and owner. */
    private final Map<String, JsonObject> shareCodes = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();

    BackendServer(JsonObject state) {
        this.state = state;
        account();
        devices();
        messages();
        feedback();
        cloud();
    }

    public static void main(String[] args) throws Exception {
        JsonObject state = args.length > 2 ? JsonParser.parseString(Files.readString(Path.of(args[2]))).getAsJsonObject() : new JsonObject();
        BackendServer backend = new BackendServer(state);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, args[1].toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, args[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", backend::serve);
        server.start();
        System.out.println("listening on https://127.0.0.1:443" + (args.length > 2 ? ", state from " + args[2] : ""));
        Thread stopper = new Thread(() -> {
            try {
                while (System.in.read() >= 0) ;
            } catch (IOException ignored) {
            }
            System.exit(0);
        });
        stopper.start();
    }

    // ---- transport ----

    private void on(String path, boolean open, Handler handler) {
        routes.put(path, new Route(open, handler));
    }

    private void on(String path, Handler handler) {
        on(path, false, handler);
    }

    /** Runs on the server's one dispatcher thread, so calls never overlap. */
    private void serve(HttpExchange ex) throws IOException {
        // a page's "//common/..." (a base URL ending in "/" joined to "/common/...") is read as a web
        // server reads it, not as a URI whose authority is "common"
        URI uri = ex.getRequestURI();
        String path = (uri.getAuthority() == null ? "" : "/" + uri.getAuthority()) + uri.getPath();
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                Upload upload = files.get(path.substring(7));
                ex.getResponseHeaders().set("Content-Type", upload.type());
                send(ex, 200, upload.bytes());
                return;
            }
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/hls/")) {
                byte[] hls = hls(path.substring(5));
                if (hls != null) {
                    send(ex, 200, hls);
                    return;
                }
            }
            // a device's update check: its updateinfo.txt, under the path the device stand-in gives
            // (/firmware/<device id>/<its firmware>): the newest firmware, the state's newFirmware
            // of the device or else the firmware it runs
            String[] firmware = path.split("/");
            if (ex.getRequestMethod().equals("GET") && firmware.length == 5 && firmware[1].equals("firmware") && firmware[4].equals("updateinfo.txt")) {
                String newer = str(find("devices", "deviceId", firmware[2]), "newFirmware");
                send(ex, 200, ("VER:" + (newer == null ? firmware[3] : newer) + "\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String page = path.startsWith("/common/agreement/") ? str(state.getAsJsonObject("agreements"), path.substring(18)) : null;
            if (ex.getRequestMethod().equals("GET") && page != null) {
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                send(ex, 200, page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/sns/")) {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(ex, 200, GSON.toJson(wechat(path, ex.getRequestURI().getQuery())).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                status = 404;
                throw fail("no such call: " + path);
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject envelope = new JsonObject();
            if (!type.startsWith("multipart/") && body.length > 0) {
                envelope = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            Call call = new Call(envelope, cookie(ex.getRequestHeaders().getFirst("Cookie")), ex.getRequestHeaders().getFirst("Host"));
            if (type.startsWith("multipart/")) call.file = multipart(body, type);
            if (!route.open()) {
                String userId = call.session == null ? null : sessions.get(call.session);
                call.user = userId == null ? null : find("users", "userId", userId);
                if (call.user == null) throw new Fail(15, "session expired");
            }
            Object data = route.handler().handle(call);
            reply.addProperty("code", 0);
            reply.addProperty("msg", "ok");
            reply.add("data", data instanceof JsonElement e ? e : GSON.toJsonTree(data));
        } catch (Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("msg", f.getMessage());
            reply.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply.addProperty("code", 500);
            reply.addProperty("msg", String.valueOf(e));
            reply.add("data", JsonNull.INSTANCE);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The session of the first Cookie header: its PHPSESSID value. */
    private static String cookie(String header) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("PHPSESSID")) return kv[1];
        }
        return null;
    }

    /**
     * A recording of the state's "hls" object (name -> its segments' contents): "name.m3u8" is its
     * playlist, "name/i.ts" segment i; null when there is no such one.
     */
    private byte[] hls(String path) {
        JsonObject all = state.has("hls") ? state.getAsJsonObject("hls") : new JsonObject();
        if (path.endsWith(".m3u8") && all.get(path.substring(0, path.length() - 5)) instanceof JsonArray segments) {
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:2\n");
            for (int i = 0; i < segments.size(); i++) {
                playlist.append("#EXTINF:2.0,\n").append(path, 0, path.length() - 5).append('/').append(i).append(".ts\n");
            }
            return playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
        }
        String[] part = path.split("/");
        if (part.length == 2 && part[1].matches("\\d+\\.ts") && all.get(part[0]) instanceof JsonArray segments) {
            int i = Integer.parseInt(part[1].substring(0, part[1].length() - 3));
            return i < segments.size() ? segments.get(i).getAsString().getBytes(StandardCharsets.UTF_8) : null;
        }
        return null;
    }

    /** The first part of a multipart body: its file name, type and bytes. */
    private static Upload multipart(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int head = text.indexOf(boundary) + boundary.length() + 2;
        int start = text.indexOf("\r\n\r\n", head) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        String headers = text.substring(head, start);
        String name = headers.contains("filename=\"") ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : "file";
        String partType = headers.contains("Content-Type:") ? headers.replaceAll("(?s).*Content-Type:\\s*([^\\r\\n]+).*", "$1") : "application/octet-stream";
        return new Upload(name, partType, text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
    }

    // ---- state helpers ----

    private static Fail fail(String message) {
        return new Fail(1, message);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long num(JsonObject o, String key) {
        String value = str(o, key);
        return value == null || value.isEmpty() ? 0 : (long) Double.parseDouble(value);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private JsonArray list(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    private List<JsonObject> all(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String name, String key, String value) {
        List<JsonObject> found = all(name, o -> value != null && value.equals(str(o, key)));
        return found.isEmpty() ? null : found.get(0);
    }

    private void remove(String name, Predicate<JsonObject> test) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : list(name)) if (!test.test(e.getAsJsonObject())) kept.add(e);
        state.add(name, kept);
    }

    /** One more than the largest number under key in the list (at least from). */
    private long next(String name, String key, long from) {
        long max = from - 1;
        for (JsonObject o : all(name, o -> true)) max = Math.max(max, num(o, key));
        return max + 1;
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        return o;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    private String session(String userId) {
        String cookie = token();
        sessions.put(cookie, userId);
        return cookie;
    }

    private String store(Call call) throws Fail {
        if (call.file == null) throw fail("no file");
        String name = token() + "-" + call.file.name();
        files.put(name, call.file);
        return "https://" + call.host + "/files/" + name;
    }

    // ---- account ----

    private void account() {
        on("/origin/account/get-cookie", true, call -> session(""));
        on("/origin/account/login", true, call -> {
            JsonObject user = find("users", "userName", call.need("user_name"));
            if (user == null || !call.need("password").equals(str(user, "password"))) throw fail("wrong user name or password");
            return userInfo(user, session(str(user, "userId")));
        });
        on("/origin/account/wx-login", true, call -> {
            JsonObject wx = find("wechatUsers", "refreshToken", call.need("refresh_token"));
            if (wx == null) throw fail("not signed in with WeChat");
            JsonObject user = find("users", "wxOpenId", str(wx, "openid"));
            if (user == null) {
                list("users").add(user = obj("userId", String.valueOf(next("users", "userId", 1)), "userName", str(wx, "openid"),
                        "nickName", str(wx, "nickname"), "wxOpenId", str(wx, "openid")));
            }
            return userInfo(user, session(str(user, "userId")));
        });
        for (String path : List.of("google", "line-login")) {
            on("/origin/account/" + path, true, call -> {
                throw fail("third-party sign-in is not available here");
            });
        }
        on("/origin/account/logout", true, call -> {
            sessions.remove(call.session);
            return "";
        });
        on("/origin/user/get-user-info", call -> userInfo(call.user, call.session));
        on("/origin/user/set-nick-name", call -> {
            call.user.addProperty("nickName", call.need("nickname"));
            return "";
        });
        on("/origin/user/set-user-img", call -> {
            call.user.addProperty("userImgUrl", store(call));
            return str(call.user, "userImgUrl");
        });
        on("/origin/user/set-password", call -> {
            if (!call.need("old_pwd").equals(str(call.user, "password"))) throw fail("wrong password");
            call.user.addProperty("password", call.need("new_pwd"));
            return "";
        });
        on("/origin/user/set-fcm-token", call -> {
            call.user.addProperty("fcmToken", call.s("token"));
            return "";
        });
        on("/origin/account/get-country-list", true, call -> list("countries"));
        on("/origin/account/get-user-form-by-user-names", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (String name : call.strings("userNames")) {
                JsonObject user = find("users", "userName", name);
                if (user != null) out.add(obj("userName", name, "nickName", str(user, "nickName"), "userImgUrl", str(user, "userImgUrl")));
            }
            return out;
        });
        // sign-up: the first call sends a code and hands out a session whose cookie is the token
        on("/origin/account/check-username", true, call -> {
            if (find("users", "userName", call.need("user_name")) != null) throw fail("account already registered");
            return "";
        });
        on("/origin/account/get-register-code", true, call -> startSignUp(call.need("username"), null));
        on("/origin/account/sign-up-check-account", true, call -> startSignUp(call.need("user_name"), call.need("password")));
        on("/origin/account/check-register-info", true, call -> {
            if (!call.need("password").equals(call.s("confirm_password"))) throw fail("the passwords differ");
            return startSignUp(call.need("phone_number"), call.need("password"));
        });
        on("/origin/account/register", true, call -> finishSignUp(call.session, call.need("captcha"), call.need("user_name"), call.need("password")));
        on("/origin/account/sign-up-confirm", true, call -> finishSignUp(call.need("token"), call.need("captcha"), null, null));
        on("/origin/account/register-by-phone-number", true, call -> finishSignUp(call.need("token"), call.need("code"), null, null));
        on("/origin/account/resend-sms", true, call -> resend(call.session));
        on("/origin/account/send-code-again", true, call -> resend(call.session));
    }

    /**
     * WeChat's sign-in API, answered as WeChat does (no envelope): a user's code gives its openid and
     * tokens, its access token and openid its nick name; anything else an errcode.
     */
    private JsonObject wechat(String path, String query) {
        Map<String, String> q = new HashMap<>();
        for (String kv : String.valueOf(query).split("&")) q.put(kv.split("=", 2)[0], kv.contains("=") ? kv.split("=", 2)[1] : "");
        // Only the access_token path is told apart. Every other /sns/ path, such as
        // oauth2/refresh_token or auth, is answered as the user-info call, whereas WeChat answers
        // those with fresh tokens or with a validity check.
        boolean token = path.equals("/sns/oauth2/access_token");
        // The code alone finds the user. The appid, secret and grant_type are not checked, and a
        // code works any number of times, while WeChat refuses a wrong app and accepts each code
        // only once.
        JsonObject wx = token ? find("wechatUsers", "code", q.get("code")) : find("wechatUsers", "accessToken", q.get("access_token"));
        // One errcode, 40029, covers a bad token as well as a bad code, whereas WeChat gives its
        // own codes for an invalid or expired access token.
        if (wx == null || !token && !str(wx, "openid").equals(q.get("openid"))) return obj("errcode", 40029, "errmsg", "invalid code or token");
        // The tokens never expire here, although expires_in says 7200 seconds. The user info holds
        // only openid and nickname, without headimgurl, sex, privilege and the other fields WeChat
        // returns.
        return token ? obj("access_token", str(wx, "accessToken"), "expires_in", 7200, "refresh_token", str(wx, "refreshToken"),
                "openid", str(wx, "openid"), "scope", "snsapi_userinfo") : obj("openid", str(wx, "openid"), "nickname", str(wx, "nickname"));
    }

    private JsonObject userInfo(JsonObject user, String cookie) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.addProperty("cookie", cookie);
        return info;
    }

    private JsonObject startSignUp(String account, String password) throws Fail {
        if (find("users", "userName", account) != null) throw fail("account already registered");
        String token = session("");
        signUps.put(token, obj("account", account, "password", password));
        resend(token);
        return obj("cookie", token, "token", token);
    }

    private JsonObject resend(String token) throws Fail {
        JsonObject signUp = signUps.get(token);
        if (signUp == null) throw fail("no sign-up under way");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        signUp.addProperty("code", code);
        System.out.println("verification code for " + str(signUp, "account") + ": " + code);
        return obj("token", token);
    }

    private String finishSignUp(String token, String code, String account, String password) throws Fail {
        JsonObject signUp = token == null ? null : signUps.get(token);
        if (signUp == null || !code.equals(str(signUp, "code")) || account != null && !account.equals(str(signUp, "account"))) {
            throw fail("wrong verification code");
        }
        signUps.remove(token);
        String name = str(signUp, "account");
        String userId = String.valueOf(next("users", "userId", 1));
        list("users").add(obj("userId", userId, "userName", name, "password", password != null ? password : str(signUp, "password"),
                "nickName", name, "emailAddr", name.contains("@") ? name : ""));
        return userId;
    }

    // ---- devices, groups, shares ----

    private void devices() {
        on("/origin/device/get-all-devices", call -> visibleDevices(call.uid()).stream().map(this::withChannels).toList());
        on("/origin/device/bind-device", call -> {
            JsonObject device = find("devices", "deviceId", call.need("device_id"));
            if (bound(device)) throw fail("device already bound");
            if (device == null) list("devices").add(device = obj("deviceId", call.s("device_id"), "deviceStatus", "1"));
            device.addProperty("userId", call.uid());
            device.addProperty("deviceName", call.s("device_name") == null ? call.s("device_id") : call.s("device_name"));
            device.addProperty("localUser", call.s("local_user"));
            device.addProperty("password", call.s("local_pwd"));
            device.addProperty("cateId", call.i("cate_id"));
            device.addProperty("createTime", now());
            return "";
        });
        on("/origin/account/check-device", call -> bound(find("devices", "deviceId", call.need("device_id"))));
        on("/origin/account/get-device-info-by-device-id", call -> {
            JsonObject device = find("devices", "deviceId", call.need("device_id"));
            if (device == null) throw fail("unknown device");
            return obj("deviceId", str(device, "deviceId"), "deviceName", str(device, "deviceName"), "account", str(device, "localUser"),
                    "password", str(device, "password"), "channelSum", num(device, "channelSum"), "createTime", num(device, "createTime"));
        });
        on("/origin/device/break-device", call -> {
            String id = call.need("device_id");
            JsonObject device = find("devices", "deviceId", id);
            if (device != null && call.uid().equals(str(device, "userId"))) {
                device.addProperty("userId", "");
                remove("shares", s -> id.equals(str(s, "deviceId")));
            } else if (!all("shares", s -> id.equals(str(s, "deviceId")) && call.uid().equals(str(s, "userId"))).isEmpty()) {
                remove("shares", s -> id.equals(str(s, "deviceId")) && call.uid().equals(str(s, "userId")));
            } else {
                throw fail("no such device");
            }
            return "";
        });
        // a device shared with the user is renamed for that user only
        on("/origin/device/set-device-name", call -> {
            List<JsonObject> shared = all("shares", s -> call.uid().equals(str(s, "userId")) && str(s, "deviceId").equals(call.s("device_id")));
            return set(shared.isEmpty() ? own(call, call.s("device_id")) : shared.get(0), "deviceName", call.need("device_name"));
        });
        on("/origin/device/set-device-name-and-type", call -> {
            set(own(call, call.s("device_id")), "deviceName", call.need("device_name"));
            return set(own(call, call.s("device_id")), "cateId", call.i("cate_id"));
        });
        on("/origin/device/chang-device-cate", call -> set(own(call, call.s("device_id")), "cateId", call.i("cate_id")));
        on("/origin/device/check-device-local-user-pwd", call -> {
            set(own(call, call.s("device_id")), "localUser", call.need("local_user"));
            return set(own(call, call.s("device_id")), "password", call.s("local_pwd"));
        });
        on("/origin/device/set-device-channel-name", call -> {
            JsonObject device = own(call, call.s("device_id"));
            if (!device.has("channelNames")) device.add("channelNames", new JsonObject());
            device.getAsJsonObject("channelNames").addProperty(call.need("channel"), call.need("channel_name"));
            return "";
        });
        on("/common/account/apply-for-uniting-device", call -> {
            list("unbindRequests").add(obj("deviceId", call.need("device_id"), "email", call.s("email"), "pic", call.s("pic"), "userId", call.uid()));
            return "";
        });
        on("/common/img/single-pic", call -> store(call));
        // what a device's reset screen shows (ciphertext) -> what to enter on it; no login needed
        on("/origin/account/check-ciphertext", true, call -> {
            JsonObject reset = find("deviceResets", "ciphertext", call.need("ciphertext"));
            if (reset == null) throw fail("unknown ciphertext");
            return str(reset, "password");
        });

        // every account has group 0 (its own devices) and group 1 (devices shared with it), unless the state names them
        on("/origin/device-cate/get-device-cates-list", call -> {
            List<JsonObject> groups = all("groups", g -> call.uid().equals(str(g, "userId")));
            for (long id = 1; id >= 0; id--) {
                long groupId = id;
                if (groups.stream().noneMatch(g -> num(g, "groupId") == groupId)) {
                    groups.add(0, obj("groupId", groupId, "userId", call.uid(), "groupName", groupId == 0 ? "My devices" : "Shared with me"));
                }
            }
            return groups;
        });
        on("/origin/device-cate/save-device-cate", call -> {
            long id = next("groups", "groupId", 2);
            list("groups").add(obj("groupId", id, "userId", call.uid(), "groupName", call.need("cat_name")));
            return String.valueOf(id);
        });
        on("/origin/device-cate/update-device-cate", call -> set(group(call), "groupName", call.need("cate_name")));
        on("/origin/device-cate/delete-device-cate", call -> {
            JsonObject group = group(call);
            remove("groups", g -> g == group);
            all("devices", d -> call.uid().equals(str(d, "userId")) && num(d, "cateId") == num(group, "groupId")).forEach(d -> d.addProperty("cateId", 0));
            return "";
        });

        on("/origin/device-share/get-device-shared-user-list", call -> shares(own(call, call.s("deviceId")))
                .stream().map(s -> obj("deviceId", str(s, "deviceId"), "userId", str(s, "userId"))).toList());
        on("/origin/device-share/get-shared-user-count", call -> obj("deviceId", call.s("device_id"), "size", shares(own(call, call.s("device_id"))).size()));
        on("/origin/device-share/share-device-to-friend", call -> {
            JsonObject friend = find("users", "userName", call.need("account"));
            if (friend == null) throw fail("no such account");
            return share(own(call, call.s("deviceId")), str(friend, "userId"), call.param.get("channels"));
        });
        on("/origin/device-share/get-share-device-qr-code-token", call -> {
            // the app tells a scanned share code by the word "token" in it
            String code = "token" + token();
            shareCodes.put(code, obj("deviceId", str(own(call, call.s("deviceId")), "deviceId"), "channels", call.param.get("channels")));
            return code;
        });
        on("/origin/device-share/bind-share-device-with-token", call -> {
            JsonObject code = shareCodes.get(call.need("token"));
            if (code == null) throw fail("unknown share code");
            share(find("devices", "deviceId", str(code, "deviceId")), call.uid(), code.get("channels"));
            return str(code, "deviceId");
        });
        on("/origin/device-share/delete-friend-shared-device", call -> {
            String id = str(own(call, call.s("deviceId")), "deviceId");
            List<String> users = call.strings("userIds");
            remove("shares", s -> id.equals(str(s, "deviceId")) && users.contains(str(s, "userId")));
            return "";
        });
    }

    private List<JsonObject> shares(JsonObject device) {
        return all("shares", s -> str(device, "deviceId").equals(str(s, "deviceId")));
    }

    private static boolean bound(JsonObject device) {
        return device != null && str(device, "userId") != null && !str(device, "userId").isEmpty();
    }

    private static String set(JsonObject o, String key, Object value) {
        o.add(key, GSON.toJsonTree(value));
        return "";
    }

    /** The user's own device of that id. */
    private JsonObject own(Call call, String deviceId) throws Fail {
        List<JsonObject> found = all("devices", d -> call.uid().equals(str(d, "userId")) && deviceId != null && deviceId.equals(str(d, "deviceId")));
        if (found.isEmpty()) throw fail("no such device");
        return found.get(0);
    }

    private JsonObject group(Call call) throws Fail {
        List<JsonObject> found = all("groups", g -> call.uid().equals(str(g, "userId")) && String.valueOf(num(g, "groupId")).equals(call.s("cate_id")));
        if (found.isEmpty()) throw fail("no such group");
        return found.get(0);
    }

    /** Shares the device's channels (a JSON array; all of them when null) with the user. */
    private String share(JsonObject device, String userId, JsonElement channels) throws Fail {
        if (device == null || userId.equals(str(device, "userId"))) throw fail("cannot share this device with this account");
        String id = str(device, "deviceId");
        List<JsonObject> found = all("shares", s -> id.equals(str(s, "deviceId")) && userId.equals(str(s, "userId")));
        JsonObject share = found.isEmpty() ? obj("deviceId", id, "userId", userId) : found.get(0);
        if (found.isEmpty()) list("shares").add(share);
        share.remove("channels");
        if (channels instanceof JsonArray) share.add("channels", channels);
        return "";
    }

    /** The user's own devices, and those shared with the user (listed under group 1). */
    private List<JsonObject> visibleDevices(String userId) {
        List<JsonObject> out = all("devices", d -> userId.equals(str(d, "userId")));
        for (JsonObject share : all("shares", s -> userId.equals(str(s, "userId")))) {
            JsonObject device = find("devices", "deviceId", str(share, "deviceId"));
            if (device == null) continue;
            JsonObject copy = device.deepCopy();
            copy.addProperty("userId", userId);
            copy.addProperty("cateId", 1);
            if (share.has("channels")) copy.add("sharedChannels", share.get("channels"));
            if (str(share, "deviceName") != null) copy.addProperty("deviceName", str(share, "deviceName"));
            out.add(copy);
        }
        return out;
    }

    /**
     * A copy of the device with its channels 1..channelSum (named by channelNames, online with it,
     * each with the capability fields that channelCapabilities gives it), the device's and each
     * channel's cloud service state taken from the orders.
     */
    private JsonObject withChannels(JsonObject device) {
        JsonObject copy = device.deepCopy();
        JsonArray channels = new JsonArray();
        for (int c = 1; c <= num(device, "channelSum"); c++) {
            if (device.has("sharedChannels") && !device.getAsJsonArray("sharedChannels").contains(new JsonPrimitive(c))) continue;
            JsonObject names = device.getAsJsonObject("channelNames");
            JsonObject channel = obj("deviceId", str(device, "deviceId"), "channel", c, "channelName", names == null ? null : str(names, String.valueOf(c)),
                    "channelStatus", str(device, "deviceStatus"), "useNewCs", cloudState(str(device, "deviceId"), c));
            JsonObject capabilities = device.getAsJsonObject("channelCapabilities");
            if (capabilities != null && capabilities.has(String.valueOf(c))) {
                capabilities.getAsJsonObject(String.valueOf(c)).entrySet().forEach(e -> channel.add(e.getKey(), e.getValue()));
            }
            channels.add(channel);
        }
        copy.add("channels", channels);
        copy.addProperty("selfCloudStatus", cloudState(str(device, "deviceId"), 0));
        return copy;
    }

    /**
     * A device's (channel 0) or a channel's (1..n) cloud service: 0 none, 1 running, 2 ended; from
     * the paid orders bought for it or set to it (their channels count from 0).
     */
    private int cloudState(String deviceId, int channel) {
        List<JsonObject> orders = all("orders", o -> num(o, "pay_status") != 1 && (deviceId.equals(str(o, "device_id")) && (channel == 0 || num(o, "channel") == channel - 1)
                || o.get("device_list") instanceof JsonArray devices && devices.asList().stream().anyMatch(d -> deviceId.equals(str(d.getAsJsonObject(), "device_id"))
                && (channel == 0 || num(d.getAsJsonObject(), "channel") == channel - 1))));
        return orders.isEmpty() ? 0 : orders.stream().anyMatch(o -> daysLeft(o) > 0) ? 1 : 2;
    }

    // ---- alarm messages and cloud videos ----

    private void messages() {
        // for tests: adds the param's item to the state's list (such as a message of today, which a
        // state file cannot date)
        on("/stub/add", true, call -> {
            list(call.need("list")).add(call.param.get("item"));
            return "";
        });
        on("/origin/self-dev-alarm/get-alarm-list", call -> {
            JsonArray devices = call.param.get("devices") instanceof JsonArray a ? a : null;
            Set<String> types = new HashSet<>(call.strings("eventTypes"));
            List<String> dates = call.strings("dates");
            List<JsonObject> found = visibleMessages(call, m -> {
                if (devices != null && !devices.isEmpty()) {
                    boolean match = false;
                    for (JsonElement e : devices) {
                        JsonObject d = e.getAsJsonObject();
                        match |= str(d, "deviceId").equals(str(m, "deviceId"))
                                && (!d.has("channel") || d.getAsJsonArray("channel").contains(GSON.toJsonTree(num(m, "channel"))));
                    }
                    if (!match) return false;
                }
                if (!types.isEmpty() && !types.contains(String.valueOf(num(m, "type")))) return false;
                if (!dates.isEmpty() && dates.stream().noneMatch(d -> num(m, "alarmTime") >= Long.parseLong(d) && num(m, "alarmTime") < Long.parseLong(d) + 86400)) {
                    return false;
                }
                return call.i("isRead") != 0 || num(m, "isRead") == 0;
            });
            return page(found, call.i("page"), call.i("pageSize"));
        });
        on("/origin/self-dev-alarm/set-alarm-is-read", call -> {
            List<String> ids = call.strings("amIds");
            visibleMessages(call, m -> !call.param.has("amIds") || ids.contains(str(m, "amId"))).forEach(m -> m.addProperty("isRead", 1));
            return "";
        });
        on("/origin/self-dev-alarm/get-alarm-info", call -> message(call, call.need("am_id")));
        on("/origin/self-dev-alarm/get-alarm-url", call -> videoUrl(message(call, call.need("am_id"))));
        on("/origin/self-dev-storage/get-cloud-replay-url", call -> videoUrl(message(call, call.need("am_id"))));
        on("/as/device/deleteAlarmMessage", call -> {
            Set<JsonObject> gone = new HashSet<>(visibleMessages(call, m -> call.strings("amIds").contains(str(m, "amId"))));
            remove("messages", gone::contains);
            return "";
        });
        on("/origin/self-dev-storage/del-alarm", call -> {
            for (JsonObject m : visibleMessages(call, m -> call.strings("amIds").contains(str(m, "amId")))) {
                m.addProperty("haveVideotape", 0);
                m.remove("videoUrl");
            }
            return "";
        });
        on("/origin/self-dev-storage/get-cloud-replay-list", call -> {
            long begin = call.i("begin_time");
            return page(visibleMessages(call, m -> cloudVideo(call, m) && (call.i("type") == 0 || num(m, "type") == call.i("type"))
                    && num(m, "alarmTime") >= begin && num(m, "alarmTime") < begin + 86400), call.i("page"), call.i("page_count"));
        });
        on("/origin/self-dev-storage/get-exist-date", call -> {
            int offset = call.i("time_zone_offset");
            LocalDate month = LocalDate.ofInstant(Instant.ofEpochSecond(call.i("begin_time") + offset), ZoneOffset.UTC).withDayOfMonth(1);
            char[] days = "0".repeat(month.lengthOfMonth()).toCharArray();
            for (JsonObject m : visibleMessages(call, m -> cloudVideo(call, m))) {
                LocalDate day = LocalDate.ofInstant(Instant.ofEpochSecond(num(m, "alarmTime") + offset), ZoneOffset.UTC);
                if (day.withDayOfMonth(1).equals(month)) days[day.getDayOfMonth() - 1] = '1';
            }
            return obj("deviceId", call.s("device_id"), "channel", call.i("channel"), "dateString", new String(days));
        });
    }

    /** The user's messages that pass the test, newest first, with their device's name and model. */
    private List<JsonObject> visibleMessages(Call call, Predicate<JsonObject> test) {
        Map<String, JsonObject> devices = new HashMap<>();
        visibleDevices(call.uid()).forEach(d -> devices.put(str(d, "deviceId"), d));
        List<JsonObject> out = all("messages", m -> devices.containsKey(str(m, "deviceId")) && test.test(m));
        for (JsonObject m : out) {
            m.addProperty("deviceName", str(devices.get(str(m, "deviceId")), "deviceName"));
            m.addProperty("deviceModel", str(devices.get(str(m, "deviceId")), "deviceModel"));
        }
        out.sort(Comparator.comparingLong((JsonObject m) -> num(m, "alarmTime")).reversed());
        return out;
    }

    private JsonObject message(Call call, String amId) throws Fail {
        List<JsonObject> found = visibleMessages(call, m -> amId.equals(str(m, "amId")));
        if (found.isEmpty()) throw fail("no such message");
        return found.get(0);
    }

    private static String videoUrl(JsonObject message) throws Fail {
        if (num(message, "haveVideotape") != 1 || str(message, "videoUrl") == null) throw fail("this message has no video");
        return str(message, "videoUrl");
    }

    private static boolean cloudVideo(Call call, JsonObject m) {
        return call.s("device_id").equals(str(m, "deviceId")) && num(m, "channel") == call.i("channel") && num(m, "haveVideotape") == 1;
    }

    /** Page (from 1) of the given size (20 when not given), and the count of all. */
    private static JsonObject page(List<JsonObject> items, int page, int size) {
        size = size > 0 ? size : 20;
        int from = Math.min(items.size(), Math.max(page - 1, 0) * size);
        return obj("list", array(items.subList(from, Math.min(items.size(), from + size))), "total", items.size());
    }

    // ---- agreements, app version, feedback ----

    private void feedback() {
        for (String name : List.of("cloud-storage-agreement", "privacy-policy", "service-agreement")) {
            on("/common/agreement/" + name, true, call -> {
                String text = str(state.getAsJsonObject("agreements"), name);
                if (text == null) throw fail("no " + name);
                return text;
            });
        }
        on("/common/version/get-xml-content", true, call -> {
            JsonObject versions = state.getAsJsonObject("appVersions");
            if (versions == null || !versions.has(call.need("xml_name"))) throw fail("no such version file");
            return versions.get(call.s("xml_name"));
        });
        on("/origin/feedback-order/get-order-type", call -> obj("list", list("feedbackTypes")));
        on("/origin/feedback-order/create-order", call -> {
            long time = now();
            String foNo = "FO" + next("feedbackOrders", "id", 1);
            JsonObject content = call.param.getAsJsonObject("content");
            JsonObject order = obj("id", next("feedbackOrders", "id", 1), "foNo", foNo, "desc", content == null ? null : str(content, "text"),
                    "status", 0, "type", call.i("type"), "appVersion", str(call.envelope, "appVersion"), "os", str(call.envelope, "type"),
                    "deviceId", call.s("deviceId"), "userId", call.uid(), "addTime", time, "updateTime", time, "notify", 0, "contact", call.s("contact"));
            list("feedbackOrders").add(order);
            reply(call, foNo, content);
            return order;
        });
        on("/origin/feedback-order/get-orders", call -> {
            List<JsonObject> found = all("feedbackOrders", o -> call.uid().equals(str(o, "userId"))
                    && (call.i("type") <= 0 || num(o, "type") == call.i("type")) && (call.i("status") <= 0 || num(o, "status") == call.i("status")));
            found.sort(Comparator.comparingLong((JsonObject o) -> num(o, "addTime")).reversed());
            return page(found, call.i("page"), call.i("size")).get("list");
        });
        on("/origin/feedback-order/communicates", call -> {
            String foNo = str(feedbackOrder(call), "foNo");
            return all("feedbackReplies", r -> foNo.equals(str(r, "foNo")));
        });
        on("/origin/feedback-order/reply", call -> {
            JsonObject order = feedbackOrder(call);
            reply(call, str(order, "foNo"), call.param.getAsJsonObject("content"));
            order.addProperty("updateTime", now());
            order.addProperty("status", 0);
            return "";
        });
        on("/origin/feedback-order/update-order", call -> set(feedbackOrder(call), "status", call.i("status")));
        on("/origin/feedback-order/notify", call -> obj("notify",
                all("feedbackOrders", o -> call.uid().equals(str(o, "userId")) && num(o, "notify") == 1).isEmpty() ? 0 : 1));
        on("/origin/feedback-order/clear-notify", call -> {
            all("feedbackOrders", o -> call.uid().equals(str(o, "userId")) && (call.s("fo_no") == null || call.s("fo_no").equals(str(o, "foNo"))))
                    .forEach(o -> o.addProperty("notify", 0));
            return "";
        });
        on("/common/img/upload-feedback-file", call -> obj("url", store(call)));
        on("/common/img/set-pic", call -> store(call));
        on("/common/image/upload-file", call -> store(call));
        on("/origin/user/feedback-message", call -> {
            list("feedbacks").add(obj("userId", call.uid(), "content", call.s("content"), "pic", call.param.get("pic"), "addTime", now()));
            return "";
        });
        on("/origin/user/get-feedback-message", call -> all("feedbacks", f -> call.uid().equals(str(f, "userId"))));
    }

    /** The user's feedback order named by fo_no (or foNo in a JSON body). */
    private JsonObject feedbackOrder(Call call) throws Fail {
        String foNo = call.s("fo_no") != null ? call.s("fo_no") : call.s("foNo");
        List<JsonObject> found = all("feedbackOrders", o -> call.uid().equals(str(o, "userId")) && foNo != null && foNo.equals(str(o, "foNo")));
        if (found.isEmpty()) throw fail("no such feedback order");
        return found.get(0);
    }

    private void reply(Call call, String foNo, JsonObject content) {
        list("feedbackReplies").add(obj("id", next("feedbackReplies", "id", 1), "foNo", foNo, "appLoginUserId", call.uid(), "userId", call.uid(),
                "nickName", str(call.user, "nickName"), "userImg", str(call.user, "userImgUrl"), "addTime", now(), "content", content));
    }

    // ---- cloud packages and orders (order fields snake_case, as the pages read them) ----

    private void cloud() {
        on("/origin/self-dev-order-v3/get-package-list", call -> obj("data", all("packages", p -> num(p, "cspOrderType") == call.i("csp_order_type"))));
        on("/origin/self-dev-order-v2/get-package-list", call -> list("packages"));
        on("/origin/self-dev-order/get-package-list", call -> list("packages"));
        on("/origin/self-dev-order-v3/get-package-info", call -> packageItem(call.need("csp_id")));
        on("/origin/self-dev-order-v3/get-support-package-effect-type", call -> obj("userId", call.uid(),
                "basic", all("packages", p -> num(p, "cspOrderType") == 0).isEmpty() ? 0 : 1,
                "senior", all("packages", p -> num(p, "cspOrderType") == 1).isEmpty() ? 0 : 1));
        on("/origin/self-dev-order-v2/get-pay-method", call -> list("payMethods"));
        on("/origin/self-dev-order-v3/get-v5-pay-product-types", call -> list("v5PayTypes"));
        on("/origin/self-dev-order-v3/pay-order-by-we-chat", pay(4));
        on("/origin/self-dev-order-v3/pay-order-by-v5-pay", pay(12));
        on("/origin/self-dev-order/pay-cloud-storage-order-by-we-chat", pay(4));
        on("/origin/self-dev-order-v2/check-order-pay", call -> {
            JsonObject order = call.s("cso_id") != null ? order(call, call.s("cso_id")) : find("orders", "out_trade_no", call.need("out_trade_no"));
            if (order == null || !call.uid().equals(str(order, "user_id"))) throw fail("no such order");
            // no payment is taken here, so no order is ever found paid
            return obj("cso_id", str(order, "cso_id"), "is_pay_success", false);
        });
        on("/origin/self-dev-order-v3/get-order-list", call -> obj("list", all("orders", o -> call.uid().equals(str(o, "user_id"))
                && (call.i("status_type") == 0 || recordStatus(o) == call.i("status_type"))).stream().map(BackendServer::payRecord).toList()));
        on("/origin/self-dev-order-v3/get-effective-order", call -> effective(call).stream().map(o -> {
            JsonObject camel = new JsonObject();
            o.entrySet().forEach(e -> camel.add(camel(e.getKey()), e.getValue()));
            camel.addProperty("elseServiceDay", daysLeft(o));
            camel.addProperty("useDeviceSize", o.getAsJsonArray("device_list").size());
            camel.addProperty("cspOrderType", orderType(o));
            return camel;
        }).toList());
        on("/origin/self-dev-order-v3/get-order", call -> {
            JsonObject order = call.s("cso_id") != null ? order(call, call.s("cso_id")) : effective(call).stream().findFirst().orElse(null);
            JsonObject info = order == null ? obj("status", 0) : order.deepCopy();
            info.remove("device_list");
            info.addProperty("csp_order_type", orderType(order));
            info.addProperty("status", order == null ? 0 : daysLeft(order) > 0 ? 1 : 2);
            info.addProperty("else_service_day", order == null ? 0 : daysLeft(order));
            info.addProperty("have_wait_order", effective(call).stream().anyMatch(o -> num(o, "order_start_time") > now()));
            return obj("order_info", info, "device_list", order == null ? new JsonArray() : order.get("device_list"),
                    "unsupported_model_list", all("devices", d -> call.uid().equals(str(d, "userId")) && num(d, "supportSelfCloud") != 1)
                            .stream().map(d -> obj("device_id", str(d, "deviceId"))).toList());
        });
        on("/origin/self-dev-order-v3/get-bind-device-list", call -> all("devices", d -> call.uid().equals(str(d, "userId")) && num(d, "supportSelfCloud") == 1)
                .stream().map(d -> obj("deviceId", str(d, "deviceId"), "name", str(d, "deviceName"), "deviceModel", str(d, "deviceModel"), "userId", call.uid())).toList());
        on("/origin/self-dev-order-v3/set-order-device", call -> {
            JsonObject order = order(call, call.need("csoId"));
            if (num(order, "pay_status") == 1) throw fail("the order is not paid");
            // devices is the order's whole new selection; removeDevices only names what left it
            JsonArray devices = new JsonArray();
            if (call.param.get("devices") instanceof JsonArray items) {
                for (JsonElement e : items) {
                    devices.add(obj("csod_id", token(), "device_id", str(e.getAsJsonObject(), "device_id"), "iot_id", "",
                            "channel", num(e.getAsJsonObject(), "channel"), "life_cycle", str(e.getAsJsonObject(), "life_cycle")));
                }
            }
            if (num(order, "channel_num") > 0 && devices.size() > num(order, "channel_num")) throw fail("the package takes " + num(order, "channel_num") + " devices");
            order.add("device_list", devices);
            return "";
        });
        on("/origin/self-dev-order-v3/check-free-package", call -> obj("result", state.has("freePackage") && num(call.user, "freeUsed") == 0,
                "package_info", state.get("freePackage")));
        on("/origin/self-dev-order-v3/use-free-cloud-storage", call -> free(call));
        on("/origin/self-dev-order/use-free-cloud-storage", call -> free(call));
        on("/origin/order/using-the-gift-for-device-from-us", call -> free(call));
        on("/origin/self-dev-order-v3/use-redeem-code", call -> {
            JsonObject code = find("redeemCodes", "code", call.need("code"));
            if (code == null || num(code, "used") == 1) throw fail("invalid redeem code");
            // the package's version name and service cycle, as a bought order has them; nothing is paid
            JsonObject item = code.getAsJsonObject("package").deepCopy(), bought = packageItem(str(item, "cspId"));
            item.addProperty("versionName", str(bought, "versionName"));
            item.addProperty("serviceCycle", num(bought, "serviceCycle"));
            item.add("price", obj("discountPrice", "0.00"));
            code.addProperty("used", 1);
            return obj("cso_id", str(newOrder(call, item, 3), "cso_id"));
        });
        on("/origin/self-dev-order-v3/check-my-order", call -> {
            List<JsonObject> effective = effective(call);
            List<String> idle = effective.stream().filter(o -> o.getAsJsonArray("device_list").isEmpty()).map(o -> str(o, "cso_id")).toList();
            return obj("userId", call.uid(), "haveEffectiveOrder", effective.isEmpty() ? 0 : 1,
                    "isBindDevice", all("devices", d -> call.uid().equals(str(d, "userId"))).isEmpty() ? 0 : 1,
                    "noConfigureNum", idle.size(), "noConfigureCsoIds", idle);
        });
        on("/origin/self-dev-order/get-order-list", call -> obj("list", deviceOrders(call).stream().map(o -> obj("userId", call.uid(),
                "deviceId", call.s("device_id"), "channel", call.i("channel"), "packageName", str(o, "package_name"),
                "serviceCycle", num(o, "service_cycle"), "status", daysLeft(o) > 0 ? 1 : 6,
                "startTime", num(o, "order_start_time"), "endTime", num(o, "order_end_time"))).toList()));
        on("/origin/self-dev-order/get-current-order", call -> {
            JsonObject order = deviceOrders(call).stream().filter(o -> daysLeft(o) > 0).findFirst().orElse(null);
            return obj("iotId", "", "status", order == null ? 0 : 1, "packageName", str(order, "package_name"),
                    "orderStartTime", num(order, "order_start_time"), "orderEndTime", num(order, "order_end_time"), "serviceDay", order == null ? 0 : daysLeft(order),
                    "videoNum", visibleMessages(call, m -> cloudVideo(call, m)).size(), "deviceId", call.s("device_id"), "channel", call.i("channel"));
        });
    }

    /**
     * An unpaid order (pay type 4 WeChat, 12 V5) for the package csp_id, or the unpaid order
     * cso_id names. No payment is taken, so it stays unpaid.
     */
    private Handler pay(int payType) {
        return call -> {
            JsonObject order = call.s("cso_id") == null ? null : order(call, call.s("cso_id"));
            if (order == null || num(order, "pay_status") != 1) {
                order = newOrder(call, packageItem(call.need("csp_id")), 1);
                order.addProperty("pay_type", payType);
            }
            JsonObject reply = obj("cso_id", str(order, "cso_id"), "out_trade_no", str(order, "out_trade_no"));
            if (payType == 4) {
                // what the WeChat SDK is handed; no WeChat service is asked, so nobody pays it
                for (Object[] kv : new Object[][]{{"package", "Sign=WXPay"}, {"partner_id", "stand-in"}, {"prepay_id", "wx" + str(order, "out_trade_no")},
                        {"nonce_str", token()}, {"timeStamp", String.valueOf(now())}, {"sign", token()}}) reply.addProperty((String) kv[0], (String) kv[1]);
            }
            return reply;
        };
    }

    /**
     * A copy of the menu item of that csp_id, found anywhere inside a package version, with the
     * version's cspOrderType and versionName.
     */
    private JsonObject packageItem(String cspId) throws Fail {
        for (JsonObject version : all("packages", p -> true)) {
            List<JsonElement> todo = new ArrayList<>(List.of(version));
            while (!todo.isEmpty()) {
                JsonElement e = todo.remove(todo.size() - 1);
                if (e.isJsonArray()) e.getAsJsonArray().forEach(todo::add);
                if (!e.isJsonObject()) continue;
                if (cspId.equals(str(e.getAsJsonObject(), "cspId"))) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("cspOrderType", num(version, "cspOrderType"));
                    item.addProperty("versionName", str(version, "versionName"));
                    return item;
                }
                todo.addAll(e.getAsJsonObject().asMap().values());
            }
        }
        throw fail("no such package");
    }

    /** A new order of the user for a package item (camelCase, as the packages hold it). */
    private JsonObject newOrder(Call call, JsonObject item, int payStatus) {
        long start = now();
        // it runs its service cycle in months (one when none is given); lifeCycle is the days its recordings are kept
        long days = 30 * Math.max(1, num(item, "serviceCycle"));
        String csoId = String.valueOf(next("orders", "cso_id", 1));
        JsonObject order = obj("cso_id", csoId, "out_trade_no", "T" + start + csoId, "user_id", call.uid(), "csp_id", str(item, "cspId"),
                "csp_order_type", num(item, "cspOrderType"), "package_name", str(item, item.has("name") ? "name" : "versionName"), "version_name", str(item, "versionName"),
                "pay_status", payStatus, "create_time", start, "order_start_time", start, "order_end_time", start + days * 86400,
                "service_cycle", num(item, "serviceCycle"), "life_cycle", num(item, "lifeCycle"), "channel_num", num(item, "channelNum"),
                "storage_max", str(item, "storageMax"), "price", item.has("price") ? str(item.getAsJsonObject("price"), "discountPrice") : null,
                "device_id", call.s("device_id"), "channel", call.i("channel"), "device_list", new JsonArray());
        list("orders").add(order);
        return order;
    }

    private JsonObject order(Call call, String csoId) throws Fail {
        JsonObject order = find("orders", "cso_id", csoId);
        if (order == null || !call.uid().equals(str(order, "user_id"))) throw fail("no such order");
        if (!order.has("device_list")) order.add("device_list", new JsonArray());
        return order;
    }

    /** The user's paid orders whose service has not ended, newest first. */
    private List<JsonObject> effective(Call call) {
        List<JsonObject> out = all("orders", o -> call.uid().equals(str(o, "user_id")) && num(o, "pay_status") != 1 && daysLeft(o) > 0);
        out.forEach(o -> {
            if (!o.has("device_list")) o.add("device_list", new JsonArray());
        });
        out.sort(Comparator.comparingLong((JsonObject o) -> num(o, "create_time")).reversed());
        return out;
    }

    /** The user's paid orders bought for or given to the device channel of the call. */
    private List<JsonObject> deviceOrders(Call call) throws Fail {
        String id = call.need("device_id");
        return all("orders", o -> call.uid().equals(str(o, "user_id")) && num(o, "pay_status") != 1 && (id.equals(str(o, "device_id"))
                || o.has("device_list") && o.getAsJsonArray("device_list").asList().stream().anyMatch(d -> id.equals(str(d.getAsJsonObject(), "device_id")))));
    }

    private static long daysLeft(JsonObject order) {
        return Math.max(0, (num(order, "order_end_time") - now() + 86399) / 86400);
    }

    private JsonObject free(Call call) throws Fail {
        if (!state.has("freePackage") || num(call.user, "freeUsed") == 1) throw fail("the free package is not available");
        call.user.addProperty("freeUsed", 1);
        JsonObject item = new JsonObject();
        state.getAsJsonObject("freePackage").entrySet().forEach(e -> item.add(camel(e.getKey()), e.getValue()));
        JsonObject order = newOrder(call, item, 3);
        order.addProperty("pay_type", 1);
        return obj("cso_id", str(order, "cso_id"));
    }

    private static String camel(String key) {
        StringBuilder out = new StringBuilder();
        for (String part : key.split("_")) out.append(out.length() == 0 ? part : part.isEmpty() ? "" : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        return out.toString();
    }

    /**
     * An order as the order record list shows it: orderId is its package, payId the order, the
     * time it was made in milliseconds.
     */
    private static JsonObject payRecord(JsonObject o) {
        return obj("id", num(o, "cso_id"), "orderId", str(o, "csp_id"), "deviceName", str(o, "device_id"), "orderIdNo", str(o, "out_trade_no"), "payId", str(o, "cso_id"),
                "cloudType", orderType(o), "packageName", str(o, "package_name"), "basePackageName", str(o, "version_name"),
                "serviceCycle", str(o, "service_cycle"), "status", recordStatus(o), "storageMax", str(o, "storage_max"),
                "startTimeSec", num(o, "order_start_time"), "endTimeSec", num(o, "order_end_time"), "lifeCycle", str(o, "life_cycle"),
                "maxSupportDeviceSize", num(o, "channel_num"), "payType", num(o, "pay_type"), "price", str(o, "price"),
                "getItTime", num(o, "create_time") * 1000, "deadlineTimeMin", PAY_SECONDS, "channel", str(o, "channel"));
    }

    /**
     * The order's state as the order record page reads it: 1 waiting for payment, 3 paid and not
     * begun, 5 in use, 6 ended.
     */
    private static int recordStatus(JsonObject o) {
        return num(o, "pay_status") == 1 ? 1 : num(o, "order_start_time") > now() ? 3 : num(o, "order_end_time") > now() ? 5 : 6;
    }

    /**
     * The order's type as the order pages read it: 1 for an order bought for one device channel
     * (it names a device_id), 0 for one whose channel_num devices are chosen later.
     */
    private static int orderType(JsonObject o) {
        return str(o, "device_id") == null || str(o, "device_id").isEmpty() ? 0 : 1;
    }
}
