/*
 * Performs a blocking GET and returns the whole body as one string, or null if connecting or
 * reading throws. The URL first goes through UrlBuilder.host, so a configured server replaces its
 * scheme and host.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
    public String fetchUrl(String urlString) {
        URL url;
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        String jsonResponse = null;
        // The rewrite happens before the URL is parsed, so a malformed override also ends in the
        // catch below and yields null.
        urlString = UrlBuilder.host(urlString);
        try {
            url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            is = urlConnection.getInputStream();

            jsonResponse = readStream(is);
            Log.d("response", jsonResponse);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return jsonResponse;
    }

    /**
     * Line breaks are dropped because readLine strips them and the lines are appended back to
     * back, so "a\nb" comes back as "ab". The value from available() only sizes the builder's
     * initial capacity.
     */
    private String readStream(InputStream in) throws Exception {

        StringBuilder sb = new StringBuilder(in.available());
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String read;
            while ((read = reader.readLine()) != null) {
                sb.append(read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
