package com.torvinix.weather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

/** Starts the weather stand-in for a test, points the app at it, and waits for the app's replies. */
public final class TestServer {
    private TestServer() {
    }

    public static WeatherServer start(String place) throws IOException {
        // Port 0 lets the system pick a free port, so url() is read after construction.
        WeatherServer server = new WeatherServer(0, place);
        // This must be set before the app makes its first request to the server.
        System.setProperty("weather.server", server.url());
        return server;
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until done holds (network replies
     * arrive on other threads), for at most 10 s.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 steps of 25 ms give the 10 s cap.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // A last idle runs what the final reply posted, even when done turned true first or the
        // cap was hit.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
