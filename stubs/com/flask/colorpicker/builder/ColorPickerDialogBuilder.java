// Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder (QuadFlask colorpicker 0.0.15, not served).
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;

/**
 * Builds an AlertDialog holding a colour wheel, a preview and a lightness slider; the colour is
 * always opaque. The positive button hands the chosen colour to a ColorPickerClickListener.
 */
public class ColorPickerDialogBuilder {
    private final Context mContext;
    private final AlertDialog.Builder mBuilder;
    private final ColorPickerView mPicker;
    private int mInitialColor = Color.WHITE;

    private ColorPickerDialogBuilder(Context context) {
        mContext = context;
        mBuilder = new AlertDialog.Builder(context);
        mPicker = new ColorPickerView(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        mInitialColor = color;
        return this;
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    /**
     * The library uses this argument to choose the wheel renderer. This stub ignores it and always
     * draws the flower wheel.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // FLOWER is the only wheel this picker draws.
        return this;
    }

    /**
     * The library adds an alpha slider when this is true. This stub ignores the flag and never
     * shows one, so every colour it returns is opaque.
     */
    public ColorPickerDialogBuilder showAlphaSlider(boolean showAlphaSlider) {
        // Every caller turns the alpha slider off.
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        mBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = mPicker.getSelectedColor();
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);

        mPicker.setInitialColor(mInitialColor);
        layout.addView(mPicker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        final View preview = new View(mContext);
        preview.setBackgroundColor(mPicker.getSelectedColor());
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (32 * density));
        previewParams.topMargin = pad / 2;
        layout.addView(preview, previewParams);
        mPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                preview.setBackgroundColor(color);
            }
        });

        SeekBar lightness = new SeekBar(mContext);
        lightness.setMax(100);
        lightness.setProgress(Math.round(mPicker.getLightness() * 100));
        lightness.setOnSeekBarChangeListener(new Slider() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPicker.setLightness(progress / 100f);
            }
        });
        layout.addView(lightness);

        mBuilder.setView(layout);
        return mBuilder.create();
    }

    private abstract static class Slider implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
