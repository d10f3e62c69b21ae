// Stand-in for the stations service that EthanolApplication.SearchRequest asks, which can't be had
// here: GET /stations?state=XX answers with that state's stations from a CSV data file, as JSON in
// the keys Splash reads. Run it alone with: java stubs/stations/stationsservice/StationsServer.java
package stationsservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class StationsServer {

    /** The port that the app's stations_url string resource names. */
    public static final int PORT = 8085;
    public static final Path DATA = Paths.get("stubs/stations/stations.csv");

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/stations", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String state = query != null && query.startsWith("state=") ? query.substring(6) : "";
            byte[] body = answer(Files.readAllLines(data), state).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The stations of the data file (a header line, then one station a line) in the given state. */
    static String answer(List<String> lines, String state) {
        String[] keys = lines.get(0).split(",");
        StringBuilder json = new StringBuilder("{\"stations\":[");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split(",");
            if (!values[3].equals(state)) {
                continue;
            }
            json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
            for (int i = 0; i < keys.length; i++) {
                boolean number = keys[i].equals("Latitude") || keys[i].equals("Longitude");
                json.append(i > 0 ? "," : "").append('"').append(keys[i]).append("\":")
                        .append(number ? values[i] : "\"" + values[i] + "\"");
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port, DATA);
        System.out.println("Stations service on http://127.0.0.1:" + port + "/stations?state=AZ");
    }
}
