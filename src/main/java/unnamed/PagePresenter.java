/*
 * Holds a reference to the BaseWeatherFragment given at construction.
 */
package unnamed;

public class PagePresenter {
    private BaseWeatherFragment fragment;

    public PagePresenter(BaseWeatherFragment fragment) {
        this.fragment = fragment;
    }
}
