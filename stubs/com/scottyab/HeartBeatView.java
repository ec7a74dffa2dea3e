// Stand-in for com.scottyab:heartbeatview (HeartBeatView), which is not served here: an image view that shows a heart and pulses it at a given beat rate.
package com.scottyab;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A heart that beats: each beat scales the view up and back down once. The heart is white so that
 * setColorFilter(int) gives it any colour; an android:src from the layout replaces it.
 */
public class HeartBeatView extends AppCompatImageView {

    private static final int DEFAULT_DURATION_MS = 1000;
    private static final float BEAT_SCALE = 1.2f;

    private int mDurationMs = DEFAULT_DURATION_MS;
    private boolean mBeating;
    private ValueAnimator mAnimator;

    public HeartBeatView(Context context) {
        super(context);
        init();
    }

    public HeartBeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeartBeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getDrawable() == null) {
            setImageDrawable(createHeart());
        }
    }

    private static ShapeDrawable createHeart() {
        Path heart = new Path();
        heart.moveTo(50f, 90f);
        heart.cubicTo(10f, 62f, 0f, 38f, 14f, 20f);
        heart.cubicTo(28f, 4f, 47f, 10f, 50f, 28f);
        heart.cubicTo(53f, 10f, 72f, 4f, 86f, 20f);
        heart.cubicTo(100f, 38f, 90f, 62f, 50f, 90f);
        heart.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(heart, 100f, 100f));
        drawable.getPaint().setColor(Color.WHITE);
        drawable.getPaint().setAntiAlias(true);
        drawable.setIntrinsicWidth(100);
        drawable.setIntrinsicHeight(100);
        return drawable;
    }

    /**
     * Sets the beat rate: one beat lasts 60000 / bpm milliseconds.
     */
    public void setDurationBasedOnBPM(int bpm) {
        mDurationMs = 60000 / bpm;
        if (mAnimator != null) {
            mAnimator.setDuration(mDurationMs);
        }
    }

    /**
     * Starts beating; the beat pauses while the view is off the window and resumes when it is back.
     */
    public void start() {
        mBeating = true;
        if (isAttachedToWindow()) {
            startAnimator();
        }
    }

    private void startAnimator() {
        if (mAnimator != null && mAnimator.isStarted()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(1f, BEAT_SCALE, 1f);
        mAnimator.setDuration(mDurationMs);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                setScaleX(scale);
                setScaleY(scale);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBeating) {
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setScaleX(1f);
        setScaleY(1f);
        super.onDetachedFromWindow();
    }
}
