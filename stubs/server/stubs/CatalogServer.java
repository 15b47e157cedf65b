// Stand-in for the app's two servers, which can't be had here: the catalog API (catalog-api.example)
// and the panel that serves mod archives and images (mods-panel.example). A JDK HttpsServer on
// 127.0.0.1:443 answers both names (the hosts file in stubs/ points them here; the build makes the
// keystore, given as the trust store). It serves stubs/catalog: catalog.json and the files beside it.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadavio.mastermod.mcpe.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CatalogServer {

    private static final String API_PATH = "/dddkuuo8ipedp89789009sadfg/api/api.php";
    private static final String UPLOAD_PATH = "/panel/upload/";
    private static final File DIR = new File(System.getProperty("stub.catalog"));
    private static HttpsServer server;

    /** While set, every request is answered 500, as a failing server would. */
    public static volatile boolean failing;

    /** While set, a file's connection drops halfway through its body, as a failing network would. */
    public static volatile boolean dropping;

    /** Starts the server once for this JVM. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", CatalogServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        // Repeated slashes count as one, as common web servers take them.
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        String type = "application/octet-stream";
        if (failing) {
            send(exchange, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (host.equals("catalog-api.example") && path.equals(API_PATH) && query != null) {
            JsonArray answer = answer(query);
            if (answer != null) {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            }
        } else if (host.equals("mods-panel.example") && path.startsWith(UPLOAD_PATH)) {
            String[] parts = path.substring(UPLOAD_PATH.length()).split("/");
            File file = parts.length == 2 && (parts[0].equals("mods") || parts[0].equals("product"))
                    ? new File(new File(DIR, parts[0]), parts[1]) : null;
            if (file != null && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = parts[0].equals("product") ? "image/png" : "application/zip";
            }
        }
        if (body == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, body);
        }
    }

    /** get_category=<token>: the categories; get_new=<token>: the mods, newest first;
     *  get_products=<category_id>: that category's mods; null for anything else. */
    private static JsonArray answer(String query) throws IOException {
        String[] pair = query.split("=", 2);
        if (pair.length != 2) {
            return null;
        }
        JsonObject catalog = JsonParser.parseString(
                new String(Files.readAllBytes(new File(DIR, "catalog.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray products = catalog.getAsJsonArray("products");
        JsonArray result = new JsonArray();
        switch (pair[0]) {
            case "get_category":
                return pair[1].equals(Config.TOKEN_APP) ? catalog.getAsJsonArray("categories") : null;
            case "get_new":
                if (!pair[1].equals(Config.TOKEN_APP)) {
                    return null;
                }
                for (int i = products.size() - 1; i >= 0; i--) {
                    result.add(products.get(i));
                }
                return result;
            case "get_products":
                for (JsonElement product : products) {
                    if (product.getAsJsonObject().get("category_id").getAsString().equals(pair[1])) {
                        result.add(product);
                    }
                }
                return result;
            default:
                return null;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (dropping && type.equals("application/zip")) {
            // Chunked, so that the client can tell the body is cut short.
            exchange.sendResponseHeaders(status, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(body, 0, body.length / 2);
            out.flush();
            throw new IOException("connection dropped");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
