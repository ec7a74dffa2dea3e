package unnamed;

/**
 * One zodiac sign: its localized name, its icon (a drawable id) and its date range as
 * "d/M - d/M" text (e.g. "21/3 - 19/4"). Sent to ZodiacDetailActivity as Gson JSON.
 */
public class ZodiacItem {
    public String name;
    public int icon;
    public String dateRange;

    public ZodiacItem(String name, int icon, String dateRange) {
        this.name = name;
        this.icon = icon;
        this.dateRange = dateRange;
    }
}
