// Stand-in for the app's remote config server and app-list server: serves the files of a local
// folder (stubs/server/files/ by default, relative to the working dir) over HTTP on 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {

    public static final int DEFAULT_PORT = 18765;
    public static final String FILES_DIR = "stubs/server/files";

    private static HttpServer server;

    /** Serves stubs/server/files/ on the given port. */
    public static synchronized void start(int port) throws IOException {
        start(port, Paths.get(FILES_DIR));
    }

    /** Serves the files of dir on the given port; a running server is stopped first. */
    public static synchronized void start(int port, Path dir) throws IOException {
        stop();
        Path root = dir.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        byte[] body;
        int status = 200;
        if (file.startsWith(root) && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", contentType(file.toString()));
        } else {
            status = 404;
            body = "not found".getBytes("UTF-8");
        }
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    /** Serves on the port given (default 18765), from the folder given (default FILES_DIR), until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, Paths.get(args.length > 1 ? args[1] : FILES_DIR));
        System.out.println("Serving " + Paths.get(args.length > 1 ? args[1] : FILES_DIR).toAbsolutePath()
                + " on http://127.0.0.1:" + port + "/");
    }
}
