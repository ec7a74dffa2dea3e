// Stand-in for com.flask.colorpicker.ColorPickerView (QuadFlask colorpicker 0.0.15, not served): the flower colour wheel.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue/saturation wheel drawn as rings of dots ("flower"): the angle is the hue and the distance
 * from the centre the saturation, at the lightness set from the dialog's slider. Tapping or
 * dragging picks the nearest dot; the chosen colour is getSelectedColor().
 */
public class ColorPickerView extends View {

    /**
     * FLOWER is the only wheel type in this stub. The library also offers CIRCLE, which draws a
     * different wheel.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int RINGS = 10;

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mHsv = new float[3];
    private float mHue = 0f;
    private float mSaturation = 0f;
    private float mLightness = 1f;
    private OnColorChangedListener mListener;

    public ColorPickerView(Context context) {
        super(context);
        mSelectionPaint.setStyle(Paint.Style.STROKE);
        mSelectionPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setInitialColor(int color) {
        Color.colorToHSV(color, mHsv);
        mHue = mHsv[0];
        mSaturation = mHsv[1];
        mLightness = mHsv[2];
        invalidate();
    }

    public float getLightness() {
        return mLightness;
    }

    public void setLightness(float lightness) {
        mLightness = lightness;
        changed();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    /** The chosen colour, always opaque. */
    public int getSelectedColor() {
        return colorAt(mHue, mSaturation);
    }

    private int colorAt(float hue, float saturation) {
        mHsv[0] = hue;
        mHsv[1] = saturation;
        mHsv[2] = mLightness;
        return Color.HSVToColor(mHsv);
    }

    private void changed() {
        invalidate();
        if (mListener != null) {
            mListener.onColorChanged(getSelectedColor());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Square: as high as it is wide.
        setMeasuredDimension(width, width);
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float ringStep() {
        return radius() / (RINGS + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float step = ringStep();
        for (int ring = 0; ring <= RINGS; ring++) {
            float saturation = ring / (float) RINGS;
            float ringRadius = ring * step;
            int dots = ring == 0 ? 1 : ring * 6;
            // Dots grow towards the rim, which gives the flower look.
            float dotRadius = step * (0.25f + 0.25f * saturation);
            for (int i = 0; i < dots; i++) {
                float hue = 360f * i / dots;
                double angle = Math.toRadians(hue);
                float x = cx + ringRadius * (float) Math.cos(angle);
                float y = cy - ringRadius * (float) Math.sin(angle);
                mDotPaint.setColor(colorAt(hue, saturation));
                canvas.drawCircle(x, y, dotRadius, mDotPaint);
            }
        }
        double angle = Math.toRadians(mHue);
        float selRadius = mSaturation * RINGS * step;
        mSelectionPaint.setColor(mLightness > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(cx + selRadius * (float) Math.cos(angle), cy - selRadius * (float) Math.sin(angle),
                step * 0.6f, mSelectionPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = getHeight() / 2f - event.getY();
        float step = ringStep();
        // Snap to the nearest ring and the nearest dot on it.
        int ring = Math.min(RINGS, Math.round((float) Math.hypot(dx, dy) / step));
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360f;
        }
        if (ring == 0) {
            hue = 0f;
        } else {
            int dots = ring * 6;
            hue = (Math.round(hue * dots / 360f) % dots) * 360f / dots;
        }
        mHue = hue;
        mSaturation = ring / (float) RINGS;
        changed();
        if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
