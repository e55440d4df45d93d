/*
 * Supplies list rows for either hourly or daily forecast entries, using one row layout and
 * choosing the source list by listType. getCount and getItem pick hourList or dayList. getView
 * inflates a row or reuses a recycled one with its Viewholder, then fills text, icon and
 * visibility from a DataHour or DataDay, applying the unit choices from the constructor and from
 * saved preferences. After each bind, scheduleDetailCheck hides the detail link and posts a check
 * that shows it again when any value is cut off. Tapping the link opens a shared WeatherInfoDialog
 * for that row's entry.
 */
package com.torvinix.weather.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.models.Precipitation;
import com.torvinix.weather.models.Pressure;
import com.torvinix.weather.models.weather.DataDay;
import com.torvinix.weather.models.weather.DataHour;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.TimeFormatter;
import unnamed.WeatherInfoDialog;
import unnamed.WeatherUtils;

public class AdapterWeatherRootList extends BaseAdapter {
    /**
     * Elements are cast to DataHour when rows are bound in hourly mode, so in that mode this list
     * must hold only DataHour objects.
     */
    private ArrayList<Object> hourList;
    /**
     * Elements are cast to DataDay in daily mode, so in that mode this list must hold only DataDay
     * objects.
     */
    private ArrayList<Object> dayList;
    /**
     * Created on the first detail click and reused by every row afterwards.
     */
    private WeatherInfoDialog detailDialog;
    private Context context;
    /**
     * Passed to TimeFormatter for the times and dates shown, and to the detail dialog.
     */
    private int timeZoneOffset = 0;
    /**
     * Used for the weekday name in daily rows and passed to the detail dialog.
     */
    private String timeZoneId = "";
    /**
     * Compared with AdConfig.LIST_DAILY and LIST_HOURLY. For counting and getItem, any value other
     * than LIST_DAILY selects hourList.
     */
    private String listType;
    /**
     * Parsed with Double.parseDouble each time an hourly row is bound, so it must hold a numeric
     * string. Daily rows use each entry's own moon phase instead.
     */
    private String moonPhase = "0";
    /**
     * When true, the model temperatures are shown as they are with an "F" label. Otherwise each
     * one is passed through fahrenheitToCelsius first.
     */
    private boolean useFahrenheit;
    private boolean use12HourClock;

    /**
     * The lists are kept as given. The adapter reads them on every call, so later changes to them
     * show up on the next refresh.
     */
    public AdapterWeatherRootList(Context context, ArrayList<Object> listHour, ArrayList<Object> listDay, String timeZoneId, int timeZoneOffset, String listType, boolean useFahrenheit, boolean use12HourClock) {
        this.context = context;
        this.hourList = listHour;
        this.dayList = listDay;
        this.timeZoneOffset = timeZoneOffset;
        this.timeZoneId = timeZoneId;
        this.listType = listType;
        this.useFahrenheit = useFahrenheit;
        this.use12HourClock = use12HourClock;
    }

    /**
     * Only rows bound after this call, and dialogs opened after it, see the new value.
     */
    public void setMoonPhase(String moonPhase) {
        this.moonPhase = moonPhase;
    }

