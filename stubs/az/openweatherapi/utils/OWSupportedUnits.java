// Stand-in for the OpenWeatherMap client's OWSupportedUnits (not served by any registry here): the units query value.
package az.openweatherapi.utils;

public enum OWSupportedUnits {
    METRIC("metric");

    private final String unit;

    OWSupportedUnits(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }
}
