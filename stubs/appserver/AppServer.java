/*
 * Each /m/api/ request has its URL query and form body merged into a field map (a body field
 * replaces a query field of the same name), is dispatched on the path after /m/api/, and gets a
 * JSON object with code and msg, sent with HTTP 200 even when code reports a failure; an unknown
 * name gets a plain-text 404. Config and VIP answers read settings.json, parsed once when the
 * server is built. The accounts map, keyed by username, is shared by the pool's threads, so the
 * account methods are synchronized, and each change is written to accounts.json.tmp, then moved
 * over accounts.json.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server (the one ApiConfig.baseUrl names), for runs and tests on this
 * machine: a small HTTP server on 127.0.0.1. Under /m/api/ it answers the app's config, account and VIP
 * price requests; accounts are kept in accounts.json in the data folder, so they survive a restart.
 * GET /files/speed.bin?size=N sends N bytes (4 MiB by default) for the download speed test.
 * Point the app at it with the system property "app.baseUrl" set to getBaseUrl().
 */
public class AppServer {
    private static final int OK = 200;
    private static final int USER_EXISTS = 1;
    private static final int BAD_REQUEST = 400;
    private static final int REFUSED = 401;
    private static final int NOT_FOUND = 404;
    private static final long DEFAULT_SPEED_SIZE = 4L * 1024 * 1024;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject settings;
    private final File accountsFile;
    private final JsonObject accounts;
    private final HttpServer server;
    private final ExecutorService executor;

    private AppServer(int port, File settingsFile, File dataDir) throws IOException {
        try (Reader reader = Files.newBufferedReader(settingsFile.toPath(), StandardCharsets.UTF_8)) {
            settings = JsonParser.parseReader(reader).getAsJsonObject();
        }
        dataDir.mkdirs();
        accountsFile = new File(dataDir, "accounts.json");
        if (accountsFile.isFile()) {
            try (Reader reader = Files.newBufferedReader(accountsFile.toPath(), StandardCharsets.UTF_8)) {
                accounts = JsonParser.parseReader(reader).getAsJsonObject();
            }
        } else {
            accounts = new JsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/m/api/", this::handleApi);
        server.createContext("/files/speed.bin", this::handleSpeed);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "AppServer");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static AppServer start(int port, File settingsFile, File dataDir) throws IOException {
        AppServer appServer = new AppServer(port, settingsFile, dataDir);
        appServer.server.start();
        return appServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base the app's relative API paths are resolved against, e.g. http://127.0.0.1:PORT/m/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/m/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: [port [settingsFile [dataDir]]]; defaults 0, stubs/appserver/settings.json, a temp folder. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File settingsFile = new File(args.length > 1 ? args[1] : "stubs/appserver/settings.json");
        File dataDir = args.length > 2 ? new File(args[2]) : Files.createTempDirectory("appserver").toFile();
        AppServer appServer = start(port, settingsFile, dataDir);
        // The server's dispatcher thread keeps the JVM running until it is stopped or killed.
        System.out.println("AppServer on " + appServer.getBaseUrl() + " data in " + dataDir);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/m/api/".length());
            Map<String, String> form = readForm(exchange);
            JsonObject reply;
            switch (name) {
                case "queryConfigByKey":
                    reply = queryConfig(form.get("key"));
                    break;
                case "queryVipPriceByKey":
                    reply = queryVipPrice(form.get("key"));
                    break;
                case "dologin":
                    reply = login(form);
                    break;
                case "doRegister":
                    reply = register(form);
                    break;
                case "updatePsw":
                    reply = updatePassword(form);
                    break;
                default:
                    sendText(exchange, NOT_FOUND, "text/plain", "no such api: " + name);
                    return;
            }
            sendText(exchange, 200, "application/json", gson.toJson(reply));
        } finally {
            exchange.close();
        }
    }

    private JsonObject queryConfig(String key) {
        JsonObject configs = settings.getAsJsonObject("configs");
        if (key == null || !configs.has(key)) {
            return result(NOT_FOUND, "未找到该配置");
        }
        JsonObject reply = configs.getAsJsonObject(key).deepCopy();
        reply.addProperty("code", OK);
        reply.addProperty("msg", "success");
        return reply;
    }

