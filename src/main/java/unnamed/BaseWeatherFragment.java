/*
 * A base fragment that joins five unit and format listener registries in onCreate and leaves the
 * same five in onDestroy, so subclasses get change callbacks only while the fragment is alive.
 * Every callback body is empty and meant to be overridden. The host Activity captured in onAttach
 * is what getContext returns, and two helpers read display preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.MainActivity;

/**
 * Registers itself in every ListenerRegistry when created and unregisters in onDestroy(). All callbacks
 * are no-ops for subclasses to override.
 */
public class BaseWeatherFragment extends Fragment implements WeatherListener, TemperatureUnitListener, DateTimeFormatListener, PressureUnitListener, WindSpeedUnitListener, PrecipitationUnitListener, Response.ErrorListener
{
    /**
     * Read once when the fragment object is constructed, so it holds whatever instance getInstance
     * returns at that moment.
     */
    protected MainActivity mainActivity = MainActivity.getInstance();

    protected Activity activity;

    private PagePresenter presenter;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast requires an Activity host; any other Context throws ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        presenter = new PagePresenter(this);
        ListenerRegistry.windSpeedUnitListeners.register(this);
        ListenerRegistry.temperatureUnitListeners.register(this);
        ListenerRegistry.precipitationUnitListeners.register(this);
        ListenerRegistry.pressureUnitListeners.register(this);
        ListenerRegistry.dateTimeFormatListeners.register(this);
    }

    @Override
    public void onDestroy()
    {
        // These calls must mirror the registrations in onCreate; a registry joined there but not
        // left here keeps a reference to the destroyed fragment.
        ListenerRegistry.windSpeedUnitListeners.unregister(this);
        ListenerRegistry.temperatureUnitListeners.unregister(this);
        ListenerRegistry.precipitationUnitListeners.unregister(this);
        ListenerRegistry.pressureUnitListeners.unregister(this);
        ListenerRegistry.dateTimeFormatListeners.unregister(this);
        super.onDestroy();
    }

    @Override
    public Context getContext()
    {
        // Returns the Activity stored in onAttach, so it is null until the first attach.
        return activity;
    }

    @Override
    public void onError(WeatherRequestType requestType, int statusCode, String errorMessage)
    {

    }

    @Override
    public void onSuccess(WeatherRequestType requestType, String response, String extraData)
    {

    }

    @Override
    public void onErrorResponse(VolleyError error)
    {

    }

    @Override
    public void onPrecipitationUnitChanged()
    {

    }

    @Override
    public void onDateFormatChanged()
    {

    }

    @Override
    public void onPressureUnitChanged()
    {

    }

    @Override
    public void onTimeFormatChanged()
    {

    }

    @Override
    public void refreshClock()
    {

    }

    @Override
    public void onTemperatureUnitChanged()
    {

    }

    @Override
    public void onWindSpeedUnitChanged()
    {

    }

    public boolean isTimeFormat12h()
    {
        // Both flags are read without a default, so each comes back false when it was never
        // written.
        return SPUtils.getInstance().getBoolean("KEY_FORMAT_TIME_12H");
    }

    public boolean isFahrenheit()
    {
        return SPUtils.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE");
    }

}
