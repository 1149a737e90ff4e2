/*
 * Stand-in for the message server, which can't be had here: a small working replacement that
 * serves POST /api/message on this machine. It keeps each message in memory under a new id,
 * prints it, and answers {"message_id": "<id>"}; a body without "message" gets 400.
 * Run it alone with: mvn -q test-compile exec:java -Dexec.args=18765
 */
package messageserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listens on the loopback address only, from construction until stop(); the body is parsed before
 * the method is checked, and any RuntimeException from parsing or checking, such as malformed JSON
 * or a non-object body, turns into the fixed 400 answer.
 */
public class MessageServer implements HttpHandler {

    public final Map<String, JsonObject> messages = new ConcurrentHashMap<String, JsonObject>();
    private final HttpServer server;

    public MessageServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/message", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code;
        String body;
        try {
            JsonObject message = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"POST".equals(exchange.getRequestMethod()) || !message.has("message")) {
                throw new IllegalArgumentException("not a POST with a message");
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            messages.put(id, message);
            System.out.println("Stored message " + id + ": " + message);
            JsonObject answer = new JsonObject();
            answer.addProperty("message_id", id);
            code = 200;
            body = answer.toString();
        } catch (RuntimeException e) {
            code = 400;
            body = "{\"error\": \"bad request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        new MessageServer(port);
        System.out.println("Message server listening on http://127.0.0.1:" + port + "/api/message");
    }
}
