package com.torvinix.weather.widgets;

/**
 * Four-cell two-row widget. It has the content and layouts of the five-cell two-row widget; only
 * the provider class, to which its buttons and updates are sent, is its own.
 */
public class WidgetProvider_4x2 extends WidgetProvider_5x2 {

    /**
     * Must return this class so this size gets its own intents.
     */
    @Override
    public Class<?> getProviderClass() {
        return WidgetProvider_4x2.class;
    }
}
