/*
 * Thin front for RadarModelProvider: lists the layer choices and sets up the map for a named
 * layer.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import com.torvinix.weather.models.radar.RadarType;

import java.util.List;

/**
 * Facade that delegates to RadarModelProvider.
 */
public class RadarTypeProvider {

    public static List<RadarType> getRadarTypes(Context context) {
        return RadarModelProvider.buildRadarTypes(context);
    }

    /**
     * Resolves overlay id and unit from the layer name, then applies them at the coordinates;
     * webView must not be null, since its context is read before applyLayer checks it.
     */
    public static void setupRadar(WebView webView, String layerName, double latitude, double longitude) {
        String overlay = RadarModelProvider.getLayerName(layerName);
        String metric = RadarModelProvider.getUnit(webView.getContext(), layerName);
        RadarModelProvider.applyLayer(webView, overlay, latitude, longitude, metric);
    }
}
