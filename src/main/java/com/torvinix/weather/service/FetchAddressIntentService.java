/*
 * Reverse-geocodes a Location passed in an intent and reports the address through the
 * ResultReceiver passed in the same intent. A found address is sent as full or short text,
 * depending on whether GPS is enabled, and then saved as a GeoPlace keyed by the coordinates
 * rounded to four decimals. When geocoding yields nothing or fails, sendCachedAddress answers from
 * a saved place instead. Result code 0 carries an address, and 1 carries 'No address found'.
 */
package com.torvinix.weather.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.torvinix.weather.models.GeoPlace;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.PlaceRepository;
import unnamed.WeatherUtils;

public class FetchAddressIntentService extends IntentService {
    /**
     * Set from each intent before any result is sent; sendResult relies on it.
     */
    protected ResultReceiver resultReceiver;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        try {
            // Get the location passed to this service through an extra.

            Location location = intent.getParcelableExtra("com.torvinix.weather.pro.LOCATION_DATA_EXTRA");
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());

            // Read before geocoding so that the cached fallback can also report through it.
            resultReceiver = intent.getParcelableExtra("com.torvinix.weather.pro.RECEIVER");

            List<Address> addresses = null;
            try {
                // At most one result is requested; I/O errors and invalid coordinates leave
                // addresses null, which leads to the cached fallback.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException ioException) {
                // Catch network or other I/O problems.
            } catch (IllegalArgumentException illegalArgumentException) {
                // Catch invalid latitude or longitude values.
            }
            try {
                // '#.####' keeps at most four fraction digits, so 52.123456 becomes '52.1235' and
                // nearby fixes share one saved key.
                DecimalFormat df = new DecimalFormat("#.####");

                // Handle case where no address was found.
                if (addresses == null || addresses.size() == 0) {
                    sendCachedAddress(location);
                } else {
                    Address address = addresses.get(0);
                    ArrayList<String> addressFragments = new ArrayList<String>();
                    ArrayList<String> shortAddressFragments = new ArrayList<String>();

                    // Fetch the address lines, from the first one, and join them.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        addressFragments.add(address.getAddressLine(i));
                    }

                    // The short text is the last two lines only when there are more than two:
                    // lines A, B, C give full 'A, B, C' and short 'B, C', while one or two lines
                    // give an empty short text.
                    if (addressFragments.size() > 2) {
                        shortAddressFragments.add(addressFragments.get(addressFragments.size() - 2));
                        shortAddressFragments.add(addressFragments.get(addressFragments.size() - 1));
                    }

                    String addressFull = TextUtils.join(", ", addressFragments);
                    String addressShort = TextUtils.join(", ", shortAddressFragments);

                    // With GPS enabled the full text is sent, otherwise the short one.
                    if (WeatherUtils.isGpsEnabled(this))
                        sendResult(0, addressFull);
                    else
                        sendResult(0, addressShort);

                    GeoPlace place = new GeoPlace();
                    place.latitude = df.format(location.getLatitude());
                    place.longitude = df.format(location.getLongitude());
                    place.full_address_name = addressFull;
                    place.short_address_name = addressShort;

                    // The place is saved after the result is sent, so a later failed lookup near
                    // these coordinates can be answered from it.
                    PlaceRepository.savePlace(this, place);
                }
            } catch (Exception e) {
                // Any failure after geocoding falls back to the saved place.
                sendCachedAddress(location);

            }
        } catch (Exception e) {

        }
    }

    private void sendCachedAddress(Location location) {
        DecimalFormat df = new DecimalFormat("#.####");
        String latitude = df.format(location.getLatitude());
        String longitude = df.format(location.getLongitude());

        // The lookup uses the same four-digit text as the save, so only a location that rounds to
        // saved coordinates finds a place.
        GeoPlace place = PlaceRepository.loadPlace(this, latitude, longitude);
        if (place == null) {
            sendResult(1, "No address found");
        } else {
            if (WeatherUtils.isGpsEnabled(this))
                sendResult(0, place.full_address_name);
            else
                sendResult(0, place.short_address_name);
        }
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    private void sendResult(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("com.torvinix.weather.pro.RESULT_DATA_KEY", message);
        // The message travels in a Bundle under RESULT_DATA_KEY together with the result code.
        resultReceiver.send(resultCode, bundle);
    }
}
