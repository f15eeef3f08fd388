/*
 * Holds a single woeid from a city search. YahooClient.getCityList builds these, and the woeid is
 * what getWeather takes.
 */
package com.ixvovo.ucam.weather.model;

/**
 * One match of the weather service's city search.
 */
public class CityResult {
    private final String mWoeid;

    public CityResult(String woeid) {
        mWoeid = woeid;
    }

    public String getWoeid() {
        return mWoeid;
    }
}
