/*
 * Runs CityNameClinet and YahooClient against StandInServer, which serves one data-set directory
 * under /weather, and checks parsing, fallbacks and threading. serve() starts the server on a data
 * set and @After stops it, so each test serves only what it chose. The city check reports through
 * a listener the test waits for with a latch, and weather results are posted to the main looper,
 * so that test idles the looper before reading them.
 */
package com.ixvovo.ucam.weather.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ixvovo.ucam.weather.model.Weather;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The IP city, woeid and weather lookups against the stand-in server's data sets. */
@RunWith(RobolectricTestRunner.class)
public class WeatherProviderTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** "" serves nothing: every request gets 404. */
    private static void serve(String dataSet) throws Exception {
        // The data set must be a directory on the test classpath; a missing name makes getResource
        // return null, and toURI then throws NullPointerException.
        StandInServer.start(new File(WeatherProviderTest.class.getResource("/weather/" + dataSet).toURI()));
    }

    @Test
    public void ipCityIsTheCityTheServerHolds() throws Exception {
        serve("served");
        assertEquals("Hangzhou", CityNameClinet.getIPCity(mContext));
    }

    @Test
    public void serverErrorOrRefusedCodeGivesNoCity() throws Exception {
        serve("");
        assertNull(CityNameClinet.getIPCity(mContext));
        assertTrue(YahooClient.getCityList("Hangzhou").isEmpty());
        // With badcode the server answers, but with a code the client refuses, and the city is
        // still null.
        serve("badcode");
        assertNull(CityNameClinet.getIPCity(mContext));
    }

    @Test
    public void emptyCityFallsBackToTheCityPage() throws Exception {
        serve("emptycity");
        // The IP answer in emptycity holds an empty city, so getIPCity takes the name from the
        // city page.
        assertEquals("Atlantis", CityNameClinet.getIPCity(mContext));
    }

    @Test
    public void changedCitySavesTheFirstWoeidAndAnUnknownCityKeepsTheOld() throws Exception {
        SharedPreferences pref = mContext.getSharedPreferences("weather", Context.MODE_PRIVATE);
        // A woeid is stored beforehand, so a lookup that finds nothing can be seen to keep it.
        pref.edit().putString("woeid", "1").commit();
        serve("emptycity");
        // The emptycity city has no woeid, so woeid stays "1" and weatherCity is never written;
        // the listener is still called.
        checkCityNameChange(pref);
        assertEquals("1", pref.getString("woeid", null));
        assertEquals("china", pref.getString("weatherCity", "china"));
        serve("served");
        checkCityNameChange(pref);
        // With served the city changed, so the first woeid of the list is saved together with the
        // city name.
        assertEquals("2132574", pref.getString("woeid", null));
        assertEquals("Hangzhou", pref.getString("weatherCity", null));
    }

    private void checkCityNameChange(SharedPreferences pref) throws InterruptedException {
        // The listener fires once per check; await fails after 10 seconds if it never does,
        // turning a hang into a failure.
        final CountDownLatch told = new CountDownLatch(1);
        CityNameClinet.checkCityNameChange(mContext, pref, new CityNameClinet.WoeidUpdataClientListener() {
            @Override
            public void onWoeidUpdated() {
                told.countDown();
            }
        });
        assertTrue(told.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void weatherIsDeliveredOnTheMainThreadAndNothingOnFailure() throws Exception {
        serve("served");
        final List<Weather> delivered = new ArrayList<Weather>();
        YahooClient.WeatherClientListener listener = new YahooClient.WeatherClientListener() {
            @Override
            public void onWeatherResponse(Weather weather) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                delivered.add(weather);
            }
        };
        // One worker thread runs both lookups in order; shutdown then awaitTermination waits until
        // both have finished.
        ExecutorService queue = Executors.newSingleThreadExecutor();
        YahooClient.getWeather("2132574", "c", queue, listener);
        YahooClient.getWeather("404", "c", queue, listener);
        queue.shutdown();
        assertTrue(queue.awaitTermination(10, TimeUnit.SECONDS));
        // Nothing has arrived although both lookups are done, so delivery is posted to the main
        // looper; idle() runs it, and the listener's assertSame checks the thread.
        assertTrue(delivered.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Only one result: the "404" woeid delivers nothing, and code 32 and temp 31 come from the
        // served data in unit "c".
        assertEquals(1, delivered.size());
        assertEquals(32, delivered.get(0).condition.code);
        assertEquals(31, delivered.get(0).condition.temp);
    }
}
