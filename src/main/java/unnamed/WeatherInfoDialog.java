/*
 * Builds and shows three centred, full-width popup dialogs about weather: a current-conditions
 * card, a detailed current-conditions sheet, and a forecast sheet for either one day or one hour.
 * Each show method inflates its layout only on its first call on this instance and keeps the root
 * and child views in fields. On every call it refills the texts, detaches the kept root from any
 * earlier parent and places it in a new Dialog. Display units come from SPUtils preferences read
 * on each call: a Fahrenheit flag, a 12-hour clock flag, and string keys for wind speed, pressure
 * and precipitation. Model values are shown unchanged for one unit choice and passed through the
 * matching WeatherUtils converter for the others.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.models.Precipitation;
import com.torvinix.weather.models.Pressure;
import com.torvinix.weather.models.WindSpeed;
import com.torvinix.weather.models.weather.Currently;
import com.torvinix.weather.models.weather.DataDay;
import com.torvinix.weather.models.weather.DataHour;
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.R;

import java.text.DecimalFormat;

/**
 * Instances hold view state between calls, so calling a show method again on the same instance
 * reuses its inflated layout instead of inflating a new one; each instance keeps at most one root
 * per dialog kind.
 */
public class WeatherInfoDialog {

    /**
     * Root of the current-conditions layout, null until the first showCurrentWeather call inflates
     * it; the view fields below are looked up from it in that same step and stay bound to it
     * afterwards.
     */
    private View currentView;
    private TextView dateText;
    private TextView timeText;
    private ImageView currentIcon;
    private TextView summaryText;
    private TextView temperatureText;
    private TextView unitText;
    private TextView minTempText;
    private TextView maxTempText;
    private TextView currentPrecipText;
    private TextView windBearingText;

