// Stand-in for com.thebluealliance.spectrum.SpectrumDialog (thebluealliance spectrum 0.7.1, not served).
package com.thebluealliance.spectrum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog showing a palette of colour swatches, four to a row, with the selected one ringed.
 * A tap only selects and OK reports it. Cancel or back reports (false, selected colour).
 */
public class SpectrumDialog extends DialogFragment {
    private static final String KEY_COLORS = "colors";
    private static final String KEY_SELECTED = "selected_color";
    private static final String KEY_TITLE = "title";
    private static final int COLUMNS = 4;

    public interface OnColorSelectedListener {
        void onColorSelected(boolean positiveResult, int color);
    }

    private OnColorSelectedListener mListener;
    private int[] mColors = new int[0];
    private int mSelectedColor;
    private View[] mSwatches = new View[0];

    public static class Builder {
        private final Context mContext;
        private final Bundle mArgs = new Bundle();
        private OnColorSelectedListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /** The palette, an integer array resource of colours. */
        public Builder setColors(int colorsArrayRes) {
            mArgs.putIntArray(KEY_COLORS, mContext.getResources().getIntArray(colorsArrayRes));
            return this;
        }

        /** The colour shown as selected when the dialog opens (an ARGB value). */
        public Builder setSelectedColor(int color) {
            mArgs.putInt(KEY_SELECTED, color);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mArgs.putCharSequence(KEY_TITLE, title);
            return this;
        }

        /**
         * In this stub the argument is ignored, so a tap never closes the dialog; in the Spectrum
         * library, passing true makes a tap on a colour report it and dismiss the dialog at once.
         */
        public Builder setDismissOnColorSelected(boolean dismiss) {
            // Every caller passes false: a tap only selects, OK reports.
            return this;
        }

        public Builder setOnColorSelectedListener(OnColorSelectedListener listener) {
            mListener = listener;
            return this;
        }

        public SpectrumDialog build() {
            SpectrumDialog dialog = new SpectrumDialog();
            dialog.setArguments(new Bundle(mArgs));
            dialog.mListener = mListener;
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int[] colors = args.getIntArray(KEY_COLORS);
        mColors = colors != null ? colors : new int[0];
        mSelectedColor = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_SELECTED) : args.getInt(KEY_SELECTED, 0);

        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getCharSequence(KEY_TITLE))
                .setView(buildPalette())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(false);
                    }
                })
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED, mSelectedColor);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report(false);
    }

    private void report(boolean positive) {
        if (mListener != null) {
            mListener.onColorSelected(positive, mSelectedColor);
        }
    }

    private View buildPalette() {
        Context context = requireActivity();
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int margin = (int) (8 * density);
        LinearLayout palette = new LinearLayout(context);
        palette.setOrientation(LinearLayout.VERTICAL);
        palette.setPadding(margin, margin, margin, margin);
        mSwatches = new View[mColors.length];
        LinearLayout row = null;
        for (int i = 0; i < mColors.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                palette.addView(row);
            }
            final int color = mColors[i];
            View swatch = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedColor = color;
                    paintSwatches();
                }
            });
            row.addView(swatch, params);
            mSwatches[i] = swatch;
        }
        paintSwatches();
        return palette;
    }

    private void paintSwatches() {
        int ring = (int) (3 * requireActivity().getResources().getDisplayMetrics().density);
        for (int i = 0; i < mSwatches.length; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(mColors[i]);
            if (mColors[i] == mSelectedColor) {
                // A ring that contrasts with the swatch marks the selection.
                boolean light = Color.red(mColors[i]) * 299 + Color.green(mColors[i]) * 587
                        + Color.blue(mColors[i]) * 114 > 128000;
                circle.setStroke(ring, light ? Color.BLACK : Color.WHITE);
            }
            mSwatches[i].setBackground(circle);
        }
    }
}
