/*
 * Serves tasks.txt as a JSON array of task_name objects, and the advice line at dayOfYear % count
 * after blank lines are dropped (day 45 with 4 lines gives index 1).
 */
package stubs;

import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's server (ramadan_mission/get_tasks.php and get_advice.php): the task
 * list comes from stubs/tasks.txt, one task a line, and the advice of the day from
 * stubs/advice.txt, one line chosen by the date in Dhaka.
 */
public final class AppServer {
    /** The advice lines; with none, get_advice.php answers an object without "message". */
    public static Path adviceFile = Paths.get("stubs/advice.txt");

    private AppServer() {}

    static void register(HttpsServer server) {
        server.createContext("/ramadan_mission/get_tasks.php", exchange -> {
            String tasks = lines(Paths.get("stubs/tasks.txt")).stream()
                    .map(name -> "{\"task_name\":" + JSONObject.quote(name) + "}")
                    .collect(Collectors.joining(",", "[", "]"));
            StubServers.reply(exchange, 200, tasks);
        });
        server.createContext("/ramadan_mission/get_advice.php", exchange -> {
            List<String> advice = lines(adviceFile);
            int day = LocalDate.now(ZoneId.of("Asia/Dhaka")).getDayOfYear();
            StubServers.reply(exchange, 200, advice.isEmpty() ? "{}"
                    : "{\"message\":" + JSONObject.quote(advice.get(day % advice.size())) + "}");
        });
    }

    static List<String> lines(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        lines.removeIf(String::isBlank);
        return lines;
    }
}
