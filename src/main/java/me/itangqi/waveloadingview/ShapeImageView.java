package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ShapePathLoader;

/**
 * Draws its bitmap clipped to the paths of a shape resource, with an optional stroked border. Only
 * CENTER_CROP is accepted and adjustViewBounds cannot be turned on.
 */
public class ShapeImageView extends AppCompatImageView {
    public static final ScaleType C = ScaleType.CENTER_CROP;
    // border width in pixels
    public int o = 0;
    // border color
    public int p = -1;

    // shape resource id
    public int q = -1;

    public Bitmap r;
    public BitmapShader s;
    public Matrix t = new Matrix();
    // image paint
    public Paint u = new Paint();
    // border paint
    public Paint v = new Paint();
    // shape paths scaled to the view size
    public List<Path> w = new ArrayList<Path>();
    // bitmap height
    public int B;
    // bitmap width
    public int A;

    // set once initialization has run
    public boolean x = false;
    // a rebuild was requested before initialization
    public boolean y = false;
    public final RectF z = new RectF();


    public ShapeImageView(Context context) {
        super(context);
        f();
    }

    /**
     * Converts dp to whole pixels, rounding half up. For example, at density 2.0, 4dp gives 8.5,
     * which truncates to 8.
     */
    public final int c(float dpValue){
        return (int)(((getContext().getResources().getDisplayMetrics().density ) * dpValue + 0.5f));
    }

    /**
     * Returns null for a null drawable or when rendering fails. A drawable without an intrinsic
     * size makes createBitmap throw, and that is caught here.
     */
    public final Bitmap d(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = null;
            try {
                // A ColorDrawable has no intrinsic size, so a 2x2 bitmap is enough to carry its
                // color.
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return bitmap;
        }
    }

    public final Path e(Path path, float scaleX, float scaleY, float pX, float pY)
    {
        final Matrix scaleMatrix = new Matrix();
        scaleMatrix.setTranslate(0, 0);
        scaleMatrix.postScale(scaleX, scaleY, pX, pY);

        final Path transformedPath = new Path(path);
        transformedPath.transform(scaleMatrix);

        return transformedPath;
    }

    /**
     * Calls super.setScaleType because the override here only validates and never forwards. A
     * rebuild requested before this point is replayed once x is true.
     */
    public final void f() {
        super.setScaleType(C);
        q = AppUtils.getIdFromDrawableName(getContext(), "wave_shape_circle");
        x = true;
        o = c(4);
        if (y) {
            l();
            y = false;
        }
    }

    /**
     * Scales the shape from its own size to the view size. The loaded paths are transformed in
     * place. If loading throws, w keeps its previous paths.
     */
    public final void g(int shapeId)
    {
        try {
            final ShapePathLoader.ShapeInfo shapeResult =
                    ShapePathLoader.load(getResources(), shapeId);
            final Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(getWidth()  / shapeResult.width,
                                 getHeight() / shapeResult.height);
            w.clear();
            for (Path path : shapeResult.paths){
                path.transform(scaleMatrix);
                w.add(path);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public final void h(){
        r = d(this.getDrawable());
        l();
    }

    /**
     * Largest square centered inside the padding. For example, 200x100 content with no padding
     * gives a 100x100 square at left 50.
     */
    public final RectF i() {
            final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            final int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            final int squareSize = Math.min(contentWidth, contentHeight);
            final float paddingLeft = getPaddingLeft() + (contentWidth - squareSize) / 2f;
            final float paddingTop = getPaddingTop() + (contentHeight - squareSize) / 2f;
            return new RectF(paddingLeft, paddingTop, paddingLeft + squareSize, paddingTop + squareSize);
    }

    /**
     * Center-crop. It scales by whichever side must fill the square and centers the other side.
     * For example, a 400x200 bitmap in a 100x100 square gives scale 0.5 and dx -50.
     */
    public final void j() {
        float scale;
        float dx = 0;
        float dy = 0;
        t.set(null);
        if (A * z.height() > z.width() * B) {
            scale = z.height() / (float) B;
            dx = (z.width() - A * scale) * 0.5f;
        } else {
            scale = z.width() / (float) A;
            dy = (z.height() - B * scale) * 0.5f;
        }
        t.setScale(scale, scale);
        // Offsets are rounded to whole pixels before shifting into z.
        t.postTranslate((int) (dx + 0.5f) + z.left, (int) (dy + 0.5f) + z.top);
        s.setLocalMatrix(t);
    }

    /**
     * Sets the border width and color on paint v and redraws.
     */
    public void k(int width, int colour) {
        o = width;
        p = colour;
        v.setColor(colour);
        v.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Rebuilds paths, shader and matrix. Before initialization it only records the request. With
     * zero size or no bitmap it does nothing.
     */
    public final void l() {
        if (!x) {
            y = true;
            return;
        }
        if (getWidth() == 0 || getHeight() == 0 || r == null) {
            return;
        }

        g(q);

        // Downsamples only when both sides exceed twice the view, keeping the aspect ratio. For
        // example, a 100x100 view with a 1000x500 bitmap gives 200x100. Multiplication comes
        // before division to limit integer truncation.
        if (r.getWidth() > getWidth() * 2 && r.getHeight() > getHeight() * 2) {
            if(r.getWidth() > r.getHeight()){
                r = Bitmap.createScaledBitmap(r, 2*getWidth(), getWidth()*r.getHeight()/r.getWidth()*2, false);
            }
            else{
                r = Bitmap.createScaledBitmap(r,  2*getHeight()*r.getWidth()/r.getHeight(), 2*getHeight(), false);
            }
        }
        s = new BitmapShader(r, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        u.setAntiAlias(true);
        u.setShader(s);
        v.setStyle(Paint.Style.STROKE);
        v.setAntiAlias(true);
        v.setColor(p);
        v.setStrokeWidth(o);
        // Read after any downscaling so j sizes against the bitmap the shader actually holds.
        B = r.getHeight();
        A = r.getWidth();
        // z must be set before j reads it.
        z.set(i());
        j();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (r == null) {
            return;
        }

        for (Path path : w) {

            canvas.drawPath(path, u);

            if (o > 0) {
                // Shrinks the border toward the center so the stroke stays inside the shape. For
                // example, o=8 on a 200-wide canvas gives 1 - 4/108, about 0.963.
                final float scaleX = 1.0f -
                        ((o / 2.0f) /
                            (o + (canvas.getWidth() >> 1)));

                final float scaleY = 1.0f -
                        ((o / 2.0f) /
                                (o + (canvas.getHeight() >> 1)));

                final Path shapeBorder =
                        e(path,
                                scaleX,
                                scaleY,
                                canvas.getWidth() >> 1,
                                canvas.getHeight() >> 1);

                canvas.drawPath(shapeBorder, v);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paths and matrix both depend on the view size.
        l();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // False is accepted but not passed to super.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(int borderColor) {
        // The width is 4 raw pixels, not dp.
        k(4, borderColor);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        h();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        h();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        h();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        h();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding changes the square that the image is fitted into.
        l();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        l();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other type throws. CENTER_CROP itself is not forwarded, because f already set it.
        if (scaleType != C) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    public void setShape(int shape)
    {
        q = shape;
        l();
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        f();
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        f();
    }
}
