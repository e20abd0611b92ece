// Stand-in for the OpenWeatherMap client's CurrentWeather (not served by any registry here): the current weather reply, filled by Gson.
package az.openweatherapi.model.gson.current_day;

import java.util.List;

public class CurrentWeather {
    private Main main;
    private List<Weather> weather;

    public Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
