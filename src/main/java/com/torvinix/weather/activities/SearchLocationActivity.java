/*
 * Searches for a place by name and adds the chosen one to the stored address list. Typed text
 * passes through a 400 ms debounce to a local search in WeatherCache; when that finds nothing, or
 * the user asks through the keyboard's search action or the recent-search label, the query goes to
 * the autocomplete server. A server answer arrives in onSuccess, is parsed, saved into the cache
 * under the query, then shown by searching the cache again, with a 15 s timeout as fallback.
 * lastQuery, serverQuery and searchPending tie these asynchronous steps together so stale answers
 * are dropped.
 */
package com.torvinix.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.adapters.AdapterSearch;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.location.ResultSearch;
import com.torvinix.weather.models.location.WunderResult;
import com.torvinix.weather.models.search.SearchAddress;
import com.torvinix.weather.models.search.SearchAddressEntity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AdConfig;
import unnamed.AdViewHelper;
import unnamed.AdapterItemListener;
import unnamed.FeatureFlags;
import com.google.gson.Gson;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.NetworkRequester;
import unnamed.PlaceRepository;
import com.google.gson.JsonObject;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import com.google.gson.reflect.TypeToken;
import unnamed.UrlBuilder;
import unnamed.WeatherCache;
import unnamed.WeatherPrefs;
import unnamed.WeatherRequestType;
import unnamed.WeatherUtils;

