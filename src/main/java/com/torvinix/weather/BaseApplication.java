package com.torvinix.weather;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.torvinix.weather.service.ServiceLockScreen;

import unnamed.JobSchedulerClient;
import unnamed.JobSchedulerException;
import unnamed.AnalyticsAgent;
import unnamed.AppJobCreator;
import unnamed.FeatureFlags;
import unnamed.WeatherFrequencyUpdateJob;
import unnamed.WeatherPrefs;
import unnamed.LocaleHelper2;
import unnamed.WidgetPrefs;
import unnamed.ErrorReporter;
import unnamed.ServiceLauncher;
import unnamed.NetworkRequest;
import unnamed.NetworkQueue;
import unnamed.NetworkQueueFactory;

/**
 * Application entry point for the weather app; keeps a static handle to itself and lazily builds
 * one shared network queue.
 */
public class BaseApplication extends MultiDexApplication {
	public static final String TAG = "BaseApplication";
	private NetworkQueue mRequestQueue;

	private static BaseApplication sInstance;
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
	 * Returns the instance set in onCreate; the fallback constructor yields an object the
	 * framework never attached, so call this only after onCreate.
	 */
	public static synchronized BaseApplication getInstance() {
		if (sInstance == null)
			sInstance = new BaseApplication();
		return sInstance;
	}

	public static void startLockService(Context context) {
		try {
			Intent serviceIntent = new Intent(context, ServiceLockScreen.class);
			ServiceLauncher.startForegroundService(context, serviceIntent);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	/**
	 * Created on first use and reused after that; not synchronized, so first use is expected on
	 * one thread.
	 */
	public NetworkQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = NetworkQueueFactory.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	public <T> void addToRequestQueue(NetworkRequest<T> req, String tag) {
		// An empty or null tag falls back to TAG, so every request carries a tag.
		req.setTag(TextUtils.isEmpty(tag) ? (Object) TAG : (Object) tag);
		getRequestQueue().add(req);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new AnalyticsAgent.Builder().withLogEnabled(true).build(this, FeatureFlags.DEBUG ? "YOUR_DEBUG_ANALYTICS_API_KEY" : "YOUR_RELEASE_ANALYTICS_API_KEY");
		// Set before any later step, so code reached from this method can already use getInstance.
		sInstance = this;
		Utils.init(this);
		// Nothing after this line runs when the process is being killed, so jobs and receivers are
		// only set up once resources are present.
		if (killIfReplacing()) return;
		try {
			// The job creator is registered before scheduling, so the scheduler can build the
			// update job; a failure here is logged and startup carries on.
			JobSchedulerClient.create(this).addJobCreator(new AppJobCreator());
			WeatherFrequencyUpdateJob.scheduleFrequencyUpdate();
		} catch (JobSchedulerException ex) {
			ex.printStackTrace();
		}
		// Unregistering first keeps a second registration from adding a duplicate receiver.
		WeatherPrefs.unregisterScreenReceiver(this);
		WeatherPrefs.registerScreenReceiver(this);
		WidgetPrefs.setUp(this);
		WidgetPrefs.update(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LocaleHelper2.applyLocale(this);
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
		Runtime.getRuntime().gc();
	}
}
