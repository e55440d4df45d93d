package com.torvinix.weather.widgets.transparent;

/**
 * Transparent four-cell three-row widget. It has the content and layouts of the five-cell
 * three-row one; only the provider class, to which its buttons and updates are sent, is its own.
 */
public class WidgetTransparentProvider_4x3 extends WidgetTransparentProvider_5x3
{
  /**
   * Must name this class, not the five-cell one it inherits from.
   */
  @Override
  public Class getProviderClass()
  {
    return WidgetTransparentProvider_4x3.class;
  }
}
