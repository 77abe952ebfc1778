/*
 * Each request is answered and then its exchange is closed. A path that is not a regular file
 * under the data folder gets 404, and the merge query answers state 1 with mergetoserverid, or
 * state 0 when the ID is missing or unmapped.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's web server, which can't be had here: serves the agent list, the OEM
 * server lists and the update sets from stubs/server/data, each ${server} in a JSON file replaced
 * by this server's own base URL, and answers the merged-server query from data/merges.json.
 * Run it with: java stubs/server/gameserver/GameServer.java 8808
 */
public class GameServer {
    public static final Path DATA = Paths.get("stubs", "server", "data");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("serving " + DATA.toAbsolutePath() + " at " + baseUrl(server));
    }

    public static String baseUrl(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort();
    }

    // port 0: a free port
    public static HttpServer start(int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, baseUrl(server));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String baseUrl) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/gameserverapi.do")) {
            body = merge(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = DATA.resolve(path.substring(1));
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            body = Files.readAllBytes(file);
            if (path.endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("${server}", baseUrl).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // 合区查询: 旧区号在 merges.json 中则回答合并后的区号
    private static String merge(String query) throws IOException {
        Matcher id = Pattern.compile("GameServerID=(\\d+)").matcher(query == null ? "" : query);
        String merged = id.find() ? merges().get(id.group(1)) : null;
        return merged == null ? "{\"state\": \"0\"}" : "{\"state\": \"1\", \"mergetoserverid\": \"" + merged + "\"}";
    }

    private static Map<String, String> merges() throws IOException {
        Map<String, String> merges = new HashMap<>();
        String json = new String(Files.readAllBytes(DATA.resolve("merges.json")), StandardCharsets.UTF_8);
        Matcher pair = Pattern.compile("\"(\\d+)\"\\s*:\\s*\"(\\d+)\"").matcher(json);
        while (pair.find()) {
            merges.put(pair.group(1), pair.group(2));
        }
        return merges;
    }
}
