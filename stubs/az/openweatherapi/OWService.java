// Stand-in for the OpenWeatherMap client's OWService (not served by any registry here): asks the weather server
// for the current weather over HTTP (okhttp3) and parses the reply with Gson; base address set by "beetv.weather.url".
package az.openweatherapi;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Locale;

import az.openweatherapi.listener.OWRequestListener;
import az.openweatherapi.model.OWResponse;
import az.openweatherapi.model.gson.common.Coord;
import az.openweatherapi.model.gson.current_day.CurrentWeather;
import az.openweatherapi.utils.OWSupportedUnits;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OWService {
    private static final String DEFAULT_BASE_URL = "https://api.openweathermap.org/data/2.5/";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final String apiKey;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Locale language;
    private OWSupportedUnits units;

    public OWService(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setLanguage(Locale language) {
        this.language = language;
    }

    public void setMetricUnits(OWSupportedUnits units) {
        this.units = units;
    }

    public void getCurrentDayForecast(Coord coord, OWRequestListener<CurrentWeather> listener) {
        HttpUrl url;
        try {
            HttpUrl.Builder b = HttpUrl.get(System.getProperty("beetv.weather.url", DEFAULT_BASE_URL) + "weather").newBuilder()
                    .addQueryParameter("lat", String.valueOf(coord.getLat()))
                    .addQueryParameter("lon", String.valueOf(coord.getLon()));
            if (units != null) b.addQueryParameter("units", units.getUnit());
            if (language != null) b.addQueryParameter("lang", language.getLanguage());
            url = b.addQueryParameter("appid", apiKey).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> listener.onFailure(e));
            return;
        }
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " from " + url.host());
                    CurrentWeather weather = GSON.fromJson(body.charStream(), CurrentWeather.class);
                    if (weather == null) throw new IOException("Empty weather reply");
                    main.post(() -> listener.onResponse(new OWResponse<>(weather)));
                } catch (Exception e) {
                    main.post(() -> listener.onFailure(e));
                }
            }
        });
    }
}
