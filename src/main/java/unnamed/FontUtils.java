package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's fonts from assets/fonts/<key>.ttf (keys in FontNames) and applies them to
 * every TextView (and subclass: Button, EditText...) under a view.
 */
public final class FontUtils {
    public static final String BASEFIOLEXGIRL = FontNames.BaseFiolexGirl;
    public static final String ProximaNova = FontNames.ProximaNova;
    public static final String PRESS_START_2P = FontNames.PressStart2P;
    private static final String PATRICK_HAND = FontNames.PatrickHand;

    private static final String FONT_DIR = "fonts/";
    private static final String FONT_EXT = ".ttf";

    /** Loaded typefaces by key; each asset is read once per process. */
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontUtils() {
    }

    /**
     * The typeface of a font key; a null or empty key gives the default title font, and a key
     * whose file cannot be loaded gives Typeface.DEFAULT.
     */
    public static Typeface getType(Context context, String fontName) {
        String key = AppUtils.valueOrDefault(fontName, BASEFIOLEXGIRL);
        synchronized (CACHE) {
            Typeface typeface = CACHE.get(key);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                            FONT_DIR + key + FONT_EXT);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    typeface = Typeface.DEFAULT;
                }
                CACHE.put(key, typeface);
            }
            return typeface;
        }
    }

    /** Applies the font chosen in the settings (or the default font) under root. */
    public static void setFont(Context context, View root) {
        setFont(context, root, SettingsManager.getInstance(context).getSettingConfigs().font);
    }

    /** Applies the given font key (null for the default font) under root. */
    public static void setFont(Context context, View root, String fontName) {
        if (root == null) {
            return;
        }
        applyTypeface(root, getType(context, fontName));
    }

    /** Applies the plain text font to an ad's views. */
    public static void setFontAds(Context context, View root) {
        setFont(context, root, ProximaNova);
    }

    /** Applies the handwriting font under root (or to root itself when it is a TextView). */
    public static void setFontPatrickHand(Context context, View root) {
        setFont(context, root, PATRICK_HAND);
    }

    /** Applies an already loaded typeface to every TextView under root. */
    public static void setFont(View root, Typeface typeface) {
        if (root == null || typeface == null) {
            return;
        }
        applyTypeface(root, typeface);
    }

    private static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), typeface);
            }
        }
    }
}
