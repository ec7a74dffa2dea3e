package unnamed;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the outline of a shape from a vector drawable: its viewport size and the paths of its
 * {@code <path android:pathData>} elements, in viewport units.
 */
public final class ShapePathLoader {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private ShapePathLoader() {
    }

    /** The shape's own size and its outline paths (fresh objects on each call). */
    public static final class ShapeInfo {
        public final float width;
        public final float height;
        public final List<Path> paths;

        ShapeInfo(float width, float height, List<Path> paths) {
            this.width = width;
            this.height = height;
            this.paths = paths;
        }
    }

    /** Throws when the resource is not a vector drawable with a viewport and at least one path. */
    public static ShapeInfo load(Resources res, int resId) throws IOException, XmlPullParserException {
        float width = 0;
        float height = 0;
        List<Path> paths = new ArrayList<>();
        XmlResourceParser parser = res.getXml(resId);
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("vector".equals(parser.getName())) {
                    width = parser.getAttributeFloatValue(ANDROID, "viewportWidth", 0f);
                    height = parser.getAttributeFloatValue(ANDROID, "viewportHeight", 0f);
                } else if ("path".equals(parser.getName())) {
                    String data = pathData(res, parser);
                    if (data != null) paths.add(PathParser.createPathFromPathData(data));
                }
            }
        } finally {
            parser.close();
        }
        if (width <= 0 || height <= 0 || paths.isEmpty()) {
            throw new IOException("not a vector shape: " + res.getResourceName(resId));
        }
        return new ShapeInfo(width, height, paths);
    }

    /** The path data, written inline or as a string resource. */
    private static String pathData(Resources res, XmlResourceParser parser) {
        int ref = parser.getAttributeResourceValue(ANDROID, "pathData", 0);
        if (ref != 0) return res.getString(ref);
        return parser.getAttributeValue(ANDROID, "pathData");
    }
}
