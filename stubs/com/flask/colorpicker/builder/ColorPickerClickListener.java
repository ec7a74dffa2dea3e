// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener (QuadFlask colorpicker 0.0.15, not served).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Called when the positive button of the colour picker dialog is pressed, with the chosen colour
 * and every colour the dialog held (here just the chosen one).
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
