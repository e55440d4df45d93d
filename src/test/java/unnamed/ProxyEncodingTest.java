/*
 * Round-trips text in both directions between the app's encoder and decoder and the test server's
 * matching ones: a request the app compresses and the server unwraps, and an answer the server
 * wraps and the app decodes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class ProxyEncodingTest {
    @Test
    public void requestAndAnswerSurviveTheProxysWrapping() throws Exception {
        // Carries &, = and slashes, which must come through unchanged.
        String request = "version=1&type=2&app_id=YOUR_APP_ID&request=https://api.forecast.io/forecast/SERVER_KEY/48.85,2.35";
        assertEquals(request, WeatherServer.unwrap(WeatherUtils.compressAndEncode(request)));
        // +, %, quotes and the non-ASCII é check that nothing is escaped or lost on the way back.
        String answer = "{\"timezone\":\"Europe/Paris\",\"summary\":\"Rain + 5% wind, café\"}";
        assertEquals(answer, WeatherUtils.decodeCompressed(WeatherServer.wrap(answer)));
        // Something else than the wrapping (an error page) decodes to nothing.
        assertNull(WeatherUtils.decodeCompressed("<html>Not found</html>"));
    }
}
