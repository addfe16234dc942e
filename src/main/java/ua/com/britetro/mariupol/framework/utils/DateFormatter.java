package ua.com.britetro.mariupol.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts shown to the user and sent to the server. All use the device's time zone.
 * The methods taking a Locale write month names in Russian, in the genitive form used after a day
 * number ("5 мая"), when the locale is null; otherwise in that locale.
 */
public final class DateFormatter {

    private static final String[] MONTHS_GENITIVE = {
            "января", "февраля", "марта", "апреля", "мая", "июня",
            "июля", "августа", "сентября", "октября", "ноября", "декабря"
    };

    private DateFormatter() {
    }

    /**
     * Hours and minutes, e.g. "09:05".
     */
    public static String formatDateOnlyTime(Date date, Locale locale) {
        return new SimpleDateFormat("HH:mm", locale != null ? locale : Locale.US).format(date);
    }

    /**
     * Day and month, e.g. "5 мая".
     */
    public static String formatDateWithFullMonthName(Date date, Locale locale) {
        if (locale != null) {
            return new SimpleDateFormat("d MMMM", locale).format(date);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH) + " " + MONTHS_GENITIVE[calendar.get(Calendar.MONTH)];
    }

    /**
     * Day, month and year, e.g. "5 мая 2018".
     */
    public static String formatDateWithFullMonthNameAndYear(Date date, Locale locale) {
        if (locale != null) {
            return new SimpleDateFormat("d MMMM yyyy", locale).format(date);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return formatDateWithFullMonthName(date, null) + " " + calendar.get(Calendar.YEAR);
    }

    /**
     * The local calendar day as the server takes it, e.g. "2018-05-05".
     */
    public static String formatLocaleDateWithoutTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
