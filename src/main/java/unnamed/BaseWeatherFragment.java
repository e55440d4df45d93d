package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.MainActivity;

/**
 * Registers itself in every ListenerRegistry when created and unregisters in I(). All callbacks
 * are no-ops for subclasses to override.
 */
public class BaseWeatherFragment extends jr implements WeatherListener, DialogListener, ItemClickListener, SelectionListener, RefreshListener, ResultHandler, pq.a
{
    protected MainActivity mainActivity = MainActivity.getInstance();

    protected Activity activity;

    private PagePresenter presenter;

    @Override
    public void a(Context context)
    {
        super.a(context);
        // This cast requires the fragment to be attached to an Activity.
        activity = (Activity) context;
    }

    @Override
    public void a(Bundle savedInstanceState)
    {
        super.a(savedInstanceState);
        // A presenter is created per creation call and receives this fragment as its view.
        presenter = new PagePresenter(this);
        ListenerRegistry.refreshListeners.register(this);
        ListenerRegistry.dialogListeners.register(this);
        ListenerRegistry.resultHandlers.register(this);
        ListenerRegistry.selectionListeners.register(this);
        ListenerRegistry.itemClickListeners.register(this);
    }

    @Override
    public void I()
    {
        // Unregistering mirrors the five registrations made on create, so listeners do not outlive
        // the fragment.
        ListenerRegistry.refreshListeners.unregister(this);
        ListenerRegistry.dialogListeners.unregister(this);
        ListenerRegistry.resultHandlers.unregister(this);
        ListenerRegistry.selectionListeners.unregister(this);
        ListenerRegistry.itemClickListeners.unregister(this);
        super.I();
    }

    @Override
    public Context n()
    {
        // Returns the Activity captured at attach, which stays null before attach.
        return activity;
    }

    @Override
    public void onError(WeatherRequestType weatherRequestType, int type, String msg)
    {

    }

    @Override
    public void onSuccess(WeatherRequestType weatherRequestType, String message, String address)
    {

    }

    @Override
    public void a(pv eventData)
    {

    }

    @Override
    public void onTaskStopped()
    {

    }

    @Override
    public void onTaskPaused()
    {

    }

    @Override
    public void onTaskStarted()
    {

    }

    @Override
    public void onSettingsChanged()
    {

    }

    @Override
    public void onBackPressed()
    {

    }

    @Override
    public void onDataLoaded()
    {

    }

    @Override
    public void onRefreshStarted()
    {

    }

    public boolean isTimeFormat12h()
    {
        return SPUtils.getInstance().getBoolean("KEY_FORMAT_TIME_12H");
    }

    public boolean isFahrenheit()
    {
        return SPUtils.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE");
    }

}
