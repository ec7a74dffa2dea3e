package unnamed;

/** One bundled wallpaper: its file name under assets/wall/. */
public class WallpaperItem {
    public final String filename;

    public WallpaperItem(String filename) {
        this.filename = filename;
    }
}
