/*
 * Serves the daily forecast list that bindRemoteAdapters attaches, building a
 * DailyRemoteViewsFactory from each binding's intent.
 */
package com.torvinix.weather.widgets.hourly;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.DailyRemoteViewsFactory;

public class WidgetDailyService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DailyRemoteViewsFactory(this, intent);
    }

}