    /**
     * Fills the card from currentWeather, taking the day's minimum and maximum from dataDay, then
     * shows it in a new dialog. Everything after inflation runs inside a catch-all, so a null
     * summary, a null dataDay or any other runtime error prints a stack trace and no dialog
     * appears.
     */
    public void showCurrentWeather(Context context, Currently currentWeather, int timezoneOffset, DataDay dataDay) {

        // Inflating with a null parent yields a detached root; the child lookups happen once, and
        // later calls write into the same view objects.
        if (currentView == null) {
            currentView = LayoutInflater.from(context).inflate(R.layout.current_weather_info, null);
            dateText = currentView.findViewById(R.id.date_text_custom);
            timeText = currentView.findViewById(R.id.time_text_custom);
            temperatureText = currentView.findViewById(R.id.temperature_text_custom);
            unitText = currentView.findViewById(R.id.degree_symbol_custom);
            maxTempText = currentView.findViewById(R.id.max_temp_text_custom);
            minTempText = currentView.findViewById(R.id.min_temp_text_custom);
            currentPrecipText = currentView.findViewById(2131296866);
            windBearingText = currentView.findViewById(R.id.windBearing_text_custom);
            summaryText = currentView.findViewById(R.id.summary_text_custom);
            currentIcon = currentView.findViewById(R.id.current_icon_custom);
        }

        try {
            // A view may have only one parent, so a root still attached to an earlier dialog's
            // content frame is removed here; otherwise setContentView below would throw.
            // removeAllViews clears that whole parent, not just this root.
            if (currentView.getParent() != null) {
                ((ViewGroup) currentView.getParent()).removeAllViews();
            }

            // Starts from the drawable mapped from the model's icon key; the check below can
            // replace it, matching the substring case-sensitively anywhere in the summary, so
            // "Humid and Overcast" matches while "humid" does not.
            int currentBackgroundResourceId = WeatherUtils.getWeatherIconBackground(currentWeather.getIcon());

            // humid conditions use a dedicated icon
            if (currentWeather.getSummary().contains("Humid")) {
                currentBackgroundResourceId = R.drawable.ic_umidity;
            }
            currentIcon.setImageResource(currentBackgroundResourceId);
            // Timestamps are multiplied by 1000L to turn seconds into milliseconds in long
            // arithmetic; this card uses fixed date and 24-hour patterns and does not read the
            // 12-hour preference.
            dateText.setText(TimeFormatter.formatTime(currentWeather.getTime() * 1000L, timezoneOffset, "EEE.MM/dd/yyyy"));
            timeText.setText(TimeFormatter.formatTime(currentWeather.getTime() * 1000L, timezoneOffset, "HH:mm"));
            // The raw summary is localized only for display; the icon check above works on the
            // unlocalized text.
            summaryText.setText(WeatherUtils.localizeCondition(currentWeather.getSummary(), context));

            // In Fahrenheit mode the model temperatures are rounded and shown as they are;
            // otherwise each one goes through fahrenheitToCelsius before rounding. Math.round on a
            // double returns a long, which the + "" concatenation turns into text.
            if (isFahrenheit(context)) {
                temperatureText.setText(Math.round(currentWeather.getTemperature()) + "");
                minTempText.setText(Math.round(dataDay.getTemperatureMin()) + "");
                maxTempText.setText(Math.round(dataDay.getTemperatureMax()) + "");
                unitText.setText("F");
            } else {
                // Rounded Celsius values from 1 to 9 get a leading zero, so 5 shows as "05"; 0,
                // negatives such as -3, and values from 10 up are shown without padding. Only the
                // main temperature is padded, not the minimum or maximum.
                if (Math.round(WeatherUtils.fahrenheitToCelsius(currentWeather.getTemperature())) > 0
                        && Math.round(WeatherUtils.fahrenheitToCelsius(currentWeather.getTemperature())) < 10) {
                    temperatureText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(currentWeather.getTemperature())));
                } else {
                    temperatureText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(currentWeather.getTemperature())) + "");
                }
                minTempText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMin())) + "");
                maxTempText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMax())) + "");

                unitText.setText("C");
            }

            // Builds "(description) NN%", where NN is the probability string parsed as a fraction
            // and scaled: "0.5" gives 50, and the int cast truncates, so "0.999" gives 99. A null
            // probability is treated as "0", and a non-numeric one is caught and written as 0,
            // giving "(description) 0%".
            StringBuilder precip = new StringBuilder();
            precip.append("(").append(WeatherUtils.getPrecipDescription(context, currentWeather.getPrecipType())).append(")");
            try {
                precip.append(" ").append((int) (Float.parseFloat(currentWeather.getPrecipProbability() == null ? "0" : currentWeather.getPrecipProbability()) * 100));
            } catch (NumberFormatException ignored) {
                precip.append(" 0");
            }
            precip.append("%");
            currentPrecipText.setText(precip.toString().trim());

            StringBuilder wind = new StringBuilder();
            // The stored wind unit string is compared with each WindSpeed name in turn, and a
            // missing key falls back to Kmh. Kmh, Ms, Knot and Fts go through their converters and
            // are rounded; any other stored value shows the raw speed rounded, with the mph label.
            if(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Kmh.toString())){
                wind.append(String.valueOf(Math.round(WeatherUtils.mphToKmh(currentWeather.getWindSpeed())))).append(" ");
                wind.append(context.getString(R.string.kmh));

            }else if(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Ms.toString())){
                wind.append(String.valueOf(Math.round(WeatherUtils.mphToMs(currentWeather.getWindSpeed())))).append(" ");
                wind.append(context.getString(R.string.mps));

            } else if(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Knot.toString())) {
                wind.append(String.valueOf(Math.round(WeatherUtils.mphToKnots(currentWeather.getWindSpeed())))).append(" ");
                wind.append(context.getString(R.string.knots));

            } else if(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Fts.toString())) {
                wind.append(String.valueOf(Math.round(WeatherUtils.mphToFts(currentWeather.getWindSpeed())))).append(" ");
                wind.append(context.getString(R.string.fps));

            }else {
                wind.append(String.valueOf(Math.round(currentWeather.getWindSpeed()))).append(" ");
                wind.append(context.getString(R.string.mph));
            }

            windBearingText.setText(WeatherUtils.getWindDirection(currentWeather.getWindBearing(), context));
            // the wind speed text replaces the precipitation text
            currentPrecipText.setText(wind.toString());
            // A new Dialog is created on each call while the content view is shared between calls;
            // the no-title feature has to be requested before setContentView, or the framework
            // throws.
            Dialog openDialog = new Dialog(context);
            openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            openDialog.setContentView(currentView);
            openDialog.show();

            // Window attributes are changed after show(): the current attributes are copied, width
            // is set to fill the screen, height wraps the content, the window is centred, and
            // setAttributes applies the copy.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(openDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            openDialog.getWindow().setAttributes(layoutParams);


        } catch (Exception e) {
            // Any failure while filling or showing is printed and swallowed, so the caller gets no
            // signal; if the error happens before show(), no dialog appears.
            e.printStackTrace();
        }
    }

    /**
     * Child views of the detail sheet, bound once when detailView is first inflated and written on
     * every showDetailWeather call.
     */
    private TextView detailHumidityText;
    private TextView detailPrecipText;
    private TextView detailPrecipIntensityText;
    private TextView detailApparentTempText;
    private TextView detailDewPointText;
    private TextView detailCloudCoverText;
    private TextView detailPressureText;
    private TextView detailUvIndexText;
    private TextView sunriseText;
    private TextView sunsetText;
    private TextView detailMoonPhaseText;
    private ImageView conditionIcon;
    private ImageView moonIcon;

    /**
     * Root of the detail layout; null until the first showDetailWeather call inflates it, then
     * reused.
     */
    private View detailView;

    /**
     * Fills the detail sheet from currentWeather and takes sunrise, sunset and moon phase from the
     * first daily entry of weatherResponse. Errors, including an empty daily list or an unparsable
     * moon phase, are logged through LogUtils, and no dialog appears if they happen before show().
     */
    public void showDetailWeather(Context context, WeatherEntity weatherResponse, Currently currentWeather, int timezoneOffset) {
        if (detailView == null) {
            detailView = LayoutInflater.from(context).inflate(R.layout.current_weather_conditions, null);
            detailHumidityText = detailView.findViewById(R.id.detail_humidity_text_weatherInfo);
            detailPrecipText = detailView.findViewById(R.id.detail_Precip_text_weatherInfo);
            detailPrecipIntensityText = detailView.findViewById(R.id.detail_PrecipIntensity_text_weatherInfo);
            detailApparentTempText = detailView.findViewById(R.id.detail_ApparentTemp_text_weatherInfo);
            sunriseText = detailView.findViewById(R.id.sunrise_text_weatherInfo);
            detailDewPointText = detailView.findViewById(R.id.detail_dewPoint_text_weatherInfo);
            detailCloudCoverText = detailView.findViewById(R.id.detail_cloudCover_text_weatherInfo);
            detailUvIndexText = detailView.findViewById(R.id.detail_uvIndex_text_weatherInfo);
            detailPressureText = detailView.findViewById(R.id.detail_pressure_text_weatherInfo);
            sunsetText = detailView.findViewById(R.id.sunset_text_weatherInfo);
            detailMoonPhaseText = detailView.findViewById(R.id.detail_moonPhase_textMoonPhase_weatherInfo);
            conditionIcon = detailView.findViewById(R.id.detail_icon_WeatherInfo);
            moonIcon = detailView.findViewById(R.id.detail_moon_WeatherInfo);
        }

        try {
            // Same detaching step as the current card, needed before setContentView gives the root
            // a new parent.
            if (detailView.getParent() != null) {
                ((ViewGroup) detailView.getParent()).removeAllViews();
            }

            int currentBackgroundResourceId = WeatherUtils.getWeatherIconBackground(currentWeather.getIcon());
            // humid conditions use a dedicated icon
            if (currentWeather.getSummary().contains("Humid")) {
                currentBackgroundResourceId = R.drawable.ic_umidity;
            }
            // Cloud cover and humidity are fractions scaled to percent, for example 0.42 →
            // Math.round(42.0) = 42 → "42%", with no space before the sign, unlike the forecast
            // sheet.
            detailCloudCoverText.setText(String.valueOf(Math.round(currentWeather.getCloudCover() * 100)) + "%");
            conditionIcon.setImageResource(currentBackgroundResourceId);
            detailHumidityText.setText(String.valueOf(Math.round(currentWeather.getHumidity() * 100)) + "%");

            // Only dew point and apparent temperature depend on the temperature unit here; this
            // sheet sets no unit symbol.
            if (isFahrenheit(context)) {
                detailDewPointText.setText(String.valueOf(Math.round(currentWeather.getDewPoint())));
                detailApparentTempText.setText(String.valueOf(Math.round(currentWeather.getApparentTemperature())));
            } else {
                detailDewPointText.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(currentWeather.getDewPoint()))));
                detailApparentTempText.setText(String.valueOf(Math.round( WeatherUtils.fahrenheitToCelsius(currentWeather.getApparentTemperature())) ));
            }
            // The pattern keeps at least one integer digit and up to six fraction digits and drops
            // trailing zeros: 0.0 formats as "0" and 0.125 as "0.125".
            DecimalFormat df = new DecimalFormat("#0.######");
            // The precipitation unit defaults to mm. The mm choice converts the intensity with
            // inToMm; any other stored value shows the raw intensity with the label from
            // precipIntensity_unit_inHg.
            if(SPUtils.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString()).equals(Precipitation.mm.toString())){
                detailPrecipIntensityText.setText(df.format(WeatherUtils.inToMm(currentWeather.getPrecipIntensity())) + " " + context.getString(R.string.precipIntensity_unit_millimeter));
            }else {
                detailPrecipIntensityText.setText(df.format(currentWeather.getPrecipIntensity()) + " " + context.getString(R.string.precipIntensity_unit_inHg));
            }

            // The pressure unit defaults to mbar. mmHg and inHg go through hpaToMmHg and
            // hpaToInHg; hPa and the final branch (mbar or any unrecognised value) show the same
            // rounded raw number and differ only in the label. Every branch rounds to a whole
            // number, so a converted 29.92 shows as 30.
            if(SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.mmHg.toString())){
                detailPressureText.setText(String.valueOf(Math.round(WeatherUtils.hpaToMmHg(currentWeather.getPressure())))+ " " + context.getString(R.string.pressure_unit_mmHg));
            }else if(SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.inHg.toString())) {
                detailPressureText.setText(String.valueOf(Math.round(WeatherUtils.hpaToInHg(currentWeather.getPressure()))) + " " + context.getString(R.string.pressure_unit_inHg));
            } else if(SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.hPa.toString())) {
                detailPressureText.setText(String.valueOf(Math.round(currentWeather.getPressure())) + " " + context.getString(R.string.pressure_unit_hPa));
            }else {
                detailPressureText.setText(String.valueOf(Math.round(currentWeather.getPressure())) + " " + context.getString(R.string.pressure_unit_mb));
            }


            // The int cast truncates the shown number (6.8 shows as 6), while the label is
            // computed from the full double value.
            int uvIndexValue = (int) currentWeather.getUvIndex();
            String uvIndexDescription = WeatherUtils.getUvIndexLabel(context, currentWeather.getUvIndex());
            detailUvIndexText.setText(uvIndexValue + " (" + uvIndexDescription + ")");
            // Same "(description) NN%" construction as in the current card, with the same null and
            // parse-failure handling.
            StringBuilder precip = new StringBuilder();
            precip.append("(").append(WeatherUtils.getPrecipDescription(context, currentWeather.getPrecipType())).append(")");
            try {
                precip.append(" ").append((int) (Float.parseFloat(currentWeather.getPrecipProbability() == null ? "0" : currentWeather.getPrecipProbability()) * 100));
            } catch (NumberFormatException ignored) {
                precip.append(" 0");
            }
            precip.append("%");
            detailPrecipText.setText(precip.toString().trim());

            // Sunrise and sunset are read from index 0 of the daily data, so the list must not be
            // empty; an empty list throws and ends in the catch below. The 12-hour flag selects
            // "hh:mm a" (for example 06:45 AM), otherwise "HH:mm".
            if (is12HourFormat(context)) {
                sunriseText.setText(TimeFormatter.formatTime(weatherResponse.getDaily().getData().get(0).getSunriseTime() * 1000L, timezoneOffset, "hh:mm a"));
                sunsetText.setText(TimeFormatter.formatTime(weatherResponse.getDaily().getData().get(0).getSunsetTime() * 1000L, timezoneOffset, "hh:mm a"));
            } else {
                sunriseText.setText(TimeFormatter.formatTime(weatherResponse.getDaily().getData().get(0).getSunriseTime() * 1000L, timezoneOffset, "HH:mm"));
                sunsetText.setText(TimeFormatter.formatTime(weatherResponse.getDaily().getData().get(0).getSunsetTime() * 1000L, timezoneOffset, "HH:mm"));
            }

            // The moon phase is stored as a string and parsed with Double.parseDouble, once for
            // the description and once for the icon; a null or non-numeric value throws before the
            // dialog is created.
            detailMoonPhaseText.setText(WeatherUtils.getMoonPhaseDescription(Double.parseDouble(weatherResponse.getDaily().getData().get(0).getMoonPhase()), context));
            moonIcon.setImageResource(WeatherUtils.getMoonPhaseIconRes(Double.parseDouble(weatherResponse.getDaily().getData().get(0).getMoonPhase())));
            // As in the current card, the feature request comes before setContentView, and the
            // window is resized only after show().
            Dialog openDialog = new Dialog(context);
            openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            openDialog.setContentView(detailView);
            openDialog.show();

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(openDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            openDialog.getWindow().setAttributes(layoutParams);

        } catch (Exception e) {
            // Errors are logged through LogUtils and not rethrown, so the caller cannot tell
            // whether the dialog appeared.
            LogUtils.e(e);
        }
    }

    /**
     * Forecast sheet views, visible within the package and bound once when forecastView is first
     * inflated. They keep whatever the last call wrote, so a view one mode does not write still
     * shows the value from an earlier call in the other mode.
     */
    TextView forecastSummaryText;
    TextView forecastTimeText;
    TextView forecastDateText;
    TextView forecastHumidityText;
    TextView forecastPrecipText;
    TextView forecastPrecipIntensityText;
    TextView forecastWindText;
    TextView forecastApparentTempText;
    TextView forecastDewPointText;
    TextView forecastCloudCoverText;
    TextView forecastPressureText;
    ImageView iconView;
    TextView forecastTempText;
    TextView forecastMinTempText;
    TextView forecastMaxTempText;
    TextView forecastWindBearingText;
    TextView forecastSubtitle;
    /**
     * Root of the forecast layout; null until the first showForecast call inflates it, then
     * reused.
     */
    private View forecastView;
    TextView forecastUnitText;
    LinearLayout hourlyLayout;
    LinearLayout dailyLayout;
    TextView forecastOzoneText;
    TextView forecastUvText;
    TextView forecastMoonPhaseText;

    /**
     * Picks daily mode when forecastData is non-null, otherwise hourly mode when hourlyData is
     * non-null, otherwise only a fallback icon; forecastData wins when both are passed. The moon
     * argument is read only in hourly mode and timezone only in daily mode. Unlike the other two
     * methods there is no try block, so any exception, such as a failed moon-phase parse, reaches
     * the caller.
     */
    public void showForecast(Context context, DataDay forecastData, DataHour hourlyData, int timezoneOffset, String timezone, String moon) {
        if (forecastView == null) {
            forecastView = LayoutInflater.from(context).inflate(R.layout.forecast_info, null);
            forecastSummaryText = forecastView.findViewById(R.id.summary_text_forecastInfo);
            forecastTimeText = forecastView.findViewById(R.id.time_text_forecastInfo);
            forecastDateText = forecastView.findViewById(R.id.date_text_forecastInfo);
            forecastHumidityText = forecastView.findViewById(R.id.detail_humidity_text_weatherInfo);
            forecastPrecipText = forecastView.findViewById(R.id.detail_Precip_text_weatherInfo);
            forecastPrecipIntensityText = forecastView.findViewById(R.id.detail_PrecipIntensity_text_weatherInfo);
            forecastWindText = forecastView.findViewById(R.id.detail_Wind_text_forecastInfo);
            forecastApparentTempText = forecastView.findViewById(R.id.detail_ApparentTemp_text_forecastInfo);
            forecastDewPointText = forecastView.findViewById(R.id.detail_dewPoint_text_weatherInfo);
            forecastCloudCoverText = forecastView.findViewById(R.id.detail_cloudCover_text_weatherInfo);
            forecastPressureText = forecastView.findViewById(R.id.detail_pressure_text_weatherInfo);
            iconView = forecastView.findViewById(R.id.detail_icon_forecastInfo);
            forecastTempText = forecastView.findViewById(R.id.temperature_text_custom);
            forecastMinTempText = forecastView.findViewById(R.id.min_temp_text_custom);
            forecastMaxTempText = forecastView.findViewById(R.id.max_temp_text_custom);
            forecastWindBearingText = forecastView.findViewById(2131296826);
            forecastSubtitle = forecastView.findViewById(R.id.subtitle_text_forecastInfo);
            forecastUnitText = forecastView.findViewById(R.id.degree_symbol_custom);
            hourlyLayout = forecastView.findViewById(R.id.hourly_forecast_ll);
            dailyLayout = forecastView.findViewById(R.id.daily_forecast_ll);
            forecastOzoneText = forecastView.findViewById(R.id.detail_ozone_text_forecastInfo);
            forecastUvText = forecastView.findViewById(R.id.detail_uvIndex_text_weatherInfo);
            forecastMoonPhaseText = forecastView.findViewById(R.id.detail_moonPhase_textMoonPhase_weatherInfo);
        }

        // Every branch below assigns the icon id before it is applied, so the 0 here is never what
        // reaches setImageResource.
        int currentBackgroundResourceId = 0;
        // Five fraction digits here, one fewer than in the detail sheet; with the default
        // half-even rounding, 0.123456 formats as "0.12346".
        DecimalFormat df = new DecimalFormat("#0.#####");
        if (forecastData != null) {
            // Daily mode shows the subtitle and the daily section and hides the hourly section;
            // further down it also hides the single temperature, leaving the maximum and minimum.
            forecastSubtitle.setVisibility(View.VISIBLE);
            hourlyLayout.setVisibility(View.GONE);
            dailyLayout.setVisibility(View.VISIBLE);
            if (isFahrenheit(context)) {
                // Apparent temperature uses the day's maximum. Daily mode does not write
                // forecastUnitText, so that view keeps its text from an earlier hourly call or
                // from the layout.
                forecastApparentTempText.setText(String.valueOf(Math.round(forecastData.getApparentTemperatureMax())));
                forecastDewPointText.setText(String.valueOf(Math.round(forecastData.getDewPoint())));
                forecastMaxTempText.setText(String.valueOf(Math.round(forecastData.getTemperatureMax())));
                forecastMinTempText.setText(String.valueOf(Math.round(forecastData.getTemperatureMin())));
            } else {
                forecastApparentTempText.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(forecastData.getApparentTemperatureMax()))));
                forecastDewPointText.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(forecastData.getDewPoint()))));
                forecastMaxTempText.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(forecastData.getTemperatureMax()))));
                forecastMinTempText.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(forecastData.getTemperatureMin()))));
            }

            // Same precipitation unit choice as in the detail sheet: default mm through inToMm,
            // anything else shown raw with the inHg-named label.
            if(SPUtils.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString()).equals(Precipitation.mm.toString())){
                forecastPrecipIntensityText.setText(df.format(WeatherUtils.inToMm(forecastData.getPrecipIntensity())) +
                        " " + context.getString(R.string.precipIntensity_unit_millimeter));
            }else {
                forecastPrecipIntensityText.setText(df.format(forecastData.getPrecipIntensity()) +
                        " " + context.getString(R.string.precipIntensity_unit_inHg));
            }


            // Same pressure chain as in the detail sheet; mbar and unrecognised values share the
            // final branch with the mb label.
            if(SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.mmHg.toString())){
                forecastPressureText.setText(String.valueOf(Math.round(WeatherUtils.hpaToMmHg(forecastData.getPressure()))) + " " + context.getString(R.string.pressure_unit_mmHg));
            }else if(SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.inHg.toString())) {
                forecastPressureText.setText(String.valueOf(Math.round(WeatherUtils.hpaToInHg(forecastData.getPressure()))) + " " + context.getString(R.string.pressure_unit_inHg));
            } else if(SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.hPa.toString())) {
                forecastPressureText.setText(String.valueOf(Math.round(forecastData.getPressure())) + " " + context.getString(R.string.pressure_unit_hPa));
            }else {
                forecastPressureText.setText(String.valueOf(Math.round(forecastData.getPressure())) + " " + context.getString(R.string.pressure_unit_mb));
            }

            // Same wind unit chain as in the current card; unrecognised stored values fall through
            // to raw mph.
            if(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Kmh.toString())){
                forecastWindText.setText(Math.round(WeatherUtils.mphToKmh(forecastData.getWindSpeed()))
                        + " " + context.getString(R.string.kmh));

            }else if(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Ms.toString())){
                forecastWindText.setText(Math.round(WeatherUtils.mphToMs(forecastData.getWindSpeed()))
                        + " " + context.getString(R.string.mps));

            } else if(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Knot.toString())) {
                forecastWindText.setText(Math.round(WeatherUtils.mphToKnots(forecastData.getWindSpeed()))
                        + " " + context.getString(R.string.knots));

            } else if(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Fts.toString())) {
                forecastWindText.setText(Math.round(WeatherUtils.mphToFts(forecastData.getWindSpeed()))
                        + " " + context.getString(R.string.fps));

            }else {
                forecastWindText.setText(Math.round(forecastData.getWindSpeed())
                        + " " + context.getString(R.string.mph));
            }

            // Truncated number and full-value label, as in the detail sheet.
            int uvIndexValue = (int) forecastData.getUvIndex();
            String uvIndexDescription = WeatherUtils.getUvIndexLabel(context, forecastData.getUvIndex());
            forecastUvText.setText(uvIndexValue + " (" + uvIndexDescription + ")");
            // Percent values in this sheet carry a space before the sign: 0.42 becomes "42 %".
            forecastCloudCoverText.setText(Math.round(forecastData.getCloudCover() * 100) + " %");

            // In daily mode the date line holds the weekday name, computed from the zone name. The
            // time line holds the date, formatted with the locale-dependent pattern from
            // getDateFormatPattern and the numeric offset.
            String weekday = WeatherUtils.getWeekdayName(forecastData.getTime(), timezone, context);
            forecastSummaryText.setText(WeatherUtils.localizeCondition(forecastData.getSummary(), context));
            // The subtitle is made visible above but its text is cleared here.
            forecastSubtitle.setText("");
            forecastDateText.setText(weekday);
            forecastTimeText.setText(TimeFormatter.formatTime(forecastData.getTime() * 1000L, timezoneOffset, WeatherUtils.getDateFormatPattern(context)));
            forecastHumidityText.setText(String.valueOf(Math.round(forecastData.getHumidity() * 100)) + " %");
            forecastTempText.setVisibility(View.GONE);
            forecastWindBearingText.setText(WeatherUtils.getWindDirection(forecastData.getWindBearing(), context));
            // Parses the day's own moon phase string; a null or non-numeric value throws out of
            // this method, because nothing here catches it.
            forecastMoonPhaseText.setText(WeatherUtils.getMoonPhaseDescription(Double.parseDouble(forecastData.getMoonPhase()), context));
            // Probability text built as in the other dialogs; a null value counts as 0 and a
            // non-numeric one is caught and shown as 0.
            StringBuilder precipText = new StringBuilder();
            precipText.append("(").append(WeatherUtils.getPrecipDescription(context, forecastData.getPrecipType())).append(")");
            try {
                precipText.append(" ")
                        .append((int) ((Float.parseFloat(forecastData.getPrecipProbability() == null ? "0" :
                                forecastData.getPrecipProbability())) * 100));
            } catch (NumberFormatException ignored) {
                precipText.append(" 0");
            }
            precipText.append("%");
            forecastPrecipText.setText(precipText.toString().trim());
            // Ozone is joined with its unit label as it is, without rounding or unit conversion.
            forecastOzoneText.setText(forecastData.getOzone() + " " + context.getString(R.string.ozone_unit));
            currentBackgroundResourceId = WeatherUtils.getWeatherIconBackground(forecastData.getIcon());
            // humid conditions use a dedicated icon
            if (forecastData.getSummary().contains("Humid")) {
                currentBackgroundResourceId = R.drawable.ic_umidity;
            }

        } else if (hourlyData != null) {

            // Hourly mode hides the subtitle and shows the hourly section in place of the daily
            // one, and the temperature that daily mode hides.
            forecastSubtitle.setVisibility(View.GONE);
            // Only the single temperature and its F or C symbol are written in this mode; the
            // maximum and minimum views keep their earlier text.
            hourlyLayout.setVisibility(View.VISIBLE);
            dailyLayout.setVisibility(View.GONE);
            forecastTempText.setVisibility(View.VISIBLE);

            if (isFahrenheit(context)) {
                forecastDewPointText.setText(String.valueOf(Math.round(hourlyData.getDewPoint())));
                forecastApparentTempText.setText(String.valueOf(Math.round(hourlyData.getApparentTemperature())));
                forecastTempText.setText(String.valueOf(Math.round(hourlyData.getTemperature())));
                forecastUnitText.setText("F");
            } else {
                forecastDewPointText.setText(String.valueOf(Math.round((WeatherUtils.fahrenheitToCelsius(hourlyData.getDewPoint())))));
                forecastApparentTempText.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(hourlyData.getApparentTemperature()))));
                forecastTempText.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(hourlyData.getTemperature()))));
                forecastUnitText.setText("C");

            }

            // Same pressure, precipitation and wind unit chains as in daily mode, applied to the
            // hourly values.
            if(SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.mmHg.toString())){
                forecastPressureText.setText(String.valueOf(Math.round(WeatherUtils.hpaToMmHg(hourlyData.getPressure())))
                        + " " + context.getString(R.string.pressure_unit_mmHg));
            }else if(SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.inHg.toString())) {
                forecastPressureText.setText(String.valueOf(Math.round(WeatherUtils.hpaToInHg(hourlyData.getPressure())))
                        + " " + context.getString(R.string.pressure_unit_inHg));
            } else if(SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.hPa.toString())) {
                forecastPressureText.setText(String.valueOf(Math.round(hourlyData.getPressure()))
                        + " " + context.getString(R.string.pressure_unit_hPa));
            }else {
                forecastPressureText.setText(String.valueOf(Math.round(hourlyData.getPressure()))
                        + " " + context.getString(R.string.pressure_unit_mb));
            }

            if(SPUtils.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString()).equals(Precipitation.mm.toString())){
                forecastPrecipIntensityText.setText(df.format(WeatherUtils.inToMm(hourlyData.getPrecipIntensity())) +
                        " " + context.getString(R.string.precipIntensity_unit_millimeter));
            }else {
                forecastPrecipIntensityText.setText(df.format(hourlyData.getPrecipIntensity()) + " " + context.getString(R.string.precipIntensity_unit_inHg));
            }

            if(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Kmh.toString())){
                forecastWindText.setText(Math.round(WeatherUtils.mphToKmh(hourlyData.getWindSpeed()))
                        + " " + context.getString(R.string.kmh));

            }else if(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Ms.toString())){
                forecastWindText.setText(Math.round(WeatherUtils.mphToMs(hourlyData.getWindSpeed()))
                        + " " + context.getString(R.string.mps));

            } else if(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Knot.toString())) {
                forecastWindText.setText(Math.round(WeatherUtils.mphToKnots(hourlyData.getWindSpeed()))
                        + " " + context.getString(R.string.knots));

            } else if(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Fts.toString())) {
                forecastWindText.setText(Math.round(WeatherUtils.mphToFts(hourlyData.getWindSpeed()))
                        + " " + context.getString(R.string.fps));

            }else {
                forecastWindText.setText(Math.round(hourlyData.getWindSpeed())
                        + " " + context.getString(R.string.mph));
            }

            // Truncated UV number with a label from the full value, as in the other views.
            int uvIndexValue = (int) hourlyData.getUvIndex();
            String uvIndexDescription = WeatherUtils.getUvIndexLabel(context, hourlyData.getUvIndex());
            forecastUvText.setText(uvIndexValue + " (" + uvIndexDescription + ")");

            // Hourly time follows the 12-hour flag, and the date line comes from
            // TimeFormatter.formatDate with the context, not from the weekday name used in daily
            // mode.
            if (is12HourFormat(context)) {
                forecastTimeText.setText(TimeFormatter.formatTime(hourlyData.getTime() * 1000L, timezoneOffset, "hh:mm a"));
            } else {
                forecastTimeText.setText(TimeFormatter.formatTime(hourlyData.getTime() * 1000L, timezoneOffset, "HH:mm"));
            }

            forecastSummaryText.setText(WeatherUtils.localizeCondition(hourlyData.getSummary(), context));
            forecastDateText.setText(TimeFormatter.formatDate(context, hourlyData.getTime() * 1000L, timezoneOffset));
            forecastCloudCoverText.setText(String.valueOf(Math.round(hourlyData.getCloudCover() * 100)) + " %");
            forecastHumidityText.setText(String.valueOf(Math.round(hourlyData.getHumidity() * 100)) + " %");
            forecastWindBearingText.setText(WeatherUtils.getWindDirection(hourlyData.getWindBearing(), context));
            // The moon phase here comes from the moon argument, not from hourlyData; a null or
            // non-numeric string throws to the caller.
            forecastMoonPhaseText.setText(WeatherUtils.getMoonPhaseDescription(Double.parseDouble(moon), context));
            StringBuilder precip = new StringBuilder();
            precip.append("(").append(WeatherUtils.getPrecipDescription(context, hourlyData.getPrecipType())).append(")");
            try {
                precip.append(" ").append((int) (Float.parseFloat(hourlyData.getPrecipProbability() == null ? "0" :
                        hourlyData.getPrecipProbability()) * 100));
            } catch (NumberFormatException ignored) {
                precip.append(" 0");
            }
            precip.append("%");
            forecastPrecipText.setText(precip.toString().trim());
            forecastOzoneText.setText(hourlyData.getOzone() + " " + context.getString(R.string.ozone_unit));
            // Same icon mapping and case-sensitive Humid override as in the other branches.
            currentBackgroundResourceId = WeatherUtils.getWeatherIconBackground(hourlyData.getIcon());
            if (hourlyData.getSummary().contains("Humid")) {
                currentBackgroundResourceId = R.drawable.ic_umidity;
            }
        } else {
            // With neither data object, only the icon is replaced; every text keeps what an
            // earlier call wrote, or the layout's own text on a first call.
            currentBackgroundResourceId = 2131231177;
        }
        // The icon is applied once after the branches, so each of the three paths only has to
        // choose the id.
        iconView.setImageResource(currentBackgroundResourceId);

        // Here detaching happens after the views are filled, but still before setContentView, the
        // call that needs a view without a parent.
        if (forecastView.getParent() != null) {
            ((ViewGroup) forecastView.getParent()).removeAllViews();
        }

        // New dialog per call, no-title feature requested before the content is set, window
        // resized to full width and centred after show().
        Dialog openDialog = new Dialog(context);
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openDialog.setContentView(forecastView);
        openDialog.show();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(openDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        openDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Reads the stored flag with the SPUtils default of false, so temperatures are converted to
     * Celsius until the key is stored as true.
     */
    public boolean isFahrenheit(Context context){
        return SPUtils.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE");
    }
    /**
     * Same lookup for the clock flag; false, the default, selects the 24-hour "HH:mm" pattern in
     * the detail sheet and the hourly forecast.
     */
    public boolean is12HourFormat(Context context) {
        return SPUtils.getInstance().getBoolean("KEY_FORMAT_TIME_12H");
    }
}
