/*
 * Receives weather results: a body and extra text on success, a code and message on failure, both
 * tagged with the request type.
 */
package unnamed;

public interface WeatherListener {
    void onSuccess(WeatherRequestType requestType, String response, String extraData);
    void onError(WeatherRequestType requestType, int statusCode, String errorMessage);
}