    @Override
    public int getCount() {
        // LIST_DAILY is checked explicitly. Every other value falls through to the hourly list.
        if (this.listType.equals(AdConfig.LIST_DAILY)) {
            return dayList.size();
        } else {
            return hourList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (this.listType.equals(AdConfig.LIST_DAILY)) {
            return dayList.get(position);
        } else {
            return hourList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 0, so getView always takes the inflate-and-fill path below.
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Viewholder viewholder;
        // This default icon stays on the row if neither the hourly branch nor the daily branch
        // sets resId.
        int resId = 2131231177;
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                viewholder = new Viewholder();
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            viewholder.rootLayout.setBackgroundDrawable(null);
            view = convertView;
        } else {
            if (convertView == null) {
                // Passing parent with false takes layout parameters from the list without
                // attaching the row; the list attaches it itself.
                view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131492939, parent, false);
                viewholder = new Viewholder(view);
                // The holder is stored as the tag, so a recycled convertView can reuse it without
                // repeating the view lookups.
                view.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
                view = convertView;
            }
            // Visibility is reset on every bind because a recycled row still carries the state of
            // the row it showed before.
            viewholder.imgBlur.setVisibility(View.GONE);
            viewholder.btnDetail.setVisibility(View.GONE);
            viewholder.tvDateHour.setVisibility(View.VISIBLE);
            // Keeps up to three decimals and drops trailing zeros, for example 2.0 becomes "2" and
            // 0.254 becomes "0.254".
            DecimalFormat format = new DecimalFormat("#0.###");

            // A new listener replaces the previous one on each bind. It captures position, so it
            // opens whichever entry the row shows now.
            viewholder.btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detailDialog == null)
                        detailDialog = new WeatherInfoDialog();

                    DataHour dataHour = null;
                    DataDay dataDay = null;

                    // Only one of the two entries is set and the other is passed as null. If
                    // listType matches neither constant, both are null.
                    if (listType.equals(AdConfig.LIST_HOURLY)) {
                        dataHour = (DataHour) hourList.get(position);
                    } else if (listType.equals(AdConfig.LIST_DAILY)) {
                        dataDay = (DataDay) dayList.get(position);
                    }

                    detailDialog.showForecast(context, dataDay, dataHour, timeZoneOffset, timeZoneId, moonPhase);
                }
            });

            // Each builder starts with its localized label and a space. The value is appended in a
            // branch, and the final trim removes the trailing space if nothing was appended.
            StringBuilder sbWindDirection = new StringBuilder();
            sbWindDirection.append(context.getString(2131624021));
            sbWindDirection.append(" ");

            StringBuilder sbChanceOfRain = new StringBuilder();
            sbChanceOfRain.append(context.getString(2131624137));
            sbChanceOfRain.append(" ");

            StringBuilder sbMoonPhases = new StringBuilder();
            sbMoonPhases.append(context.getString(2131624121));
            sbMoonPhases.append(" ");

            if (listType.equals(AdConfig.LIST_HOURLY)) {
                DataHour dataHour = (DataHour) hourList.get(position);

                // Hourly rows show a single temperature, so the day label and the min/max block
                // are hidden.
                viewholder.tvDay.setVisibility(View.GONE);
                viewholder.llTemperature.setVisibility(View.VISIBLE);
                viewholder.llMinMaxTemperature.setVisibility(View.GONE);

                sbChanceOfRain.append("(");
                sbChanceOfRain.append(WeatherUtils.getPrecipDescription(context, dataHour.getPrecipType()));
                sbChanceOfRain.append(")");
                try {
                    sbChanceOfRain.append(" ");
                    // A null probability counts as "0". The probability is a fraction that is
                    // scaled and truncated, so "0.5" gives 50. If it is not numeric, the catch
                    // appends " 0", so the text still ends in "0%".
                    String probability = dataHour.getPrecipProbability() == null ? "0" : dataHour.getPrecipProbability();
                    sbChanceOfRain.append((int) (Float.parseFloat(probability) * 100));
                } catch (NumberFormatException numberFormatException) {
                    sbChanceOfRain.append(" 0");
                }
                sbChanceOfRain.append("%");

                viewholder.tvSummary.setText(WeatherUtils.localizeCondition(dataHour.getSummary(), context));
                // Math.round of a double returns a long, so 71.6 is displayed as "72".
                if (useFahrenheit) {
                    //F
                    viewholder.tvDewPoit.setText(String.valueOf(Math.round(dataHour.getDewPoint())));
                    viewholder.tvTemperature.setText(String.valueOf(Math.round(dataHour.getTemperature())));
                    viewholder.tvTypeTemperature.setText("F");
                    viewholder.tvWindChill.setText(String.valueOf(Math.round(dataHour.getApparentTemperature())));
                } else {
                    //C
                    viewholder.tvDewPoit.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(dataHour.getDewPoint()))));
                    viewholder.tvTemperature.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(dataHour.getTemperature()))));
                    viewholder.tvTypeTemperature.setText("C");
                    viewholder.tvWindChill.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(dataHour.getApparentTemperature()))));
                }

                // The default preference is mm, which converts the model's value with inToMm. Any
                // other stored value shows the raw intensity with the other unit label.
                if (SPUtils.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString()).equals(Precipitation.mm.toString())) {
                    viewholder.tvPrecipitation.setText(String.valueOf(format.format(WeatherUtils.inToMm(dataHour.getPrecipIntensity())) + " " + context.getString(2131624328)));
                } else {
                    viewholder.tvPrecipitation.setText(format.format(dataHour.getPrecipIntensity()) + " " + context.getString(2131624325));
                }

                String windSpeed = context.getString(2131624022);
                String speed = WeatherUtils.formatWindSpeed(context, dataHour.getWindSpeed());
                viewholder.tvWindSpeed.setText(windSpeed + " " + speed);

                // The pressure preference is read again for each comparison. A stored value
                // matching none of mmHg, inHg or hPa falls through to the last branch, which shows
                // the raw value.
                if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.mmHg.toString())) {
                    viewholder.tvPressure.setText(String.valueOf(Math.round(WeatherUtils.hpaToMmHg(dataHour.getPressure())) + " " + context.getString(2131624329)));
                } else if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.inHg.toString())) {
                    // The converted value is rounded to a whole number, so 29.92 would show as 30.
                    viewholder.tvPressure.setText(String.valueOf(Math.round(WeatherUtils.hpaToInHg(dataHour.getPressure())) + " " + context.getString(2131624326)));
                } else if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.hPa.toString())) {
                    viewholder.tvPressure.setText(String.valueOf(Math.round(dataHour.getPressure()) + " " + context.getString(2131624324)));
                } else {
                    viewholder.tvPressure.setText(String.valueOf(Math.round(dataHour.getPressure()) + " " + context.getString(2131624327)));
                }

                // The number is truncated while the label is computed from the full value, so 5.7
                // shows as "5 (label for 5.7)".
                int index = (int) dataHour.getUvIndex();
                String uv = WeatherUtils.getUvIndexLabel(context, dataHour.getUvIndex());
                viewholder.tvUVIndex.setText(index + " (" + uv + ")");

                if (use12HourClock) {
                    // The entry time is multiplied by 1000L to get milliseconds; the long literal
                    // keeps the product from overflowing an int.
                    viewholder.tvTimeHour.setText(TimeFormatter.formatTime(dataHour.getTime() * 1000L, timeZoneOffset, "hh:mm a"));
                } else {
                    viewholder.tvTimeHour.setText(TimeFormatter.formatTime(dataHour.getTime() * 1000L, timeZoneOffset, "HH:mm"));
                }
                viewholder.tvDateHour.setText(TimeFormatter.formatDate(context, dataHour.getTime() * 1000L, timeZoneOffset));
                // Cloud cover and humidity are fractions, so 0.83 displays as "83 %".
                viewholder.tvCloudCover.setText(Math.round(dataHour.getCloudCover() * 100.0) + " %");
                viewholder.tvHumidity.setText(Math.round(dataHour.getHumidity() * 100.0) + " %");
                viewholder.tvOzone.setText(dataHour.getOzone() + " " + context.getString(2131624323));
                resId = WeatherUtils.getConditionIcon(dataHour.getSummary(), dataHour.getIcon(), true);
                sbWindDirection.append(WeatherUtils.getWindDirection(dataHour.getWindBearing(), context));
                // A non-numeric moonPhase throws NumberFormatException here, and getView does not
                // catch it.
                sbMoonPhases.append(WeatherUtils.getMoonPhaseDescription(Double.parseDouble(moonPhase), context));
            }

            // This is a separate if rather than an else, so in hourly mode only the block above
            // runs.
            if (listType.equals(AdConfig.LIST_DAILY)) {
                DataDay dataDay = (DataDay) dayList.get(position);
                // Daily rows show the day label and the min/max block instead of the single
                // temperature.
                viewholder.tvDay.setVisibility(View.VISIBLE);
                viewholder.llTemperature.setVisibility(View.GONE);
                viewholder.llMinMaxTemperature.setVisibility(View.VISIBLE);

                sbChanceOfRain.append("(");
                sbChanceOfRain.append(WeatherUtils.getPrecipDescription(context, dataDay.getPrecipType()));
                sbChanceOfRain.append(")");
                try {
                    sbChanceOfRain.append(" ");
                    String probability = dataDay.getPrecipProbability() == null ? "0" : dataDay.getPrecipProbability();
                    sbChanceOfRain.append((int) (Float.parseFloat(probability) * 100));
                } catch (NumberFormatException numberFormatException) {
                    sbChanceOfRain.append(" 0");
                }
                sbChanceOfRain.append("%");

                viewholder.tvSummary.setText(WeatherUtils.localizeCondition(dataDay.getSummary(), context));

                if (useFahrenheit) {
                    //F
                    viewholder.tvWindChill.setText(String.valueOf(Math.round(dataDay.getApparentTemperatureMax())));
                    viewholder.tvDewPoit.setText(String.valueOf(Math.round(dataDay.getDewPoint())));
                    viewholder.tvMaxTemperature.setText(String.valueOf(Math.round(dataDay.getTemperatureMax())));
                    viewholder.tvMinTemperature.setText(String.valueOf(Math.round(dataDay.getTemperatureMin())));
                } else {
                    //C
                    viewholder.tvWindChill.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getApparentTemperatureMax()))));
                    viewholder.tvDewPoit.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getDewPoint()))));
                    viewholder.tvMaxTemperature.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMax()))));
                    viewholder.tvMinTemperature.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMin()))));
                }

                if (SPUtils.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString()).equals(Precipitation.mm.toString())) {
                    viewholder.tvPrecipitation.setText(String.valueOf(format.format(WeatherUtils.inToMm(dataDay.getPrecipIntensity())) + " " + context.getString(2131624328)));
                } else {
                    viewholder.tvPrecipitation.setText(format.format(dataDay.getPrecipIntensity()) + " " + context.getString(2131624325));
                }

                String windSpeed = context.getString(2131624022);
                String speed = WeatherUtils.formatWindSpeed(context, dataDay.getWindSpeed());
                viewholder.tvWindSpeed.setText(windSpeed + " " + speed);

                if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.mmHg.toString())) {
                    viewholder.tvPressure.setText(String.valueOf(Math.round(WeatherUtils.hpaToMmHg(dataDay.getPressure())) + " " + context.getString(2131624329)));
                } else if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.inHg.toString())) {
                    viewholder.tvPressure.setText(String.valueOf(Math.round(WeatherUtils.hpaToInHg(dataDay.getPressure())) + " " + context.getString(2131624326)));
                } else if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.hPa.toString())) {
                    viewholder.tvPressure.setText(String.valueOf(Math.round(dataDay.getPressure()) + " " + context.getString(2131624324)));
                } else {
                    viewholder.tvPressure.setText(String.valueOf(Math.round(dataDay.getPressure()) + " " + context.getString(2131624327)));
                }

                int index = (int) dataDay.getUvIndex();
                String uv = WeatherUtils.getUvIndexLabel(context, dataDay.getUvIndex());
                viewholder.tvUVIndex.setText(index + " (" + uv + ")");

                viewholder.tvCloudCover.setText(Math.round(dataDay.getCloudCover() * 100.0) + " %");

                // Daily rows put the weekday in tvDateHour and the date in tvTimeHour, and leave
                // tvDay empty. The weekday is computed with timeZoneId, while the date is computed
                // with timeZoneOffset.
                String day = WeatherUtils.getWeekdayName(dataDay.getTime(), timeZoneId, context);
                viewholder.tvDay.setText("");
                viewholder.tvDateHour.setText(day);
                viewholder.tvTimeHour.setText(TimeFormatter.formatDate(context, dataDay.getTime() * 1000L, timeZoneOffset));
                viewholder.tvHumidity.setText(Math.round(dataDay.getHumidity() * 100.0) + " %");
                // Daily rows hide tvTemperature, since the min and max values are shown instead.
                viewholder.tvTemperature.setVisibility(View.GONE);
                viewholder.tvOzone.setText(dataDay.getOzone() + " " + context.getString(2131624323));
                resId = WeatherUtils.getConditionIcon(dataDay.getSummary(), dataDay.getIcon(), true);

                sbWindDirection.append(WeatherUtils.getWindDirection(dataDay.getWindBearing(), context));
                // Daily rows parse the entry's own moon phase, so it must be numeric or this bind
                // throws.
                sbMoonPhases.append(WeatherUtils.getMoonPhaseDescription(Double.parseDouble(dataDay.getMoonPhase()), context));
            }

            viewholder.ivWeather.setImageResource(resId);
            // trim removes the trailing space that is left when no value was appended after the
            // label.
            viewholder.tvWindDect.setText(sbWindDirection.toString().trim());
            viewholder.tvChanceOfRain.setText(sbChanceOfRain.toString().trim());
            viewholder.tvMoonPhases.setText(sbMoonPhases.toString().trim());
        }

        // Runs for every row that is bound, so the detail link is re-evaluated for each row's new
        // content.
        scheduleDetailCheck(viewholder);
        return view;
    }

    /**
     * The link is hidden right away and the ellipsis check is posted to the current thread's
     * queue. The check therefore runs after this getView pass returns, when the text has a chance
     * to be laid out. A null holder is ignored.
     */
    public void scheduleDetailCheck(Viewholder holder) {
        if (holder != null) {
            holder.btnDetail.setVisibility(View.GONE);

            new Handler().post(() -> updateDetailVisibility(holder));
        }
    }

    /**
     * Shows the detail link if any of the thirteen value fields is cut off. It never hides the
     * link; hiding is done in scheduleDetailCheck. The time, date and temperature fields are not
     * checked.
     */
    private static void updateDetailVisibility(Viewholder holder) {
        if (WeatherUtils.isEllipsized(holder.tvHumidity)
                || WeatherUtils.isEllipsized(holder.tvChanceOfRain)
                || WeatherUtils.isEllipsized(holder.tvPrecipitation)
                || WeatherUtils.isEllipsized(holder.tvWindSpeed)
                || WeatherUtils.isEllipsized(holder.tvWindChill)
                || WeatherUtils.isEllipsized(holder.tvDewPoit)
                || WeatherUtils.isEllipsized(holder.tvCloudCover)
                || WeatherUtils.isEllipsized(holder.tvPressure)
                || WeatherUtils.isEllipsized(holder.tvOzone)
                || WeatherUtils.isEllipsized(holder.tvSummary)
                || WeatherUtils.isEllipsized(holder.tvUVIndex)
                || WeatherUtils.isEllipsized(holder.tvMoonPhases)
                || WeatherUtils.isEllipsized(holder.tvWindDect)) {
            holder.btnDetail.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Caches one row's child views so that a recycled row skips the view lookups. The annotated
     * fields are filled by ButterKnife from the ids given.
     */
    public class Viewholder {
        @BindView(2131296839)
        TextView btnDetail;
        ViewGroup rootLayout;
        @BindView(2131296441)
        View imgBlur;
        @BindView(2131296440)
        ImageView ivBackground;
        @BindView(2131296457)
        ImageView ivWeather;
        @BindView(2131296521)
        LinearLayout llMinMaxTemperature;
        @BindView(2131296528)
        LinearLayout llTemperature;
        @BindView(2131296831)
        TextView tvChanceOfRain;
        @BindView(2131296791)
        TextView tvCloudCover;
        @BindView(2131296793)
        TextView tvDateHour;
        @BindView(2131296794)
        TextView tvDay;
        @BindView(2131296796)
        TextView tvDewPoit;
        @BindView(2131296803)
        TextView tvHumidity;
        @BindView(2131296805)
        TextView tvMaxTemperature;
        @BindView(2131296807)
        TextView tvMinTemperature;
        @BindView(2131296851)
        TextView tvMoonPhases;
        @BindView(2131296854)
        TextView tvOzone;
        @BindView(2131296809)
        TextView tvPrecipitation;
        @BindView(2131296810)
        TextView tvPressure;
        @BindView(2131296874)
        TextView tvSummary;
        @BindView(2131296816)
        TextView tvTemperature;
        @BindView(2131296818)
        TextView tvTimeHour;
        @BindView(2131296820)
        TextView tvTypeTemperature;
        @BindView(2131296907)
        TextView tvUVIndex;
        @BindView(2131296823)
        TextView tvWindChill;
        @BindView(2131296826)
        TextView tvWindDect;
        @BindView(2131296822)
        TextView tvWindSpeed;

        public Viewholder(View view) {
            // Binding must happen before btnDetail is used on the next line. OR-ing the flag adds
            // an underline while keeping the paint flags already set.
            ButterKnife.bind(this, view);
            btnDetail.setPaintFlags(btnDetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        /**
         * Leaves every field null, because no binding is done.
         */
        public Viewholder() {
        }
    }
}
