// Stand-in for the app's outside services (weather proxy, place autocomplete, IP location, country code), served on 127.0.0.1.
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Base64;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Answers what the app asks of the outside world, computed from each request:
 * /api.php?param=... (the proxy: type 1 key, type 2 forecast, type 5 forecast of one day), /aq?query= (places),
 * /me?auth= (the place of this machine) and /pep/gcc (its country code). The app is pointed here with the
 * system property "weather.server" (e.g. http://127.0.0.1:8080). Run alone: java weatherserver.WeatherServer [port] [place].
 */
public class WeatherServer {
    /** name, country code, country, latitude, longitude, time zone */
    static final String[][] PLACES = {
            {"New York", "US", "United States", "40.7128", "-74.0060", "America/New_York"},
            {"Los Angeles", "US", "United States", "34.0522", "-118.2437", "America/Los_Angeles"},
            {"London", "GB", "United Kingdom", "51.5074", "-0.1278", "Europe/London"},
            {"Paris", "FR", "France", "48.8566", "2.3522", "Europe/Paris"},
            {"Berlin", "DE", "Germany", "52.5200", "13.4050", "Europe/Berlin"},
            {"Madrid", "ES", "Spain", "40.4168", "-3.7038", "Europe/Madrid"},
            {"Moscow", "RU", "Russia", "55.7558", "37.6173", "Europe/Moscow"},
            {"Tokyo", "JP", "Japan", "35.6762", "139.6503", "Asia/Tokyo"},
            {"Sydney", "AU", "Australia", "-33.8688", "151.2093", "Australia/Sydney"},
            {"Sao Paulo", "BR", "Brazil", "-23.5505", "-46.6333", "America/Sao_Paulo"},
            {"Hanoi", "VN", "Vietnam", "21.0278", "105.8342", "Asia/Ho_Chi_Minh"},
            {"Mumbai", "IN", "India", "19.0760", "72.8777", "Asia/Kolkata"},
    };
    static final String[][] SKIES = {
            {"Clear", "clear-day"}, {"Partly Cloudy", "partly-cloudy-day"}, {"Mostly Cloudy", "partly-cloudy-day"},
            {"Overcast", "cloudy"}, {"Light Rain", "rain"}, {"Rain", "rain"}, {"Drizzle", "rain"}, {"Foggy", "fog"},
    };

    private final HttpServer server;
    private final String[] home;
    private final String key = Long.toHexString(new SecureRandom().nextLong());

    public WeatherServer(int port, String place) throws IOException {
        home = find(place);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : PLACES[0][0]);
        System.out.println(server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The time zone of the configured place. */
    public String zone() {
        return home[5];
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        int status = 200;
        if (path.endsWith("/api.php") && query != null && query.startsWith("param=")) {
            body = wrap(proxy(unwrap(query.substring(6))));
        } else if (path.endsWith("/aq")) {
            // Only the twelve PLACES are matched, by substring of "name, country", so any other
            // town gives an empty RESULTS list, where a real place search covers far more.
            body = places(query == null ? "" : URLDecoder.decode(query.replaceFirst("^query=", ""), "UTF-8"));
        } else if (path.endsWith("/me") && query != null && query.equals("auth=" + key)) {
            body = String.format(Locale.US, "{\"country\":\"%s\",\"country_code\":\"%s\",\"city\":\"%s\","
                    + "\"latitude\":%s,\"longitude\":%s,\"timezone\":\"%s\"}", home[2], home[1], home[0], home[3], home[4], home[5]);
        } else if (path.endsWith("/pep/gcc")) {
            // Likewise, this gives the configured country's code, not the caller's.
            body = home[1];
        } else {
            status = 404;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The proxy's request: "version=1&type=T&app_id=..&request=<upstream url>". */
    private String proxy(String request) {
        String type = request.substring(request.indexOf("type=") + 5).split("&")[0];
        String upstream = request.substring(request.indexOf("&request=") + 9);
        if (type.equals("1")) {
            return key;
        }
        if (!type.equals("2") && !type.equals("5")) {
            return "";
        }
        String[] at = upstream.substring(upstream.lastIndexOf('/') + 1).split(",");
        long time = at.length > 2 ? Long.parseLong(at[2]) : System.currentTimeMillis() / 1000;
        return forecast(Double.parseDouble(at[0]), Double.parseDouble(at[1]), time);
    }

    /** Dark Sky layout in US units: hours from the hour of the given time, days from its local midnight. */
    static String forecast(double lat, double lng, long time) {
        // The time zone is that of the nearest of the twelve places by plain degree distance. A
        // point far from all of them can therefore get a zone that is not its own, unlike a real
        // forecast, which gives the zone at the point.
        String[] place = nearest(lat, lng);
        ZoneId zone = ZoneId.of(place[5]);
        ZonedDateTime local = Instant.ofEpochSecond(time).atZone(zone);
        StringBuilder json = new StringBuilder("{");
        json.append(String.format(Locale.US, "\"latitude\":%s,\"longitude\":%s,\"timezone\":\"%s\",\"offset\":\"%s\",",
                lat, lng, place[5], local.getOffset().getTotalSeconds() / 3600.0));
        json.append("\"currently\":").append(point(lat, lng, time, zone, false)).append(",\"hourly\":{\"data\":[");
        long hour = time - time % 3600;
        for (int i = 0; i < 48; i++) {
            json.append(i > 0 ? "," : "").append(point(lat, lng, hour + i * 3600L, zone, false));
        }
        json.append("]},\"daily\":{\"data\":[");
        LocalDate day = local.toLocalDate();
        for (int i = 0; i < 8; i++) {
            json.append(i > 0 ? "," : "").append(point(lat, lng, day.plusDays(i).atStartOfDay(zone).toEpochSecond(), zone, true));
        }
        return json.append("]}}").toString();
    }

    private static String point(double lat, double lng, long time, ZoneId zone, boolean daily) {
        ZonedDateTime local = Instant.ofEpochSecond(time).atZone(zone);
        int dayOfYear = local.getDayOfYear();
        // Warmer near the equator and in the hemisphere's summer, warmest at 15:00.
        double season = Math.cos(2 * Math.PI * (dayOfYear - 200) / 365.0) * (lat >= 0 ? 1 : -1);
        double mean = 80 - Math.abs(lat) * 0.6 + season * Math.abs(lat) * 0.35;
        double swing = 9;
        double hourOfDay = local.getHour() + local.getMinute() / 60.0;
        double temp = mean + swing * Math.cos(2 * Math.PI * (hourOfDay - 15) / 24);
        int weather = (int) Math.floorMod((long) (lat * 7 + lng * 3) + local.toLocalDate().toEpochDay() * 5
                + (daily ? 0 : local.getHour() / 6), SKIES.length);
        String[] sky = SKIES[weather];
        String icon = !daily && sky[1].endsWith("-day") && (local.getHour() < 6 || local.getHour() >= 19)
                ? sky[1].replace("-day", "-night") : sky[1];
        boolean wet = sky[1].equals("rain");
        double precipProbability = wet ? 0.6 + weather * 0.05 : weather * 0.04;
        double wind = 4 + Math.floorMod((long) (lng * 10) + dayOfYear, 15);
        StringBuilder json = new StringBuilder(String.format(Locale.US,
                "{\"time\":%d,\"summary\":\"%s\",\"icon\":\"%s\",\"precipIntensity\":%.3f,\"precipProbability\":\"%.2f\","
                        + "\"precipType\":\"%s\",\"dewPoint\":%.1f,\"humidity\":%.2f,\"pressure\":%.1f,\"windSpeed\":%.1f,"
                        + "\"windBearing\":%d,\"cloudCover\":%.2f,\"uvIndex\":%d,\"ozone\":%.1f,",
                time, sky[0], icon, wet ? 0.05 + weather * 0.01 : 0, precipProbability, mean < 34 ? "snow" : "rain",
                mean - 12, 0.45 + weather * 0.05, 1005 + weather * 2.5, wind, Math.floorMod((long) (wind * 37), 360),
                weather / 7.0, Math.max(0, (int) (8 - Math.abs(lat) / 10 - weather / 2)), 280 + weather * 5.0));
        if (daily) {
            double declination = -23.44 * Math.cos(2 * Math.PI * (dayOfYear + 10) / 365.0);
            double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(declination));
            double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
            // Sunrise and sunset use only declination and longitude, with no equation of time or
            // refraction, so they can miss the real times by some minutes.
            long noon = local.toLocalDate().atStartOfDay(ZoneId.of("UTC")).toEpochSecond() + (long) ((12 - lng / 15) * 3600);
            // Here moonPhase is a 30-day cycle on the date, not the moon's real phase.
            json.append(String.format(Locale.US, "\"temperatureMax\":%.1f,\"temperatureMin\":%.1f,\"apparentTemperatureMax\":%.1f,"
                            + "\"sunriseTime\":%d,\"sunsetTime\":%d,\"moonPhase\":\"%.2f\"}",
                    mean + swing, mean - swing, mean + swing - 1, noon - (long) (halfDay * 3600), noon + (long) (halfDay * 3600),
                    Math.floorMod(local.toLocalDate().toEpochDay() - 10, 30) / 30.0));
        } else {
            json.append(String.format(Locale.US, "\"temperature\":%.1f,\"apparentTemperature\":%.1f}", temp, temp - 1));
        }
        return json.toString();
    }

    private static String places(String query) {
        StringBuilder json = new StringBuilder("{\"RESULTS\":[");
        String q = query.trim().toLowerCase(Locale.US);
        int n = 0;
        for (String[] place : PLACES) {
            if (!q.isEmpty() && (place[0] + ", " + place[2]).toLowerCase(Locale.US).contains(q)) {
                json.append(n++ > 0 ? "," : "").append(String.format(Locale.US, "{\"name\":\"%s, %s\",\"type\":\"city\",\"c\":\"%s\","
                                + "\"tz\":\"%s\",\"lat\":\"%s\",\"lon\":\"%s\",\"ll\":\"%s %s\"}",
                        place[0], place[2], place[1], place[5], place[3], place[4], place[3], place[4]));
            }
        }
        return json.append("]}").toString();
    }

    private static String[] find(String name) {
        for (String[] place : PLACES) {
            if (place[0].equalsIgnoreCase(name)) {
                return place;
            }
        }
        throw new IllegalArgumentException("unknown place " + name);
    }

    private static String[] nearest(double lat, double lng) {
        String[] best = PLACES[0];
        double bestDistance = Double.MAX_VALUE;
        for (String[] place : PLACES) {
            double d = Math.pow(Double.parseDouble(place[3]) - lat, 2) + Math.pow(Double.parseDouble(place[4]) - lng, 2);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    /** The proxy's wrapping, as WeatherUtils.compressAndEncode builds it and decodeCompressed reads it. */
    public static String unwrap(String param) throws IOException {
        String data = URLDecoder.decode(param, "UTF-8");
        data = data.substring(5, data.length() - 5);
        data = data.substring(0, 10) + data.substring(15);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(data)))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String wrap(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(URLEncoder.encode(text, "UTF-8").getBytes(StandardCharsets.UTF_8));
        }
        String b64 = Base64.getEncoder().encodeToString(bytes.toByteArray());
        return random() + b64.substring(0, 10) + random() + b64.substring(10) + random();
    }

    private static String random() {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            sb.append(chars.charAt(rnd.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
