package me.briretra.atherial.playtime.utilities;

public final class TimeFormatUtil {
    private static final String[] UNITS = {"d", "h", "m", "s"};

    private TimeFormatUtil() {
    }

    /**
     * Days, hours, minutes and seconds, from the first unit that is not zero: 3,723,000 gives
     * "1h 2m 3s", under a second gives "0s".
     */
    public static String formatTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        long[] values = {seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
        StringBuilder time = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (time.length() > 0 || values[i] > 0 || i == values.length - 1) {
                time.append(values[i]).append(UNITS[i]).append(' ');
            }
        }
        return time.toString().trim();
    }
}
