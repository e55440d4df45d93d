package com.torvinix.weather.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import com.torvinix.weather.models.location.Address;

import java.util.List;

import unnamed.WeatherPrefs;
import unnamed.WeatherUtils;

/**
 * Supplies the device's current location (started by WidgetService when the location permission
 * is granted): takes the last known fix, or waits for one, names it through
 * FetchAddressIntentService and stores it as the current address (KEY_OBJECT_ADDRESS).
 */
public class LocationService extends Service implements LocationListener {
    private LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // true: only enabled providers.
            List<String> providers = locationManager.getProviders(true);
            // The first provider with any last fix wins, however old the fix is.
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    // onLocationChanged stops the service once the name comes back.
                    return START_NOT_STICKY;
                }
            }
            // No enabled provider means no fix can arrive.
            if (providers.isEmpty()) {
                stopSelf();
            } else {
                // One update, delivered on the main thread to onLocationChanged.
                locationManager.requestSingleUpdate(providers.get(0), this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Thrown when the location permission is not held.
            stopSelf();
        }
        // Not restarted after the system kills it; WidgetService starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(final Location location) {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        // These extra keys must match the ones FetchAddressIntentService reads.
        intent.putExtra("com.torvinix.weather.pro.LOCATION_DATA_EXTRA", location);
        // Results are delivered on the main thread.
        intent.putExtra("com.torvinix.weather.pro.RECEIVER", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Result code 0 carries the address name; without one the page shows its generic
                // current-address label.
                String name = resultCode == 0 ? resultData.getString("com.torvinix.weather.pro.RESULT_DATA_KEY") : "";
                saveCurrentAddress(LocationService.this, name, location.getLatitude(), location.getLongitude());
                stopSelf();
            }
        });
        startService(intent);
    }

    /**
     * Stores the current-location entry and redraws the widgets, which then fetch its weather.
     */
    public static void saveCurrentAddress(Context context, String name, double lat, double lng) {
        Address address = new Address();
        address.isCurrentAddress = true;
        address.setFormatted_address(name);
        address.insertLocation(lat, lng);
        // Overwrites the previous current-location entry.
        WeatherPrefs.saveObject(address, "KEY_OBJECT_ADDRESS", context);
        WeatherUtils.updateAllWidgets(context);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // Also cancels a single update that never arrived.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
