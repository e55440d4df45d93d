package unnamed;

/**
 * Marks an activity as a view of the MVP screens.
 */
public interface WeatherActivityView {
}
