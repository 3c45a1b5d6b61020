/*
 * Stand-in for the Open Food Facts servers (which can't be reached here): a small HTTP server on
 * this machine's loopback, one root each for the Spanish, English and world servers, serving the
 * paths that OpenFoodFactsService names from the data files in stubs/openfoodfacts. A product is
 * looked up among the product files by its barcode. start() points the app's server settings at it.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import edu.garvenex.tfg.nutriknow.api.OpenFoodFactsClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class OpenFoodFactsStandIn {

    private static final String PRODUCT_PATH = "/api/v0/product/";

    private final Path dataDir;
    private final List<HttpServer> servers = new ArrayList<>();

    private OpenFoodFactsStandIn(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Serves the data in stubs/openfoodfacts. */
    public static OpenFoodFactsStandIn start() throws IOException {
        return start(Paths.get("stubs", "openfoodfacts"));
    }

    /** Serves the data in dataDir and points the app's three server settings at it. */
    public static OpenFoodFactsStandIn start(Path dataDir) throws IOException {
        OpenFoodFactsStandIn standIn = new OpenFoodFactsStandIn(dataDir);
        System.setProperty(OpenFoodFactsClient.ES_URL_SETTING, standIn.serve("es"));
        System.setProperty(OpenFoodFactsClient.EN_URL_SETTING, standIn.serve("en"));
        System.setProperty(OpenFoodFactsClient.WORLD_URL_SETTING, standIn.serve("world"));
        return standIn;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    private String serve(String root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> handle(exchange, dataDir.resolve(root)));
        server.start();
        servers.add(server);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange, Path root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith(PRODUCT_PATH)) {
            body = product(path.substring(PRODUCT_PATH.length())).toString().getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = root.resolve(path.substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The API's answer for a barcode: found with its product, or not found. */
    private JsonObject product(String barcode) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", barcode);
        Path file = dataDir.resolve("products").resolve(barcode + ".json");
        if (barcode.matches("[0-9]+") && Files.isRegularFile(file)) {
            answer.add("product", JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
            answer.addProperty("status", 1);
            answer.addProperty("status_verbose", "product found");
        } else {
            answer.addProperty("status", 0);
            answer.addProperty("status_verbose", "product not found");
        }
        return answer;
    }
}
