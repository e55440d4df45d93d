/*
 * Serves a widget's daily forecast list by returning a DailyRemoteViewsFactory built from this
 * service and the incoming intent.
 */
package com.torvinix.weather.widgets.transparent;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.DailyRemoteViewsFactory;

public class WidgetTransparentDailyService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new DailyRemoteViewsFactory(this, intent));
    }

}
