package unnamed;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtils {

    /** Width of the screen in pixels for the current orientation. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Converts density-independent pixels to pixels, e.g. 156 dp at density 3 gives 468. */
    public static float dpToPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
