/*
 * Working replacement of the app's backend (stand-in): answers the app's POST requests from the
 * seed data in stubs/backend/data.json and serves plain images. Used by the tests (startDefault)
 * and by the README's start (main).
 */
package com.allaria.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allaria.globalexchange.BuildConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer implements HttpHandler {

    private static BackendServer running;

    private final HttpServer server;
    // http://127.0.0.1:port, put before the data's relative paths in answers
    private final String base;
    private final PrivateKey key;
    private JSONObject data;

    /** Starts the stand-in at the port of BuildConfig.URL, once per JVM. */
    public static synchronized BackendServer startDefault() {
        if (running == null) {
            try {
                running = new BackendServer(new URI(BuildConfig.URL).getPort());
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("backend stand-in at " + startDefault().base);
        Thread.currentThread().join();
    }

    private BackendServer(int port) throws IOException, GeneralSecurityException {
        System.setProperty("java.awt.headless", "true");
        String pem = new String(Files.readAllBytes(Paths.get("stubs/backend/rsa_private_key.pem")), UTF_8);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        reset();
        base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Reloads the seed data, dropping every change. */
    public synchronized void reset() {
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live data: changes show in the next answers. */
    public synchronized JSONObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
        synchronized (BackendServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/") && path.endsWith(".png")) {
            type = "image/png";
            body = image(path);
        } else if ("POST".equals(ex.getRequestMethod())) {
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, form(ex.getRequestBody()));
                if (answer != null) {
                    body = JSON.toJSONString(absolute(answer)).getBytes(UTF_8);
                }
            }
            if (answer == null) {
                status = 404;
            }
        } else {
            status = 404;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject answer(String path, Map<String, String> f) {
        String stop = data.getString("maintenance");
        if (stop != null && !stop.isEmpty()) {
            return result(-2000, "系统维护中，请稍后再试").fluentPut("url", stop);
        }
        JSONObject merchant = data.getJSONObject("merchant");
        boolean ofMerchant = path.startsWith("/b/") || path.startsWith("/c/") || path.equals("/a/ac");
        if (ofMerchant && !merchant.getString("userId").equals(f.get("a"))) {
            return result(-10000, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/a/aa":
                return login(merchant, f);
            case "/a/ab":
                return version(f);
            case "/a/ac":
                return imUser(f.get("b"));
            case "/a/ad":
                return result(0, "").fluentPut("a", data.getJSONArray("countries"));
            case "/e/eu":
                return areas(f);
            case "/b/aa":
                return page("orders", f);
            case "/b/ag":
                return page("wealth", f);
            case "/c/aa":
                return page("complaints", f);
            case "/c/ab":
                return page("settlements", f);
            case "/c/ad":
                return page("notices", f);
            case "/c/ac":
                JSONArray notices = data.getJSONArray("notices");
                return result(0, "").fluentPut("a", notices.isEmpty()
                        ? new JSONObject().fluentPut("a", "").fluentPut("b", "") : notices.getJSONObject(0));
            case "/b/ac":
                BigDecimal sum = BigDecimal.ZERO;
                for (Object o : data.getJSONArray("wealth")) {
                    sum = sum.add(((JSONObject) o).getBigDecimal("a"));
                }
                return result(0, "").fluentPut("a", sum.stripTrailingZeros().toPlainString());
            case "/b/ab":
            case "/b/ae":
            case "/b/af":
            case "/b/ad":
                return operate(path, merchant, f);
            default:
                return null;
        }
    }

    private JSONObject login(JSONObject merchant, Map<String, String> f) {
        if (!merchant.getString("account").equals(f.get("a"))
                || !merchant.getString("password").equals(decrypt(f.get("b")))) {
            return result(-1, "账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        return result(0, "登录成功").fluentPut("a", merchant.getString("userId")).fluentPut("f", token);
    }

    /** b: 0 no update, 1 optional (below latest), 2 forced (below lowest supported). */
    private JSONObject version(Map<String, String> f) {
        JSONObject v = data.getJSONObject("version");
        int code = number(f.get("b"), 0);
        int b = code < v.getIntValue("lowest") ? 2 : code < v.getIntValue("latest") ? 1 : 0;
        return result(0, v.getJSONArray("hints").getString(b)).fluentPut("b", b)
                .fluentPut("a", v.getString("apk")).fluentPut("c", v.getString("page"))
                .fluentPut("d", b == 0 ? 0 : v.getIntValue("d"));
    }

    private JSONObject imUser(String im) {
        for (Object o : data.getJSONArray("buyers")) {
            JSONObject buyer = (JSONObject) o;
            if (buyer.getString("im").equals(im)) {
                return result(0, "").fluentPut("b", buyer.getString("nick")).fluentPut("c", buyer.getString("logo"));
            }
        }
        return result(-1, "用户不存在");
    }

    /** a: keyword in the name (empty: all), b: 1 cities, 0 markets. */
    private JSONObject areas(Map<String, String> f) {
        String word = f.get("a") == null ? "" : f.get("a").trim().toLowerCase();
        String kind = "1".equals(f.get("b")) ? "city" : "market";
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("areas")) {
            JSONObject area = (JSONObject) o;
            if (kind.equals(area.getString("kind")) && area.getString("b").toLowerCase().contains(word)) {
                list.add(new JSONObject().fluentPut("a", area.getString("a")).fluentPut("b", area.getString("b")));
            }
        }
        return result(0, "").fluentPut("a", list);
    }

    /** Page b (from 1) of c rows; past the end an empty list. */
    private JSONObject page(String name, Map<String, String> f) {
        JSONArray all = data.getJSONArray(name);
        long rows = Math.max(0, number(f.get("c"), 15));
        long from = Math.min(all.size(), (Math.max(1, number(f.get("b"), 1)) - 1) * rows);
        long to = Math.min(all.size(), from + rows);
        return result(0, "").fluentPut("a", new JSONArray(all.subList((int) from, (int) to)));
    }

    /** Order operations: /b/ad writes the note; the others check the trade password and the state. */
    private JSONObject operate(String path, JSONObject merchant, Map<String, String> f) {
        JSONObject order = null;
        for (Object o : data.getJSONArray("orders")) {
            if (((JSONObject) o).getString("h").equals(f.get("b"))) {
                order = (JSONObject) o;
            }
        }
        if (order == null) {
            return result(-1, "订单不存在");
        }
        if (path.equals("/b/ad")) {
            order.put("m", f.get("c") == null ? "" : f.get("c"));
            return result(0, "备注已保存");
        }
        boolean ab = path.equals("/b/ab");
        if (!merchant.getString("tradePassword").equals(decrypt(f.get(ab ? "d" : "c")))) {
            return result(-1, "交易密码错误");
        }
        String type = f.get(ab ? "c" : "d");
        int state = order.getIntValue("g");
        int to;
        String hint;
        if (ab && state == 0 && "0".equals(type)) {
            to = 1;
            hint = "接单成功";
        } else if (ab && state == 0 && "1".equals(type)) {
            to = 4;
            hint = "订单已撤销";
        } else if (path.equals("/b/af") && state == 7 && "0".equals(type)) {
            to = 5;
            hint = "已同意买家取消订单";
        } else if (path.equals("/b/af") && state == 7 && "1".equals(type)) {
            to = 1;
            hint = "已拒绝买家取消订单";
        } else if (path.equals("/b/ae") && state == 1 && order.getIntValue("n") == 0) {
            to = 8;
            hint = "订单已撤销";
        } else {
            return result(-1, "订单当前状态不能进行此操作");
        }
        order.put("g", to);
        // n = 1: the merchant refused the buyer's cancel request
        order.put("n", path.equals("/b/af") && to == 1 ? 1 : 0);
        return result(0, hint);
    }

    private static JSONObject result(int code, String hint) {
        return new JSONObject().fluentPut("code", code).fluentPut("hint", hint).fluentPut("url", "");
    }

    /** The password as the app sends it: RSA/ECB/PKCS1Padding, Base64; null when it does not decrypt. */
    private String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // a '+' sent unencoded arrives as a space
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.replace(' ', '+'))), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** A copy of the answer in which the data's relative paths are URLs of this server. */
    private Object absolute(Object value) {
        if (value instanceof String && ((String) value).matches("(/[\\w.-]+)+\\.\\w+")) {
            return base + value;
        }
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject();
            for (Map.Entry<String, Object> e : ((JSONObject) value).entrySet()) {
                copy.put(e.getKey(), absolute(e.getValue()));
            }
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object o : (JSONArray) value) {
                copy.add(absolute(o));
            }
            return copy;
        }
        return value;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> f = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                f.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return f;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** A 64x64 PNG of one colour, picked from the path. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
