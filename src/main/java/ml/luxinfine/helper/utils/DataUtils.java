/*
 * Formats durations as text. format turns milliseconds into Russian hours, minutes and seconds,
 * leaving out zero parts. formatTime turns a seconds count into a zero-padded HH:MM:SS clock.
 */
package ml.luxinfine.helper.utils;

import java.util.Locale;

import javax.annotation.Nonnull;

public class DataUtils {

    private static final Locale ru = new Locale("ru");

    @Nonnull
    public static String format(long millis) {
        long seconds = millis / 1000L;
        String time = "";
        long hour = (seconds / 3600L);
        if (hour > 0) time += hour + " часов ";
        // hour becomes the seconds in whole hours: 3725000 ms gives 3725 s, 1 hour, 125 s left
        // over, then 2 minutes and 5 seconds.
        hour *= 3600L;
        long minute = ((seconds - hour) / 60L);
        if (minute > 0) time += minute + " минут ";
        if (((seconds - hour) % 60L) > 0) time += (seconds - hour) % 60L + " секунд";
        return time.isEmpty() ? "0 секунд" : time;
    }

    @Nonnull
    public static String formatTime(int totalSeconds) {
        // Negative input prints 00:00:00; hours have no upper limit, so 360000 gives 100:00:00.
        if(totalSeconds<0) {
            totalSeconds = 0;
        }
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