public class SearchLocationActivity extends BaseActivity implements AdapterItemListener {
    @BindView(R.id.lvSearchLocation)
    ListView lvSearchLocation;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvRecentSearch)
    TextView tvRecentSearch;
    @BindView(R.id.llBannerBottom)
    LinearLayout llBannerBottom;
    @BindView(R.id.rootContainer)
    View rootContainer;
    /**
     * Receives each non-empty text change; its debounced subscription is disposed in onDestroy.
     */
    private PublishSubject<String> searchDebounce;
    private Disposable searchSubscription;
    private AdapterSearch adapter;
    private ArrayList<Address> results;
    /**
     * Set by the global layout listener from the root height difference and read by the close
     * button.
     */
    private boolean keyboardVisible;
    private Handler handler;
    /**
     * Posted after each server request and re-posted by resetTimeout, so only the latest request's
     * timer stays queued.
     */
    private Runnable searchTimeout;
    /**
     * True from the moment a server request is sent until either its results are saved and shown
     * again or the timeout fires; these two paths are the only places it is cleared.
     */
    private boolean searchPending;
    /**
     * The untrimmed field text at the last change; local and server results for any other text are
     * ignored.
     */
    private String lastQuery;
    /**
     * The query of the server search in flight, or empty; local searches for exactly this text are
     * skipped so they do not race the server results.
     */
    private String serverQuery;

    public SearchLocationActivity() {
        this.results = new ArrayList<>();
        this.keyboardVisible = false;
        this.handler = null;
        // Falls back to the local search when the server does not answer in time.
        this.searchTimeout = new Runnable() {
            public void run() {
                if (SearchLocationActivity.this.searchPending) {
                    SearchLocationActivity.this.searchPending = false;
                    LogUtils.e("Time out search address");
                    SearchLocationActivity.this.progressBar.setVisibility(View.GONE);
                    SearchLocationActivity.this.searchLocal(SearchLocationActivity.this.etSearch.getText().toString().trim());
                    SearchLocationActivity.this.serverQuery = "";
                }

            }
        };
        this.searchPending = false;
        this.lastQuery = "";
        this.serverQuery = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate((Bundle)null);
        this.setContentView(2131492896);
        ButterKnife.bind(this);
        // The local search reads the famous cities and those of the device's country, stored once.
        if (WeatherCache.getInstance().getFamousCities(this).isEmpty()) {
            PlaceRepository.insertFamousCities(this, WeatherUtils.readCityFile(this, "Famous_Cities"));
        }
        PlaceRepository.seedLocalCities(this, Locale.getDefault().getCountry());
        // The recent-search label stays hidden until a local search returns something.
        this.tvRecentSearch.setVisibility(View.GONE);
        this.setupSearchDebounce();
        this.setupKeyboardListener();
        this.ivClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The close icon steps back one level per tap: clear the text, then hide the
                // keyboard, then leave the screen.
                if (!SearchLocationActivity.this.etSearch.getText().toString().isEmpty()) {
                    SearchLocationActivity.this.etSearch.setText("");
                } else if (SearchLocationActivity.this.keyboardVisible) {
                    KeyboardUtils.hideSoftInput(SearchLocationActivity.this.etSearch);
                } else {
                    SearchLocationActivity.this.onBackPressed();
                }

            }
        });
        this.tvRecentSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchLocationActivity.this.tvRecentSearch.setVisibility(View.GONE);
                // Tapping the label sends the trimmed text to the server even when local results
                // are already shown.
                KeyboardUtils.hideSoftInput(SearchLocationActivity.this.etSearch);
                SearchLocationActivity.this.searchOnServer(SearchLocationActivity.this.etSearch.getText().toString().trim());
            }
        });
        this.etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // lastQuery keeps the untrimmed text while server searches use the trimmed text;
                // the save callback compares both trimmed.
                SearchLocationActivity.this.lastQuery = SearchLocationActivity.this.etSearch.getText().toString();
                if (SearchLocationActivity.this.etSearch.getText().toString().isEmpty()) {
                    SearchLocationActivity.this.tvRecentSearch.setVisibility(View.GONE);
                    // Emptying the field shows an empty list at once, without waiting for the
                    // debounce.
                    SearchLocationActivity.this.results.clear();
                    SearchLocationActivity.this.showResults();
                } else {
                    SearchLocationActivity.this.searchDebounce.onNext(SearchLocationActivity.this.etSearch.getText().toString());
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Action id 3 is the keyboard's search action.
        this.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchLocationActivity.this.tvRecentSearch.setVisibility(View.GONE);
                    KeyboardUtils.hideSoftInput(SearchLocationActivity.this.etSearch);
                    SearchLocationActivity.this.searchOnServer(SearchLocationActivity.this.etSearch.getText().toString().trim());
                    return true;
                } else {
                    return false;
                }
            }
        });
        this.updateBanner();
    }

    public void updateBanner() {
        if (FeatureFlags.FLAG_DISABLED) {
            AdViewHelper.loadAd(this.llBannerBottom, AdConfig.DEFAULT);
        }

    }

    // Runs the local search once typing has paused for 400 ms.
    private void setupSearchDebounce() {
        this.searchDebounce = PublishSubject.create();
        // Results are observed on the main thread so searchLocal can touch views; typing "Par"
        // then "Pari" within 400 ms runs a single local search for "Pari".
        this.searchSubscription = this.searchDebounce.debounce(400L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            public void onQuery(String query) {
                // Empty queries are dropped here; the text watcher already handles an empty field.
                if (query != null && !query.isEmpty()) {
                    SearchLocationActivity.this.searchLocal(query);
                }

            }

            @Override
            public void accept(String value) throws Exception {
                this.onQuery(value);
            }
        });
    }

    // A large height difference between root view and container means the soft keyboard is shown.
    private void setupKeyboardListener() {
        this.rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int heightDiff = SearchLocationActivity.this.rootContainer.getRootView().getHeight() - SearchLocationActivity.this.rootContainer.getHeight();
                if (heightDiff > 200) {
                    SearchLocationActivity.this.keyboardVisible = true;
                    SearchLocationActivity.this.llBannerBottom.setVisibility(View.GONE);
                } else {
                    SearchLocationActivity.this.keyboardVisible = false;
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            if (!SearchLocationActivity.this.keyboardVisible) {
                                SearchLocationActivity.this.llBannerBottom.setVisibility(View.VISIBLE);
                            }

                        }
                    }, 250L);
                }

            }
        });
    }

    public void showResults() {
        // A new adapter is built around the shared results list each time rather than notifying
        // the old one.
        this.adapter = new AdapterSearch(this, this.results, this);
        this.lvSearchLocation.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.lvSearchLocation.setVisibility(View.VISIBLE);
    }

    private void searchLocal(final String query) {
        // Skipped while a server search for the same text is in flight; its results are shown from
        // the cache when they arrive.
        if (!this.serverQuery.equals(query)) {
            LogUtils.e("searchLocal");
            WeatherCache.getInstance().searchAddresses(this, query, new WeatherCache.SearchCallback() {
                public void onSearchResults(String searchText, List<Address> addresses) {
                    // A callback for an older query is dropped when the field has changed since,
                    // such as results for "Lon" arriving after the user typed "Lond".
                    if (SearchLocationActivity.this.lastQuery.equals(searchText)) {
                        try {
                            SearchLocationActivity.this.results.clear();
                            // At most 50 results are shown; with 120 matches only the first 50 are
                            // kept.
                            if (addresses.size() >= 50) {
                                SearchLocationActivity.this.results.addAll(new ArrayList<>(addresses.subList(0, 50)));
                            } else {
                                SearchLocationActivity.this.results.addAll(addresses);
                            }

                            SearchLocationActivity.this.showResults();
                            // No local match sends the same query to the server automatically; any
                            // match shows the label that lets the user ask the server instead.
                            if (SearchLocationActivity.this.results.isEmpty()) {
                                SearchLocationActivity.this.tvRecentSearch.setVisibility(View.GONE);
                                SearchLocationActivity.this.searchOnServer(query);
                            } else {
                                SearchLocationActivity.this.tvRecentSearch.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }

                }
            });
        }
    }

    private void searchOnServer(String query) {
        // Offline, only a toast is shown and no state changes, so a local search can still run for
        // the same text.
        if (NetworkUtils.isConnected()) {
            this.serverQuery = query;
            this.progressBar.setVisibility(View.VISIBLE);
            this.searchPending = true;
            LogUtils.e("searchOnServer");
            NetworkRequester requester = new NetworkRequester();
            String url = UrlBuilder.autocompleteUrl(query);
            // The query is passed with the request as its search text.
            requester.requestWithListenerTag(url, "SEARCH_ADDRESS", true, this, WeatherRequestType.LOCATION_REQUEST, query);
            // Started after the request, so each new server search restarts the 15 s countdown.
            this.resetTimeout();
        } else {
            ToastUtils.showShort(2131624223);
        }

    }

    public void resetTimeout() {
        // Created on first use; removing the runnable before posting keeps a single pending
        // timeout.
        if (this.handler == null) {
            this.handler = new Handler();
        }

        this.handler.removeCallbacks(this.searchTimeout);
        this.handler.postDelayed(this.searchTimeout, 15000L);
    }

    // Stores the server results in the local cache, then shows them through the local search.
    private void cacheServerResults(final String query, ResultSearch searchResult) {
        // If the query is empty or the result has no list, nothing is cached and the progress bar
        // stays until the timeout.
        if (query != null && !query.isEmpty() && searchResult != null && searchResult.results != null) {
            final SearchAddress searchAddress = new SearchAddress();
            searchAddress.key = WeatherUtils.removeAccents(query);
            List<SearchAddressEntity> results = new ArrayList<>();
            int i = 0;

            while(i < searchResult.results.size()) {
                // A result whose geometry or location is missing throws and is skipped; with three
                // results and the second lacking geometry, two entries are saved.
                try {
                    Address address = searchResult.results.get(i);
                    SearchAddressEntity addr = new SearchAddressEntity();
                    addr.address_name = address.getFormatted_address();
                    addr.country_name = "";
                    addr.latitude = address.getGeometry().getLocation().getLat();
                    addr.longitude = address.getGeometry().getLocation().getLng();
                    results.add(addr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ++i;
            }

            searchAddress.results = results;
            WeatherCache.getInstance().saveSearchResults(this, searchAddress).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    // Saved results are shown only if the field still holds this query and no
                    // timeout has already handled it.
                    if (query.trim().equals(SearchLocationActivity.this.lastQuery.trim()) && SearchLocationActivity.this.searchPending) {
                        SearchLocationActivity.this.searchPending = false;
                        // The cache is searched again rather than showing the server list
                        // directly, so display goes through the same lookup as typed searches.
                        WeatherCache.getInstance().searchAddresses(SearchLocationActivity.this, query, new WeatherCache.SearchCallback() {
                            public void onSearchResults(String searchText, List<Address> addresses) {
                                SearchLocationActivity.this.progressBar.setVisibility(View.GONE);
                                SearchLocationActivity.this.tvRecentSearch.setVisibility(View.GONE);
                                // Clearing serverQuery lets the next debounced search for this
                                // text run locally again.
                                SearchLocationActivity.this.serverQuery = "";
                                if (SearchLocationActivity.this.etSearch.getText().toString().trim().equals(searchText.trim())) {
                                    try {
                                        SearchLocationActivity.this.results.clear();
                                        SearchLocationActivity.this.results.addAll(addresses);
                                        SearchLocationActivity.this.showResults();
                                    } catch (Exception e) {
                                        LogUtils.e(e);
                                    }

                                    // Unlike the local path, an empty result here leads to no
                                    // further server search, only a toast.
                                    if (SearchLocationActivity.this.results.isEmpty()) {
                                        ToastUtils.showShort(2131624125);
                                    }
                                }

                            }
                        });
                    }

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // A debounced query still pending is dropped with the screen.
        this.searchSubscription.dispose();
        super.onDestroy();
    }

    @Override
    public synchronized void finishOnce() {
        this.closeActivity();
    }

    private void closeActivity() {
        this.finish();
    }

    @Override
    public void onSuccess(WeatherRequestType request, String result, String searchText) {
        super.onSuccess(request, result, searchText);
        LogUtils.d("searchText: " + searchText);
        // Only location requests are handled; a response that fails to parse or convert leaves
        // searchPending set until the timeout.
        if (request.equals(WeatherRequestType.LOCATION_REQUEST)) {
            WunderResult response = this.parseResponse(result);
            ResultSearch searchResult = null;
            if (response != null) {
                searchResult = response.toResultSearch();
            }

            if (searchResult != null) {
                this.cacheServerResults(searchText, searchResult);
            }
        }

    }

    private WunderResult parseResponse(String response) {
        try {
            Gson parser = new Gson();
            // The text is parsed to a JsonObject first, so a body that is not a JSON object fails
            // here and yields null.
            return parser.fromJson(parser.fromJson(response, JsonObject.class), (new TypeToken<WunderResult>() {
            }).getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onItemClick(View view, int position, boolean isShowSource) {
        // Only taps on the view with this id pick a result.
        if (view.getId() == 2131296548) {
            ArrayList<Address> addresses = WeatherPrefs.loadAddressList(this);
            boolean found = false;

            for(int i = 0; i < addresses.size(); ++i) {
                Address address = addresses.get(i);
                // Names are compared ignoring case, so "paris, france" counts as already saved
                // when "Paris, France" is stored.
                boolean sameName = this.results.get(position).getFormatted_address().equalsIgnoreCase(address.getFormatted_address());
                if (address.getFormatted_address() != null & sameName) {
                    found = true;
                    break;
                }
            }

            // A duplicate is not added and no result is set, so the caller gets the default
            // cancelled result and does not reload its list.
            if (!found) {
                WeatherPrefs.addAddress(this, this.results.get(position));
                Intent intent = new Intent();
                this.setResult(RESULT_OK, intent);
                intent.putExtra("KEY_ADD_ADDRESS_SEARCH", this.results.get(position));
            }

            this.finish();
        }

    }
}
