/*
 * Exercises the My locations and search screens together with the main screen's pages under
 * Robolectric. setUpApp clears stored preferences and routes RxJava's computation scheduler to a
 * TestScheduler, so the search debounce fires only when clock is advanced. It also makes io work
 * run on the calling thread. Activity results are passed back by hand with receiveResult, since
 * nothing carries them between the built activities. rows and pages read what the list and pager
 * adapters hold. tearDown resets the Rx hooks and stops the server.
 */
package com.torvinix.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.models.location.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AddressPagerAdapter;
import unnamed.WeatherPrefs;
import weatherserver.WeatherServer;

/** My locations and search, reached from the main screen's location button. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationActivityTest {
    /**
     * Static, so every test that uses setUpApp drives the same scheduler the hook returns.
     */
    static final TestScheduler clock = new TestScheduler();
    private WeatherServer server;
    private Context context;

    /** Shared with SearchLocationActivityTest: a clean store, the stand-in, and the search debounce on a test clock. */
    static WeatherServer setUpApp() throws Exception {
        // Utils is initialised with the test application before SPUtils is used. Clearing the
        // store removes addresses and settings left by an earlier test.
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        // Any computation scheduler the app requests, including the default one behind a debounce,
        // becomes clock, so time passes only on advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Trampoline runs io work on the subscribing thread, in order.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        return TestServer.start("Paris");
    }

    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // A list with no adapter yet gives an empty result instead of failing. Each item is read
        // as an Address by its formatted address.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((Address) list.getAdapter().getItem(i)).getFormatted_address());
        }
        return names;
    }

    @Before
    public void setUp() throws Exception {
        server = setUpApp();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
    }

    private static List<String> pages(MainActivity main) {
        AddressPagerAdapter adapter = (AddressPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        List<String> names = new ArrayList<>();
        // The first and last adapter positions are skipped. For example, a count of 4 lists
        // positions 1 and 2, and the current-location page is named CURRENT.
        for (int i = 1; adapter != null && i < adapter.getCount() - 1; i++) {
            Address address = adapter.getAddress(i);
            names.add(address.isCurrentAddress ? "CURRENT" : address.getFormatted_address());
        }
        return names;
    }

    private static MyLocationActivity open(MainActivity main, IntentForResult request) {
        // The activity is built with the intent main sent, so it sees the same extras. Idling then
        // runs what it posted during setup.
        MyLocationActivity my = Robolectric.buildActivity(MyLocationActivity.class, request.intent).setup().get();
        ShadowLooper.idleMainLooper();
        return my;
    }

    /** Hands the activity's result back to the main screen, as Android does when it finishes. */
    private static void back(MainActivity main, IntentForResult request, MyLocationActivity my) {
        // Back is how this screen returns its result; the assertion fails if the screen refuses to
        // close.
        my.onBackPressed();
        assertTrue(my.isFinishing());
        // The result code and data are read from the finished activity's shadow and delivered to
        // main for the original request.
        shadowOf(main).receiveResult(request.intent, shadowOf(my).getResultCode(), shadowOf(my).getResultIntent());
    }

    @Test
    public void newUserSearchesParAndGetsAParisPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no place yet the main screen opens My locations, which will not close empty.
        IntentForResult toMy = shadowOf(main).getNextStartedActivityForResult();
        MyLocationActivity my = open(main, toMy);
        my.onBackPressed();
        assertFalse(my.isFinishing());

        // The add row starts the search screen for a result.
        my.llAddLocation.performClick();
        IntentForResult toSearch = shadowOf(my).getNextStartedActivityForResult();
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, toSearch.intent).setup().get();
        search.etSearch.setText("Par");
        // Moving the test clock 400 ms lets the debounced query through; real time alone does not.
        clock.advanceTimeBy(400, TimeUnit.MILLISECONDS);
        // The server reply arrives on another thread, so the test polls for up to 10 s until a row
        // appears.
        TestServer.waitFor(() -> !rows(search.lvSearchLocation).isEmpty());
        assertEquals(List.of("Paris, France"), rows(search.lvSearchLocation));
        // A fresh row view from the adapter is clicked; choosing the place finishes search.
        search.lvSearchLocation.getAdapter().getView(0, null, search.lvSearchLocation).performClick();
        assertTrue(search.isFinishing());
        // Search's result is delivered to My locations as the reply to its search request.
        shadowOf(my).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("Paris, France", ((TextView) my.rvMyLocation.getChildAt(0).findViewById(R.id.tv_info_location)).getText().toString());

        back(main, toMy, my);
        assertEquals(List.of("Paris, France"), pages(main));
    }

    @Test
    public void myLocationsOpensDeletesAndTogglesThePages() throws Exception {
        // All three addresses share one set of coordinates, since only their names are checked
        // here.
        for (String name : new String[]{"Paris, France", "London, United Kingdom", "Tokyo, Japan"}) {
            Address address = new Address();
            address.setFormatted_address(name);
            address.insertLocation(48.8566, 2.3522);
            WeatherPrefs.addAddress(context, address);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);

        // A tap on a row shows that address's page.
        main.findViewById(R.id.ivLocation).performClick();
        IntentForResult toMy = shadowOf(main).getNextStartedActivityForResult();
        MyLocationActivity my = open(main, toMy);
        // Row 1 is London. Main receives the result this tap sets and moves the pager to London's
        // page.
        my.rvMyLocation.getChildAt(1).performClick();
        shadowOf(main).receiveResult(toMy.intent, shadowOf(my).getResultCode(), shadowOf(my).getResultIntent());
        assertEquals("London, United Kingdom", ((AddressPagerAdapter) pager.getAdapter()).getAddress(pager.getCurrentItem()).getFormatted_address());

        // Edit mode: select Paris; delete deletes only once the dialog is confirmed.
        main.findViewById(R.id.ivLocation).performClick();
        toMy = shadowOf(main).getNextStartedActivityForResult();
        my = open(main, toMy);
        my.ivEditLocation.performClick();
        ShadowLooper.idleMainLooper();
        my.rvMyLocation.getChildAt(0).performClick();
        my.ivDeleteLocation.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The negative button keeps all three stored addresses.
        assertEquals(3, WeatherPrefs.loadAddressList(context).size());
        my.ivDeleteLocation.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After confirming, the list holds two rows.
        assertEquals(2, my.rvMyLocation.getAdapter().getItemCount());
        back(main, toMy, my);
        assertEquals(List.of("London, United Kingdom", "Tokyo, Japan"), pages(main));

        main.findViewById(R.id.ivLocation).performClick();
        toMy = shadowOf(main).getNextStartedActivityForResult();
        my = open(main, toMy);
        // Outside edit mode each row has its own delete icon.
        my.rvMyLocation.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The current-location toggle adds the current place's page in front.
        my.tgCurrentLocation.performClick();
        back(main, toMy, my);
        // Tokyo was row 1 after Paris went, so London remains, with the current page in front.
        assertEquals(List.of("CURRENT", "London, United Kingdom"), pages(main));

        main.findViewById(R.id.ivLocation).performClick();
        toMy = shadowOf(main).getNextStartedActivityForResult();
        my = open(main, toMy);
        // Toggling again removes the current page and leaves London alone.
        my.tgCurrentLocation.performClick();
        back(main, toMy, my);
        assertEquals(List.of("London, United Kingdom"), pages(main));
    }
}
