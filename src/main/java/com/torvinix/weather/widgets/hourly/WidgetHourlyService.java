/*
 * Serves the hourly forecast list that bindRemoteAdapters attaches, building an
 * HourlyRemoteViewsFactory from each binding's intent.
 */
package com.torvinix.weather.widgets.hourly;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.HourlyRemoteViewsFactory;

public class WidgetHourlyService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HourlyRemoteViewsFactory(this, intent);
    }

}
