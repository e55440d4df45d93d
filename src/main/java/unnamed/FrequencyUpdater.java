package unnamed;

import android.content.Context;
import android.content.Intent;

import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.service.WidgetService;

/**
 * The work of the periodic update (WeatherFrequencyUpdateJob).
 */
public class FrequencyUpdater {

    /**
     * Addresses whose fetch failed may be asked for again.
     */
    public static void prepareUpdate(Context context) {
        // Clearing lets every address be fetched again, even after an earlier failure.
        WidgetPrefs.failedAddresses.clear();
    }

    /**
     * Hands each saved address (the widgets show these too) to WidgetService, which fetches the
     * weather when its cache is 30 minutes old or missing and then redraws the widgets.
     */
    public static void performUpdate(Context context) {
        for (Address address : WeatherCache.getAddressList(context)) {
            Intent intent = new Intent(context, WidgetService.class);
            // The key and the value are the same action string.
            intent.putExtra("com.torvinix.weather.proWIDGET_REFRESH", "com.torvinix.weather.proWIDGET_REFRESH");
            // The service is told which address to fetch by its label.
            intent.putExtra("ADDRESS_ID", WeatherCache.getAddressLabel(address));
            WidgetService.startWidgetUpdate(context, intent);
        }
    }
}
