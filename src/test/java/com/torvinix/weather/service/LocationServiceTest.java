/*
 * Robolectric tests of how the current location is found. One way is an IP lookup against a local
 * weather server; the other is a device fix named by a kept place or by the Geocoder. Setup clears
 * preferences and routes RxJava's IO scheduler to the trampoline, so IO work runs on the calling
 * thread; teardown resets the plugins. The IP tests record listener results in order and use a
 * socket that accepts connections but never replies, to force timeouts. The fix tests pass a last
 * known network location through LocationService and FetchAddressIntentService, then read the
 * stored current address back from WeatherCache.
 */
package com.torvinix.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.models.GeoPlace;
import com.torvinix.weather.models.location.Address;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.AddressPagerAdapter;
import unnamed.LocationDetector;
import unnamed.PlaceRepository;
import unnamed.WeatherCache;
import unnamed.WeatherListener;
import unnamed.WeatherPrefs;
import unnamed.WeatherRequestType;

/** The current location: from the IP address on the main screen, and from the device's fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        SPUtils.getInstance().clear();
        // With the trampoline scheduler, work subscribed on Schedulers.io() runs at once on the
        // subscribing thread, which makes the order of requests predictable.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void currentLocationPageGetsItsPlaceFromTheIpAddress() throws Exception {
        weatherserver.WeatherServer server = TestServer.start("Paris");
        try {
            // Turning this key on before the start makes the pager include a current-location
            // page.
            SPUtils.getInstance().put("KEY_CURRENT_LOCATION", true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The key request (proxy type 1) comes first, then the IP lookup with that key.
            TestServer.waitFor(() -> WeatherCache.loadCurrentAddress(app) != null);
            assertFalse(WeatherPrefs.loadApiKey(app).isEmpty());
            // Pager position 1 must hold the current address, filled with Paris and its latitude
            // from the IP answer.
            Address page = ((AddressPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getAddress(1);
            assertTrue(page.isCurrentAddress);
            assertEquals("Paris,France", page.getFormatted_address());
            assertEquals(48.8566, page.getGeometry().getLocation().getLat(), 1e-9);
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedOrUnansweredIpLookupEndsAndTheNextOneAsksForTheKeyAgain() throws Exception {
        // Each listener callback appends one word, so the list records the outcome of every lookup
        // in order.
        List<String> calls = new ArrayList<>();
        WeatherListener listener = new WeatherListener() {
            @Override
            public void onSuccess(WeatherRequestType type, String result, String data) {
                calls.add("found");
            }

            @Override
            public void onError(WeatherRequestType type, int code, String message) {
                calls.add("failed");
            }
        };
        LocationDetector detector = new LocationDetector(listener);
        // Nothing listens: the key request fails; the next lookup asks for a key again and finds the place.
        weatherserver.WeatherServer server = TestServer.start("Paris");
        server.stop();
        detector.detectLocation(app);
        TestServer.waitFor(() -> !calls.isEmpty());
        // A new server on the same setup lets the second lookup ask for a key again and succeed.
        server = TestServer.start("Paris");
        detector.detectLocation(app);
        TestServer.waitFor(() -> calls.size() > 1);
        server.stop();
        assertEquals(List.of("failed", "found"), calls);

        // A server that never answers: the lookup with the kept key and a new detector's key request time out and end.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // Later requests are pointed at the silent socket through this system property.
            System.setProperty("weather.server", "http://127.0.0.1:" + silent.getLocalPort());
            detector.detectLocation(app);
            WeatherPrefs.saveApiKey(app, "");
            LocationDetector second = new LocationDetector(listener);
            second.detectLocation(app);
            // Ten seconds of main looper time must be enough for both lookups to time out. That
            // adds two "failed" entries and leaves neither detector locating.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(List.of("failed", "found", "failed", "failed"), calls);
            assertFalse(detector.isLocating() || second.isLocating());
        }
    }

    /** Starts LocationService with a fix and runs the naming service it hands the fix to (the test Geocoder finds nothing). */
    private Address locate(boolean gps) {
        // GPS is on or off as requested, and the network provider is always on with a fixed last
        // known location. LocationService is started, and the service it starts next is the naming
        // service, whose onHandleIntent is called directly with that intent.
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.85661);
        fix.setLongitude(2.35222);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(FetchAddressIntentService.class, intent).create().get().onHandleIntent(intent);
        // Idling the main looper delivers what the naming service posted, before the current
        // address is read from the cache.
        ShadowLooper.idleMainLooper();
        return WeatherCache.loadCurrentAddress(app);
    }

    @Test
    public void deviceFixIsNamedByItsKeptPlace() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Nothing known for the place: the entry keeps its coordinates and gets no name.
        Address current = locate(true);
        // With no kept place and no Geocoder result, the name stays empty and the fix's
        // coordinates are kept.
        assertEquals("", current.getFormatted_address());
        assertEquals(48.85661, current.getGeometry().getLocation().getLat(), 1e-9);

        // Places are kept by coordinates rounded to 4 decimals; GPS on gives the full name, off the short one.
        GeoPlace place = new GeoPlace();
        place.latitude = "48.8566";
        place.longitude = "2.3522";
        place.full_address_name = "Louvre, 75001 Paris, France";
        place.short_address_name = "75001 Paris, France";
        PlaceRepository.savePlace(app, place);
        assertEquals("Louvre, 75001 Paris, France", locate(true).getFormatted_address());
        // The same fix with GPS off must take the short name.
        assertEquals("75001 Paris, France", locate(false).getFormatted_address());
    }

    /** A Geocoder that, as newer systems do, gives the whole address in line 0. */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        @Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            android.location.Address address = new android.location.Address(Locale.FRANCE);
            address.setAddressLine(0, "Rue de Rivoli, 75001 Paris, France");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneLineGeocoder.class)
    public void deviceFixIsNamedByTheGeocodersFirstLine() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The Geocoder's first address line becomes the current address's name.
        assertEquals("Rue de Rivoli, 75001 Paris, France", locate(true).getFormatted_address());
    }
}
