// Stand-in for the complaint service's PHP backend, which can't be had here: a small HTTP server on
// 127.0.0.1 that holds stations and complaint records in memory, loaded at its start from
// stubs/data.tsv, and serves the images in stubs/ under /img/.
// Start it from the project's root: java stubs/Backend.java <port>
// The app then takes http://127.0.0.1:<port>/api/ as its system property backend.url.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    /** A record's fields in the order that data.tsv gives them after "keluhan" and the status. */
    static final String[] FIELDS = {"id", "nama_pengirim", "email", "no_telp", "id_usr", "id_stn", "tgl_ptp",
            "flight_num", "isi_keluhan", "image", "image1", "image2", "image3", "image4"};
    static final List<Map<String, String>> stations = new ArrayList<>(), records = new ArrayList<>();
    static int nextId = 1;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        for (String line : Files.readAllLines(Path.of("stubs", "data.tsv"))) {
            String[] v = line.split("\t");
            if (v[0].equals("stn")) {
                stations.add(Map.of("id", v[1], "kode", v[2], "nama", v[3]));
            } else if (v[0].equals("keluhan")) {
                Map<String, String> record = new LinkedHashMap<>(Map.of("status", v[1]));
                for (int i = 0; i < FIELDS.length; i++) {
                    record.put(FIELDS[i], FIELDS[i].startsWith("image") ? "http://127.0.0.1:" + port + "/img/" + v[i + 2] : v[i + 2]);
                }
                records.add(record);
                nextId = Math.max(nextId, Integer.parseInt(v[2]) + 1);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", Backend::api);
        server.createContext("/img/", exchange -> reply(exchange, 200,
                Files.readAllBytes(Path.of("stubs", Path.of(exchange.getRequestURI().getPath()).getFileName().toString()))));
        server.start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/api/");
    }

    static void api(HttpExchange exchange) throws IOException {
        Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
        q.putAll(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        String text = null;
        switch (exchange.getRequestURI().getPath().substring("/api/".length())) {
            case "jsonstnby.php":
                text = "{\"stn\":" + json(stations, "id", q.get("id"), q.get("id")) + "}";
                break;
            case "jsonlist.php":
                text = "{\"keluhan\":" + json(records, "status", q.get("dari"), q.get("sampe")) + "}";
                break;
            case "update.php":
                text = "No complaint with id " + q.get("param2");
                for (Map<String, String> record : records) {
                    if (record.get("id").equals(q.get("param2"))) {
                        record.put("description", q.getOrDefault("param3", ""));
                        text = "Successfully Updated";
                    }
                }
                break;
            case "input.php":
                Map<String, String> record = new LinkedHashMap<>(Map.of("status", "1"));
                for (String field : FIELDS) record.put(field, q.getOrDefault(field, ""));
                record.put("id", String.valueOf(nextId++));
                record.put("tgl_ptp", LocalDate.now().toString());
                records.add(record);
                text = "Complaint " + record.get("id") + " saved";
                break;
        }
        reply(exchange, text == null ? 404 : 200, (text == null ? "Not found" : text).getBytes(UTF_8));
    }

    /** The rows whose key, as a number, lies from min to max, as a JSON array of string values. */
    static String json(List<Map<String, String>> rows, String key, String min, String max) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            int value = Integer.parseInt(row.get(key));
            if (value < Integer.parseInt(min) || value > Integer.parseInt(max)) continue;
            String sep = sb.length() > 1 ? ",{" : "{";
            for (Map.Entry<String, String> e : row.entrySet()) {
                sb.append(sep).append(quote(e.getKey())).append(':').append(quote(e.getValue()));
                sep = ",";
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.append('"').toString();
    }

    static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return map;
    }

    static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
