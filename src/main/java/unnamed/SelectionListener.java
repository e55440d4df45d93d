package unnamed;

/**
 * Told when the pressure unit was saved.
 */
public interface SelectionListener {
    void onTaskStarted();
}
