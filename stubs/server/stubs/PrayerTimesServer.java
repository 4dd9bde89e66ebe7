/*
 * Parses the raw query itself, so a repeated key keeps its last value and a key without '=' maps
 * to an empty string. The city match ignores case, and any method other than 1 or an unknown city
 * gets the 400 body. Times are computed on each request for today in Dhaka.
 */
package stubs;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the prayer-times server's GET /v1/timingsByCity?city=&country=&method=: today's
 * Fajr and Maghrib in Dhaka's time zone, computed with the adhan library from the city's
 * coordinates in stubs/cities.csv (name,latitude,longitude). Only method=1 (Karachi) is known.
 */
public final class PrayerTimesServer {
    private static final ZoneId DHAKA = ZoneId.of("Asia/Dhaka");

    private PrayerTimesServer() {}

    static void register(HttpsServer server) {
        server.createContext("/v1/timingsByCity", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            String[] times = "1".equals(query.get("method")) ? timings(query.get("city")) : null;
            if (times == null) {
                StubServers.reply(exchange, 400, "{\"code\":400,\"status\":\"BAD_REQUEST\","
                        + "\"data\":\"Unable to find the city or the method.\"}");
                return;
            }
            StubServers.reply(exchange, 200, "{\"code\":200,\"data\":{\"timings\":{\"Fajr\":\""
                    + times[0] + "\",\"Maghrib\":\"" + times[1] + "\"}}}");
        });
    }

    /** Today's Fajr and Maghrib ("HH:mm") for a city of the table, or null for another name. */
    public static String[] timings(String city) throws IOException {
        for (String line : AppServer.lines(Paths.get("stubs/cities.csv"))) {
            String[] row = line.split(",");
            if (!row[0].equalsIgnoreCase(city)) continue;
            LocalDate today = LocalDate.now(DHAKA);
            PrayerTimes times = new PrayerTimes(
                    new Coordinates(Double.parseDouble(row[1]), Double.parseDouble(row[2])),
                    new DateComponents(today.getYear(), today.getMonthValue(), today.getDayOfMonth()),
                    CalculationMethod.KARACHI.getParameters());
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            format.setTimeZone(TimeZone.getTimeZone(DHAKA));
            return new String[]{format.format(times.fajr), format.format(times.maghrib)};
        }
        return null;
    }
}
