/*
 * Shows a settings dialog where the user picks the temperature scale, 12- or 24-hour time, the
 * date format, and the wind speed, pressure and precipitation units. loadSettings reads the stored
 * SPUtils preferences into the fields and then copies them onto the toggles and labels. It runs
 * both when the view is created and on every resume. The toggle listeners and the four picker
 * dialogs change only the fields and labels. Nothing is written until the save button calls
 * saveSettings, which stores every field, notifies the matching AdConfig objects and closes
 * through the activity's back handling. Clicks arrive through onClick, which the generated binding
 * class wires to the save button and the four rows.
 */
package com.torvinix.weather.weather.customview;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.models.Precipitation;
import com.torvinix.weather.models.Pressure;
import com.torvinix.weather.models.WindSpeed;
import com.torvinix.weather.service.NotificationService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormatOptions;
import unnamed.WeatherUtils;
import unnamed.AdConfig;
import androidx.fragment.app.DialogFragment;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogUnitSettings extends DialogFragment implements View.OnClickListener {

    /**
     * Set to the hosting activity in onCreateView and used for strings and unit labels, so it is
     * null until the view has been created.
     */
    private Context context;

    @BindView(R.id.tg_temperature) ToggleButton tgTemperature;
    @BindView(R.id.tg_time_format) ToggleButton tgTimeFormat;
    @BindView(R.id.tv_date_format) TextView tvDateFormat;
    @BindView(R.id.tv_precipitation_format) TextView tvPrecipitationFormat;
    @BindView(R.id.tv_precipitation_title) TextView tvPrecipitationTitle;
    @BindView(R.id.tv_pressure_format) TextView tvPressureFormat;
    @BindView(R.id.tv_wind_speed_format) TextView tvWindSpeedFormat;

    /**
     * Holds a pattern from DateFormatOptions.PATTERNS, the marker "SYSTEM_DATE_FORMAT", or an
     * empty string; the last two both mean the system date format.
     */
    private String dateFormat = "";

    private boolean use12HourFormat = false;

    /**
     * The unit fields hold enum constant names as strings, the same form that is stored in
     * preferences, and loadSettings turns them back into constants with valueOf.
     */
    private String precipitationUnit = "";
    private String pressureUnit = "";
    private boolean useFahrenheit = false;
    private String windSpeedUnit = "";

    /**
     * Picker labels are built the first time each picker opens and are then reused for the
     * fragment's lifetime.
     */
    private List<String> windSpeedList;
    private List<String> pressureList;
    private List<String> precipitationList;

    /**
     * Attaches an empty argument bundle, since the dialog takes no parameters.
     */
    public static DialogUnitSettings newInstance() {
        Bundle args = new Bundle();
        DialogUnitSettings dialogUnitSetting = new DialogUnitSettings();
        dialogUnitSetting.setArguments(args);
        return dialogUnitSetting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_settings, container, false);
        // Binding has to come before the listener setup below, because the annotated view fields
        // stay null until this call.
        ButterKnife.bind(this, rootView);
        context = getActivity();
        // The toggles only update the fields; a change is not stored until save.
        tgTemperature.setOnCheckedChangeListener((buttonView, isChecked) -> onTemperatureChecked(buttonView, isChecked));
        tgTimeFormat.setOnCheckedChangeListener((buttonView, isChecked) -> onTimeFormatChecked(buttonView, isChecked));
        // Removes every colon from the precipitation title string before showing it.
        tvPrecipitationTitle.setText(context.getString(R.string.title_settings_precipitation).replaceAll(":", ""));
        loadSettings();
        // Hides the dialog's title bar; this runs here, before the fragment's view is placed into
        // the dialog window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    private void onTemperatureChecked(CompoundButton buttonView, boolean isChecked) {
        useFahrenheit = isChecked;
    }

    private void onTimeFormatChecked(CompoundButton buttonView, boolean isChecked) {
        use12HourFormat = isChecked;
    }

    //LOAD SETTINGS BEFORE CHANGED
    private void loadSettings() {
        // Time format settings
        use12HourFormat = SPUtils.getInstance().getBoolean("KEY_FORMAT_TIME_12H");
        // Temperature settings
        useFahrenheit = SPUtils.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE");
        // Date format settings
        dateFormat = SPUtils.getInstance().getString("DATE_FORMAT", "");
        // Wind speed unit
        windSpeedUnit = SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString());
        // Pressure unit
        pressureUnit = SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString());
        // Precipitation unit
        precipitationUnit = SPUtils.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString());

        // Setting a toggle fires its listener when the state changes, which assigns the same value
        // to the field again.
        tgTimeFormat.setChecked(use12HourFormat);
        tgTemperature.setChecked(useFahrenheit);

        // An empty pattern, meaning nothing has been stored yet, or the system marker shows the
        // localized system-format label; any other value shows today's date in that pattern as a
        // preview.
        tvDateFormat.setText(dateFormat.isEmpty() || dateFormat.equalsIgnoreCase("SYSTEM_DATE_FORMAT")
                ? context.getString(R.string.sys_format) : WeatherUtils.formatDate(System.currentTimeMillis(), dateFormat));

        // valueOf needs the stored strings to be exact enum constant names and throws
        // IllegalArgumentException otherwise; the defaults above are built with toString for the
        // same reason.
        tvWindSpeedFormat.setText(WeatherUtils.getWindSpeedUnitLabel(context, WindSpeed.valueOf(windSpeedUnit)));
        tvPressureFormat.setText(WeatherUtils.getPressureUnitLabel(context, Pressure.valueOf(pressureUnit)));
        tvPrecipitationFormat.setText(WeatherUtils.getPrecipUnitLabel(context, Precipitation.valueOf(precipitationUnit)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copies the current window attributes first so that only width, height and gravity
        // change: full width, content height, centered.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
        // Reloads from preferences on every resume, so the fields and views again show the stored
        // values.
        loadSettings();
    }

    // CALLED WHEN CLICKED SAVE
    private void saveSettings() {
        // Temperature settings
        SPUtils.getInstance().put("KEY_FAHRENHEIT_TEMPERATURE", useFahrenheit);
        // Widgets are refreshed once after the temperature is stored and again after the time
        // format is stored.
        WeatherUtils.updateAllWidgets(getContext());
        AdConfig.temperature.notifyChanged();

        // Time format settings
        SPUtils.getInstance().put("KEY_FORMAT_TIME_12H", use12HourFormat);
        WeatherUtils.updateAllWidgets(getContext());
        AdConfig.dateTime.notifyFormatChanged();

        // Notification settings
        if (SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING")) {
            // Starts the notification service only when the ongoing notification preference is on.
            ServiceUtils.startService(NotificationService.class);
        }

        // Save date format
        SPUtils.getInstance().put("DATE_FORMAT", dateFormat);
        // The system marker is stored as it is when it was chosen, and loadSettings treats it the
        // same as an empty value.
        AdConfig.dateTime.notifyChanged();

        // Save wind speed unit
        SPUtils.getInstance().put("WIND_SPEED_UNIT", windSpeedUnit);
        AdConfig.windSpeed.notifyChanged();

        // Save pressure unit
        SPUtils.getInstance().put("PRESSURE_UNIT", pressureUnit);
        AdConfig.pressure.notifyChanged();

        // Save precipitation unit
        SPUtils.getInstance().put("PRECIPITATION_UNIT", precipitationUnit);
        AdConfig.precipitation.notifyChanged();

        // Closes through the host activity's back handling once every value is stored.
        getActivity().onBackPressed();
    }

    /**
     * Formats the current date with the system's date format.
     *
     * @return the current date in the system date format.
     */
    private String formatCurrentDate() {
        // Reads the device's date format setting; TextUtils.isEmpty treats a null result as empty,
        // and an empty result falls back to the locale's medium date format.
        String systemFormat = Settings.System.getString(getContext().getContentResolver(), Settings.System.DATE_FORMAT);
        java.text.DateFormat dateFormat = TextUtils.isEmpty(systemFormat)
                ? DateFormat.getMediumDateFormat(getContext().getApplicationContext())
                : new SimpleDateFormat(systemFormat);
        // Formats the current time and trims surrounding whitespace from the result.
        return dateFormat.format(System.currentTimeMillis()).trim();
    }

    // SHOW DATE FORMAT DIALOG
    private void showDateFormatDialog() {
        List<CharSequence> list = new ArrayList<>();
        String formatName = getContext().getString(R.string.sys_format);
        // Entry 0 is always the system format, so each pattern sits one place later in this list
        // than in DateFormatOptions.PATTERNS.
        list.add(formatCurrentDate() + " (" + formatName + ")");
        for (int i = 0; i < DateFormatOptions.PATTERNS.length; i++) {
            String formatDate = WeatherUtils.formatDate(System.currentTimeMillis(), DateFormatOptions.PATTERNS[i]);
            list.add(formatDate + " (" + DateFormatOptions.PATTERNS[i] + ")");
        }
        // Pre-selection is shifted by one for the same reason. A stored PATTERNS[2] selects item
        // 3, while the system marker, an empty value or an unknown pattern match nothing and leave
        // item 0.
        int selected = 0;
        for (int i = 0; i < DateFormatOptions.PATTERNS.length; i++) {
            if (dateFormat.equals(DateFormatOptions.PATTERNS[i]))
                selected = i + 1;
        }

        new MaterialDialog.Builder(getActivity())
                .title(R.string.choose_date_format)
                .items(list)
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Maps the picked row back with the same offset: row 0 stores the system
                        // marker, and row 3 stores PATTERNS[2].
                        if (which == 0) {
                            dateFormat = "SYSTEM_DATE_FORMAT";
                            tvDateFormat.setText(getContext().getString(R.string.sys_format));
                        } else {
                            dateFormat = DateFormatOptions.PATTERNS[which - 1];
                            tvDateFormat.setText(WeatherUtils.formatDate(System.currentTimeMillis(), dateFormat));
                        }
                        // Returning true accepts the selection.
                        return true;
                    }
                })
                .positiveText(R.string.action_dialog_ok).show();
    }

    // SHOW WIND SPEED FORMAT DIALOG
    private void showWindSpeedDialog() {
        // The label list is built once from the context and reused on later openings.
        if (windSpeedList == null) {
            windSpeedList = WindSpeed.getList(context);
        }
        int selected = 0;
        // The checked row is the unit's position in WindSpeed.values(), so the label list must
        // follow that same order for the right row to appear checked.
        for (int i = 0; i < WindSpeed.values().length; i++) {
            if (windSpeedUnit.equals(WindSpeed.values()[i].toString())) {
                selected = i;
            }
        }
        new MaterialDialog.Builder(getActivity())
                .title(R.string.choose_wind_speed_format)
                .items(windSpeedList)
                .itemsCallbackSingleChoice(selected, (dialog, view, which, text) -> onWindSpeedSelected(dialog, view, which, text))
                .positiveText(R.string.action_dialog_ok).build().show();
    }

    /**
     * Rows map to units by fixed position: 0 is Mph, 1 Kmh, 2 Ms, 3 Knot and 4 Fts, and any other
     * row changes nothing. The list from WindSpeed.getList must present the units in this order.
     */
    private boolean onWindSpeedSelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        if (which == 0) {
            windSpeedUnit = WindSpeed.Mph.toString();
            tvWindSpeedFormat.setText(WeatherUtils.getWindSpeedUnitLabel(context, WindSpeed.Mph));

        } else if (which == 1) {
            windSpeedUnit = WindSpeed.Kmh.toString();
            tvWindSpeedFormat.setText(WeatherUtils.getWindSpeedUnitLabel(context, WindSpeed.Kmh));

        } else if (which == 2) {
            windSpeedUnit = WindSpeed.Ms.toString();
            tvWindSpeedFormat.setText(WeatherUtils.getWindSpeedUnitLabel(context, WindSpeed.Ms));

        } else if (which == 3) {
            windSpeedUnit = WindSpeed.Knot.toString();
            tvWindSpeedFormat.setText(WeatherUtils.getWindSpeedUnitLabel(context, WindSpeed.Knot));

        } else if (which == 4) {
            windSpeedUnit = WindSpeed.Fts.toString();
            tvWindSpeedFormat.setText(WeatherUtils.getWindSpeedUnitLabel(context, WindSpeed.Fts));
        }
        return true;
    }

    // SHOW PRESSURE FORMAT DIALOG
    private void showPressureDialog() {
        if (pressureList == null) {
            pressureList = Pressure.getList(context);
        }
        int selected = 0;
        // Pre-selects the unit's position in Pressure.values(); a stored value that matches no
        // constant leaves row 0.
        for (int i = 0; i < Pressure.values().length; i++) {
            if (pressureUnit.equals(Pressure.values()[i].toString())) {
                selected = i;
            }
        }
        new MaterialDialog.Builder(getActivity())
                .title(R.string.choose_pressure_format)
                .items(pressureList)
                .itemsCallbackSingleChoice(selected, (dialog, view, which, text) -> onPressureSelected(dialog, view, which, text))
                .positiveText(R.string.action_dialog_ok).show();
    }

    /**
     * Fixed row mapping: 0 is mmHg, 1 inHg, 2 hPa and 3 mbar; any other row leaves the unit
     * unchanged.
     */
    private boolean onPressureSelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        if (which == 0) {
            pressureUnit = Pressure.mmHg.toString();
            tvPressureFormat.setText(WeatherUtils.getPressureUnitLabel(context, Pressure.mmHg));

        } else if (which == 1) {
            pressureUnit = Pressure.inHg.toString();
            tvPressureFormat.setText(WeatherUtils.getPressureUnitLabel(context, Pressure.inHg));

        } else if (which == 2) {
            pressureUnit = Pressure.hPa.toString();
            tvPressureFormat.setText(WeatherUtils.getPressureUnitLabel(context, Pressure.hPa));
        } else if (which == 3) {
            pressureUnit = Pressure.mbar.toString();
            tvPressureFormat.setText(WeatherUtils.getPressureUnitLabel(context, Pressure.mbar));
        }
        return true;
    }

    // SHOW PRECIPITATION FORMAT DIALOG
    private void showPrecipitationDialog() {
        if (precipitationList == null) {
            precipitationList = Precipitation.getList(context);
        }
        int selected = 0;
        // Pre-selects the unit's position in Precipitation.values(), with row 0 when nothing
        // matches.
        for (int i = 0; i < Precipitation.values().length; i++) {
            if (precipitationUnit.equals(Precipitation.values()[i].toString())) {
                selected = i;
            }
        }
        new MaterialDialog.Builder(getActivity())
                .title(R.string.choose_precipitation_format)
                .items(precipitationList)
                .itemsCallbackSingleChoice(selected, (dialog, view, which, text) -> onPrecipitationSelected(dialog, view, which, text))
                .positiveText(R.string.action_dialog_ok).show();
    }

    /**
     * Fixed row mapping: 0 is mm and 1 is in; any other row leaves the unit unchanged.
     */
    private boolean onPrecipitationSelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        if (which == 0) {
            precipitationUnit = Precipitation.mm.toString();
            tvPrecipitationFormat.setText(WeatherUtils.getPrecipUnitLabel(context, Precipitation.mm));

        } else if (which == 1) {
            precipitationUnit = Precipitation.in.toString();
            tvPrecipitationFormat.setText(WeatherUtils.getPrecipUnitLabel(context, Precipitation.in));
        }
        return true;
    }

    /**
     * Receives the clicks that the binding class routes from the save button and the date, wind
     * speed, pressure and precipitation rows; any other id is ignored.
     */
    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                showDateFormatDialog();
                break;
            case R.id.ll_wind_speed:
                showWindSpeedDialog();
                break;
            case R.id.ll_pressure:
                showPressureDialog();
                break;
            case R.id.ll_precipitation:
                showPrecipitationDialog();
                break;
            case R.id.btn_save:
                // Save is the only path in this dialog that writes preferences.
                saveSettings();
                break;
            default:
                break;
        }
    }
}
