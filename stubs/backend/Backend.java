// Stand-in for the app's backend (http://backend.example/appAdmin/index.php/api/), the maker's server, which can't be had:
// it keeps each POSTed body under its api name (setX keeps X) and answers getX with what X last kept.
// Run alone: java stubs/backend/Backend.java PORT; the JVM's http.proxyHost/http.proxyPort send the app's http requests here.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    public static final Map<String, String> kept = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String api = exchange.getRequestURI().getPath().replaceAll(".*/", "");
            String name = api.replaceFirst("^[gs]et", "");
            if (api.startsWith("set")) {
                kept.put(name, new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            }
            String answer = name.equals(api) ? null : kept.get(name);
            byte[] body = answer == null ? new byte[0] : answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
