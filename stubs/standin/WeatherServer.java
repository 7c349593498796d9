/*
 * Stands in for World Weather Online's premium v1 weather server (api.worldweatheronline.com
 * and its www.worldweatheronline.com/feed/mashery mirror). The real server can't be reached
 * here, so this small local HTTP server answers the same four paths with JSON in WWO's shape.
 * Every value is computed from the request (place, date, hour); nothing is canned.
 *
 * Usage: WeatherServer server = WeatherServer.startAndPoint(); starts it on 127.0.0.1 with a
 * free port and sets the system property "weather.server" to its base URL
 * ("http://127.0.0.1:PORT"). WeatherProvider puts that base URL in place of the scheme and host
 * of its URL templates. Call server.stop() when done.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Local HTTP server answering WWO premium v1 weather.ashx and past-weather.ashx requests. */
public final class WeatherServer {

    /** System property that holds the base URL of the running server. */
    public static final String PROPERTY = "weather.server";

    private static final Set<String> FORECAST_PATHS = Set.of(
            "/premium/v1/weather.ashx", "/feed/mashery/premium/v1/weather.ashx");
    private static final Set<String> PAST_PATHS = Set.of(
            "/premium/v1/past-weather.ashx", "/feed/mashery/premium/v1/past-weather.ashx");
    private static final String[] COMPASS = "N NNE NE ENE E ESE SE SSE S SSW SW WSW W WNW NW NNW".split(" ");
    private static final Map<Integer, String> DESCRIPTIONS = Map.ofEntries(Map.entry(113, "Sunny"),
            Map.entry(116, "Partly cloudy"), Map.entry(119, "Cloudy"), Map.entry(122, "Overcast"),
            Map.entry(143, "Mist"), Map.entry(248, "Fog"), Map.entry(296, "Light rain"),
            Map.entry(302, "Moderate rain"), Map.entry(200, "Thundery outbreaks in nearby"),
            Map.entry(389, "Moderate or heavy rain with thunder"), Map.entry(317, "Light sleet"),
            Map.entry(326, "Light snow"), Map.entry(338, "Heavy snow"));

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(2, task -> {
        Thread thread = new Thread(task, "weather-standin");
        thread.setDaemon(true);
        return thread;
    });