    private JsonObject queryVipPrice(String key) {
        JsonArray goods = new JsonArray();
        for (JsonElement element : settings.getAsJsonArray("vipGoods")) {
            JsonElement goodsKey = element.getAsJsonObject().get("key");
            if (goodsKey != null && goodsKey.getAsString().equals(key)) {
                goods.add(element);
            }
        }
        if (goods.size() == 0) {
            return result(NOT_FOUND, "未找到会员商品");
        }
        JsonObject reply = result(OK, "success");
        reply.add("obj", goods);
        return reply;
    }

    private synchronized JsonObject login(Map<String, String> form) {
        String username = form.get("username");
        String pwd = form.get("pwd");
        if (isEmpty(username) || isEmpty(pwd)) {
            return result(BAD_REQUEST, "请输入账号和密码");
        }
        JsonObject account = accounts.getAsJsonObject(username);
        if (account == null) {
            return result(REFUSED, "账号不存在");
        }
        if (!pwd.equals(account.get("password").getAsString())) {
            return result(REFUSED, "密码错误");
        }
        return userResult(account);
    }

    private synchronized JsonObject register(Map<String, String> form) throws IOException {
        String username = form.get("username");
        String pwd = form.get("pwd");
        if (isEmpty(username) || isEmpty(pwd)) {
            return result(BAD_REQUEST, "请输入账号和密码");
        }
        if (accounts.has(username)) {
            return result(USER_EXISTS, "账号已存在");
        }
        String now = now();
        JsonObject account = new JsonObject();
        account.addProperty("username", username);
        account.addProperty("password", pwd);
        account.addProperty("nickName", isEmpty(form.get("nickName")) ? username : form.get("nickName"));
        account.addProperty("isVip", 0);
        account.addProperty("vipDay", "0");
        account.addProperty("state", "1");
        account.addProperty("appid", form.get("appid"));
        account.addProperty("isOldUser", "0");
        account.addProperty("loginType", form.get("loginType"));
        account.addProperty("fromType", form.get("packageName"));
        account.addProperty("emailVerified", "0");
        account.addProperty("mobilePhoneNumberVerified", "0");
        account.addProperty("createDate", now);
        account.addProperty("updateDate", now);
        accounts.add(username, account);
        saveAccounts();
        return userResult(account);
    }

    private synchronized JsonObject updatePassword(Map<String, String> form) throws IOException {
        String username = form.get("username");
        String newPsw = form.get("newPsw");
        if (isEmpty(username) || isEmpty(newPsw)) {
            return result(BAD_REQUEST, "参数错误");
        }
        JsonObject account = accounts.getAsJsonObject(username);
        if (account == null) {
            return result(REFUSED, "账号不存在");
        }
        if (!account.get("password").getAsString().equals(form.get("oldPsw"))) {
            return result(REFUSED, "原密码错误");
        }
        account.addProperty("password", newPsw);
        account.addProperty("updateDate", now());
        saveAccounts();
        return userResult(account);
    }

    /** Code 200 with the account as a User, its password left out. */
    private JsonObject userResult(JsonObject account) {
        JsonObject user = account.deepCopy();
        user.remove("password");
        JsonObject reply = result(OK, "success");
        reply.add("obj", user);
        return reply;
    }

    private void saveAccounts() throws IOException {
        File temp = new File(accountsFile.getPath() + ".tmp");
        Files.write(temp.toPath(), gson.toJson(accounts).getBytes(StandardCharsets.UTF_8));
        Files.move(temp.toPath(), accountsFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private void handleSpeed(HttpExchange exchange) throws IOException {
        try {
            long size = DEFAULT_SPEED_SIZE;
            String value = parseQuery(exchange.getRequestURI().getRawQuery()).get("size");
            if (value != null) {
                try {
                    size = Long.parseLong(value);
                } catch (NumberFormatException e) {
                    sendText(exchange, BAD_REQUEST, "text/plain", "bad size: " + value);
                    return;
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, size == 0 ? -1 : size);
            byte[] chunk = new byte[64 * 1024];
            try (OutputStream out = exchange.getResponseBody()) {
                for (long left = size; left > 0; left -= chunk.length) {
                    out.write(chunk, 0, (int) Math.min(chunk.length, left));
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static JsonObject result(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** The query parameters and, for a form POST, the body's fields. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseQuery(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            form.putAll(parseQuery(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        return form;
    }

    private static Map<String, String> parseQuery(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void sendText(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
