package unnamed;

/**
 * Told when the time settings were saved: the 12/24 h format (onTimeFormatChanged) or the date
 * format (onDateFormatChanged). refreshClock redraws the clock.
 */
public interface DateTimeFormatListener {
    /**
     * Implementations are told through ListenerRegistry.dateTimeFormatListeners.
     */
    void onTimeFormatChanged();

    void onDateFormatChanged();

    void refreshClock();
}
