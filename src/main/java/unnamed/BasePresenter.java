package unnamed;

/**
 * Holds the view a presenter drives; getView is null while no view is attached.
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        // Null after detachView, so late results must check before using it.
        return view;
    }
}
