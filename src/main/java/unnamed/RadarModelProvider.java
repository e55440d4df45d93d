/*
 * Turns a layer name into what the map needs: the overlay id for the web map, the unit shown with
 * it, a localized title, and the list of layer choices with their icons. A layer name is the
 * string form of a RadarLayer constant. applyLayer then drives the map through WebMapBridge,
 * setting overlay, level, metric and view in that order. Unknown names fall back to the
 * temperature overlay, the hPa unit and an empty title.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.models.Pressure;
import com.torvinix.weather.models.WindSpeed;
import com.torvinix.weather.models.radar.RadarModel;
import com.torvinix.weather.models.radar.RadarType;
import com.torvinix.weather.R;

import java.util.ArrayList;
import java.util.List;

public class RadarModelProvider {
    public static int maxWidth = 560;
    public static int minHeight = 200;
    public static int maxHeight = 360;
    public static int minWidth = 360;

    /**
     * Builds 20 bands of width 5, from (-50, -45) up to (45, 50); the loop stops once i reaches
     * 50.
     */
    public static List<RadarModel> createRadarModels() {
        int i = -50;
        List<RadarModel> models = new ArrayList<>();
        while (i < 50) {
            models.add(new RadarModel(i, i + 5));
            i += 5;
        }
        return models;
    }

    /**
     * Gives the overlay id for a layer; humidity maps to "rh", the id that applyLayer checks when
     * it picks the level, and an unknown name yields "temp", the same as TEMPERATURE.
     */
    public static String getLayerName(String radarName) {
        if (radarName.equals(RadarLayer.WIND.toString())) {
            return "wind";
        }
        if (radarName.equalsIgnoreCase(RadarLayer.RAIN_SNOW.toString())) {
            return "rain";
        }
        if (radarName.equalsIgnoreCase(RadarLayer.TEMPERATURE.toString())) {
            return "temp";
        }
        if (radarName.equalsIgnoreCase(RadarLayer.CLOUDS.toString())) {
            return "clouds";
        }
        if (radarName.equalsIgnoreCase(RadarLayer.HUMIDITY.toString())) {
            return "rh";
        }
        if (radarName.equalsIgnoreCase(RadarLayer.PRESSURE.toString())) {
            return "pressure";
        }
        if (radarName.equalsIgnoreCase(RadarLayer.WAVES.toString())) {
            return "waves";
        }
        if (radarName.equalsIgnoreCase(RadarLayer.CURRENTS.toString())) {
            return "currents";
        }
        return "temp";
    }

    /**
     * Temperature follows WeatherUtils.isFahrenheit; wind follows the WIND_SPEED_UNIT preference,
     * which means km/h when unset or anything other than mph.
     */
    public static String getUnit(Context context, String radarName) {
        if (radarName.equalsIgnoreCase(RadarLayer.TEMPERATURE.toString())) {
            return WeatherUtils.isFahrenheit(context) ? "°F" : "°C";
        } else {
            if (radarName.equalsIgnoreCase(RadarLayer.WIND.toString())) {
                if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equalsIgnoreCase(WindSpeed.Mph.toString())) {
                    return "mph";
                }
                return "km/h";
            } else if (radarName.equalsIgnoreCase(RadarLayer.PRESSURE.toString())) {
                // Pressure defaults to mmHg when unset; inHg and mmHg are recognized, and any
                // other stored value falls through to "hPa" below.
                if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mmHg.toString()).equalsIgnoreCase(Pressure.inHg.toString())) {
                    return "inHg";
                }
                if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mmHg.toString()).equalsIgnoreCase(Pressure.mmHg.toString())) {
                    return "mmHg";
                }
            } else if (radarName.equalsIgnoreCase(RadarLayer.CLOUDS.toString())) {
                if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equalsIgnoreCase(WindSpeed.Mph.toString())) {
                    return "in";
                }
                return "mm";
            } else if (radarName.equalsIgnoreCase(RadarLayer.WAVES.toString())) {
                if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equalsIgnoreCase(WindSpeed.Mph.toString())) {
                    return "ft";
                }
                return "m";
            }
            // Reached by RAIN_SNOW, HUMIDITY, CURRENTS, unknown names, and pressure units other
            // than inHg and mmHg.
            return "hPa";
        }
    }

    /**
     * Builds the eight layer choices in enum order. Each carries a localized title, the enum name
     * as its key, and two drawables with the dark one first. Colons are stripped from the wind and
     * humidity strings, so "Wind:" becomes "Wind".
     */
    public static List<RadarType> buildRadarTypes(Context context) {
        List<RadarType> list = new ArrayList<>();
        list.add(new RadarType(context.getString(R.string.wind).replaceAll("\\:", ""), RadarLayer.WIND.toString(), R.drawable.map_wind_dark, R.drawable.map_wind));
        list.add(new RadarType(context.getString(R.string.radar), RadarLayer.RAIN_SNOW.toString(), R.drawable.map_rain_snow_dark, R.drawable.map_rain_snow));
        list.add(new RadarType(context.getString(R.string.temperature), RadarLayer.TEMPERATURE.toString(), R.drawable.map_temperature_dark, R.drawable.map_temperature));
        list.add(new RadarType(context.getString(R.string.clouds), RadarLayer.CLOUDS.toString(), R.drawable.map_clouds_dark, R.drawable.map_clouds));
        list.add(new RadarType(context.getString(R.string.humidity).replaceAll("\\:", ""), RadarLayer.HUMIDITY.toString(), R.drawable.map_humidity_dark, R.drawable.map_humidity));
        list.add(new RadarType(context.getString(R.string.pressure), RadarLayer.PRESSURE.toString(), R.drawable.map_pressure_dark, R.drawable.map_pressure));
        list.add(new RadarType(context.getString(R.string.wave_height), RadarLayer.WAVES.toString(), R.drawable.map_waves_dark, R.drawable.map_waves));
        list.add(new RadarType(context.getString(R.string.ocean_currents), RadarLayer.CURRENTS.toString(), R.drawable.map_ocean_currents_dark, R.drawable.map_ocean_currents));
        return list;
    }

    /**
     * Gives the same titles that buildRadarTypes uses, so a stored layer name maps back to the
     * title shown in the list; unknown names give an empty string.
     */
    public static String getLayerTitle(Context context, String radarName) {
        if (radarName.equals(RadarLayer.WIND.toString())) {
            return context.getString(R.string.wind).replaceAll("\\:", "");
        }
        if (radarName.equalsIgnoreCase(RadarLayer.RAIN_SNOW.toString())) {
            return context.getString(R.string.radar);
        }
        if (radarName.equalsIgnoreCase(RadarLayer.TEMPERATURE.toString())) {
            return context.getString(R.string.temperature);
        }
        if (radarName.equalsIgnoreCase(RadarLayer.CLOUDS.toString())) {
            return context.getString(R.string.clouds);
        }
        if (radarName.equalsIgnoreCase(RadarLayer.HUMIDITY.toString())) {
            return context.getString(R.string.humidity).replaceAll("\\:", "");
        }
        if (radarName.equalsIgnoreCase(RadarLayer.PRESSURE.toString())) {
            return context.getString(R.string.pressure);
        }
        if (radarName.equalsIgnoreCase(RadarLayer.WAVES.toString())) {
            return context.getString(R.string.wave_height);
        }
        if (radarName.equalsIgnoreCase(RadarLayer.CURRENTS.toString())) {
            return context.getString(R.string.ocean_currents);
        }
        return "";
    }

    /**
     * Humidity is drawn at level 550h and every other overlay at surface. With a non-null view,
     * the map is set up and then centred on the coordinates at zoom 10, with a popup holding the
     * localized you_are_here text.
     */
    public static void applyLayer(WebView webView, String overlay, double latitude, double longitude, String metric) {
        String level = "surface";
        if (overlay.equals("rh")) {
            level = "550h";
        }
        if (webView != null) {
            WebMapBridge.setOverlay(webView, overlay);
            WebMapBridge.setLevel(webView, level);
            WebMapBridge.setWindMetric(webView, metric);
            WebMapBridge.setViewAndPopup(webView, String.valueOf(latitude), String.valueOf(longitude), "10", webView.getContext().getString(R.string.you_are_here));
        }
    }

    /**
     * Changes only the overlay and metric, leaving level, view and popup as they were.
     */
    public static void applyOverlayAndMetric(WebView webView, String overlay, String metric) {
        if (webView != null) {
            WebMapBridge.setOverlay(webView, overlay);
            WebMapBridge.setWindMetric(webView, metric);
        }
    }

    /**
     * The toString of each constant is the layer name that the lookup methods compare against and
     * the key given to each RadarType.
     */
    public enum RadarLayer {
        WIND,
        RAIN_SNOW,
        TEMPERATURE,
        CLOUDS,
        HUMIDITY,
        PRESSURE,
        WAVES,
        CURRENTS
    }
}
