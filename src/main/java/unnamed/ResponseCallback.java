/*
 * Callback taking a success flag and a result whose type depends on the NetworkRequester method
 * that sent it.
 */
package unnamed;

public interface ResponseCallback {
    void onResult(boolean isSuccess, Object result);
}
