/*
 * Counts location access as granted when either fine or coarse location permission is held, so
 * approximate-only access is enough.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app may read the device location.
 */
public class LocationPermission {

    public static boolean isGranted(Context context) {
        // The coarse check runs only when fine is denied, because || short-circuits.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
