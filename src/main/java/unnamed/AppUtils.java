package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.norvazo.beenlovememory.plus.R;

import java.util.Calendar;

/**
 * Small helpers shared by the whole app.
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * Returns def when value is null. A String value that is empty also counts as missing, so a
     * blank input falls back to the default text.
     */
    public static <T> T valueOrDefault(T value, T def) {
        if (value == null) {
            return def;
        }
        if (value instanceof CharSequence && ((CharSequence) value).length() == 0) {
            return def;
        }
        return value;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Looks up a drawable of this app by its resource name (e.g. "wave_shape_heart").
     * Returns 0 when the name is null or no such drawable exists.
     */
    public static int getIdFromDrawableName(Context context, String name) {
        if (isNullOrEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Shows "© <release year>-<current year> <app name>", or only one year while both are the same.
     */
    public static void setCopyRightText(int releaseYear, TextView textView) {
        Context context = textView.getContext();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        String years = currentYear > releaseYear
                ? releaseYear + "-" + currentYear
                : String.valueOf(releaseYear);
        textView.setText(context.getString(R.string.copyright_format, years, context.getString(R.string.app_name)));
    }
}
