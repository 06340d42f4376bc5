package com.ys.ezplayer.utils;

import java.util.Calendar;

/**
 * The player module's time helpers.
 */
public class Utils {

    public static Calendar convertTimeMillisToCalendar(long timeMillis) {
        // Each call makes a new Calendar in the default time zone and locale, then sets it to the
        // given epoch milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }
}
