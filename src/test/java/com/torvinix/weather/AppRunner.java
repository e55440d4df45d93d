/*
 * Drives the app end to end under Robolectric. It starts a local weather server for the chosen
 * place. It then builds each activity from the intent that started it, lets it settle, and saves a
 * screenshot plus its visible texts. Taps from the tap property are replayed until that activity
 * starts another, finishes, or the taps run out. Taps are matched to visible text ignoring case
 * and land on the nearest clickable ancestor. The server is stopped in a finally block even when
 * an activity throws.
 */
package com.torvinix.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import weatherserver.WeatherServer;

/**
 * The start command (README): mvn -B test -Dtest=AppRunner [-Dtap=Done,...] [-Dplace=Paris].
 * Starts the weather stand-in, launches the manifest's LAUNCHER activity as Android would, then
 * each activity the app starts; the user's taps are the visible texts given in -Dtap, in order.
 * Every screen reached is drawn to target/screens/NN-Activity.png and its visible texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
    /**
     * Counts screens across the whole run and is pre-incremented, so the first file is numbered
     * 01.
     */
    private int screen;

    @Test
    public void run() throws Exception {
        // The place defaults to Paris. TestServer.start also points the app at the server through
        // the weather.server system property.
        WeatherServer server = TestServer.start(System.getProperty("place", "Paris"));
        // The device keeps the time of the place its IP address is at.
        TimeZone.setDefault(TimeZone.getTimeZone(server.zone()));
        Application app = RuntimeEnvironment.getApplication();
        Deque<String> taps = new ArrayDeque<>();
        // Splitting an empty string gives one blank element, which the trim check drops. For
        // example, "Done, ,OK" queues Done and then OK.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(tap.trim());
            }
        }
        // The run starts from the launcher intent, as a home screen would; if it is null, nothing
        // runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            while (intent != null) {
                // The class named in the intent's component is built with that intent and taken
                // through its lifecycle by setup().
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                settle();
                show(activity);
                // An activity that starts another on its own moves the run on without using a tap.
                intent = next(activity);
                // A tap whose text is not on this screen is still used up and skipped.
                while (intent == null && !activity.isFinishing() && !taps.isEmpty()) {
                    String tap = taps.poll();
                    View view = find(activity.getWindow().getDecorView(), tap);
                    System.out.println("== tap \"" + tap + "\"" + (view == null ? ": not on this screen" : ""));
                    if (view != null) {
                        view.performClick();
                        settle();
                        intent = next(activity);
                        // The screen is shown again only when it stays, so each image reflects the
                        // state after a tap.
                        if (intent == null && !activity.isFinishing()) {
                            show(activity);
                        }
                    }
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the app's clock and the stand-in's replies run for three seconds. */
    private static void settle() throws InterruptedException {
        // Sixty rounds of 50 ms each. Each round advances the main looper's clock in step with a
        // real sleep, so posted delays fire while replies from other threads arrive.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static Intent next(Activity activity) {
        // A start made through the activity is recorded on its shadow. One made through the
        // application context is recorded on the application's shadow, so both are checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // For example, the third screen, if it is MainActivity, is saved as
        // target/screens/03-MainActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++screen, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        // The bitmap takes the root view's current size; native graphics mode makes the drawn
        // pixels real.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName() + " (" + file + ")");
        print(root);
    }

    private static void print(View view) {
        // A hidden or fully clipped view prints nothing, and neither does anything inside it.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Line breaks are flattened so each text prints as one indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // A child fully hidden under a later opaque sibling is skipped, so text behind an
                // overlay is not printed.
                if (!covered((ViewGroup) view, i)) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }

    /** Whether something opaque in a later child of the group is drawn over the whole of child i. */
    private static boolean covered(ViewGroup group, int i) {
        Rect below = new Rect();
        group.getChildAt(i).getGlobalVisibleRect(below);
        // Only later siblings are checked, because by default a group draws children in index
        // order and later ones paint on top.
        for (int j = i + 1; j < group.getChildCount(); j++) {
            if (covers(group.getChildAt(j), below)) {
                return true;
            }
        }
        return false;
    }

    private static boolean covers(View over, Rect below) {
        Rect rect = new Rect();
        // Partial overlap never counts; the over view's visible rectangle must contain the whole
        // of the one below.
        if (!over.isShown() || !over.getGlobalVisibleRect(rect) || !rect.contains(below)) {
            return false;
        }
        // Any background counts as opaque here. Without one, the view covers only if one of its
        // descendants does.
        if (over.getBackground() != null) {
            return true;
        }
        for (int i = 0; over instanceof ViewGroup && i < ((ViewGroup) over).getChildCount(); i++) {
            if (covers(((ViewGroup) over).getChildAt(i), below)) {
                return true;
            }
        }
        return false;
    }

    /** The shown view with the given text, or its nearest clickable parent. */
    private static View find(View view, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // The match uses trimmed text and ignores case, so "done" finds a view reading "DONE".
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            View target = view;
            // If no ancestor is clickable, the text view itself is returned.
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.isClickable() ? target : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first in child order, so the first match wins when several
                // views share the text.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