    private WeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setExecutor(executor);
        server.createContext("/", WeatherServer::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 with an ephemeral port and two daemon worker threads. */
    public static WeatherServer start() {
        try {
            return new WeatherServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts a server and sets the {@value #PROPERTY} system property to its base URL. */
    public static WeatherServer startAndPoint() {
        WeatherServer started = start();
        System.setProperty(PROPERTY, started.getBaseUrl());
        return started;
    }

    /** Returns "http://127.0.0.1:PORT". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops the server and its worker threads. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Routes one exchange: the four WWO paths get JSON, others 404, failures 500. */
    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            boolean past = PAST_PATHS.contains(path);
            if (past || FORECAST_PATHS.contains(path)) {
                body = json(answer(exchange.getRequestURI().getRawQuery(), past));
            } else {
                status = 404;
                body = "Not found: " + path;
            }
        } catch (Exception e) {
            status = 500;
            body = "Weather stand-in failed: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200
                ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Builds the whole {"data": ...} reply, or WWO's error shape for a bad request. */
    static Map<String, Object> answer(String rawQuery, boolean past) {
        List<Object> areas = new ArrayList<>();
        try {
            Map<String, String> p = new HashMap<>();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                p.put(name.toLowerCase(Locale.ROOT),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            if (p.getOrDefault("key", "").isBlank()) {
                return error("Parameter key is missing from the request URL.");
            }
            int tp = Integer.parseInt(p.getOrDefault("tp", "3"));
            int days = Integer.parseInt(p.getOrDefault("num_of_days", "1"));
            if (!Set.of(1, 3, 6, 12, 24).contains(tp) || days < 1 || days > 14
                    || !p.getOrDefault("format", "json").equalsIgnoreCase("json")) {
                return error("Unsupported tp, num_of_days or format (json only).");
            }
            LocalDate date = p.containsKey("date") ? LocalDate.parse(p.get("date")) : null;
            for (String place : p.getOrDefault("q", "").split(";")) {
                String[] parts = place.split(",", -1);
                if (parts.length != 2) {
                    throw new IllegalArgumentException("q wants lat,lon pairs joined by ;");
                }
                double lat = Double.parseDouble(parts[0].trim());
                double lon = Double.parseDouble(parts[1].trim());
                if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                    throw new IllegalArgumentException("coordinates out of range");
                }
                areas.add(location(lat, lon, p, past, date, past ? 1 : days, tp));
            }
        } catch (IllegalArgumentException | DateTimeException e) {
            return error("Invalid request: " + e.getMessage());
        }
        if (areas.isEmpty()) {
            return error("Unable to find any matching weather location to the query submitted!");
        }
        // One location gets WWO's flat shape, several an "area" list in request order.
        return obj("data", areas.size() > 1 ? obj("area", areas) : areas.get(0));
    }

    /** One location's object: time_zone, nearest_area, current_condition and weather days. */
    private static Map<String, Object> location(double lat, double lon, Map<String, String> p,
            boolean past, LocalDate date, int days, int tp) {
        int offset = (int) Math.round(lon / 15);
        LocalDateTime now = LocalDateTime.now(ZoneOffset.ofHours(offset));
        Map<String, Object> loc = new LinkedHashMap<>();
        if (yes(p, "showlocaltime", false)) {
            loc.put("time_zone", List.of(obj("localtime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                    "utcOffset", String.valueOf((double) offset))));
        }
        if (yes(p, "includelocation", false)) {
            String band = Math.abs(lat) < 23.5 ? "Tropics" : Math.abs(lat) < 66.5 ? "Temperate" : "Polar";
            loc.put("nearest_area", List.of(obj("areaName", value(String.format(Locale.ROOT, "Area %.1f%s %.1f%s",
                            Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lon), lon >= 0 ? "E" : "W")),
                    "country", value(String.format(Locale.ROOT, "UTC%+d sector", offset)),
                    "region", value(band + (lat >= 0 ? " North" : " South")),
                    "latitude", String.format(Locale.ROOT, "%.3f", lat),
                    "longitude", String.format(Locale.ROOT, "%.3f", lon))));
        }
        if (!past && yes(p, "cc", true)) {
            Sample s = sample(lat, lon, now.toLocalDate(), now.getHour() + now.getMinute() / 60.0);
            loc.put("current_condition", List.of(common(obj("observation_time",
                    LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)),
                    "temp_C", whole(s.temp), "temp_F", whole(s.temp * 9 / 5 + 32),
                    "FeelsLikeC", whole(s.feels), "FeelsLikeF", whole(s.feels * 9 / 5 + 32)), s)));
        }
        if (past || yes(p, "fx", true)) {
            List<Object> weather = new ArrayList<>();
            for (int d = 0; d < days; d++) {
                weather.add(day(lat, lon, (date != null ? date : now.toLocalDate()).plusDays(d), tp));
            }
            loc.put("weather", weather);
        }
        return loc;
    }

    /** One "weather" day: date, daily extremes, UV index and hourly entries every tp hours. */
    private static Map<String, Object> day(double lat, double lon, LocalDate date, int tp) {
        double max = -999, min = 999, cloud = 0;
        for (int h = 0; h < 24; h++) {
            Sample s = sample(lat, lon, date, h);
            max = Math.max(max, s.temp);
            min = Math.min(min, s.temp);
            cloud += s.cloud / 24;
        }
        double decl = 23.44 * Math.sin(2 * Math.PI * (date.getDayOfYear() - 81) / 365.0);
        double sun = Math.max(0, Math.cos(Math.toRadians(lat - decl)));
        List<Object> hourly = new ArrayList<>();
        for (int h = tp == 24 ? 12 : 0; h < 24; h += tp) {
            Sample s = sample(lat, lon, date, h);
            hourly.add(common(obj("time", tp == 24 ? "24" : String.valueOf(h * 100), "tempC", whole(s.temp),
                    "FeelsLikeC", whole(s.feels), "WindGustKmph", whole(s.wind * 1.4 + 2),
                    "chanceofrain", whole(s.rain), "chanceofsnow", whole(s.snow)), s));
        }
        return obj("date", date.toString(), "maxtempC", whole(max), "mintempC", whole(min),
                "uvIndex", whole(Math.max(1, 11 * sun * (1 - cloud / 250))), "hourly", hourly);
    }

    /** Adds the fields shared by current_condition and hourly entries. */
    private static Map<String, Object> common(Map<String, Object> m, Sample s) {
        m.putAll(obj("weatherCode", String.valueOf(s.code), "weatherDesc", value(DESCRIPTIONS.get(s.code)),
                "windspeedKmph", whole(s.wind), "winddirDegree", String.valueOf(s.dir),
                "winddir16Point", COMPASS[(int) Math.round(s.dir / 22.5) % 16],
                "precipMM", String.format(Locale.ROOT, "%.1f", s.precip), "humidity", whole(s.humidity),
                "visibility", String.valueOf(s.visibility), "pressure", whole(s.pressure),
                "cloudcover", whole(s.cloud)));
        return m;
    }

    /** The weather at one place and local time. */
    record Sample(double temp, double feels, double cloud, double humidity, double wind, int dir,
            double precip, double pressure, int code, int visibility, double rain, double snow) { }

    /**
     * Computes the weather from latitude (colder toward the poles), season (day of year and
     * hemisphere), slow day-to-day waves and a daily cycle peaking mid-afternoon.
     */
    static Sample sample(double lat, double lon, LocalDate date, double hour) {
        double t = date.toEpochDay() + hour / 24;
        double season = Math.signum(lat) * Math.cos(2 * Math.PI * (date.getDayOfYear() - 196) / 365.25);
        double daily = Math.sin(2 * Math.PI * (hour - 9) / 24);
        double cloud = clamp(50 + 55 * Math.sin(t * 0.7 + lat * 0.3 + lon * 0.2), 0, 100);
        double temp = 30 - 0.36 * Math.abs(lat) + 0.14 * Math.abs(lat) * season
                + (5 - cloud / 40) * daily + 3 * Math.sin(t * 0.45 + lon * 0.05);
        double humidity = clamp(45 + cloud * 0.3 + 20 * Math.sin(t * 0.5 + lon * 0.1) - 10 * daily, 10, 100);
        double wind = 9 + 8 * Math.sin(t * 1.3 + lat * 0.2) + Math.abs(lat) / 10;
        int dir = (int) Math.floorMod(Math.round(t * 37 + lon * 3), 360L);
        double precip = cloud > 75 && humidity > 70 ? Math.round((cloud - 75) * (humidity - 70) / 15) / 10.0 : 0;
        double pressure = 1013 + 12 * Math.sin(t * 0.4 + lon * 0.05) - (cloud - 50) * 0.1;
        double feels = temp;
        if (temp <= 10 && wind > 4.8) { // wind chill
            double v = Math.pow(wind, 0.16);
            feels = 13.12 + 0.6215 * temp - 11.37 * v + 0.3965 * temp * v;
        } else if (temp >= 27) { // humidex
            feels = temp + 0.5555 * (humidity / 100 * 6.112 * Math.exp(17.67 * temp / (temp + 243.5)) - 10);
        }
        int code;
        if (precip > 0) {
            code = temp <= -1 ? (precip < 1 ? 326 : 338) : temp < 1 ? 317
                    : precip >= 3 && wind >= 20 ? 389 : precip >= 2 && temp >= 20 ? 200 : precip < 1 ? 296 : 302;
        } else {
            code = humidity >= 95 && wind < 12 ? 248 : humidity >= 88 && wind < 15 ? 143
                    : cloud < 20 ? 113 : cloud < 50 ? 116 : cloud < 80 ? 119 : 122;
        }
        int visibility = code == 248 ? 1 : code == 143 ? 4 : (int) Math.max(2, 10 - precip * 2);
        double wet = precip > 0 ? Math.min(100, 40 + precip * 15) : Math.max(0, cloud - 60);
        double rain = temp >= 1 ? wet : temp > -1 ? wet / 2 : 0;
        return new Sample(temp, feels, cloud, humidity, wind, dir, precip, pressure, code, visibility,
                rain, temp < 1 ? wet - rain : 0);
    }

    /** WWO's error shape: {"data":{"error":[{"msg":"..."}]}}. */
    private static Map<String, Object> error(String message) {
        return obj("data", obj("error", List.of(obj("msg", message))));
    }

    /** True when parameter name is "yes"; fallback when it is absent. */
    private static boolean yes(Map<String, String> p, String name, boolean fallback) {
        return p.containsKey(name) ? p.get(name).equalsIgnoreCase("yes") : fallback;
    }

    /** Numbers go out as strings, as WWO sends them. */
    private static String whole(double number) {
        return String.valueOf(Math.round(number));
    }

    private static double clamp(double number, double low, double high) {
        return Math.max(low, Math.min(high, number));
    }

    /** WWO's [{"value": text}] wrapper. */
    private static List<Object> value(String text) {
        return List.of(obj("value", text));
    }

    /** Ordered object from key, value pairs. */
    private static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Writes maps, lists and strings as JSON; every scalar is a string, as WWO sends them. */
    static String json(Object node) {
        StringBuilder out = new StringBuilder();
        if (node instanceof Map<?, ?> map) {
            List<String> members = new ArrayList<>();
            map.forEach((k, v) -> members.add(json(k) + ":" + json(v)));
            return "{" + String.join(",", members) + "}";
        } else if (node instanceof List<?> list) {
            List<String> items = new ArrayList<>();
            list.forEach(item -> items.add(json(item)));
            return "[" + String.join(",", items) + "]";
        }
        for (char c : String.valueOf(node).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : c);
        }
        return "\"" + out + "\"";
    }
}
