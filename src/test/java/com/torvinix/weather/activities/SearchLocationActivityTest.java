/*
 * Robolectric tests of the location search screen. setUp fills the cache with one famous city, one
 * local city and one earlier search for "parm", then builds the activity against the server that
 * MyLocationActivityTest.setUpApp returns. typeAndWait types into the search box, moves the shared
 * clock of MyLocationActivityTest and runs the main looper, so the test sets the typing delay to
 * the millisecond and can read the list rows at once. The tests check the order of the result
 * sources, the keyboard search action, and that a place the service cannot match makes one request
 * and ends with the spinner hidden.
 */
package com.torvinix.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.torvinix.weather.BaseApplication;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.models.FamousCity;
import com.torvinix.weather.models.LocalCity;
import com.torvinix.weather.models.search.SearchAddress;
import com.torvinix.weather.models.search.SearchAddressEntity;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.WeatherCache;
import weatherserver.WeatherServer;

/** The search's sources, in order, and the end of a search for a place the service does not know. */
@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {
    /**
     * Started by setUpApp for each test and stopped in tearDown; it answers the online search.
     */
    private WeatherServer server;
    private SearchLocationActivity search;

    @Before
    public void setUp() throws Exception {
        server = MyLocationActivityTest.setUpApp();
        Context context = RuntimeEnvironment.getApplication();
        FamousCity famous = new FamousCity();
        // Both names are set to one string, and the assertions below expect it to appear for the
        // prefix Par.
        famous.address_name = famous.search_name = "Paris, France";
        WeatherCache.getInstance().saveFamousCities(context, List.of(famous));
        LocalCity local = new LocalCity();
        local.address_name = local.search_name = "Parnu, Estonia";
        WeatherCache.getInstance().saveLocalCities(context, List.of(local));
        // An earlier search keyed by parm whose single Parma result is expected to match Par and
        // to be listed first.
        SearchAddress earlier = new SearchAddress();
        earlier.key = "parm";
        SearchAddressEntity parma = new SearchAddressEntity();
        parma.address_name = "Parma, Italy";
        parma.latitude = 44.8;
        parma.longitude = 10.3;
        earlier.results = List.of(parma);
        // The returned stream is subscribed so that the save runs before the activity is built.
        WeatherCache.getInstance().saveSearchResults(context, earlier).subscribe();
        // The activity is built only after all three cache stores are filled.
        search = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears any Rx hooks or schedulers installed for the test, so the next test starts from
        // the defaults.
        RxJavaPlugins.reset();
        server.stop();
    }

    /**
     * Sets the text, moves the shared clock by millis and runs the main looper's pending work,
     * then returns the rows; 399 ms is too early for the delayed search, and 400 ms lets it run.
     */
    private List<String> typeAndWait(String text, long millis) throws Exception {
        search.etSearch.setText(text);
        MyLocationActivityTest.clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        return MyLocationActivityTest.rows(search.lvSearchLocation);
    }

    @Test
    public void searchesEarlierSearchesThenCitiesThenTheService() throws Exception {
        // At 399 ms the list is still empty; the extra 1 ms below reaches 400 ms and starts the
        // search.
        assertTrue(typeAndWait("Par", 399).isEmpty());
        MyLocationActivityTest.clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        // The earlier search comes first, then the famous city, then the local city.
        assertEquals(List.of("Parma, Italy", "Paris, France", "Parnu, Estonia"), MyLocationActivityTest.rows(search.lvSearchLocation));
        // Local matches leave the service to the "search online" link.
        assertEquals(View.VISIBLE, search.tvRecentSearch.getVisibility());
        // The link starts the online search; waitFor blocks until the progress bar is hidden
        // again.
        search.tvRecentSearch.performClick();
        TestServer.waitFor(() -> search.progressBar.getVisibility() == View.GONE);
        // The service's Paris is kept as an earlier search, so it now comes before the cities.
        List<String> rows = MyLocationActivityTest.rows(search.lvSearchLocation);
        // The order of the first two rows is not fixed, so they are compared as a set.
        assertEquals(Set.of("Paris, France", "Parma, Italy"), Set.copyOf(rows.subList(0, 2)));
        assertEquals(List.of("Paris, France", "Parnu, Estonia"), rows.subList(2, 4));

        // An empty query searches nothing and empties the list.
        assertTrue(typeAndWait("", 400).isEmpty());
        // With no text the online link is hidden as well.
        assertEquals(View.GONE, search.tvRecentSearch.getVisibility());
    }

    @Test
    public void searchActionOnTextWithATrailingSpaceShowsTheServicesAnswer() throws Exception {
        // The text ends in a space, and the search action is sent after the delayed local search
        // has run.
        typeAndWait("Par ", 400);
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> search.progressBar.getVisibility() == View.GONE);
        // The service's Paris joins the three local matches.
        assertEquals(View.GONE, search.progressBar.getVisibility());
        // The three local rows plus one row from the service make 4.
        assertEquals(4, MyLocationActivityTest.rows(search.lvSearchLocation).size());
    }

    @Test
    public void unknownPlaceAsksTheServiceOnceAndSettlesAtTheTimeout() throws Exception {
        // Thread-safe lists, because the queue listener can run on threads other than the test's.
        List<Request<?>> asked = new CopyOnWriteArrayList<>();
        List<Request<?>> answered = new CopyOnWriteArrayList<>();
        // Records each request the queue accepts and each one it finishes, so calls to the service
        // can be counted.
        BaseApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                asked.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                answered.add(request);
            }
        });
        assertTrue(typeAndWait("Qwxyz", 400).isEmpty());
        // Nothing matched locally, so the spinner shows while the service is asked.
        assertEquals(View.VISIBLE, search.progressBar.getVisibility());
        TestServer.waitFor(() -> !answered.isEmpty());
        // The service knows no such place; the timeout hides the spinner and asks nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(View.GONE, search.progressBar.getVisibility());
        // Exactly one request: neither the empty answer nor the timeout sent another.
        assertEquals(1, asked.size());
    }
}
