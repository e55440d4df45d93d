package unnamed;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.torvinix.weather.BaseApplication;

public class NetworkRequester {
    public void requestWithCallback(String url, String tag, boolean needToCancelCurrent, ResponseCallback callback) {
        qk stringRequest = new qk(0, url, new pq.b<String>() {
            @Override
            public void a(String result) {
                String response = WeatherUtils.decodeCompressed(result);

                LogUtils.d("response: " + response);
                if (callback != null) {
                    if (response == null) {
                        response = "";
                    }
                    callback.onResult(true, response);
                }

            }
        }, new pq.a() {
            @Override
            public void a(pv error) {
                // errors are passed on as a successful result; callers check the text
                if (callback != null) {
                    callback.onResult(true, error);
                }
            }
        }) {
            @Override
            protected pq<String> a(pl response) {
                try {
                    String parsed;
                    parsed = new String(response.b, "UTF-8");
                    return pq.a(parsed, qd.a(response));
                } catch (Exception e) {
                    return null;
                }
            }
        };
        stringRequest.a(new pf(5000, 0,
                0f));
        stringRequest.a(false);
        if (needToCancelCurrent) {
            try {
                BaseApplication.getInstance().getRequestQueue().a(tag);
            } catch (Exception e) {
                return;
            }
        }
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    public void requestWithListener(String url, String tag, boolean needToCancelCurrent, WeatherListener listener, WeatherRequestType type) {
        qk stringRequest = new qk(0, url, new pq.b<String>() {
            @Override
            public void a(String result) {
                String response = WeatherUtils.decodeCompressed(result);
                LogUtils.d("response: " + response);
                if (listener != null) {
                    listener.onSuccess(type, response, "");
                }
            }
        }, new pq.a() {
            @Override
            public void a(pv error) {
                Log.e("VolleyError", error.toString());
                if (listener == null) return;

                if (error instanceof pu) {
                    listener.onError(type, 408, "Network Error");
                } else if (error instanceof pm) {
                    listener.onError(type, 201, "Network Error");
                } else if (error instanceof pb) {
                    listener.onError(type, 401, "Network Error");
                } else if (error instanceof pt) {
                    listener.onError(type, 100, "Network Error");
                }  else if (error instanceof pk) {
                    listener.onError(type, 102, "Network Error");
                }  else if (error instanceof pn) {
                    listener.onError(type, 103, "Network Error");
                }
            }
        }) {
            @Override
            protected pq<String> a(pl response) {
                try {
                    String parsed;
                    parsed = new String(response.b, "UTF-8");
                    return pq.a(parsed, qd.a(response));
                } catch (Exception e) {
                    return null;
                }
            }
        };
        stringRequest.a(new pf(5000, 0,
                0f));
        stringRequest.a(false);
        if (needToCancelCurrent) {
            try {
                BaseApplication.getInstance().getRequestQueue().a(tag);
            } catch (Exception e) {
                return;
            }
        }
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    public void requestWithListenerTag(String url, String tag, boolean needToCancelCurrent, WeatherListener listener, WeatherRequestType type, String extra) {
        qk stringRequest = new qk(0, url, new pq.b<String>() {
            @Override
            public void a(String result) {
                String response = result;

                if (type != WeatherRequestType.LOCATION_REQUEST) {
                    response = WeatherUtils.decodeCompressed(response);
                }

                if (listener != null) {
                    listener.onSuccess(type, response, extra);
                }
            }
        }, new pq.a() {
            @Override
            public void a(pv error) {
                Log.e("VolleyError", error.toString());
                if (listener == null) return;

                if (error instanceof pu) {
                    listener.onError(type, 408, "Network Error");
                } else if (error instanceof pm) {
                    listener.onError(type, 201, "Network Error");
                } else if (error instanceof pb) {
                    listener.onError(type, 401, "Network Error");
                } else if (error instanceof pt) {
                    listener.onError(type, 100, "Network Error");
                }  else if (error instanceof pk) {
                    listener.onError(type, 102, "Network Error");
                }  else if (error instanceof pn) {
                    listener.onError(type, 103, "Network Error");
                }
            }
        }) {
            @Override
            protected pq<String> a(pl response) {
                try {
                    String parsed;
                    parsed = new String(response.b, "UTF-8");
                    return pq.a(parsed, qd.a(response));
                } catch (Exception e) {
                    return null;
                }
            }
        };
        stringRequest.a(new pf(5000, 0,
                0f));
        stringRequest.a(false);
        if (needToCancelCurrent) {
            try {
                BaseApplication.getInstance().getRequestQueue().a(tag);
            } catch (Exception e) {
                return;
            }
        }
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    public void requestWithContext(Context context, String url, String tag, boolean needToCancelCurrent, ResponseCallback callback) {
        qk stringRequest = new qk(0, url, new pq.b<String>() {
            @Override
            public void a(String result) {
                if (callback != null) {
                    callback.onResult(true, result);
                }
            }
        }, new pq.a() {
            @Override
            public void a(pv error) {
                if (callback != null) {
                    callback.onResult(false, String.valueOf(error));
                }
            }
        }) {
            @Override
            protected pq<String> a(pl response) {
                try {
                    String parsed;
                    parsed = new String(response.b, "UTF-8");
                    return pq.a(parsed, qd.a(response));
                } catch (Exception e) {
                    return null;
                }
            }
        };
        stringRequest.a(false);
        if (needToCancelCurrent) {
            try {
                BaseApplication.getInstance().getRequestQueue().a(tag);
            } catch (Exception e) {
                return;
            }
        }
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }
}
