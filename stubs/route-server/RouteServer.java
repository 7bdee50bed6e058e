// RouteServer: a stand-in for the app's route server (the real one is not available). It serves
// made-up data from plain-text files: cities.txt, city-<id>.txt and city-<id>-incidents.txt,
// re-read on every request and encoded in the binary layout that the app's readers expect
// (util/storage/reader). JDK only; run from the project root as
//   java stubs/route-server/RouteServer.java [--port 8080] [--version 1] [--incidents-version N]
//       [--limit N] [--data DIR]
// --version: the format version served (the app speaks 1), --incidents-version: the incident
// lists' version when it differs from --version, --limit: after N requests in total
// every request gets HTTP 429, --data: folder of the data files (default: this file's folder).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class RouteServer {
    private static int version = 1;
    private static int servedIncidentsVersion = -1; // -1: the same as version
    private static long limit = Long.MAX_VALUE;
    private static Path dataDir;
    private static final AtomicLong requestCount = new AtomicLong();

    public static void main(String[] args) throws Exception {
        int port = 8080;
        dataDir = defaultDataDir();
        for (int i = 0; i < args.length; i++) {
            String value = i + 1 < args.length ? args[i + 1] : null;
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(value);
                case "--version" -> version = Integer.parseInt(value);
                case "--incidents-version" -> servedIncidentsVersion = Integer.parseInt(value);
                case "--limit" -> limit = Long.parseLong(value);
                case "--data" -> dataDir = Path.of(value).toAbsolutePath();
                default -> {
                    System.err.println("usage: java RouteServer.java [--port N] [--version N] [--incidents-version N] [--limit N] [--data DIR]");
                    System.exit(2);
                }
            }
            i++;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", RouteServer::handle);
        server.start();
        System.out.println("route server listening on http://127.0.0.1:" + port + " (data: " + dataDir + ")");
    }

    /** The folder this source file is in (the source launcher gives it as the code source). */
    private static Path defaultDataDir() {
        try {
            Path source = Path.of(RouteServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return Files.isDirectory(source) ? source : source.getParent();
        } catch (Exception e) {
            return Path.of("").toAbsolutePath();
        }
    }

    // ---- HTTP ----

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            if (requestCount.incrementAndGet() > limit) {
                send(exchange, 429, new byte[0]);
            } else if (!path.equals("/cities") && !path.equals("/city")) {
                send(exchange, 404, text("unknown path " + path));
            } else if (!exchange.getRequestMethod().equals("POST")) {
                send(exchange, 405, text("POST only"));
            } else if (body.length != (path.equals("/cities") ? 10 : 24)) {
                send(exchange, 400, text("malformed request: " + body.length + " bytes"));
            } else {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
                send(exchange, 200, path.equals("/cities") ? answerCities(in) : answerCity(in));
            }
        } catch (RuntimeException | IOException e) { // bad data files; require() says where
            String message = "data error: " + (e instanceof IllegalArgumentException ? e.getMessage() : e.toString());
            System.err.println(message);
            send(exchange, 500, text(message));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }

    private static byte[] text(String message) {
        return (message + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** Request: short version, long creation time. Answer: 1 (outdated) or 2, length, list. */
    private static byte[] answerCities(DataInputStream in) throws IOException {
        short clientVersion = in.readShort();
        in.readLong(); // the client's creation time; the list is always sent
        Out out = new Out();
        if (clientVersion != version) {
            out.writeByte(1);
        } else {
            out.section(encodeCityList(dataDir.resolve("cities.txt")), true);
        }
        return out.bytes();
    }

    /**
     * Request: int id, short city version, long city time, short incidents version, long incidents
     * time. Answer: 3 for an unknown city, else a city section and an incidents section, each
     * 0 (nothing newer), 1 (outdated version, ends the answer) or 2, length, block.
     */
    private static byte[] answerCity(DataInputStream in) throws IOException {
        int id = in.readInt();
        short cityVersion = in.readShort();
        long cityTime = in.readLong();
        short incidentsVersion = in.readShort();
        long incidentsTime = in.readLong();
        Out out = new Out();
        Path cityFile = dataDir.resolve("city-" + id + ".txt");
        if (id < 1 || !Files.isRegularFile(cityFile)) {
            out.writeByte(3);
            return out.bytes();
        }
        if (cityVersion != version) {
            out.writeByte(1);
            return out.bytes();
        }
        Block city = encodeCity(cityFile);
        out.section(city, cityTime < city.created());
        if (incidentsVersion != (servedIncidentsVersion < 0 ? version : servedIncidentsVersion)) {
            out.writeByte(1);
        } else {
            Block incidents = encodeIncidents(dataDir.resolve("city-" + id + "-incidents.txt"));
            out.section(incidents, incidentsTime < incidents.created());
        }
        return out.bytes();
    }

    // ---- Encoders: every block is short version, long creation time, then its own data ----

    /** cities.txt: created, languages (base "en" first), country records each followed by its cities. */
    private static Block encodeCityList(Path file) throws IOException {
        List<Rec> recs = read(file, "created", "languages", "country", "city");
        Rec languages = single(recs, "languages", file);
        languages.require(languages.field(0).equals("en"), "the base language must come first and be en");
        int count = languages.f.size();
        Out out = new Out();
        long created = out.header(single(recs, "created", file));
        out.writeByte(count - 1);
        for (String language : languages.f.subList(1, count)) {
            out.iso(language);
        }
        Map<Rec, List<Rec>> countries = group(recs, "country", "city");
        out.writeByte(countries.size());
        for (Map.Entry<Rec, List<Rec>> country : countries.entrySet()) {
            out.names(country.getKey().names(1, count));
            out.writeByte(country.getValue().size());
            for (Rec city : country.getValue()) {
                out.writeInt(city.integer(0));
                out.names(city.names(1, count));
            }
            out.iso(country.getKey().field(0));
        }
        return new Block(created, out.bytes());
    }

    /** A station of a city file: its record, index, and the lines stopping at it (one platform each). */
    private static final class Station {
        final Rec rec;
        final int index;
        final List<Integer> lines = new ArrayList<>();
        int firstPlatform;

        Station(Rec rec, int index) {
            this.rec = rec;
            this.index = index;
        }

        int platform(int line, Rec where) {
            where.require(lines.contains(line), "line no. " + (line + 1) + " does not stop at station " + rec.field(0));
            return firstPlatform + lines.indexOf(line);
        }
    }

    /** city-<id>.txt: header keys, then station, line, route (+ its stops), distance, transfer records. */
    private static Block encodeCity(Path file) throws IOException {
        List<Rec> recs = read(file, "created", "language", "max-degree", "paid-by-distance",
                "station", "line", "route", "stop", "distance", "transfer");
        String language = single(recs, "language", file).field(0);
        int names = language.equals("en") ? 1 : 2;
        Map<Integer, Station> stations = new LinkedHashMap<>();
        for (Rec rec : all(recs, "station")) {
            rec.require(stations.put(rec.integer(0), new Station(rec, stations.size())) == null, "duplicate id");
        }
        List<Rec> lines = all(recs, "line");
        Map<String, Integer> lineIndex = new HashMap<>();
        lines.forEach(line -> lineIndex.put(line.field(0), lineIndex.size()));
        Map<Rec, List<Rec>> routes = group(recs, "route", "stop");
        List<Rec> routeOrder = new ArrayList<>(routes.keySet());
        routeOrder.sort(Comparator.comparingInt(route -> get(lineIndex, route.field(0), route))); // line by line
        for (Rec route : routeOrder) {
            for (Rec stop : routes.get(route)) {
                List<Integer> served = get(stations, stop.integer(0), stop).lines;
                if (!served.contains(lineIndex.get(route.field(0)))) {
                    served.add(lineIndex.get(route.field(0)));
                }
            }
        }
        int platformCount = 0;
        for (Station station : stations.values()) {
            station.lines.sort(null);
            station.firstPlatform = platformCount;
            platformCount += station.lines.size();
        }

        Out out = new Out();
        long created = out.header(single(recs, "created", file));
        out.iso(language);
        out.writeByte(single(recs, "max-degree", file).integer(0));
        boolean paid = Boolean.parseBoolean(single(recs, "paid-by-distance", file).field(0));
        out.writeBoolean(paid);

        out.writeByte(lines.size());
        for (Rec line : lines) {
            out.names(line.names(2, names));
            String color = line.field(1).replace("#", "");
            out.writeInt((int) Long.parseLong(color.length() == 6 ? "FF" + color : color, 16));
            out.writeByte((int) routeOrder.stream().filter(route -> route.field(0).equals(line.field(0))).count());
        }

        out.writeShort(stations.size());
        out.writeShort(platformCount);
        for (Station station : stations.values()) {
            out.writeInt(station.rec.integer(0));
            out.names(station.rec.names(1, names));
            out.writeByte(station.lines.size()); // platforms
            out.writeByte(station.lines.size()); // line colours: the same lines
            for (int pass = 0; pass < 2; pass++) {
                for (int line : station.lines) {
                    out.writeByte(line);
                }
            }
        }

        if (paid) {
            List<Rec> distances = all(recs, "distance");
            out.writeShort(distances.size());
            for (Rec rec : distances) {
                out.writeShort(get(stations, rec.integer(0), rec).index);
                out.writeShort(get(stations, rec.integer(1), rec).index);
                out.writeShort(rec.integer(2));
            }
        }

        out.writeShort(routes.values().stream().mapToInt(List::size).sum());
        for (Rec route : routeOrder) {
            int line = lineIndex.get(route.field(0));
            List<Rec> stops = routes.get(route);
            route.require(List.of("linear", "circular").contains(route.field(1)), "linear or circular?");
            route.require(List.of("forward", "opposite", "both").contains(route.field(2)), "forward, opposite or both?");
            boolean circular = route.field(1).equals("circular");
            boolean forward = !route.field(2).equals("opposite"), opposite = !route.field(2).equals("forward");
            out.names(route.names(4, names));
            out.writeBoolean(circular);
            out.writeBoolean(forward);
            out.writeBoolean(opposite);
            out.writeShort(stops.size());
            out.writeShort(route.integer(3)); // boarding: platform -> train
            for (int k = 0; k < stops.size(); k++) {
                Rec stop = stops.get(k);
                out.writeShort(get(stations, stop.integer(0), stop).platform(line, stop));
                // The reader stores a linear route's last stop durations as last -> first and
                // first -> last: 0 (no edge), except in a 2-stop route, where these are the real
                // edges and are repeated so that they are not overwritten with 0.
                boolean edge = circular || k < stops.size() - 1;
                boolean pair = !edge && stops.size() == 2;
                if (forward) {
                    out.writeShort(pair && opposite ? duration(stops.get(0), 2, true) : duration(stop, 1, edge));
                }
                if (opposite) {
                    out.writeShort(pair && forward ? duration(stops.get(0), 1, true) : duration(stop, 2, edge));
                }
            }
        }

        List<Rec> transfers = all(recs, "transfer");
        out.writeShort(transfers.size());
        for (Rec rec : transfers) {
            Station station = get(stations, rec.integer(0), rec);
            out.writeShort(station.platform(get(lineIndex, rec.field(1), rec), rec));
            out.writeShort(station.platform(get(lineIndex, rec.field(2), rec), rec));
            out.writeShort(rec.integer(3));
            out.writeShort(rec.integer(4));
        }
        return new Block(created, out.bytes());
    }

    /** A stop's seconds to the next stop (field 1) or back from it (field 2); 0 = no edge. */
    private static int duration(Rec stop, int field, boolean edge) {
        boolean given = stop.f.size() > field && !stop.f.get(field).isEmpty();
        stop.require(given || !edge, "field " + (field + 1) + " missing");
        stop.require(edge || !given, "the last stop of a linear route takes no seconds");
        return edge ? stop.integer(field) : 0;
    }

    /** city-<id>-incidents.txt: created, then incident records. A missing file is an empty list of time 0. */
    private static Block encodeIncidents(Path file) throws IOException {
        List<Rec> recs = Files.exists(file) ? read(file, "created", "incident") : List.of(new Rec("", 0, "created", List.of("0")));
        List<Rec> incidents = all(recs, "incident");
        Out out = new Out();
        long created = out.header(single(recs, "created", file));
        out.writeByte(incidents.size());
        for (Rec rec : incidents) {
            out.writeInt(rec.integer(0));
            out.writeLong(time(rec.field(1)));
            out.writeLong(time(rec.field(2)));
            out.writeByte(rec.integer(3));
        }
        return new Block(created, out.bytes());
    }

    // ---- Plain-text records: "key: field | field | ...", '#' starts a comment line ----

    private record Rec(String file, int line, String key, List<String> f) {
        String field(int i) {
            require(i < f.size() && !f.get(i).isEmpty(), "field " + (i + 1) + " missing");
            return f.get(i);
        }

        int integer(int i) {
            require(field(i).matches("-?\\d+"), "not a number: " + field(i));
            return Integer.parseInt(field(i));
        }

        /** The trailing name fields: one per language (city list) or 1 / 2 (city files). */
        List<String> names(int from, int count) {
            require(f.size() == from + count, "expected " + count + " name(s) from field " + (from + 1));
            return f.subList(from, f.size());
        }

        void require(boolean ok, String message) {
            RouteServer.require(ok, file + ":" + line + ": " + message);
        }
    }

    private static List<Rec> read(Path file, String... keys) throws IOException {
        require(Files.isRegularFile(file), "missing file " + file);
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        List<Rec> recs = new ArrayList<>();
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int colon = Math.max(0, line.indexOf(':'));
            List<String> fields = new ArrayList<>();
            for (String field : line.substring(colon + 1).split("\\|", -1)) {
                fields.add(field.strip());
            }
            Rec rec = new Rec(file.getFileName().toString(), n + 1, line.substring(0, colon).strip(), fields);
            rec.require(List.of(keys).contains(rec.key), "expected 'key: value' with a key of " + List.of(keys));
            recs.add(rec);
        }
        return recs;
    }

    private static List<Rec> all(List<Rec> recs, String key) {
        return recs.stream().filter(rec -> rec.key.equals(key)).toList();
    }

    private static Rec single(List<Rec> recs, String key, Path file) {
        List<Rec> found = all(recs, key);
        require(found.size() == 1, file.getFileName() + ": needs exactly one '" + key + ":' line");
        return found.get(0);
    }

    /** Each parent record with the child records that follow it (e.g. a route and its stops). */
    private static Map<Rec, List<Rec>> group(List<Rec> recs, String parent, String child) {
        Map<Rec, List<Rec>> groups = new LinkedHashMap<>();
        List<Rec> current = null;
        for (Rec rec : recs) {
            if (rec.key.equals(parent)) {
                groups.put(rec, current = new ArrayList<>());
            } else if (rec.key.equals(child)) {
                rec.require(current != null, child + " before any " + parent);
                current.add(rec);
            }
        }
        return groups;
    }

    /** A station by id or a line index by key, which must exist. */
    private static <K, V> V get(Map<K, V> map, K key, Rec where) {
        where.require(map.containsKey(key), "unknown station or line " + key);
        return map.get(key);
    }

    /** Epoch milliseconds, or an ISO instant such as 2099-12-31T00:00:00Z. */
    private static long time(String value) {
        return value.matches("-?\\d+") ? Long.parseLong(value) : Instant.parse(value).toEpochMilli();
    }

    private record Block(long created, byte[] bytes) { }

    /** Bad data files fail the request with HTTP 500 and this message. */
    private static void require(boolean ok, String message) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Big-endian output as DataOutputStream writes it, into memory. */
    private static final class Out extends DataOutputStream {
        Out() {
            super(new ByteArrayOutputStream());
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }

        /** Writes the block header from the "created:" record and returns the creation time. */
        long header(Rec created) throws IOException {
            long time = time(created.field(0));
            writeShort(version);
            writeLong(time);
            return time;
        }

        /** Two chars, 4 bytes, as readISOCode reads them. */
        void iso(String code) throws IOException {
            require(code.length() == 2, "ISO code must have 2 letters: " + code);
            writeChars(code);
        }

        void names(List<String> names) throws IOException {
            for (String name : names) {
                writeUTF(name);
            }
        }

        /** Status 2, int length, block; or status 0 when the client's copy is not older. */
        void section(Block block, boolean send) throws IOException {
            if (!send) {
                writeByte(0);
            } else {
                writeByte(2);
                writeInt(block.bytes().length);
                write(block.bytes());
            }
        }
    }
}
