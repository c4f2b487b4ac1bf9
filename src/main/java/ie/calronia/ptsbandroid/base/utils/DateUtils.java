package ie.calronia.ptsbandroid.base.utils;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

/**
 * Date arithmetic and comparison on the device's calendar.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * The date moved by the given number of days (negative for earlier), same time of day.
     */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * The date moved by the given number of months (negative for earlier), same time of day. A day
     * that the target month lacks becomes its last day, e.g. 31 March minus one month is 28 or 29
     * February.
     */
    public static Date addMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * Orders calendars by their day (year, then day of the year) and ignores the time of day, so
     * two times on the same day compare as equal.
     */
    public static class CalendarComparator implements Comparator<Calendar> {
        @Override
        public int compare(Calendar first, Calendar second) {
            int byYear = Integer.compare(first.get(Calendar.YEAR), second.get(Calendar.YEAR));
            if (byYear != 0) {
                return byYear;
            }
            return Integer.compare(first.get(Calendar.DAY_OF_YEAR), second.get(Calendar.DAY_OF_YEAR));
        }
    }
}
