package com.torvinix.weather.widgets;

/**
 * Four-cell single-row widget. It has the content and layouts of the five-cell single-row widget;
 * only the provider class, to which its buttons and updates are sent, is its own.
 */
public class WidgetProvider_4x1 extends WidgetProvider_5x1 {

    /**
     * Must name this class itself, so this size is not handled as five-cell.
     */
    @Override
    public Class getProviderClass() {
        return WidgetProvider_4x1.class;
    }
}
