/*
 * Turns durations into clock strings, localized phrases and single numbers. Most methods take
 * seconds, convert them to milliseconds, and split off hours, minutes and seconds by subtracting
 * each larger unit before converting the next. formatMillis takes milliseconds directly.
 */
package app.util;

import android.content.Context;

import co.pelrivan.androidqa.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormatter {
    /**
     * Seconds become "MM:SS", or "HH:MM:SS" once a full hour is reached. For example, 3725 gives
     * 01:02:05 and 125 gives 02:05. Digits follow the default locale.
     */
    public static String formatDuration(int duration) {
        long millis = TimeUnit.SECONDS.toMillis(duration);
        long hms = TimeUnit.MILLISECONDS.toHours(millis);
        long minsAndSeconds = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hms));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hms) - TimeUnit.MINUTES.toMillis(minsAndSeconds));

        if (hms > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hms, minsAndSeconds, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minsAndSeconds, seconds);
        }
    }


    public static String formatMillis(int duration) {
        // The int is widened to long, so the value is read as milliseconds, not seconds.
        return formatMillis((long) duration);
    }

    /**
     * Sub-second remainders are dropped, so 61999 ms gives 01:01.
     */
    public static String formatMillis(long duration) {
        long hms = TimeUnit.MILLISECONDS.toHours(duration);
        long minsAndSeconds = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hms));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration - TimeUnit.HOURS.toMillis(hms) - TimeUnit.MINUTES.toMillis(minsAndSeconds));

        if (hms > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hms, minsAndSeconds, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minsAndSeconds, seconds);
        }
    }

    /**
     * Picks one of four resource formats: hours with minutes, hours alone, minutes alone, or
     * seconds. Seconds are dropped whenever a larger unit is shown. For example, 3900 fills the
     * hour-minute string with 1 and 5, and 45 fills the seconds string with 45.
     */
    public static String formatDurationLocalized(Context con, int duration) {
        long millis = TimeUnit.SECONDS.toMillis(duration);
        long hms = TimeUnit.MILLISECONDS.toHours(millis);
        long minsAndSeconds = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hms));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.MINUTES.toMillis(minsAndSeconds));

        if (hms > 0) {
            if (minsAndSeconds > 0) {
                return String.format(con.getString(R.string.bla_hr_bla_min), hms, minsAndSeconds);
            } else {
                return String.format(con.getString(R.string.bla_hr), hms);
            }
        } else if (minsAndSeconds > 0) {
            return String.format(con.getString(R.string.bla_min), minsAndSeconds);
        } else {
            return String.format(con.getString(R.string.bla_second), seconds);
        }
    }

    /**
     * Whole minutes above 60 seconds, else seconds: 150 gives "2", 90 gives "1", 60 gives "60", and
     * 45 gives "45".
     */
    public static String formatMinutesOrSeconds(int duration) {
        long millis = TimeUnit.SECONDS.toMillis(duration);
        long minsAndSeconds = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.MINUTES.toMillis(minsAndSeconds));

        if (duration > 60) {
            return String.valueOf(minsAndSeconds);
        } else if (seconds == 0) {
            return String.valueOf(duration);
        } else {
            return String.valueOf(seconds);
        }
    }

    /**
     * Minutes are not capped at an hour, so 3700 gives 61 minutes and 40 seconds. 150 fills the
     * minute-second string with 2 and 30, 60 uses the minutes-only string with 1, and 40 returns a
     * bare "40".
     */
    public static String formatVideoPrepTime(Context con, int duration) {
        long millis = TimeUnit.SECONDS.toMillis(duration);
        long minsAndSeconds = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.MINUTES.toMillis(minsAndSeconds));

        if (minsAndSeconds > 0) {
            if (seconds > 0) {
                return String.format(con.getString(R.string.video_prep_bla_min_bla_second), minsAndSeconds, seconds);
            } else {
                return String.format(con.getString(R.string.video_prep_bla_min), minsAndSeconds);
            }
        } else {
            return String.valueOf(seconds);
        }
    }

    /**
     * Whole hours, truncated, so 7199 gives 1.
     */
    public static int toHours(int duration) {
        return (int) TimeUnit.MILLISECONDS.toHours(TimeUnit.SECONDS.toMillis(duration));
    }

    /**
     * Gives the minute part left after whole hours, rounded up only when more than 30 seconds
     * remain. 3690 (1 h 1 min 30 s) gives 1, and 3691 gives 2.
     */
    public static int toRoundedMinutes(int duration) {
        long millis = TimeUnit.SECONDS.toMillis(duration);
        long hms = TimeUnit.MILLISECONDS.toHours(millis);
        long minsAndSeconds = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hms));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hms) - TimeUnit.MINUTES.toMillis(minsAndSeconds));

        int result;
        if (seconds > 30) {
            result = (int) minsAndSeconds + 1;
        } else {
            result = (int) minsAndSeconds;
        }

        return result;
    }

    /**
     * Seconds left after removing whole hours and minutes, so 3725 gives 5.
     */
    public static int toRemainderSeconds(int duration) {
        long millis = TimeUnit.SECONDS.toMillis(duration);
        long hms = TimeUnit.MILLISECONDS.toHours(millis);
        long minsAndSeconds = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hms));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hms) - TimeUnit.MINUTES.toMillis(minsAndSeconds));

        return (int) seconds;
    }
}
