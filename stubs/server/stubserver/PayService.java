package stubserver;

import com.dalranix.core.util.DESUtils;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the pay server (www.pay-server.example/mjkf/api/alipay/): config/read and
 * product/read answer DES-encrypted with the key PayUtil decrypts with; user/chk never answers
 * paid (count:n once user/add1 has counted uses for that device and package, else a refusal);
 * user/add1 counts a use. The config carries a key pair made here.
 */
public class PayService implements HttpHandler {
    private static final String PREFIX = "/mjkf/api/alipay/";
    /** PayUtil's CONFIG_KEY. */
    private static final String KEY = "CHANGEME";

    private final String config;
    private final Map<String, String> products = new LinkedHashMap<String, String>();
    private final Map<String, Integer> uses = new HashMap<String, Integer>();

    public PayService() {
        KeyPair pair;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            pair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("partner", "stub-partner");
        jo.addProperty("seller", "seller@pay-server.example");
        jo.addProperty("publicKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        jo.addProperty("privatePkcs8", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        config = jo.toString();
    }

    /** A product product/read answers for. */
    public synchronized void addProduct(String id, String subject, String body, float price) {
        products.put(id, id + "|" + subject + "|" + body + "|" + price);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("config/read")) {
                answer(exchange, 200, encrypt(config));
            } else if (path.equals("product/read")) {
                answer(exchange, 200, encrypt(readProducts(query.get("pid"))));
            } else if (path.equals("user/chk")) {
                Integer count = count(query, 0);
                answer(exchange, 200, count == null ? "unpaid" : "count:" + count);
            } else if (path.equals("user/add1")) {
                answer(exchange, 200, "count:" + count(query, 1));
            } else {
                answer(exchange, 404, "");
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized String readProducts(String pids) {
        StringBuilder sb = new StringBuilder();
        for (String pid : (pids == null ? "" : pids).split(",")) {
            String product = products.get(pid);
            if (product == null) {
                return "error:no product " + pid;
            }
            sb.append(sb.length() == 0 ? "success:" : "\n").append(product);
        }
        return sb.toString();
    }

    /** The uses counted for the query's device and package, after adding. */
    private synchronized Integer count(Map<String, String> query, int add) {
        String key = query.get("dev") + "|" + query.get("pn");
        Integer count = uses.get(key);
        if (add > 0) {
            count = (count == null ? 0 : count) + add;
            uses.put(key, count);
        }
        return count;
    }

    private static String encrypt(String text) {
        try {
            return DESUtils.encryptDES(text, KEY);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
