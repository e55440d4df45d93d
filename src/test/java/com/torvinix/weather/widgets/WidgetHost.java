package com.torvinix.weather.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.service.WidgetService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;

import unnamed.WeatherCache;
import unnamed.WeatherPrefs;
import unnamed.WidgetPrefs;

/**
 * Plays the launcher's widget host and the job system for the widget tests: places widgets, sends
 * them the host's broadcasts, reads their views back and runs the work queued for WidgetService.
 */
public final class WidgetHost {
    /** Keeps the work JobIntentService queues, which Robolectric's job scheduler drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so it is shared by every test and emptied by reset(). It is synchronized because
         * the worker thread removes while services add.
         */
        public static final List<Intent> work = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The intent is recorded before the real scheduler gets the item.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    /** Merges a partial update into the views the widget holds and applies it to its view, as the system does. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // Reads private fields of Robolectric's shadow by name, so renaming them there breaks
            // this.
            Map<Integer, ?> widgets = ReflectionHelpers.getField(this, "widgetInfos");
            // Merging into the stored views lets later full reads see the partial change.
            // Reapplying puts the change on the inflated view.
            ReflectionHelpers.<RemoteViews>getField(widgets.get(appWidgetId), "lastRemoteViews").mergeRemoteViews(views);
            views.reapply(app(), getViewFor(appWidgetId));
        }
    }

    private WidgetHost() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Empty store, temperatures in °F (shown as the forecast gives them). */
    public static void reset() {
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("KEY_FAHRENHEIT_TEMPERATURE", true);
        WidgetPrefs.failedAddresses.clear();
        QueuedWork.work.clear();
    }

    /** Saves addresses at places the stand-in knows (Paris, Tokyo, Sydney). */
    public static void saveAddresses(String... names) {
        List<Address> addresses = new ArrayList<>();
        for (String name : names) {
            Address address = new Address();
            address.setFormatted_address(name);
            // Paris and Tokyo get their own coordinates. Any other name gets Sydney's.
            address.insertLocation(name.equals("Paris") ? 48.8566 : name.equals("Tokyo") ? 35.6762 : -33.8688,
                    name.equals("Paris") ? 2.3522 : name.equals("Tokyo") ? 139.6503 : 151.2093);
            addresses.add(address);
        }
        WeatherPrefs.saveAddressList(app(), addresses);
    }

    /** Places a widget; Robolectric sends nothing to manifest receivers, so the provider is registered. */
    public static void place(Class<? extends BroadcastReceiver> provider, int id) {
        // A fresh provider instance is registered with an empty filter. update() addresses it by
        // class.
        app().registerReceiver(ReflectionHelpers.callConstructor(provider), new IntentFilter());
        // Binding the id to the provider lets getViewFor and widgetInfos find this widget.
        shadowOf(AppWidgetManager.getInstance(app())).bindAppWidgetId(id, new ComponentName(app(), provider));
    }

    public static void update(Class<?> provider, int id) {
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app(), provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // Idling runs the provider's onReceive before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(int id, int viewId) {
        view(id).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View view(int id) {
        return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id);
    }

    public static String text(int id, int viewId) {
        return ((TextView) view(id).findViewById(viewId)).getText().toString();
    }

    public static boolean shown(int id, int viewId) {
        return view(id).findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** The views the widget got last. */
    public static RemoteViews views(int id) {
        // The same private fields as in PartialUpdates, read here to return the merged views.
        Map<Integer, ?> widgets = ReflectionHelpers.getField(shadowOf(AppWidgetManager.getInstance(app())), "widgetInfos");
        return ReflectionHelpers.getField(widgets.get(id), "lastRemoteViews");
    }

    /** Their layout (size variants share their files, so the inflated views can't tell). */
    public static int layout(int id) {
        return views(id).getLayoutId();
    }

    public static int queued() {
        return QueuedWork.work.size();
    }

    public static WeatherEntity weather(String label) {
        return WeatherCache.getInstance().loadWeatherData(app(), label);
    }

    /** Cached weather made 31 minutes old; returns its new update time. */
    public static long makeStale(String label) {
        WeatherEntity weather = weather(label);
        weather.setUpdatedTime(System.currentTimeMillis() - 31 * 60 * 1000L);
        WeatherCache.getInstance().saveWeatherData(app(), label, weather);
        return weather.getUpdatedTime();
    }

    /**
     * Hands the queued work to one WidgetService on a worker thread, as the job system does (at
     * most 50 items, each returning when its refresh is over), then runs the service's delayed
     * redraws; again while they queue more.
     */
    public static void runQueuedWork() throws InterruptedException {
        // One budget of 50 items for all rounds. It is kept in an array so the worker's lambda can
        // decrement it.
        int[] left = {50};
        // Runs another round while the delayed redraws have queued more work.
        while (left[0] > 0 && !QueuedWork.work.isEmpty()) {
            // Each round hands its work to a new service.
            WidgetService service = Robolectric.setupService(WidgetService.class);
            Thread worker = new Thread(() -> {
                while (left[0]-- > 0 && !QueuedWork.work.isEmpty()) {
                    // remove(0) takes the work in the order it was queued.
                    service.onHandleWork(QueuedWork.work.remove(0));
                }
            });
            worker.start();
            // waitFor is repeated until the worker has actually ended, whatever waitFor's own time
            // limit is.
            while (worker.isAlive()) {
                TestServer.waitFor(() -> !worker.isAlive());
            }
            // Four seconds of main-looper time runs the redraws the service delayed by up to that
            // much.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
    }
}
