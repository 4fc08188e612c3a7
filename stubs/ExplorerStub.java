/*
 * Stand-in for the block explorer's account API, for runs and tests on this machine (the real
 * explorer can't be reached here). It holds token balances in memory per contract and holder.
 *
 * Run:   java stubs/ExplorerStub.java [port]        (default 8545, on 127.0.0.1)
 * Ask:   GET /api?module=account&action=tokenbalance&contractaddress=C&address=A&tag=latest&apikey=K
 *        -> {"status":"1","message":"OK","result":"<raw amount>"}; a holder never credited holds 0
 * Credit (a deposit): GET /credit?contractaddress=C&address=A&amount=<raw amount>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExplorerStub {
    private static final Map<String, BigInteger> BALANCES = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8545;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", ex -> {
            Map<String, String> q = query(ex);
            if (!"account".equals(q.get("module")) || !"tokenbalance".equals(q.get("action"))) {
                reply(ex, "{\"status\":\"0\",\"message\":\"NOTOK\",\"result\":\"Error! Missing Or invalid Action name\"}");
                return;
            }
            // Balances exist only in this process's memory and are 0 until credited; apikey and
            // tag are ignored. A real explorer answers from the chain.
            BigInteger balance = BALANCES.getOrDefault(key(q), BigInteger.ZERO);
            reply(ex, "{\"status\":\"1\",\"message\":\"OK\",\"result\":\"" + balance + "\"}");
        });
        server.createContext("/credit", ex -> {
            Map<String, String> q = query(ex);
            // /credit has no counterpart in an explorer's API; it adds the raw amount and replies
            // with the new total.
            BigInteger balance = BALANCES.merge(key(q), new BigInteger(q.getOrDefault("amount", "0")), BigInteger::add);
            reply(ex, balance.toString());
        });
        server.start();
        System.out.println("explorer stand-in on http://127.0.0.1:" + port + "/api");
    }

    // 地址不区分大小写
    private static String key(Map<String, String> q) {
        return (q.get("contractaddress") + "/" + q.get("address")).toLowerCase();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static void reply(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
