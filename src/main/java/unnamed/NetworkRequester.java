/*
 * Wraps Volley GET requests in four variants that differ in how they report back.
 * requestWithCallback and requestWithContext call a ResponseCallback; requestWithListener and
 * requestWithListenerTag call a WeatherListener with a request type. Every variant reads the body
 * as UTF-8, turns off response caching, can first cancel queued requests with the same tag, and
 * adds the request to the application's queue under that tag, which later cancelAll calls rely on.
 * All variants except requestWithContext set a five-second timeout with no retries and run the
 * body through decodeCompressed; requestWithListenerTag skips decoding for LOCATION_REQUEST.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.LogUtils;
import com.torvinix.weather.BaseApplication;

public class NetworkRequester {
    public void requestWithCallback(String url, String tag, boolean needToCancelCurrent, ResponseCallback callback) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // The raw body goes through decodeCompressed before any caller sees it.
                String response = WeatherUtils.decodeCompressed(result);

                LogUtils.d("response: " + response);
                if (callback != null) {
                    // A null from decoding becomes "", so callers can call String methods on the
                    // result without a null check.
                    if (response == null) {
                        response = "";
                    }
                    callback.onResult(true, response);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // On failure the result is the VolleyError object itself, not a string.
                    callback.onResult(false, error);
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String parsed;
                    parsed = new String(response.data, "UTF-8");
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return null;
                }
            }
        };
        // DefaultRetryPolicy(5000, 0, 0f) gives each attempt up to five seconds, with zero retries
        // and no backoff, so a slow server fails once instead of being retried.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
                0f));
        // Responses are never served from Volley's cache, so each call reaches the network.
        stringRequest.setShouldCache(false);
        if (needToCancelCurrent) {
            try {
                // Cancels earlier requests with this tag so only the newest one delivers. If this
                // throws, the method returns without queuing anything and the callback is never
                // called.
                BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
            } catch (Exception e) {
                return;
            }
        }
        // The tag given here is the key that cancelAll matches, both above and in the callers'
        // timeout runnables.
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    /**
     * Sets up the request like requestWithCallback, but results go to a WeatherListener along with
     * type, and failures are turned into numeric codes.
     */
    public void requestWithListener(String url, String tag, boolean needToCancelCurrent, WeatherListener listener, WeatherRequestType type) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                String response = WeatherUtils.decodeCompressed(result);
                LogUtils.d("response: " + response);
                if (listener != null) {
                    // The decoded body is passed even when it is null, and the extra data is
                    // always empty on this path.
                    listener.onSuccess(type, response, "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError", error.toString());
                if (listener == null) return;

                // The checks run in this order because Volley's NoConnectionError is a subclass of
                // NetworkError; testing NetworkError first would turn a 201 into a 102. For
                // example, a TimeoutError gives 408.
                if (error instanceof TimeoutError) {
                    listener.onError(type, 408, "Network Error");
                } else if (error instanceof NoConnectionError) {
                    listener.onError(type, 201, "Network Error");
                } else if (error instanceof AuthFailureError) {
                    listener.onError(type, 401, "Network Error");
                } else if (error instanceof ServerError) {
                    listener.onError(type, 100, "Network Error");
                }  else if (error instanceof NetworkError) {
                    listener.onError(type, 102, "Network Error");
                }  else if (error instanceof ParseError) {
                    listener.onError(type, 103, "Network Error");
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String parsed;
                    parsed = new String(response.data, "UTF-8");
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
                0f));
        stringRequest.setShouldCache(false);
        if (needToCancelCurrent) {
            try {
                BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
            } catch (Exception e) {
                return;
            }
        }
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    /**
     * Works like requestWithListener, but passes the caller's extra string back to onSuccess and
     * delivers LOCATION_REQUEST bodies raw.
     */
    public void requestWithListenerTag(String url, String tag, boolean needToCancelCurrent, WeatherListener listener, WeatherRequestType type, String extra) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                String response = result;

                // Only LOCATION_REQUEST responses skip decodeCompressed; every other type is
                // decoded first.
                if (type != WeatherRequestType.LOCATION_REQUEST) {
                    response = WeatherUtils.decodeCompressed(response);
                }

                if (listener != null) {
                    listener.onSuccess(type, response, extra);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError", error.toString());
                if (listener == null) return;

                // Uses the same error mapping as requestWithListener: 408 timeout, 201 no
                // connection, 401 auth failure, 100 server error, 102 other network error, 103
                // parse error.
                if (error instanceof TimeoutError) {
                    listener.onError(type, 408, "Network Error");
                } else if (error instanceof NoConnectionError) {
                    listener.onError(type, 201, "Network Error");
                } else if (error instanceof AuthFailureError) {
                    listener.onError(type, 401, "Network Error");
                } else if (error instanceof ServerError) {
                    listener.onError(type, 100, "Network Error");
                }  else if (error instanceof NetworkError) {
                    listener.onError(type, 102, "Network Error");
                }  else if (error instanceof ParseError) {
                    listener.onError(type, 103, "Network Error");
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String parsed;
                    parsed = new String(response.data, "UTF-8");
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
                0f));
        stringRequest.setShouldCache(false);
        if (needToCancelCurrent) {
            try {
                BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
            } catch (Exception e) {
                return;
            }
        }
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    /**
     * Passes the body as received, without decoding. On failure it passes a string form of the
     * error rather than the error object. Volley's default retry policy applies because none is
     * set here.
     */
    public void requestWithContext(Context context, String url, String tag, boolean needToCancelCurrent, ResponseCallback callback) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                if (callback != null) {
                    callback.onResult(true, result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // String.valueOf makes the failure result a String, unlike in
                    // requestWithCallback.
                    callback.onResult(false, String.valueOf(error));
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String parsed;
                    parsed = new String(response.data, "UTF-8");
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return null;
                }
            }
        };
        stringRequest.setShouldCache(false);
        if (needToCancelCurrent) {
            try {
                BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
            } catch (Exception e) {
                return;
            }
        }
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }
}
