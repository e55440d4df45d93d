/*
 * Sends commands to the map page shown in a WebView by loading javascript: URLs, which run in the
 * page currently loaded. Each method does nothing when webView is null. Values are spliced into
 * the script text as given.
 */
package unnamed;

import android.webkit.WebView;

/**
 * Provides methods for calling functions in the Javascript in the WebView.
 */
public class WebMapBridge {

    public static void setOverlay(WebView webView, String value) {
        if (webView != null) {
            // Sets the overlay key in the page's W.store; setLevel and setTimestamp set their keys
            // the same way.
            webView.loadUrl("javascript:W.store.set('overlay', '" + value + "')");
        }
    }

    /**
     * Two scripts in a row: the first centres and zooms the map, and the second opens a popup at
     * the same point with the given text.
     */
    public static void setViewAndPopup(WebView webView, String lat, String lon, String zoom, String popup) {
        if (webView != null) {
            webView.loadUrl("javascript:W.maps.setView([" + lat + "," + lon + "]).setZoom(" + zoom + ")");
            webView.loadUrl("javascript:L.popup().setLatLng([" + lat + "," + lon + "]).setContent(\"" + popup + "\").openOn(W.maps)");
        }
    }

    public static void setWindMetric(WebView webView, String metric) {
        if (webView != null) {
            webView.loadUrl("javascript:W.overlays.wind.setMetric('" + metric + "')");
        }
    }

    public static void setLevel(WebView webView, String level) {
        if (webView != null) {
            webView.loadUrl("javascript:W.store.set('level', '" + level + "')");
        }
    }

    public static void setTimestamp(WebView webView, long timestamp) {
        if (webView != null) {
            webView.loadUrl("javascript:W.store.set('timestamp', '" + timestamp + "')");
        }
    }
}
