/*
 * Display callbacks the presenter drives: settings, the selected address, the map location with a
 * radar type string, and whether several addresses exist, plus inherited listener methods.
 */
package unnamed;

import com.torvinix.weather.models.AppSettings;
import com.torvinix.weather.models.location.Address;

public interface WeatherView extends RadarTypeListener
        , SettingsListener {
    void showSettings(AppSettings settings);

    void showAddress(Address address);

    void showLocation(String type, double lat, double lon);

    void setMultipleAddresses(boolean multi);
}
