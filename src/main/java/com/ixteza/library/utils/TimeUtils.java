/*
 * Converts UTC timestamps of the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z' into device-local text and
 * turns them into relative phrases such as "3 days ago", plus small whole-day checks on
 * millisecond values. getDateDifference calls convertW3CTODeviceTimeZone with its default pattern
 * and parses that output back with the same pattern in the device zone. No state is shared; each
 * call builds its own SimpleDateFormat.
 */
package com.ixteza.library.utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    public static final List<String> timesString =
            Arrays.asList("year", "month", "day", "hour", "minute", "second");

    /**
     * Parses in GMT, then formats in TimeZone.getDefault(); a caller-supplied timeFormat has its
     * time zone overwritten, and text not matching the pattern throws ParseException.
     */
    public static String convertW3CTODeviceTimeZone(String W3CDateTime, SimpleDateFormat timeFormat) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = sdf.parse(W3CDateTime);

        //Construct a device timezone SimpleDateFormat object
        TimeZone timeZone = TimeZone.getDefault();
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        timeFormat.setTimeZone(timeZone);
        //Return a datetime string in the device time zone
        return timeFormat.format(date);
    }

    /**
     * This method is use for generate the date difference
     *
     * @param dateTimeString
     * @return
     */
    public static String getDateDifference(String dateTimeString) {
        String response = null;
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // Split on the space, so timeArray[1] holds the local HH:mm:ss used in the "yesterday
            // at" phrase.
            String[] timeArray = TimeUtils.convertW3CTODeviceTimeZone(dateTimeString, null).split(" ");
            Date lastUpdateTime = timeFormat.parse(TimeUtils.convertW3CTODeviceTimeZone(dateTimeString, null));
            Date currentTime = new Date();

            // Successive remainders split the difference: 90,061,000 ms gives 1 day, 1 hour, 1
            // minute and 1 second, returning "yesterday at ..."; a future timestamp gives a
            // negative difference that reaches the seconds branch.
            long fullDiff = (currentTime.getTime() - lastUpdateTime.getTime());
            long oneDay = 1000 * 60 * 60 * 24;
            long days = fullDiff / oneDay;
            fullDiff = fullDiff - (oneDay * days);
            long hours = fullDiff / (1000 * 60 * 60);

            fullDiff = fullDiff - (1000 * 60 * 60 * hours);

            long minutes = fullDiff / (1000 * 60);

            fullDiff = fullDiff - (1000 * 60 * minutes);

            long seconds = fullDiff / (1000);

            if (days > 0) {
                if (days > 30) {
                    return "a month ago";
                } else if (days == 1) {
                    return "yesterday at " + timeArray[1];
                } else {
                    return days + " days ago";
                }

            } else if (hours > 0) {
                return hours + " hours ago";
            } else if (minutes > 0) {
                if (minutes == 1) {
                    return "a minute ago";
                } else {
                    return minutes + " minutes ago";
                }
            } else {
                return seconds + " seconds ago";
            }

        } catch (Exception e) {
            // Unparseable input is only printed, and null is returned.
            e.printStackTrace();
        }
        return response;
    }

    public static boolean checkDayComplete(long time) {
        boolean result = false;


        // True only when time is at least 86,400,000 ms; integer division makes negative values
        // false.
        long diffInTimeInDay = time / Long.valueOf(TimeUnit.DAYS.toMillis(1));
        if (diffInTimeInDay > 0) {
            result = true;
        } else {
            result = false;
        }


        return result;
    }

    public static int getDaysDifference(long timeInMill) {
        // Truncates to whole days before abs, so both 36 hours ago and 36 hours ahead give 1.
        long days = (System.currentTimeMillis() - timeInMill) / (1000 * 60 * 60 * 24);
        return Math.round(Math.abs(days));
    }

    public static String convertToTimeZone(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        return sdf.format(date);
    }
}
