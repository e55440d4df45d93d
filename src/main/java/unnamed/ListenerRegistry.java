package unnamed;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The listeners told of unit-setting changes (see AdConfig's notifiers). A listener may
 * unregister while it is being told.
 */
public class ListenerRegistry<T> implements Iterable<T> {
    public static final ListenerRegistry<WindSpeedUnitListener> windSpeedUnitListeners = new ListenerRegistry<>();
    public static final ListenerRegistry<TemperatureUnitListener> temperatureUnitListeners = new ListenerRegistry<>();
    public static final ListenerRegistry<PrecipitationUnitListener> precipitationUnitListeners = new ListenerRegistry<>();
    public static final ListenerRegistry<PressureUnitListener> pressureUnitListeners = new ListenerRegistry<>();
    public static final ListenerRegistry<DateTimeFormatListener> dateTimeFormatListeners = new ListenerRegistry<>();

    /**
     * Copy-on-write: iteration walks a snapshot, so a listener may unregister while being told
     * without a ConcurrentModificationException, and it still gets the current call. Adding a
     * listener that is already registered does nothing.
     */
    private final Set<T> listeners = new CopyOnWriteArraySet<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    public void unregister(T listener) {
        listeners.remove(listener);
    }

    @Override
    public Iterator<T> iterator() {
        // The snapshot iterator does not support remove; use unregister instead.
        return listeners.iterator();
    }

    /**
     * Tells the registered listeners that a unit setting was saved.
     */
    public interface UnitNotifier {
        void notifyChanged();
    }

    /**
     * notifyChanged is for the date format, notifyFormatChanged for the 12/24 h format.
     */
    public static class DateTimeNotifier implements UnitNotifier {
        @Override
        public void notifyChanged() {
            // Only onDateFormatChanged is called here; refreshClock is never called by either
            // notifier.
            for (DateTimeFormatListener listener : dateTimeFormatListeners) {
                listener.onDateFormatChanged();
            }
        }

        public void notifyFormatChanged() {
            for (DateTimeFormatListener listener : dateTimeFormatListeners) {
                listener.onTimeFormatChanged();
            }
        }
    }
}
