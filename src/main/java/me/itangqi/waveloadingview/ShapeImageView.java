/*
 * Draws the view's image clipped to vector shape paths, with an optional stroked border, and
 * always center-crops it. Each image setter turns the current drawable into mBitmap through
 * initializeBitmap and then calls setup. Size, padding and shape changes call setup too. setup
 * reloads and scales the shape paths, downsizes large bitmaps, builds the BitmapShader and fits it
 * into a centered square with updateShaderMatrix. onDraw fills each path with that shader and
 * strokes a slightly shrunk copy of it. A setup call made before init has run only sets
 * mSetupPending.
 */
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

public class ShapeImageView extends AppCompatImageView {
    /**
     * Only this scale type is accepted: setScaleType rejects any other, and init forces it on the
     * superclass.
     */
    public static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    // border width in pixels
    public int mBorderWidth = 0;
    // border color
    public int mBorderColor = -1;

    // shape resource id
    public int mShapeResId = -1;

    /**
     * Taken from the current drawable and possibly replaced by a downscaled copy in setup; onDraw
     * draws nothing while it is null.
     */
    public Bitmap mBitmap;
    /**
     * Built in setup from mBitmap, so it must be rebuilt whenever mBitmap changes.
     */
    public BitmapShader mBitmapShader;
    public Matrix mShaderMatrix = new Matrix();
    // image paint
    public Paint mBitmapPaint = new Paint();
    // border paint
    public Paint mBorderPaint = new Paint();
    // shape paths scaled to the view size
    public List<Path> mShapePaths = new ArrayList<Path>();
    // bitmap height
    public int mBitmapHeight;
    // bitmap width
    public int mBitmapWidth;

    // set once initialization has run
    public boolean mInitialized = false;
    // a rebuild was requested before initialization
    public boolean mSetupPending = false;
    /**
     * The centered square content area that updateShaderMatrix maps the bitmap into.
     */
    public final RectF mDrawableRect = new RectF();


