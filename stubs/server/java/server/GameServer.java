/*
 * Stand-in for the game's servers: one HTTPS server on 127.0.0.1:443 that answers the URLs the app
 * builds, each from what its request carries. A run maps the servers' host names to this machine
 * (stubs/server/hosts) and trusts the certificate that the build makes. Every request is kept for
 * tests to read. The endpoints of each area are in the *Endpoints classes beside this one.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GameServer {

    /** What an endpoint answers. */
    public interface Endpoint {
        Answer answer(Request request) throws Exception;
    }

    public static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        public Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer text(int status, String text) {
            return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer json(String json) {
            return new Answer(200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A request as the server received it: form fields and files are read from its body. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(HttpExchange exchange, byte[] body) {
            method = exchange.getRequestMethod();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
            path = exchange.getRequestURI().getPath();
            query = parseForm(exchange.getRequestURI().getRawQuery());
            headers = new LinkedHashMap<>(exchange.getRequestHeaders());
            this.body = body;
            String contentType = header("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(parseForm(bodyText()));
            } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                readMultipart(contentType.substring(contentType.indexOf("boundary=") + 9));
            }
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                if (header.getKey().equalsIgnoreCase(name)) {
                    return header.getValue().get(0);
                }
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A form field, or a query parameter when no field has the name. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        private void readMultipart(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String partHeaders = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4, part.length() - 2);
                String name = attribute(partHeaders, "name");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (attribute(partHeaders, "filename") != null) {
                    files.put(name, bytes);
                } else {
                    form.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String partHeaders, String name) {
            int start = partHeaders.indexOf(" " + name + "=\"");
            if (start < 0) {
                return null;
            }
            start += name.length() + 3;
            return partHeaders.substring(start, partHeaders.indexOf('"', start));
        }
    }

    private static final List<Request> REQUESTS = new ArrayList<>();
    private static final Map<String, Endpoint> ENDPOINTS = new LinkedHashMap<>();
    private static HttpsServer server;

    private GameServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        CoreEndpoints.register();
        BillingEndpoints.register();
        TrackingEndpoints.register();
        PrivacyEndpoints.register();
        LoginEndpoints.register();

        char[] password = System.getProperty("server.keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream input = new FileInputStream(System.getProperty("server.keystore"))) {
            keyStore.load(input, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", GameServer::handle);
        server.start();
    }

    /** Adds an endpoint for a path; a path that ends in "/" takes every path under it. */
    public static void endpoint(String path, Endpoint endpoint) {
        ENDPOINTS.put(path, endpoint);
    }

    /** The requests received so far for a path, oldest first. */
    public static synchronized List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : REQUESTS) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    public static synchronized void clearRequests() {
        REQUESTS.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = new Request(exchange, readAll(exchange.getRequestBody()));
            synchronized (GameServer.class) {
                REQUESTS.add(request);
            }
            Endpoint endpoint = find(request.path);
            answer = endpoint == null ? Answer.text(404, "Not found") : endpoint.answer(request);
        } catch (Exception e) {
            answer = Answer.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(answer.body);
        }
    }

    private static Endpoint find(String path) {
        Endpoint endpoint = ENDPOINTS.get(path);
        if (endpoint != null) {
            return endpoint;
        }
        for (Map.Entry<String, Endpoint> entry : ENDPOINTS.entrySet()) {
            if (entry.getKey().endsWith("/") && path.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    static Map<String, String> parseForm(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        input.transferTo(bytes);
        return bytes.toByteArray();
    }
}
