/*
 * A plain holder that getWeather fills and hands to its listener. condition is created together
 * with the object.
 */
package com.ixvovo.ucam.weather.model;

/**
 * Current weather of a place, as the weather service reports it.
 */
public class Weather {
    public Condition condition = new Condition();

    public static class Condition {
        /** The service's condition code, e.g. 32 for sunny. */
        public int code;
        /**
         * The temperature, in the unit passed to getWeather ("c" or "f").
         */
        public int temp;
    }
}
