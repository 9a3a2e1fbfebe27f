package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the apk host (apk-host.example/down/...): serves the files it holds, by their name
 * under /down/; any other name is a 404.
 */
public class ApkHost implements HttpHandler {
    private static final String PREFIX = "/down/";

    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    /** Holds a file under its name below /down/, e.g. "release-apk/gesture_open_pro.apk". */
    public synchronized void put(String name, byte[] content) {
        files.put(name, content);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] content;
        synchronized (this) {
            content = files.get(exchange.getRequestURI().getPath().substring(PREFIX.length()));
        }
        try {
            if (content == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, content.length);
                OutputStream os = exchange.getResponseBody();
                os.write(content);
                os.close();
            }
        } finally {
            exchange.close();
        }
    }
}
