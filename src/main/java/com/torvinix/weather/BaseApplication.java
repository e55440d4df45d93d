/*
 * Sets up process-wide services when the application process starts, and gives callers one shared
 * network queue. onCreate stores the running instance in sInstance, then starts analytics and the
 * utility library, stops early if killIfReplacing ends the process, and after that sets up job
 * scheduling, the screen receiver, widget preferences and a refresh of all widgets. getInstance
 * returns the stored instance, and getRequestQueue builds its Volley queue on first use. A static
 * active flag is kept separately and is changed only by activate and deactivate.
 */
package com.torvinix.weather;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.torvinix.weather.service.ServiceLockScreen;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobManagerCreateException;
import com.flurry.android.FlurryAgent;
import unnamed.AppJobCreator;
import unnamed.FeatureFlags;
import unnamed.WeatherFrequencyUpdateJob;
import unnamed.WeatherPrefs;
import unnamed.LocaleHelper;
import unnamed.WidgetPrefs;
import unnamed.WeatherUtils;
import unnamed.UrlBuilder;
import unnamed.ErrorReporter;
import androidx.core.content.ContextCompat;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;

public class BaseApplication extends MultiDexApplication {
	public static final String TAG = "BaseApplication";
	private RequestQueue mRequestQueue;

	private static BaseApplication sInstance;
	/**
	 * Process-wide flag that only activate and deactivate change; isActive reads it.
	 */
	private static boolean sActive;

	public static boolean isActive() {
		return sActive;
	}

	public static void activate() {
		sActive = true;
	}

	public static void deactivate() {
		sActive = false;
	}

	/**
	 * Synchronized so that concurrent calls share one check of sInstance; after onCreate has run,
	 * this returns the running application.
	 */
	public static synchronized BaseApplication getInstance() {
		if (sInstance == null)
			sInstance = new BaseApplication();
		return sInstance;
	}

	/**
	 * Any exception from starting the foreground service is reported and not rethrown, so the
	 * caller carries on.
	 */
	public static void startLockService(Context context) {
		try {
			Intent serviceIntent = new Intent(context, ServiceLockScreen.class);
			ContextCompat.startForegroundService(context, serviceIntent);
		} catch (Exception e) {
			ErrorReporter.logException(e);
		}
	}

	/**
	 * On first call this builds a queue with no response cache and a HurlStack, starts it once,
	 * and reuses it on later calls.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// The callers build their tags from strings at each call, so a tag cancels the requests
			// whose tag is equal to it.
			mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(UrlBuilder::host))) {
				@Override
				public void cancelAll(Object tag) {
					// Matches through the filter overload; a request whose tag is null never
					// matches, because equals(null) is false.
					cancelAll(request -> tag.equals(request.getTag()));
				}
			};
			mRequestQueue.start();
		}

		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag is replaced by TAG: with tag "", the request is tagged
		// "BaseApplication", so cancelAll(TAG) also cancels it.
		req.setTag(TextUtils.isEmpty(tag) ? (Object) TAG : (Object) tag);
		getRequestQueue().add(req);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new FlurryAgent.Builder().withLogEnabled(true).build(this, FeatureFlags.FLAG_DEBUG ? "YOUR_DEBUG_ANALYTICS_API_KEY" : "YOUR_RELEASE_ANALYTICS_API_KEY");
		sInstance = this;
		Utils.init(this);
		// Returning here skips job setup, the receivers and the widget work while the process is
		// being killed.
		if (killIfReplacing()) return;
		try {
			// The creator is added before scheduling so the manager can build the job; if creation
			// fails, scheduling is skipped and only the stack trace is printed.
			JobManager.create(this).addJobCreator(new AppJobCreator());
			WeatherFrequencyUpdateJob.scheduleFrequencyUpdate();
		} catch (JobManagerCreateException ex) {
			ex.printStackTrace();
		}
		WeatherPrefs.unregisterScreenReceiver(this);
		WeatherPrefs.registerScreenReceiver(this);
		WidgetPrefs.setUp(this);
		WeatherUtils.updateAllWidgets(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Applies the locale helper again after each configuration change.
		LocaleHelper.wrap(this);
	}

	// Resources are missing while the app is being replaced; the process is killed then.
	private boolean killIfReplacing(){
		if (getResources() == null) {
			LogUtils.e("app is replacing...kill");
			android.os.Process.killProcess(android.os.Process.myPid());
			return true;
		}
		return false;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only asks the runtime for a collection; the JVM may ignore it.
		Runtime.getRuntime().gc();
	}
}
