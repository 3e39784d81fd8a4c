package com.drataro.opensdk.utils;

public class TimeUtils {

    /**
     * The current time in seconds.
     */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }
}
