package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

/**
 * Shared ad views, interstitial ads, fragment tags and helpers.
 */
public class AdConfig {
    public static String supportEmail = "support@mail.example";
    /**
     * Process-wide static state shared by every screen. Nothing here is scoped to an activity, so
     * a value set anywhere is seen everywhere.
     */
    public static AdView adViewMain;
    public static AdView adViewList;
    public static AdView adViewDetail;
    public static AdView adViewForecast;
    public static AdView adViewRadar;
    public static AdView adViewSettings;
    public static String hourFragmentTag = "WeatherListHourFragment";
    public static String dayFragmentTag = "WeatherListDayFragment";
    public static int adCounter;
    public static boolean adsEnabled;
    public static int openedScreenCount;
    /** listType values of AdapterWeatherRootList: which forecast the list shows. */
    public static final String LIST_DAILY = "LIST_DAILY";
    public static final String LIST_HOURLY = "LIST_HOURLY";

    /**
     * An ad slot. Stand-in: the ads SDK is not here, so no ad is loaded or shown.
     */
    public static class Ad {
        public void load() {
        }
    }

    public static final Ad DEFAULT = new Ad(), NATIVE_HOME = new Ad(), BANNER_BOTTOM = new Ad(), bannerConfig = new Ad(),
            bannerAd = new Ad(), nativeAd = new Ad(), interstitialAd = new Ad();

    /**
     * Stand-in for the ads SDK's activity lifecycle watchers: with no ads there is nothing to watch.
     */
    public static class LifecycleObserver {
        public void register(Activity activity) {
        }

        public void unregister(Activity activity) {
        }
    }

    public static final LifecycleObserver adLifecycleObserver = new LifecycleObserver(), appLifecycleObserver = new LifecycleObserver();

    /**
     * Unit-change notifiers: DialogUnitSettings.saveSettings sends, the listeners registered in
     * ListenerRegistry receive.
     */
    public static final ListenerRegistry.UnitNotifier temperature = () -> {
        for (TemperatureUnitListener listener : ListenerRegistry.temperatureUnitListeners) {
            listener.onTemperatureUnitChanged();
        }
    };
    public static final ListenerRegistry.UnitNotifier windSpeed = () -> {
        for (WindSpeedUnitListener listener : ListenerRegistry.windSpeedUnitListeners) {
            listener.onWindSpeedUnitChanged();
        }
    };
    public static final ListenerRegistry.UnitNotifier pressure = () -> {
        for (PressureUnitListener listener : ListenerRegistry.pressureUnitListeners) {
            listener.onPressureUnitChanged();
        }
    };
    public static final ListenerRegistry.UnitNotifier precipitation = () -> {
        for (PrecipitationUnitListener listener : ListenerRegistry.precipitationUnitListeners) {
            listener.onPrecipitationUnitChanged();
        }
    };
    public static final ListenerRegistry.DateTimeNotifier dateTime = new ListenerRegistry.DateTimeNotifier();
}