    public ShapeImageView(Context context) {
        super(context);
        init();
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel; at density 2.75,
     * 4dp gives 11.0 + 0.5, which becomes 11.
     */
    public final int dpToPx(float dpValue){
        return (int)(((getContext().getResources().getDisplayMetrics().density ) * dpValue + 0.5f));
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Other drawables are drawn into a new ARGB_8888
     * bitmap at their intrinsic size. Any exception, such as createBitmap rejecting a size of 0 or
     * -1, yields null, which makes setup and onDraw skip work.
     */
    public final Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = null;
            try {
                if (drawable instanceof ColorDrawable) {
                    // A ColorDrawable has no intrinsic size, so a 2x2 bitmap is filled with its
                    // color instead.
                    bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                // The bounds match the canvas so the drawable covers the whole bitmap.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return bitmap;
        }
    }

    /**
     * Returns a scaled copy and leaves the given path untouched; scaling about (pX, pY) keeps that
     * point fixed, so a center pivot shrinks the shape toward the middle.
     */
    public final Path scalePath(Path path, float scaleX, float scaleY, float pX, float pY)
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
     * rebuild requested before this point is replayed once mInitialized is true.
     */
    public final void init() {
        super.setScaleType(SCALE_TYPE);
        // The default shape is the id looked up for the drawable name "wave_shape_circle"; setup
        // passes it to loadShapePaths.
        mShapeResId = AppUtils.getIdFromDrawableName(getContext(), "wave_shape_circle");
        mInitialized = true;
        // Given in dp and converted here; mBorderPaint only picks up this width when setup runs.
        mBorderWidth = dpToPx(4);
        if (mSetupPending) {
            setup();
            mSetupPending = false;
        }
    }

    /**
     * Scales the shape from its own size to the view size. The loaded paths are transformed in
     * place. If loading throws, mShapePaths keeps its previous paths.
     */
    public final void loadShapePaths(int shapeId)
    {
        try {
            final ShapePathLoader.ShapeInfo shapeResult =
                    ShapePathLoader.load(getResources(), shapeId);
            final Matrix scaleMatrix = new Matrix();
            // Each axis scales on its own, so the shape stretches to fill the view; a 24x24 shape
            // on a 240x120 view scales by 10 and 5.
            scaleMatrix.setScale(getWidth()  / shapeResult.width,
                                 getHeight() / shapeResult.height);
            mShapePaths.clear();
            for (Path path : shapeResult.paths){
                path.transform(scaleMatrix);
                mShapePaths.add(path);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * The superclass setters call this after storing the new image, so getDrawable returns the new
     * one; setup then rebuilds the shader from it.
     */
    public final void initializeBitmap(){
        mBitmap = getBitmapFromDrawable(this.getDrawable());
        setup();
    }

    /**
     * Gives the largest square that fits inside the padding, centered; a 300x200 view with padding
     * 10 has 280x180 of content, a 180 square, and the rect (60, 10, 240, 190).
     */
    public final RectF calculateBounds() {
            final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            final int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            final int squareSize = Math.min(contentWidth, contentHeight);
            final float paddingLeft = getPaddingLeft() + (contentWidth - squareSize) / 2f;
            final float paddingTop = getPaddingTop() + (contentHeight - squareSize) / 2f;
            return new RectF(paddingLeft, paddingTop, paddingLeft + squareSize, paddingTop + squareSize);
    }

    /**
     * Center-crop: cross-multiplying compares aspect ratios. A relatively wider bitmap is scaled
     * to the rect height and shifted left by half its overflow, otherwise it is scaled to the
     * width. A 400x200 bitmap in a 180 square scales by 0.9 to 360 wide, giving dx = -90. Needs
     * mBitmapShader, so it runs only from setup after the shader is built.
     */
    public final void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        // Passing null resets the matrix to identity before it is rebuilt.
        mShaderMatrix.set(null);
        if (mBitmapWidth * mDrawableRect.height() > mDrawableRect.width() * mBitmapHeight) {
            scale = mDrawableRect.height() / mBitmapHeight;
            dx = (mDrawableRect.width() - mBitmapWidth * scale) * 0.5f;
        } else {
            scale = mDrawableRect.width() / mBitmapWidth;
            dy = (mDrawableRect.height() - mBitmapHeight * scale) * 0.5f;
        }
        mShaderMatrix.setScale(scale, scale);
        // The offsets are cast to whole pixels and then moved by the rect's left and top, so the
        // padding is kept.
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + mDrawableRect.left, (int) (dy + 0.5f) + mDrawableRect.top);
        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }

    /**
     * Sets the border width and color on mBorderPaint and redraws.
     */
    public void setBorder(int width, int colour) {
        mBorderWidth = width;
        mBorderColor = colour;
        mBorderPaint.setColor(colour);
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Needs init to have run, a non-zero size and a bitmap. Otherwise it returns early and builds
     * nothing until a later size change or image setter calls it again.
     */
    public final void setup() {
        if (!mInitialized) {
            mSetupPending = true;
            return;
        }
        if (getWidth() == 0 || getHeight() == 0 || mBitmap == null) {
            return;
        }

        loadShapePaths(mShapeResId);

        // Only a bitmap over twice the view size in both dimensions is shrunk, to twice the view
        // on its longer side with the aspect ratio kept. In a 200x200 view, 1000x600 becomes 400
        // by 200*600/1000*2 = 240, computed in int steps from left to right.
        if (mBitmap.getWidth() > getWidth() * 2 && mBitmap.getHeight() > getHeight() * 2) {
            if(mBitmap.getWidth() > mBitmap.getHeight()){
                mBitmap = Bitmap.createScaledBitmap(mBitmap, 2*getWidth(), getWidth()*mBitmap.getHeight()/mBitmap.getWidth()*2, false);
            }
            else{
                mBitmap = Bitmap.createScaledBitmap(mBitmap,  2*getHeight()*mBitmap.getWidth()/mBitmap.getHeight(), 2*getHeight(), false);
            }
        }
        // CLAMP repeats the edge pixels wherever the shader reaches past the bitmap.
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setShader(mBitmapShader);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        // The border paint is re-synced from the fields on every setup, so values set before a
        // rebuild are kept.
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        // Read after any downscaling so updateShaderMatrix sizes against the bitmap the shader actually holds.
        mBitmapHeight = mBitmap.getHeight();
        mBitmapWidth = mBitmap.getWidth();
        // mDrawableRect must be set before updateShaderMatrix reads it.
        mDrawableRect.set(calculateBounds());
        updateShaderMatrix();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }

        // Filling each path with the shader paint shows the image only inside the shape; with no
        // loaded paths nothing appears.
        for (Path path : mShapePaths) {

            canvas.drawPath(path, mBitmapPaint);

            if (mBorderWidth > 0) {
                // Shrinks the border toward the center so the stroke stays inside the shape. For
                // example, mBorderWidth=8 on a 200-wide canvas gives 1 - 4/108, about 0.963.
                final float scaleX = 1.0f -
                        ((mBorderWidth / 2.0f) /
                            (mBorderWidth + (canvas.getWidth() >> 1)));

                final float scaleY = 1.0f -
                        ((mBorderWidth / 2.0f) /
                                (mBorderWidth + (canvas.getHeight() >> 1)));

                // The pivot is the canvas center, so the shrunk border stays centered over the
                // filled shape.
                final Path shapeBorder =
                        scalePath(path,
                                scaleX,
                                scaleY,
                                canvas.getWidth() >> 1,
                                canvas.getHeight() >> 1);

                canvas.drawPath(shapeBorder, mBorderPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // getWidth and getHeight already report the new size here, so the shape paths and bounds
        // are rebuilt for it.
        setup();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Only false is accepted, and it is not passed on to the superclass.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(int borderColor) {
        // The width 4 is passed in raw pixels, unlike the 4dp set in init, so at density 2 the
        // border goes from 8 to 4 pixels.
        setBorder(4, borderColor);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        initializeBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initializeBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initializeBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initializeBitmap();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding moves the square from calculateBounds, so the rect and shader matrix are
        // recomputed.
        setup();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        setup();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other type throws. CENTER_CROP itself is not forwarded, because init already set it.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    public void setShape(int shape)
    {
        // Takes effect right away if the view is sized and has a bitmap, and otherwise at the next
        // successful setup.
        mShapeResId = shape;
        setup();
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor runs init after the superclass constructor, so setup calls made during
        // that constructor only set mSetupPending.
        init();
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
