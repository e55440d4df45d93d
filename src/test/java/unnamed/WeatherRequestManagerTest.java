/*
 * Points WeatherRequestManager at a loopback socket that never answers and checks the listener's
 * calls. A second request sent while the first is pending fails at once with -101, the first fails
 * with -101 when it times out, and no further callback follows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvinix.weather.TestServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherRequestManagerTest {
    @Test
    public void unansweredForecastRequestTimesOutOnceAndIsCancelled() throws Exception {
        List<String> calls = new ArrayList<>();
        WeatherRequestManager manager = new WeatherRequestManager(new WeatherListener() {
            @Override
            public void onSuccess(WeatherRequestType type, String result, String data) {
                calls.add("success");
            }

            @Override
            public void onError(WeatherRequestType type, int code, String message) {
                calls.add("error " + code);
            }
        });
        // A server that takes the connection and never answers.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The manager reads its server from this property; the socket above binds a free
            // loopback port and never accepts, so the connection waits in its backlog unanswered.
            System.setProperty("weather.server", "http://127.0.0.1:" + silent.getLocalPort());
            manager.getWeatherData(48.85, 2.35, 0);
            // A second request while the first is out is refused.
            manager.getWeatherData(48.85, 2.35, 0);
            // So far only the refused second request has reported.
            assertEquals(List.of("error -101"), calls);
            // Moving the main looper 10 s on lets the first request's timeout report.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(List.of("error -101", "error -101"), calls);
            // Volley gives up after 5 s; the cancelled request reports nothing more.
            TestServer.waitFor(() -> calls.size() > 2);
            // This only passes if the wait ends with no third call.
            assertEquals(2, calls.size());
        }
    }
}
