package unnamed;

/**
 * Receives a result.
 */
public interface BooleanCallback<T> {
    /**
     * T is the result type, chosen by each implementation.
     */
    void onResult(T result);
}
