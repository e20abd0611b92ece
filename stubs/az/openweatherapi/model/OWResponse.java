// Stand-in for the OpenWeatherMap client's OWResponse (not served by any registry here): the parsed body of a reply.
package az.openweatherapi.model;

public class OWResponse<T> {
    private final T body;

    public OWResponse(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
