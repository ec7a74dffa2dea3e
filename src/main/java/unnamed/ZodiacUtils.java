package unnamed;

import android.content.Context;

import com.norvazo.beenlovememory.plus.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The western (tropical) zodiac: each sign starts on a fixed day of the year.
 */
public final class ZodiacUtils {

    /** Signs in calendar order from Capricorn's tail in January; each row: first day, first month, name, icon. */
    private static final int[][] SIGNS = {
            {20, 1, R.string.zodiac_aquarius, R.drawable.ic_zodiac_aquarius},
            {19, 2, R.string.zodiac_pisces, R.drawable.ic_zodiac_pisces},
            {21, 3, R.string.zodiac_aries, R.drawable.ic_zodiac_aries},
            {20, 4, R.string.zodiac_taurus, R.drawable.ic_zodiac_taurus},
            {21, 5, R.string.zodiac_gemini, R.drawable.ic_zodiac_gemini},
            {21, 6, R.string.zodiac_cancer, R.drawable.ic_zodiac_cancer},
            {23, 7, R.string.zodiac_leo, R.drawable.ic_zodiac_leo},
            {23, 8, R.string.zodiac_virgo, R.drawable.ic_zodiac_virgo},
            {23, 9, R.string.zodiac_libra, R.drawable.ic_zodiac_libra},
            {23, 10, R.string.zodiac_scorpio, R.drawable.ic_zodiac_scorpio},
            {22, 11, R.string.zodiac_sagittarius, R.drawable.ic_zodiac_sagittarius},
            {22, 12, R.string.zodiac_capricorn, R.drawable.ic_zodiac_capricorn},
    };

    private ZodiacUtils() {
    }

    /** The sign of someone born on birthday ("d/M/yyyy"); null, empty or bad text throws ParseException. */
    public static ZodiacItem calculateZodiac(Context context, String birthday) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateDifferenceUtils.parseDate(birthday));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        // The last sign whose start is on or before the date; before 20/1 it is still Capricorn.
        int index = SIGNS.length - 1;
        for (int i = 0; i < SIGNS.length; i++) {
            if (month > SIGNS[i][1] || (month == SIGNS[i][1] && day >= SIGNS[i][0])) {
                index = i;
            }
        }
        return toItem(context, index);
    }

    /** All twelve signs, from Aquarius (20/1) to Capricorn (22/12). */
    public static List<ZodiacItem> getZodiacList(Context context) {
        List<ZodiacItem> items = new ArrayList<>();
        for (int i = 0; i < SIGNS.length; i++) {
            items.add(toItem(context, i));
        }
        return items;
    }

    private static ZodiacItem toItem(Context context, int index) {
        int[] sign = SIGNS[index];
        int[] next = SIGNS[(index + 1) % SIGNS.length];
        // The sign ends the day before the next one starts.
        Calendar end = Calendar.getInstance();
        end.set(2001, next[1] - 1, next[0]);
        end.add(Calendar.DAY_OF_MONTH, -1);
        String range = sign[0] + "/" + sign[1] + " - "
                + end.get(Calendar.DAY_OF_MONTH) + "/" + (end.get(Calendar.MONTH) + 1);
        return new ZodiacItem(context.getString(sign[2]), sign[3], range);
    }
}
