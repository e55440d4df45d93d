package unnamed;

/**
 * Marks a view that shows the radar settings.
 */
public interface SettingsListener {
}
