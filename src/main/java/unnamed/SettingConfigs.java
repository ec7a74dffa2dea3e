package unnamed;

import java.util.ArrayList;

/**
 * The app's display and security settings, stored as one JSON object by SettingsManager.
 * Callers read a copy, change fields and save the whole object back.
 * Colours are kept twice: as "#RRGGBB"/"#AARRGGBB" text (the *_hex fields, parsed with
 * Color.parseColor) and as an ARGB int (the *_res fields, used as the colour pickers' start value).
 */
public class SettingConfigs {
    private static final String WHITE = "#FFFFFFFF";
    private static final String PINK = "#FFFF4081";
    private static final String BOY = "#FF42A5F5";
    private static final String GIRL = "#FFEC407A";

    /** Asset file name under assets/wall/, or "" for the user's own picture (bg.jpg). */
    public String wallpaper = "";
    /** Font key (see FontNames); null means the default font. */
    public String font;
    /** 1-based index into R.array.theme_color; null or 0 keeps the manifest theme. */
    public Integer theme_index;
    public String theme_color_hex = PINK;
    /** 0 keeps the default wave colours. */
    public int theme_color_res;

    public String top_title_color_hex = WHITE;
    public int top_title_color_res = 0xFFFFFFFF;
    public String bottom_title_color_hex = WHITE;
    public int bottom_title_color_res = 0xFFFFFFFF;
    public String love_days_title_color_hex = WHITE;
    public int love_days_title_color_res = 0xFFFFFFFF;
    public String nickname1_title_color_hex = WHITE;
    public int nickname1_title_color_res = 0xFFFFFFFF;
    public String nickname2_title_color_hex = WHITE;
    public int nickname2_title_color_res = 0xFFFFFFFF;
    public String love_letter_color_hex = WHITE;
    public int love_letter_color_res = 0xFFFFFFFF;

    public String heart_beat_color_hex = PINK;
    public int heart_beat_color_res = 0xFFFF4081;

    public String age_boy_color_hex = BOY;
    public int age_boy_color_res = 0xFF42A5F5;
    public String zodiac_boy_color_hex = BOY;
    public int zodiac_boy_color_res = 0xFF42A5F5;
    public String age_girl_color_hex = GIRL;
    public int age_girl_color_res = 0xFFEC407A;
    public String zodiac_girl_color_hex = GIRL;
    public int zodiac_girl_color_res = 0xFFEC407A;

    /** Drawable names, resolved with AppUtils.getIdFromDrawableName. */
    public String wave_shape_2 = "wave_shape_heart";
    public String ava_shape_boy_2 = "wave_shape_circle";
    public String ava_shape_girl_2 = "wave_shape_circle";

    public Boolean isNotiBar = Boolean.FALSE;
    public Boolean isLockScreen = Boolean.FALSE;

    /** The four PIN digits, or null when no PIN is set. */
    public int[] pins;
    public String security_passcode_question = "";
    public String security_passcode_answer = "";

    public String love_status;
    /** Photo paths of the main screen's slider. */
    public ArrayList<String> photos = new ArrayList<>();
    /** Package name of the cross-promoted app last offered, "" for none. */
    public String app_ads_package = "";
}
