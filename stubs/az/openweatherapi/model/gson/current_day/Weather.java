// Stand-in for the OpenWeatherMap client's Weather (not served by any registry here): one "weather" entry of a reply, filled by Gson.
package az.openweatherapi.model.gson.current_day;

public class Weather {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
