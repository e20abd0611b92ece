// Stand-in for the OpenWeatherMap client's Coord (not served by any registry here): the place asked about.
package az.openweatherapi.model.gson.common;

public class Coord {
    private float lat;
    private float lon;

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }
}
