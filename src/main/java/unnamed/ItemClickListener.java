package unnamed;

/**
 * Told when the time settings were saved: the 12/24 h format (onSettingsChanged) or the date
 * format (onTaskPaused). onBackPressed redraws the clock.
 */
public interface ItemClickListener {
    void onSettingsChanged();

    void onTaskPaused();

    void onBackPressed();
}
