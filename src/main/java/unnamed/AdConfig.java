package unnamed;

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
    public static InterstitialAdWrapper primaryInterstitial;
    public static InterstitialAdWrapper secondaryInterstitial;
    public static String hourFragmentTag = "WeatherListHourFragment";
    public static String dayFragmentTag = "WeatherListDayFragment";
    public static int adCounter;
    public static boolean adsEnabled;
    /**
     * Helpers are created when this class is first loaded.
     */
    public static PrefsHelper prefsHelper = new PrefsHelper();
    public static NetworkHelper networkHelper = new NetworkHelper();
    public static LocationHelper locationHelper = new LocationHelper();
    public static AnalyticsHelper analyticsHelper = new AnalyticsHelper();
    public static FontHelper fontHelper = new FontHelper();
}
