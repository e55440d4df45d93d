/*
 * Registers a temperature-unit listener and a date/time-format listener in ListenerRegistry's
 * static lists, fires AdConfig's notifiers, then unregisters both and fires once more. calls
 * records every callback in order, so the final string shows both which callbacks were reached and
 * that nothing arrived after unregistering.
 */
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
        DateTimeFormatListener time = new DateTimeFormatListener() {
            public void onTimeFormatChanged() {
                calls.append("12/24h ");
            }

            public void onDateFormatChanged() {
                calls.append("date ");
            }

            // Left empty because no call to it is expected.
            public void refreshClock() {
            }
        };
        ListenerRegistry.temperatureUnitListeners.register(temperature);
        ListenerRegistry.dateTimeFormatListeners.register(time);
        AdConfig.temperature.notifyChanged();
        AdConfig.dateTime.notifyFormatChanged();
        AdConfig.dateTime.notifyChanged();
        // The lists are static, so unregistering keeps these listeners out of other tests.
        ListenerRegistry.temperatureUnitListeners.unregister(temperature);
        ListenerRegistry.dateTimeFormatListeners.unregister(time);
        // Fired after unregister; the expected string holds no second "temperature", so this call
        // must reach no listener.
        AdConfig.temperature.notifyChanged();
        assertEquals("temperature 12/24h date ", calls.toString());
    }
}
