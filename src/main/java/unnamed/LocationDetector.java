/*
 * Finds the device's location from its IP address and reports the raw response to a
 * WeatherListener. detectLocation needs an API key stored in WeatherPrefs; without one it calls
 * requestApiKey, which saves the received key and calls detectLocation again. Each network step
 * arms a ten-second timeout on the same Handler. The response callback removes pending timeouts,
 * and a timeout cancels its tagged request, so normally whichever comes first settles the attempt.
 * The locating flag tells callers whether an attempt is in flight.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;
import com.torvinix.weather.BaseApplication;

public class LocationDetector {
    private WeatherListener listener;
    /**
     * Shared by both timeouts: ten seconds for the location lookup and ten for the key request.
     */
    private static int timeoutMillis = 10 * 1000;
    private Handler handler;
    /**
     * Once a key fetch has started, detectLocation goes straight to the lookup, so the retry after
     * a key fetch never starts a second fetch.
     */
    private boolean apiKeyRequested = false;
    /**
     * Both flags start true so their timeout runnables do nothing until a request clears the flag.
     */
    private volatile boolean apiKeyReady = true;
    private volatile boolean networkLocationDone = true;
    private volatile boolean locating = false;
    private WeatherRequestType requestType = WeatherRequestType.CURRENT_LOCATION_IP;

    public LocationDetector(WeatherListener listener) {
        this.listener = listener;
        // The no-argument Handler binds to the calling thread's Looper, so the detector must be
        // built on a thread that has one, and the timeouts run on that thread.
        handler = new Handler();
    }

    public boolean isLocating() {
        return locating;
    }

    public void detectLocation(final Context context) {
        // A null context makes the call do nothing, and the listener is never told.
        if (context != null) {
            String apiKey = WeatherPrefs.loadApiKey(context);
            // An empty stored key leads to the key fetch, unless one was already requested, in
            // which case the lookup runs with whatever key is stored.
            if (!apiKey.isEmpty() || apiKeyRequested) {
                LogUtils.d("getAddressFromNetwork");
                networkLocationDone = false;
                locating = true;
                // The true flag cancels any lookup still queued under the same tag before this one
                // is added.
                new NetworkRequester().requestWithContext(context, UrlBuilder.ipFindUrl(apiKey), "GET_ADDRESS_FROM_NETWORK", true, new ResponseCallback() {
                    @Override
                    public void onResult(boolean isSuccess, Object result) {
                        locating = false;
                        networkLocationDone = true;
                        // The answer arrived in time, so both pending timeouts are dropped.
                        handler.removeCallbacks(networkTimeoutRunnable);
                        handler.removeCallbacks(apiKeyTimeoutRunnable);
                        if (isSuccess) {
                            LogUtils.d("response: " + result);
                            // Only a non-empty body containing "country_code" counts as a
                            // location; any other body, such as an error page, is reported as
                            // -101.
                            if (result != null && !String.valueOf(result).isEmpty() && String.valueOf(result).contains("country_code")) {
                                listener.onSuccess(requestType, String.valueOf(result), "");
                            } else {
                                if (listener != null)
                                    listener.onError(requestType, -101, "Detect current location failed.");
                            }
                        } else {
                            if (listener != null)
                                listener.onError(requestType, -101, "Detect current location failed.");
                        }
                    }
                });
                try {
                    // Both timeouts are cleared before the lookup one is armed, so at most one
                    // timeout is pending for this detector.
                    handler.removeCallbacks(networkTimeoutRunnable);
                    handler.removeCallbacks(apiKeyTimeoutRunnable);
                    handler.postDelayed(networkTimeoutRunnable, timeoutMillis);
                } catch (Exception ignored) {
                }
            } else {
                // no stored key yet: fetch one, then retry
                requestApiKey(context);
            }
        }
    }

    private Runnable networkTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing if the response already came. Otherwise it cancels the queued lookup by
            // its tag and reports -101.
            if (!networkLocationDone) {
                LogUtils.e("Cancel get location from network");
                locating = false;
                networkLocationDone = true;
                BaseApplication.getInstance().getRequestQueue().cancelAll("GET_ADDRESS_FROM_NETWORK");
                if (listener != null) {
                    listener.onError(requestType, -101, "Detect current location failed.");
                }
            }
        }
    };

    private Runnable apiKeyTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!apiKeyReady) {
                LogUtils.e("Cancel get API key");
                locating = false;
                apiKeyReady = true;
                // Clearing apiKeyRequested lets the next detectLocation try the key fetch again.
                apiKeyRequested = false;
                BaseApplication.getInstance().getRequestQueue().cancelAll("REQUEST_TAG_GET_KEY");
                if (listener != null) {
                    listener.onError(requestType, -101, "Detect current location failed.");
                }
            }
        }
    };

    private void requestApiKey(final Context context) {
        apiKeyRequested = true;
        // Setting apiKeyReady to false activates the key timeout's check until a response or the
        // timeout sets it back.
        apiKeyReady = false;
        locating = true;
        // The key arrives through requestWithCallback, whose success path runs the body through
        // decodeCompressed and turns null into an empty string.
        new NetworkRequester().requestWithCallback(UrlBuilder.apiKeyUrl(), "REQUEST_TAG_GET_KEY", true, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                apiKeyReady = true;
                handler.removeCallbacks(networkTimeoutRunnable);
                handler.removeCallbacks(apiKeyTimeoutRunnable);
                if (isSuccess) {
                    String key = String.valueOf(result);
                    LogUtils.d("apiKey received");
                    // A body naming a Volley class or containing "Exception" is taken as error
                    // text rather than a key, and the attempt fails.
                    if (!key.isEmpty() && !key.contains("com.android.volley") && !key.contains("Exception")) {
                        String apiKey = WeatherPrefs.loadApiKey(context);
                        // The key is written only when it differs from the stored one. The call
                        // then recurses into detectLocation, which goes straight to the lookup
                        // because apiKeyRequested is set.
                        if (!key.equals(apiKey)) {
                            WeatherPrefs.saveApiKey(context, key);
                        }
                        detectLocation(context);
                    } else {
                        // Reset so that a later detectLocation may fetch a key again.
                        apiKeyRequested = false;
                        if (listener != null) {
                            locating = false;
                            listener.onError(requestType, -101, "Detect current location failed.");
                        }
                    }
                } else {
                    locating = false;
                    apiKeyRequested = false;
                    if (listener != null) {
                        listener.onError(requestType, -101, "Detect current location failed.");
                    }
                }
            }
        });
        try {
            handler.removeCallbacks(networkTimeoutRunnable);
            handler.removeCallbacks(apiKeyTimeoutRunnable);
            // Arms the key timeout: if no answer comes within ten seconds, the key request is
            // cancelled and -101 is reported.
            handler.postDelayed(apiKeyTimeoutRunnable, timeoutMillis);
        } catch (Exception ignored) {
        }
    }
}
