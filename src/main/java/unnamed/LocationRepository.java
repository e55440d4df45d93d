package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.WeatherEntity;

import java.util.List;

/**
 * Resolves the address a widget shows and its cached weather, and moves a widget through the
 * address list.
 */
public class LocationRepository {

    /**
     * The address with this label, else the first of the list, which the widget then keeps; null
     * when there is none.
     */
    public Address getAddress(Context context, String label, int appWidgetId) {
        List<Address> addresses = WeatherCache.getAddressList(context);
        if (addresses.isEmpty()) {
            return null;
        }
        // Any label not in the list falls back to the first address, including the "" of a widget
        // that was never set.
        int index = indexOf(addresses, label);
        if (index < 0) {
            index = 0;
            // Storing the first label keeps the fallback for later reads and moves.
            WidgetPrefs.setWidgetLocation(appWidgetId, WeatherCache.getAddressLabel(addresses.get(0)));
        }
        return addresses.get(index);
    }

    public WeatherEntity getWeather(Context context, Address address) {
        return WeatherCache.getInstance().loadWeatherData(context, WeatherCache.getAddressLabel(address));
    }

    public void moveNext(Context context, int appWidgetId, Class provider) {
        move(context, appWidgetId, provider, 1);
    }

    public void movePrevious(Context context, int appWidgetId, Class provider) {
        move(context, appWidgetId, provider, -1);
    }

    /**
     * Steps through the list with wrap-around, e.g. next of the last address is the first, and
     * redraws the widget.
     */
    private void move(Context context, int appWidgetId, Class provider, int step) {
        List<Address> addresses = WeatherCache.getAddressList(context);
        if (addresses.isEmpty()) {
            return;
        }
        // A stored label that is no longer in the list counts as index 0, so a step still moves
        // from the first address.
        int index = Math.max(indexOf(addresses, WidgetPrefs.getWidgetLocation(context, appWidgetId)), 0);
        // Adding size keeps the sum non-negative before %. With 3 addresses, previous of 0 is (0 -
        // 1 + 3) % 3 = 2.
        index = (index + step + addresses.size()) % addresses.size();
        WidgetPrefs.setWidgetLocation(appWidgetId, WeatherCache.getAddressLabel(addresses.get(index)));

        // Only this widget's id is in the update broadcast, so the provider redraws only this
        // widget.
        Intent intent = new Intent(context, provider);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        context.sendBroadcast(intent);
    }

    /**
     * Labels must match exactly. When labels repeat, the first match wins; -1 means no match.
     */
    private static int indexOf(List<Address> addresses, String label) {
        for (int i = 0; i < addresses.size(); i++) {
            if (WeatherCache.getAddressLabel(addresses.get(i)).equals(label)) {
                return i;
            }
        }
        return -1;
    }
}
