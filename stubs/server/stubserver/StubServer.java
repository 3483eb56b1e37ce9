/*
 * Stand-in for the app's two servers, which can't be had here; JDK only.
 * - HTTP on 127.0.0.1:80 stands in for the backend behind http://<host>/fenvivia/qc.do: it answers
 *   by the "method" parameter (in the query, or in the form body of a POST) with the file
 *   data/<method>.json beside it, 404 for an unknown method, 400 for none; /img/<name> serves the
 *   pictures that those answers name. stubs/hosts points the app's hostnames here.
 * - TCP on 127.0.0.1:12097 stands in for the code-check server: it reads "code,MAC" (no line end)
 *   and answers "OK" when the code is listed in data/codes.txt, "FAIL" when it is not.
 * Run it alone with: java stubs/server/stubserver/StubServer.java (from the project's root, as root
 * for port 80). The tests and the start run it in their own JVM.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class StubServer {
    private static final Path DATA = Paths.get("stubs", "server", "data");
    private static HttpServer http;
    private static ServerSocket check;
    private static Thread accept;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub servers: http on 127.0.0.1:80, code check on 127.0.0.1:12097");
    }

    /** Starts both servers, unless they run already. */
    public static synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/fenvivia/qc.do", StubServer::qc);
        http.createContext("/img/", StubServer::picture);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        check = new ServerSocket(12097, 50, loopback);
        accept = new Thread(StubServer::acceptChecks, "stub code check");
        accept.setDaemon(true);
        accept.start();
    }

    /** Stops both servers, so that the app finds nothing listening once it returns. */
    public static synchronized void stop() throws IOException, InterruptedException {
        if (http != null) {
            http.stop(0);
            check.close();
            accept.join(); // the socket listens until its blocked accept() returns
            http = null;
        }
    }

    private static void qc(HttpExchange exchange) throws IOException {
        String params = exchange.getRequestURI().getRawQuery() + "&"
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String method = null;
        for (String pair : params.split("&")) {
            if (pair.startsWith("method=")) {
                method = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
            }
        }
        if (method == null) {
            send(exchange, 400, "no method".getBytes(StandardCharsets.UTF_8), "text/plain");
        } else {
            serve(exchange, DATA.resolve(method + ".json"), "application/json; charset=utf-8");
        }
    }

    private static void picture(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        serve(exchange, DATA.resolve("img").resolve(name), "image/png");
    }

    private static void serve(HttpExchange exchange, Path file, String type) throws IOException {
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file), type);
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void acceptChecks() {
        ServerSocket server = check;
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                answerCheck(socket);
            } catch (IOException e) {
                // closed by stop(), or the client went away
            }
        }
    }

    private static void answerCheck(Socket socket) throws IOException {
        // The app sends no line end: take what arrives until the line goes quiet.
        InputStream in = socket.getInputStream();
        StringBuilder message = new StringBuilder();
        byte[] buffer = new byte[1024];
        int n = in.read(buffer);
        socket.setSoTimeout(200);
        try {
            while (n > 0) {
                message.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                n = in.read(buffer);
            }
        } catch (SocketTimeoutException quiet) {
            // all of it has come
        }
        int comma = message.lastIndexOf(",");
        String code = comma < 0 ? message.toString() : message.substring(0, comma);
        boolean genuine = Files.readAllLines(DATA.resolve("codes.txt"), StandardCharsets.UTF_8).contains(code);
        OutputStream out = socket.getOutputStream();
        out.write((genuine ? "OK\n" : "FAIL\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
