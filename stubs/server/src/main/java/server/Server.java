/*
 * The backend replacement: a small working stand-in for the app's HTTP API server, which can't be had.
 * JDK HttpServer + Gson, everything in memory, seeded from seed.json beside it. Each area of the API
 * registers its calls in its own class (Accounts, Mine, Home, Posts, Chat, Friends).
 * Replies have the shape the app's beans parse: {"code":1,"msg":"...","data":...}; a refusal has another code and a message.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {

    /** One API call: its form fields and query parameters, and the user whose token came with it. */
    public interface Call {
        Object handle(Request request);
    }

    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final String token;

        Request(String token) {
            this.token = token;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The field as a number (0 when empty); a refusal when it isn't one. */
        public int getInt(String name) {
            String value = get(name).trim();
            try {
                return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new Refusal("请输入正确的数字");
            }
        }

        /** The signed-in user, or a refusal that asks to log in. */
        public Db.User user() {
            Db.User user = Db.userByToken(token);
            if (user == null) {
                throw new Refusal(-1, "请先登录");
            }
            return user;
        }
    }

    /** A call's answer with a message of its own. */
    public static class Reply {
        final String msg;
        final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** Thrown by a call to answer with another code and a message. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(String msg) {
            this(0, msg);
        }

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson gson = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Call> calls = new HashMap<>();
    private HttpServer http;

    public static void on(String name, Call call) {
        calls.put(name, call);
    }

    /** Starts on 127.0.0.1 at the port given (0: a free one). */
    public static Server start(int port) throws IOException {
        Db.seed();
        Accounts.register();
        Mine.register();
        Home.register();
        Posts.register();
        Chat.register();
        Friends.register();
        Server server = new Server();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newFixedThreadPool(4));
        server.http.start();
        System.out.println("server: listening on http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("api/")) {
                Request request = new Request(exchange.getRequestHeaders().getFirst("token"));
                parse(exchange.getRequestURI().getRawQuery(), request.params);
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request.params);
                send(exchange, 200, "application/json; charset=utf-8", answer(path.substring(4), request).getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(exchange.getRequestMethod())) {
                boolean signed;
                synchronized (Db.class) {
                    signed = Posts.signedPut(exchange.getRequestHeaders(), path);
                }
                if (!signed) {
                    send(exchange, 403, "text/plain", "AccessDenied".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Files.createDirectories(Db.file(path).getParent());
                Files.write(Db.file(path), exchange.getRequestBody().readAllBytes());
                exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(path.hashCode()) + "\"");
                send(exchange, 200, "text/plain", new byte[0]);
            } else if (Files.isRegularFile(Db.file(path))) {
                send(exchange, 200, Files.probeContentType(Db.file(path)), Files.readAllBytes(Db.file(path)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String answer(String name, Request request) {
        Call call = calls.get(name);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (call == null) {
            reply.put("code", 404);
            reply.put("msg", "no such call: " + name);
            return gson.toJson(reply);
        }
        try {
            Object data;
            synchronized (Db.class) {
                data = call.handle(request);
            }
            reply.put("code", 1);
            reply.put("msg", data instanceof Reply ? ((Reply) data).msg : "操作成功");
            reply.put("data", data instanceof Reply ? ((Reply) data).data : data);
        } catch (Refusal refusal) {
            reply.put("code", refusal.code);
            reply.put("msg", refusal.getMessage());
        }
        return gson.toJson(reply);
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty() || !form.contains("=")) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** java -cp ... server.Server [port]: the port defaults to the one that the setting weike.server names. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : URI.create(System.getProperty("weike.server", "http://127.0.0.1:8080/")).getPort();
        start(port);
    }
}
