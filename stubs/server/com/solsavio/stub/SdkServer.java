/*
 * Serves JSON from sdk-server.json over loopback HTTP on the given port until stop(). Every
 * request goes to handle(), which takes the query value after the first '=' whatever its name.
 * /claim removes the first code left for that gift, marks it had and adds the gift with its code
 * to an in-memory claimed list, which /gifts?type=1000 serves back. Each start reloads the JSON
 * file, so a new instance begins unclaimed.
 */
package com.solsavio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the SDK server and the game page's host, for running the app here: JSON over HTTP
 * on 127.0.0.1, its state read at start from stubs/server/sdk-server.json (pages, service config,
 * gifts with their codes) and stubs/server/icon.png. Claims live in memory until it stops.
 * <ul>
 * <li>/game, /kefu: the pages; /icon.png: the game icon</li>
 * <li>/config: phone, kf_url, qq_url</li>
 * <li>/gifts?type=N: {"data": [gift]}; type 1000 lists the claimed gifts with their codes</li>
 * <li>/claim?id=N: {"status": 0, "code": c}, or {"status": 1, "msg": m} when none is left</li>
 * </ul>
 * Start: mvn -q test-compile exec:java@server [-Dexec.args=PORT]
 */
public class SdkServer implements HttpHandler {
    /** The port of the manifest's SOLSAVIO_SERVER_URL. */
    public static final int PORT = 18765;
    private static final String DIR = "stubs/server/";
    private final JSONObject state;
    private final JSONArray claimed = new JSONArray();
    private final HttpServer server;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("SDK server stand-in on http://127.0.0.1:" + port);
    }

    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    private SdkServer(int port) throws IOException {
        try {
            state = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "sdk-server.json")), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String param = query == null ? "" : query.substring(query.indexOf('=') + 1);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals("/icon.png")) {
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(DIR + "icon.png")));
            } else if (path.equals("/config")) {
                JSONObject config = new JSONObject(state.getJSONObject("config").toString());
                config.put("kf_url", base + config.getString("kf_url"));
                sendJson(exchange, config);
            } else if (path.equals("/gifts")) {
                sendJson(exchange, new JSONObject().put("data", "1000".equals(param) ? claimed : gifts(base)));
            } else if (path.equals("/claim")) {
                sendJson(exchange, claim(param, base));
            } else if (state.getJSONObject("pages").has(path)) {
                send(exchange, 200, "text/html; charset=utf-8", state.getJSONObject("pages").getString(path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Each gift as the app lists it: codes left as num, had 1 once claimed. */
    private JSONArray gifts(String base) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray gifts = state.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.getJSONObject(i);
            list.put(new JSONObject().put("id", gift.getString("id")).put("name", gift.getString("name"))
                    .put("e_date", gift.getString("e_date")).put("game_id", gift.getString("game_id"))
                    .put("img", base + "/icon.png").put("num", gift.getJSONArray("codes").length())
                    .put("had", gift.optBoolean("had") ? 1 : 0));
        }
        return list;
    }

    private JSONObject claim(String id, String base) throws JSONException {
        JSONArray gifts = state.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.getJSONObject(i);
            if (gift.getString("id").equals(id)) {
                JSONArray codes = gift.getJSONArray("codes");
                if (codes.length() == 0) {
                    return new JSONObject().put("status", 1).put("msg", "礼包已领完");
                }
                String code = (String) codes.remove(0);
                gift.put("had", true);
                claimed.put(gifts(base).getJSONObject(i).put("code", code));
                return new JSONObject().put("status", 0).put("code", code);
            }
        }
        return new JSONObject().put("status", 1).put("msg", "礼包不存在");
    }

    private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
