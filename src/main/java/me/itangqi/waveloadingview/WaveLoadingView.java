package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import unnamed.ShapePathLoader;

/**
 * The app's copy of tangqi92's WaveLoadingView: a shape filled with an animated wave up to a
 * progress level (0 to 100). setShape_type clips the wave and border to the paths of a shape
 * drawable, loaded with ShapePathLoader like ShapeImageView does. Without a shape the wave fills
 * the whole view, as a decorative band.
 */
public class WaveLoadingView extends View {
    private static final float AMPLITUDE_RATIO = 0.05f;
    private static final int BEHIND_WAVE_ALPHA = 0x66;

    private int mProgressValue = 50;
    private int mWaveColor = Color.parseColor("#80FF4081");
    private int mBorderColor = Color.parseColor("#FFFF4081");
    private float mBorderWidth;
    private long mAnimDuration = 1000;
    private int mShapeResId = 0;

    // Shift of the wave along x, 0..1 of one wave length; driven by mAnimator.
    private float mShiftRatio = 0f;
    private ValueAnimator mAnimator;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The shape scaled to the current view size; null means the whole view.
    private Path mShapePath;
    private final Path mWavePath = new Path();

    public WaveLoadingView(Context context) {
        super(context);
        init();
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBorderWidth = 2 * getResources().getDisplayMetrics().density;
        mWavePaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(mAnimDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShiftRatio = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * Sets the fill level in percent; values outside 0..100 are clamped.
     */
    public void setProgressValue(int progress) {
        mProgressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Sets how long one wave length takes to scroll by, in milliseconds.
     */
    public void setAnimDuration(long duration) {
        mAnimDuration = duration;
        mAnimator.setDuration(duration);
    }

    public void setWaveColor(int color) {
        mWaveColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    /**
     * Clips the wave to the shape drawable with this resource id (a vector of paths, such as
     * wave_shape_heart). 0, or a drawable that cannot be read, removes the shape.
     */
    public void setShape_type(int shapeResId) {
        mShapeResId = shapeResId;
        buildShapePath(getWidth(), getHeight());
        invalidate();
    }

    private void buildShapePath(int width, int height) {
        mShapePath = null;
        if (mShapeResId == 0 || width == 0 || height == 0) {
            return;
        }
        try {
            ShapePathLoader.ShapeInfo info = ShapePathLoader.load(getResources(), mShapeResId);
            Matrix matrix = new Matrix();
            matrix.setScale(width / info.width, height / info.height);
            Path shape = new Path();
            for (Path path : info.paths) {
                Path scaled = new Path(path);
                scaled.transform(matrix);
                shape.addPath(scaled);
            }
            mShapePath = shape;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildShapePath(w, h);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        canvas.save();
        if (mShapePath != null) {
            canvas.clipPath(mShapePath);
        }
        float level = height * (1f - mProgressValue / 100f);
        float amplitude = height * AMPLITUDE_RATIO;

        // The wave behind is paler and half a wave length ahead of the front one.
        mWavePaint.setColor(mWaveColor);
        mWavePaint.setAlpha(Color.alpha(mWaveColor) * BEHIND_WAVE_ALPHA / 0xFF);
        buildWave(width, height, level, amplitude, mShiftRatio + 0.5f);
        canvas.drawPath(mWavePath, mWavePaint);

        mWavePaint.setColor(mWaveColor);
        buildWave(width, height, level, amplitude, mShiftRatio);
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();

        if (mShapePath != null) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            canvas.drawPath(mShapePath, mBorderPaint);
        }
    }

    /**
     * One sine wave length across the view, shifted by shiftRatio of a wave length, closed down
     * to the bottom edge.
     */
    private void buildWave(int width, int height, float level, float amplitude, float shiftRatio) {
        mWavePath.reset();
        double omega = 2 * Math.PI / width;
        float shift = shiftRatio * width;
        mWavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            float y = level + amplitude * (float) Math.sin(omega * (x + shift));
            mWavePath.lineTo(x, y);
        }
        mWavePath.lineTo(width, level + amplitude * (float) Math.sin(omega * (width + shift)));
        mWavePath.lineTo(width, height);
        mWavePath.close();
    }
}
