// Stand-in for the OpenWeatherMap client's OWRequestListener (not served by any registry here): told on the main thread.
package az.openweatherapi.listener;

import az.openweatherapi.model.OWResponse;

public interface OWRequestListener<T> {
    void onResponse(OWResponse<T> response);

    void onFailure(Throwable t);
}
