package unnamed;

/**
 * Marks a sub view as a view of the MVP screens.
 */
public interface ExtendedWeatherView {
}
