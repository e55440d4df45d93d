package com.torvinix.weather.widgets.transparent;

/**
 * Transparent four-cell two-row widget. It has the content and layouts of the five-cell two-row
 * one; only the provider class, to which its buttons and updates are sent, is its own.
 */
public class WidgetTransparentProvider_4x2 extends WidgetTransparentProvider_5x2
{
  /**
   * Must name this class, not the five-cell one it inherits from.
   */
  @Override
  public Class getProviderClass()
  {
    return WidgetTransparentProvider_4x2.class;
  }
}
