package unnamed;

/**
 * Holds the BaseWeatherFragment passed in at construction.
 */
public class PagePresenter {
    private BaseWeatherFragment presenter;

    public PagePresenter(BaseWeatherFragment presenter) {
        this.presenter = presenter;
    }
}
