package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerRegistryTest {
    private final StringBuilder calls = new StringBuilder();

    @Test
    public void unitNotifiersReachTheRegisteredListeners() {
        TemperatureUnitListener temperature = () -> calls.append("temperature ");
        ItemClickListener time = new ItemClickListener() {
            public void onSettingsChanged() {
                calls.append("12/24h ");
            }

            public void onTaskPaused() {
                calls.append("date ");
            }

            public void onBackPressed() {
            }
        };
        ListenerRegistry.temperatureUnitListeners.register(temperature);
        ListenerRegistry.itemClickListeners.register(time);
        AdConfig.temperature.notifyChanged();
        AdConfig.dateTime.notifyFormatChanged();
        AdConfig.dateTime.notifyChanged();
        ListenerRegistry.temperatureUnitListeners.unregister(temperature);
        ListenerRegistry.itemClickListeners.unregister(time);
        AdConfig.temperature.notifyChanged();
        assertEquals("temperature 12/24h date ", calls.toString());
    }
}
