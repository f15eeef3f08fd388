/*
 * Talks to a weather service over HTTP. A blocking city search turns a name into woeids, and an
 * asynchronous fetch turns a woeid into a Weather delivered on the main thread. Both go through
 * get, which reads the whole body as UTF-8 text and fails on any status other than 200; JSON
 * parsing then picks out the fields. getBitmapFromCode maps a condition code to one of six
 * drawables. No state is kept between calls.
 */
package com.ixvovo.ucam.weather.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvovo.ucam.R;
import com.ixvovo.ucam.weather.model.CityResult;
import com.ixvovo.ucam.weather.model.Weather;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the weather service (JSON over plain HTTP at its fixed host): the city search gives
 * woeids, {"places":[{"woeid":"2132574"}, ...]}; the weather per woeid gives
 * {"condition":{"code":32,"temp":26}}.
 */
public class YahooClient {
    private static final String TAG = "YahooClient";
    private static final String CITY_SEARCH_URL = "http://weather.yahooapis.com/v1/places?q=";
    private static final String WEATHER_URL = "http://weather.yahooapis.com/v1/forecast?w=%s&u=%s";

    public interface WeatherClientListener {
        void onWeatherResponse(Weather weather);
    }

    /**
     * Blocks on network I/O. Returns the matches in the service's order, empty on any failure.
     */
    public static List<CityResult> getCityList(String cityName) {
        List<CityResult> result = new ArrayList<CityResult>();
        try {
            // The name is URL-encoded so spaces and non-ASCII letters survive in the query; e.g.
            // "New York" becomes "New+York".
            JSONArray places = new JSONObject(get(CITY_SEARCH_URL + URLEncoder.encode(cityName, "UTF-8")))
                    .getJSONArray("places");
            for (int i = 0; i < places.length(); i++) {
                result.add(new CityResult(places.getJSONObject(i).getString("woeid")));
            }
        } catch (Exception e) {
            Log.d(TAG, "city search failed: " + e);
            // Clearing drops places added before a later entry failed, so callers get either all
            // matches or none.
            result.clear();
        }
        return result;
    }

    /**
     * Fetches on the queue and calls the listener on the main thread; on any failure it is not
     * called. unit is "c" or "f".
     */
    public static void getWeather(final String woeid, final String unit, ExecutorService queue,
            final WeatherClientListener listener) {
        // Created on the calling thread but bound to the main looper, so it still works when
        // getWeather is called off the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The fetch and the parsing run on a thread of queue. Only the listener call crosses over
        // to the main thread.
        queue.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // String.format fills woeid and then unit into the two %s slots; e.g. woeid
                    // 2132574 with unit "c" gives the query w=2132574&u=c.
                    JSONObject condition = new JSONObject(get(String.format(WEATHER_URL, woeid, unit)))
                            .getJSONObject("condition");
                    final Weather weather = new Weather();
                    // getInt throws when a field is missing, so a partly filled Weather never
                    // reaches the listener.
                    weather.condition.code = condition.getInt("code");
                    weather.condition.temp = condition.getInt("temp");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWeatherResponse(weather);
                        }
                    });
                } catch (Exception e) {
                    // Failures are only logged and the listener gets no call, so callers must not
                    // wait on it.
                    Log.d(TAG, "weather fetch failed: " + e);
                }
            }
        });
    }

    /**
     * The icon of the condition code's group: storm, snow, rain, cloud (also fog, wind, cold) or
     * sun (also fair, clear night, hot); any other code, such as 3200 (not available), is unknown.
     */
    public static Bitmap getBitmapFromCode(int code, Context context) {
        int icon;
        // The groups are checked in order and the first match wins. Code 35 also lies in the sun
        // range 31 to 36, but rain is checked first, so 35 shows rain while 36 shows sun. Negative
        // codes and codes from 48 up fall through to unknown.
        if (code >= 0 && code <= 4 || code >= 37 && code <= 39 || code == 45 || code == 47) {
            icon = R.drawable.weather_storm;
        } else if (code == 5 || code == 7 || code >= 13 && code <= 18 || code >= 41 && code <= 43 || code == 46) {
            icon = R.drawable.weather_snow;
        } else if (code == 6 || code >= 8 && code <= 12 || code == 35 || code == 40) {
            icon = R.drawable.weather_rain;
        } else if (code >= 19 && code <= 30 || code == 44) {
            icon = R.drawable.weather_cloud;
        } else if (code >= 31 && code <= 36) {
            icon = R.drawable.weather_sun;
        } else {
            icon = R.drawable.weather_unknown;
        }
        // A new Bitmap is decoded on every call; nothing is cached.
        return BitmapFactory.decodeResource(context.getResources(), icon);
    }

    private static String get(String url) throws IOException {
        // openConnection only prepares the request; getResponseCode sends it. No timeouts are set,
        // so the defaults apply.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 counts as a failure, including other 2xx codes such as
                // 204.
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line ends, so each line gets a '\n' back. The body ends with one
                // extra newline, which JSON parsing ignores.
                body.append(line).append('\n');
            }
            return body.toString();
        } finally {
            // disconnect runs whether reading succeeded or threw.
            conn.disconnect();
        }
    }
}
