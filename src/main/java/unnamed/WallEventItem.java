package unnamed;

/** One cell of a shape grid: the name of the shape drawable it shows. */
public class WallEventItem {
    public String image;

    public WallEventItem(String image) {
        this.image = image;
    }
}
