package unnamed;

/**
 * Told when the precipitation unit was saved.
 */
public interface ResultHandler {
    void onTaskStopped();
}
