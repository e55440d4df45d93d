/*
 * Robolectric test that a clock tick broadcast to the application redraws a placed home-screen
 * widget. WidgetHost helpers reset widget state, place a WidgetProvider_4x3 widget with id 1, run
 * its update and give back its RemoteViews. The test keeps that object, sends ACTION_TIME_TICK and
 * polls until views(1) gives a different object.
 */
package com.torvinix.weather.receiver;

import static com.torvinix.weather.widgets.WidgetHost.place;
import static com.torvinix.weather.widgets.WidgetHost.update;
import static com.torvinix.weather.widgets.WidgetHost.views;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.widget.RemoteViews;

import com.torvinix.weather.TestServer;
import com.torvinix.weather.widgets.WidgetHost;
import com.torvinix.weather.widgets.WidgetProvider_4x3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClockReceiverTest {

    @Test
    public void clockTickRegisteredAtAppStartRedrawsTheWidgets() throws Exception {
        WidgetHost.reset();
        place(WidgetProvider_4x3.class, 1);
        update(WidgetProvider_4x3.class, 1);
        RemoteViews before = views(1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The views are compared by reference: a new RemoteViews object means the widget was drawn
        // again after the tick.
        TestServer.waitFor(() -> views(1) != before);
        assertNotSame(before, views(1));
    }
}
