/*
 * Connects the settings screen's controls to the fields of a SettingActivity: the lock screen,
 * temperature and time format toggles and the wind speed label. The constructor looks up each view
 * by id under the source view and throws if one is missing or of another type. unbind clears the
 * fields and may run only once.
 */
package com.torvinix.weather.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.tgLockScreenSettings = Utils.findRequiredViewAsType(source, 2131296761, "field 'tgLockScreenSettings'", ToggleButton.class);
    target.tgTemperatureSetting = Utils.findRequiredViewAsType(source, 2131296763, "field 'tgTemperatureSetting'", ToggleButton.class);
    target.tgTimeFormatSetting = Utils.findRequiredViewAsType(source, 2131296767, "field 'tgTimeFormatSetting'", ToggleButton.class);
    target.tvWindSpeedFormat = Utils.findRequiredViewAsType(source, 2131296927, "field 'tvWindSpeedFormat'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A cleared target marks a binder that was already unbound, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tgLockScreenSettings = null;
    target.tgTemperatureSetting = null;
    target.tgTimeFormatSetting = null;
    target.tvWindSpeedFormat = null;
  }
}
