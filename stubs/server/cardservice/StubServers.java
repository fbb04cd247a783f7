/*
 * Starts the stand-ins for the servers the app calls, once per process: the replacement of the
 * maker's card service (CardService), the plain WoShare sign-in stand-in (WoShareSignIn), the
 * replacement of the maker's log server (LogServer) and the plain recognition cloud stand-in
 * (RecognitionCloud). They listen on 127.0.0.1 port 80 (http) and
 * port 443 (https, with the key in the PKCS12 keystore that javax.net.ssl.trustStore names, by
 * default stubs/cardservice.p12). stubs/hosts maps every host name the app uses to 127.0.0.1, so
 * each request is answered by its path, whatever its host; one that carries a user's key, session
 * or token is refused over plain http.
 */
package cardservice;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {

    private static final WoShareSignIn SIGN_IN = new WoShareSignIn();
    private static final CardService CARDS = new CardService(SIGN_IN);
    private static final LogServer LOGS = new LogServer();
    private static final RecognitionCloud RECOGNITION = new RecognitionCloud();
    /** A system property, so that each Robolectric sandbox (a class loader of its own) sees it. */
    private static final String STARTED = "cardservice.started";

    private StubServers() {
    }

    /** Binds 127.0.0.1:80 and 127.0.0.1:443 on the first call in the process; later calls do nothing. */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try {
            String store = System.getProperty("javax.net.ssl.trustStore", "stubs/cardservice.p12");
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "cardservice").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            // sets TLS up now, before a security provider that Robolectric adds later could take it over
            tls.createSSLEngine();

            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        answer(exchange);
                    }
                });
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            System.setProperty(STARTED, "true");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers could not start", e);
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            // A user's key, session or token is taken only over https.
            boolean credentials = request.params.containsKey("key") || request.params.containsKey("sessionid")
                    || new String(request.body, StandardCharsets.UTF_8).contains("<Access_token>");
            reply = credentials && !(exchange instanceof HttpsExchange) ? Reply.text(403, "text/plain", "https only") : null;
            if (reply == null) reply = CARDS.handle(request);
            if (reply == null) reply = SIGN_IN.handle(request);
            if (reply == null) reply = LOGS.handle(request);
            if (reply == null) reply = RECOGNITION.handle(request);
            if (reply == null) reply = Reply.text(404, "text/plain", "not found");
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A request: its path, its form or multipart fields (and query), uploaded files, raw body. */
    static final class Request {
        private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
        final String method;
        final String path;
        final byte[] body;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            form(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("multipart/form-data")) {
                multipart(type.substring(type.indexOf("boundary=") + 9));
            } else if (type != null && type.contains("x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        private void form(String text) throws UnsupportedEncodingException {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        /** The parts lie between the lines that the boundary named in the Content-Type makes. */
        private void multipart(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = NAME.matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) continue;
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) {
                    files.put(name.group(1), bytes);
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** A reply: status, content type, body and, for a redirect, its location. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String type, String text) {
            return new Reply(status, type + ";charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(Object value) {
            return text(200, "application/json", JSON.toJSONString(value));
        }

        static Reply redirect(String location) {
            Reply reply = new Reply(302, "text/plain", new byte[0]);
            reply.location = location;
            return reply;
        }
    }
}
