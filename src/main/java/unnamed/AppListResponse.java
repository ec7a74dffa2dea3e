package unnamed;

import java.util.ArrayList;

/**
 * The cross-promotion app list as the server sends it (read with Gson; field names as in the JSON).
 */
public class AppListResponse {
    public ArrayList<AppItem> apps;

    /** One promoted app: the texts in a few languages, its images and its store package. */
    public static class AppItem {
        public Text name;
        public Text description;
        public Text button;
        public String icon;
        public String screenshot;
        public String package_name;
        public boolean isShow;
    }

    /** A text in Vietnamese, Turkish and a fallback for every other language. */
    public static class Text {
        public String vi;
        public String tr;
        public String other;
    }
}
