package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Loads a picture (a URL, a "file:///android_asset/..." path, a File or a content Uri) into an
 * ImageView with Glide. The options may be given in any order; the Glide request is built in
 * into().
 */
public final class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public Request load(String path) {
        return new Request(context, path);
    }

    public Request load(File file) {
        return new Request(context, file);
    }

    public Request load(Uri uri) {
        return new Request(context, uri);
    }

    public static final class Request {
        private final Context context;
        private final Object model;
        private int width;
        private int height;
        private boolean centerCrop;
        private boolean dontAnimate;
        private boolean asBitmap;
        private boolean skipMemoryCache;
        private boolean skipDiskCache;

        private Request(Context context, Object model) {
            this.context = context;
            this.model = model;
        }

        /** Decodes the picture at this size in pixels instead of the view's size. */
        public Request override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Scales the picture to fill the target and crops what overflows. */
        public Request centerCrop() {
            centerCrop = true;
            return this;
        }

        /** Shows the picture at once, without the cross-fade. */
        public Request dontAnimate() {
            dontAnimate = true;
            return this;
        }

        /** Decodes to a still Bitmap (an animated image shows its first frame). */
        public Request asBitmap() {
            asBitmap = true;
            return this;
        }

        /** Applies the cache switches; see CachePolicy. */
        public Request cache(CachePolicy policy, CachePolicy... more) {
            apply(policy);
            if (more != null) {
                for (CachePolicy p : more) apply(p);
            }
            return this;
        }

        private void apply(CachePolicy policy) {
            if (policy == CachePolicy.NO_CACHE) skipMemoryCache = true;
            if (policy == CachePolicy.NO_STORE) skipDiskCache = true;
        }

        public void into(ImageView target) {
            RequestManager manager = Glide.with(context);
            if (asBitmap) {
                start(manager.asBitmap(), target);
            } else {
                start(manager.asDrawable(), target);
            }
        }

        private <T> void start(RequestBuilder<T> builder, ImageView target) {
            builder = builder.load(model);
            if (width > 0 && height > 0) builder = builder.override(width, height);
            if (centerCrop) builder = builder.centerCrop();
            if (dontAnimate) builder = builder.dontAnimate();
            if (skipMemoryCache) builder = builder.skipMemoryCache(true);
            if (skipDiskCache) builder = builder.diskCacheStrategy(DiskCacheStrategy.NONE);
            builder.into(target);
        }
    }
}
