/*
 * Checks the first search on a clean install. A query of Chic with the device country US must find
 * only Chicago, and the famous-city store must fill, starting with New York and including
 * Singapore. The store is then emptied and refilled from the Famous_Cities text with a short
 * record prepended. Its size must match the first fill.
 */
package com.torvinix.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torvinix.weather.TestServer;
import com.torvinix.weather.models.FamousCity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PlaceRepository;
import unnamed.WeatherCache;
import unnamed.WeatherUtils;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class SearchCitySeedTest {
    @Test
    public void firstSearchSeedsTheFamousCitiesAndThoseOfTheDevicesCountry() throws Exception {
        WeatherServer server = TestServer.start("Paris");
        Application app = RuntimeEnvironment.getApplication();
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        search.etSearch.setText("Chic");
        // The search result arrives off the main thread, so the list is polled for up to 10 s.
        TestServer.waitFor(() -> !MyLocationActivityTest.rows(search.lvSearchLocation).isEmpty());
        // The device's country here is US.
        assertEquals(List.of("Chicago, United States"), MyLocationActivityTest.rows(search.lvSearchLocation));
        List<FamousCity> famous = WeatherCache.getInstance().getFamousCities(app);
        assertEquals("New York, United States", famous.get(0).address_name);
        assertTrue(famous.stream().anyMatch(city -> city.address_name.equals("Singapore")));

        // A short record, here from a leading separator, is skipped alone.
        WeatherCache.getInstance().saveFamousCities(app, List.of());
        PlaceRepository.insertFamousCities(app, "[dev]" + WeatherUtils.readCityFile(app, "Famous_Cities"));
        // The sizes are compared only after the store is no longer empty.
        TestServer.waitFor(() -> !WeatherCache.getInstance().getFamousCities(app).isEmpty());
        assertEquals(famous.size(), WeatherCache.getInstance().getFamousCities(app).size());
        server.stop();
    }
}
