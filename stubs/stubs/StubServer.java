// Stand-in for the outside servers the app calls (its own price server, OpenWeatherMap and its
// icons, flagpedia's flags): one HTTP server on a loopback port, which the JVM's http.proxyHost and
// http.proxyPort settings point the app's unchanged URLs at. It answers from the data files in
// stubs/, and each image is a plain PNG of one colour that comes from its name.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost(), path = uri.getPath();
        Map<String, String> query = new HashMap<>();
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length > 1 ? parts[1] : "");
            }
        }
        int status = HttpURLConnection.HTTP_OK;
        byte[] body;
        if (("flagpedia.net".equals(host) && path.startsWith("/data/flags/normal/"))
                || ("openweathermap.org".equals(host) && path.startsWith("/img/w/"))) {
            body = png(path.substring(path.lastIndexOf('/') + 1));
        } else if ("rallevik-api.example".equals(host) && "/rallevik/index.php".equals(path)) {
            body = prices(query.get("sehir1"), query.get("sehir2")).toString().getBytes(StandardCharsets.UTF_8);
        } else if ("api.openweathermap.org".equals(host) && "/data/2.5/forecast/daily".equals(path)) {
            // Only q is read and every other query parameter is ignored; a found city gets one day
            // holding just a description and an icon, far less than an OpenWeatherMap daily
            // forecast carries.
            JSONObject forecast = forecast(query.get("q"));
            if (forecast == null) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                forecast = new JSONObject(Map.of("cod", "404", "message", "city not found"));
            }
            body = forecast.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            status = HttpURLConnection.HTTP_NOT_FOUND;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The items that both cities have, in the order of the first city's lines. */
    private static JSONArray prices(String firstCity, String secondCity) {
        JSONArray rows = new JSONArray();
        List<String[]> prices = Data.read("prices");
        for (String[] first : prices) {
            if (!first[0].equals(firstCity)) {
                continue;
            }
            for (String[] second : prices) {
                if (second[0].equals(secondCity) && second[1].equals(first[1])) {
                    rows.put(new JSONObject(Map.of("name", first[1], "city1", first[2], "city2", second[2])));
                }
            }
        }
        return rows;
    }

    private static JSONObject forecast(String city) {
        for (String[] weather : Data.read("weather")) {
            if (weather[0].equalsIgnoreCase(city)) {
                JSONObject description = new JSONObject(Map.of("description", weather[1], "icon", weather[2]));
                JSONObject day = new JSONObject(Map.of("weather", new JSONArray().put(description)));
                return new JSONObject(Map.of("list", new JSONArray().put(day)));
            }
        }
        return null;
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 20, BufferedImage.TYPE_INT_RGB);
        int colour = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.8f, 0.9f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
