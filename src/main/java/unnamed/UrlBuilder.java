/*
 * Builds the request URLs used by the network code. The key, geocode, forecast and historical
 * builders assemble a query of version, type, app_id and an inner request URL, pass it through
 * compressAndEncode, and send it as the param of one fixed endpoint. The IP lookup and
 * autocomplete builders return direct URLs. host rewrites the scheme and host of any URL when the
 * system property is set.
 */
package unnamed;

import com.blankj.utilcode.util.LogUtils;

public class UrlBuilder {
    /**
     * Points every outside call at the server named by the system property "weather.server"
     * (e.g. http://127.0.0.1:8080); without it the URL is left as it is.
     */
    public static String host(String url) {
        String server = System.getProperty("weather.server");
        // The pattern covers the scheme and everything up to the first slash, so the path and
        // query are kept. A URL that does not start with http or https is returned unchanged.
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    public static String ipFindUrl(String key) {
        StringBuilder builder = new StringBuilder();
        // The key goes into the query without URL encoding.
        builder.append("https://ipfind.co/me?auth=").append(key);
        return builder.toString();
    }

    public static String apiKeyUrl() {
        StringBuilder builder = new StringBuilder();
        // Each builder uses its own type value: 1 here, 4 for geocode, 2 for forecast and 5 for
        // historical.
        builder.append("version=1").append("&");
        builder.append("type=1");
        builder.append("&app_id=").append("YOUR_APP_ID");
        builder.append("&request=https://ipfind.co/me?auth=SERVER_KEY");

        // The whole query string, inner URL included, becomes the single value of param.
        String urlParam = WeatherUtils.compressAndEncode(builder.toString());

        StringBuilder url = new StringBuilder("http://api.weatherserver.example/api.php?");
        url.append("param=").append(urlParam);

        LogUtils.d("URL: " + builder.toString());
        return url.toString().trim();
    }

    public static String geocodeUrl(double lat, double lng) {
        StringBuilder builder = new StringBuilder();
        builder.append("version=1").append("&");
        builder.append("type=4");
        builder.append("&app_id=").append("YOUR_APP_ID");
        builder.append("&request=https://maps.googleapis.com/maps/api/geocode/json?");
        // Coordinates are added with StringBuilder.append(double), so 10.5 and -3.25 appear as
        // "10.5,-3.25", and whole values keep a ".0".
        builder.append("latlng=").append(lat).append(",").append(lng);
        builder.append("&key=").append("SERVER_KEY");

        String urlParam = WeatherUtils.compressAndEncode(builder.toString());
        StringBuilder url = new StringBuilder("http://api.weatherserver.example/api.php?");
        url.append("param=").append(urlParam);
        LogUtils.d("URL: " + builder.toString());

        return url.toString().trim();
    }

    public static String autocompleteUrl(String keySearch) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://autocomplete.wunderground.com/aq?");
        // Only the search text is URL-encoded, and this URL is returned directly instead of being
        // wrapped like the others.
        builder.append("query=").append(WeatherUtils.urlEncode(keySearch));
        LogUtils.d("URL: " + builder.toString());
        return builder.toString().trim();
    }

    public static String forecastUrl(double lat, double lng) {
        StringBuilder builder = new StringBuilder();
        builder.append("version=1").append("&");
        builder.append("type=2");
        builder.append("&app_id=").append("YOUR_APP_ID");
        builder.append("&request=https://api.forecast.io/forecast/SERVER_KEY/");
        // The coordinates form the last path segment of the inner request.
        builder.append(lat).append(",").append(lng);

        String urlParam = WeatherUtils.compressAndEncode(builder.toString());
        StringBuilder url = new StringBuilder("http://api.weatherserver.example/api.php?");
        url.append("param=").append(urlParam);

        LogUtils.d("URL: " + builder.toString());

        return url.toString().trim();
    }

    public static String historicalForecastUrl(double latitude, double longitude, long time) {
        StringBuilder builder = new StringBuilder();
        builder.append("version=1").append("&");
        builder.append("type=5");
        builder.append("&app_id=").append("YOUR_APP_ID");
        builder.append("&request=https://api.forecast.io/forecast/SERVER_KEY/");
        builder.append(latitude).append(",").append(longitude);
        // time is appended as a third comma-separated part, so lat 1.5, lng 2.0 and time 1000 give
        // "1.5,2.0,1000".
        builder.append(",").append(time);

        String urlParam = WeatherUtils.compressAndEncode(builder.toString());
        StringBuilder url = new StringBuilder("http://api.weatherserver.example/api.php?");
        url.append("param=").append(urlParam);

        LogUtils.d("URL: " + builder.toString());

        return url.toString().trim();
    }
}
