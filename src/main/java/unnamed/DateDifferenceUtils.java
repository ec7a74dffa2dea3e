package unnamed;

import android.content.Context;
import android.os.Build;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date arithmetic on the app's "d/M/yyyy" date strings (e.g. "5/3/2020"), counted in the
 * device's time zone.
 */
public final class DateDifferenceUtils {
    static final String DATE_FORMAT = "d/M/yyyy";

    private DateDifferenceUtils() {
    }

    /** Parses a "d/M/yyyy" date; null, empty or malformed text throws ParseException. */
    static Date parseDate(String date) throws ParseException {
        if (date == null || date.trim().isEmpty()) {
            throw new ParseException("No date", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setLenient(false);
        return format.parse(date.trim());
    }

    /** Midnight of the given date in the local time zone. */
    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Whole calendar days from dateStart to today (0 on the start day itself, negative for a
     * future date).
     */
    public static int getDifferenceDays(Context context, String dateStart) throws ParseException {
        Calendar start = startOfDay(parseDate(dateStart));
        Calendar today = startOfDay(new Date());
        // Both are local midnights; adding the zone offsets cancels daylight-saving hours.
        long startMs = start.getTimeInMillis() + start.get(Calendar.ZONE_OFFSET) + start.get(Calendar.DST_OFFSET);
        long todayMs = today.getTimeInMillis() + today.get(Calendar.ZONE_OFFSET) + today.get(Calendar.DST_OFFSET);
        return (int) TimeUnit.MILLISECONDS.toDays(todayMs - startMs);
    }

    /** The next 100-day milestone at or after days (e.g. 120 gives 200, 200 gives 200). */
    public static int getMileStoneDay(int days) {
        if (days <= 100) {
            return 100;
        }
        return ((days + 99) / 100) * 100;
    }

    /** The age in whole years of someone born on birthday ("d/M/yyyy"), as text. */
    public static String calculateAge(String birthday) throws ParseException {
        Calendar birth = startOfDay(parseDate(birthday));
        Calendar today = startOfDay(new Date());
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(Math.max(age, 0));
    }

    /**
     * The time elapsed from the start of dateStart until now. Null, empty, malformed or future
     * dates give all zeros (this never throws: it is called from timers).
     */
    public static TimeDifference printDifference(String dateStart) {
        Calendar start;
        try {
            start = startOfDay(parseDate(dateStart));
        } catch (ParseException e) {
            return new TimeDifference(0, 0, 0, 0, 0, 0, 0);
        }
        Calendar now = Calendar.getInstance();
        if (!now.after(start)) {
            return new TimeDifference(0, 0, 0, 0, 0, 0, 0);
        }
        // Whole calendar months first, so month lengths and leap years are respected.
        int totalMonths = (now.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        Calendar anchor = (Calendar) start.clone();
        anchor.add(Calendar.MONTH, totalMonths);
        if (anchor.after(now)) {
            totalMonths--;
            anchor = (Calendar) start.clone();
            anchor.add(Calendar.MONTH, totalMonths);
        }
        long rest = TimeUnit.MILLISECONDS.toSeconds(now.getTimeInMillis() - anchor.getTimeInMillis());
        long seconds = rest % 60;
        rest /= 60;
        long mins = rest % 60;
        rest /= 60;
        long hours = rest % 24;
        rest /= 24;
        long days = rest % 7;
        long weeks = rest / 7;
        return new TimeDifference(totalMonths / 12, totalMonths % 12, weeks, days, hours, mins, seconds);
    }

    /** Today's weekday name in the app's current language (e.g. "Monday"). */
    public static String getDayOfWeek(Context context) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return DateFormatSymbols.getInstance(getLocale(context)).getWeekdays()[day];
    }

    /** The name of a month numbered 1 to 12 in the app's current language (e.g. 3 gives "March"). */
    public static String getMonthString(Context context, int month) {
        String[] months = DateFormatSymbols.getInstance(getLocale(context)).getMonths();
        if (month < 1 || month > 12) {
            return String.valueOf(month);
        }
        return months[month - 1];
    }

    private static Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }
}
