package unnamed;

/**
 * The couple's data, stored as one JSON object by UserConfigManager. Dates are "d/M/yyyy"
 * strings (e.g. "5/3/2020"); null or "" means not set yet. Null titles and nicknames keep the
 * layout's default text.
 */
public class UserConfig {
    /** The day the couple got together. */
    public String dateStart;
    public String top_title;
    public String bottom_title;
    public String nickname_boy;
    public String nickname_girl;
    public String bithday_boy;
    public String bithday_girl;
    /** Gender icon of the first (boy) chip: 1 = male, 0 = female. */
    public int gender_one = 1;
    /** Gender icon of the second (girl) chip: 1 = male, 0 = female. */
    public int gender_two = 0;
}
