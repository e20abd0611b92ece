// Stand-in for the OpenWeatherMap client's Main (not served by any registry here): the "main" block of a reply, filled by Gson.
package az.openweatherapi.model.gson.current_day;

public class Main {
    private Double temp;

    public Double getTemp() {
        return temp;
    }
}
