/*
 * Fetches forecast data for coordinates and reports it to a WeatherListener along with a request
 * type. getWeatherData and getWeatherDataHourly first refuse calls made too soon after the
 * caller's last update. fetchWeatherData and fetchHourlyWeatherData each allow one request in
 * flight through a flag, queue it through NetworkRequester under a tag built from the type, and
 * arm a ten-second timeout that cancels that tag and reports an error. A response counts as valid
 * only if its body contains both "timezone" and "hourly".
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.torvinix.weather.BaseApplication;

public class WeatherRequestManager {
    /**
     * Passed back with the main fetch's results; callers set it with setExtraData before fetching.
     */
    private String extraData = "";
    private WeatherListener listener;
    private boolean fetching = false;
    private Handler timeoutHandler;

    private boolean fetchingHourly = false;
    private Handler hourlyTimeoutHandler;

    private WeatherRequestType requestType = WeatherRequestType.WEATHER_REQUEST;
    private WeatherRequestType hourlyRequestType = WeatherRequestType.WEATHER_REQUEST_HOURLY;

    public WeatherRequestManager(WeatherListener listener) {
        this.listener = listener;
    }

    public WeatherRequestManager(WeatherRequestType requestType, WeatherListener listener) {
        this.listener = listener;
        this.requestType = requestType;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Lets callers clear or set the busy flag from outside.
     */
    public void setFetching(boolean fetching) {
        this.fetching = fetching;
    }

    /**
     * updatedTime is the caller's last update in ms since the epoch; a value of 0 or less always
     * fetches.
     */
    public void getWeatherData(final double lat, final double lon, long updatedTime) {
        LogUtils.e("getWeatherData");
        // For example, an update 10 minutes ago gives 600,000 ms, which is under 900,000, so the
        // call ends with -101 and sends no request. An update 16 minutes ago fetches.
        if (updatedTime > 0 && (System.currentTimeMillis() - updatedTime) < 15 * 60 * 1000) {
            Log.d(getClass().getSimpleName(), "\nRETURN WHEN request lower 15 minutes:: " +
                    "\nCurrent Time: " + WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss") +
                    "\nUpdated Time: " + WeatherUtils.formatDate(updatedTime, "HH:mm:ss"));

            if (listener != null) {
                listener.onError(requestType, -101, "");
            }
        } else {
            fetchWeatherData(lat, lon);
        }
    }

    public void getWeatherDataHourly(final double lat, final double lon, long updatedTime) {
        // Same check with a 30-minute window of 1,800,000 ms.
        if (updatedTime > 0 && (System.currentTimeMillis() - updatedTime) < 30 * 60 * 1000) {
            Log.e(getClass().getSimpleName(), "\nRETURN WHEN request lower 30 minutes:: " +
                    "\nCurrent Time: " + WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss") +
                    "\nUpdated Time: " + WeatherUtils.formatDate(updatedTime, "HH:mm:ss"));

            if (listener != null) {
                listener.onError(requestType, -101, "");
            }
        } else {
            fetchWeatherData(lat, lon);
        }
    }

    private void fetchWeatherData(double lat, double lon) {
        // A second call while a request is pending gets -101 at once instead of sending a
        // duplicate request.
        if (!fetching) {
            fetching = true;
            // The tag is "GET_WEATHER_DATA" plus the type's name. true cancels a request queued
            // under that tag, and timeoutRunnable cancels by the same string.
            new NetworkRequester().requestWithCallback(UrlBuilder.forecastUrl(lat, lon), "GET_WEATHER_DATA" + requestType.toString(), true, new ResponseCallback() {
                @Override
                public void onResult(boolean isSuccess, Object result) {
                    // The flag is cleared before the checks, so a new fetch may start even when
                    // this one reports an error.
                    fetching = false;
                    if (isSuccess) {
                        String response = String.valueOf(result);
                        // A body lacking "timezone" or "hourly" counts as a failure, including the
                        // empty string that a null decode becomes.
                        if (response != null && !response.isEmpty() && response.contains("timezone") && response.contains("hourly")) {
                            if (listener != null)
                                listener.onSuccess(requestType, response, extraData);
                        } else {
                            // On these paths extraData is passed as the error message.
                            if (listener != null)
                                listener.onError(requestType, -101, extraData);
                        }
                    } else {
                        if (listener != null)
                            listener.onError(requestType, -101, extraData);
                    }
                }
            });

            if (timeoutHandler == null) {
                // The main thread, where the callbacks come: a service's worker thread may wait for them.
                timeoutHandler = new Handler(Looper.getMainLooper());
            }
            // Removing the old callback first keeps only one pending timeout for this manager.
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler.postDelayed(timeoutRunnable, 10 * 1000);
        } else {
            if (listener != null) {
                listener.onError(requestType, -101, "");
            }
        }
    }

    public void fetchHourlyWeatherData(final double lat, final double lon, final long currentDay) {
        if (!fetchingHourly) {
            fetchingHourly = true;
            // currentDay becomes the time part of the historical request and is handed back as the
            // extra string on success, so 1000 comes back as "1000".
            new NetworkRequester().requestWithCallback(UrlBuilder.historicalForecastUrl(lat, lon, currentDay), "GET_WEATHER_DATA" + hourlyRequestType.toString(), true, new ResponseCallback() {
                @Override
                public void onResult(boolean isSuccess, Object result) {
                    fetchingHourly = false;
                    if (isSuccess) {
                        String response = String.valueOf(result);
                        if (response != null && !response.isEmpty() && response.contains("timezone") && response.contains("hourly")) {
                            if (listener != null)
                                listener.onSuccess(hourlyRequestType, response, String.valueOf(currentDay));
                        } else {
                            if (listener != null)
                                listener.onError(hourlyRequestType, -101, "");
                        }
                    } else {
                        if (listener != null)
                            listener.onError(hourlyRequestType, -101, "");
                    }
                }
            });

            if (hourlyTimeoutHandler == null) {
                // The no-argument Handler binds to the calling thread's Looper, so the hourly
                // timeout runs on that thread, and that thread must have a Looper.
                hourlyTimeoutHandler = new Handler();
            }
            hourlyTimeoutHandler.removeCallbacks(hourlyTimeoutRunnable);
            hourlyTimeoutHandler.postDelayed(hourlyTimeoutRunnable, 10 * 1000);
        } else {
            if (listener != null) {
                listener.onError(hourlyRequestType, -101, "");
            }
        }
    }

    /**
     * Acts only if the main request is still pending after ten seconds. It cancels that tag, so
     * Volley delivers no late response, and reports -101.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (fetching) {
                LogUtils.e("Cancel get weather data");
                BaseApplication.getInstance().getRequestQueue().cancelAll("GET_WEATHER_DATA" + requestType.toString());
                if (listener != null) {
                    listener.onError(requestType, -101, "");
                }
            }
        }
    };

    /**
     * Hourly counterpart of timeoutRunnable, keyed on fetchingHourly and the hourly tag.
     */
    Runnable hourlyTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (fetchingHourly) {
                LogUtils.e("Cancel get weather data hourly");
                BaseApplication.getInstance().getRequestQueue().cancelAll("GET_WEATHER_DATA" + hourlyRequestType.toString());
                if (listener != null) {
                    listener.onError(hourlyRequestType, -101, "");
                }
            }
        }
    };
}
