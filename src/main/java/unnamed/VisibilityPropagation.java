/*
 * Records each view's visibility and on-screen center for transition propagation, under the keys
 * it reports as its properties, and reads them back for subclasses. Missing values read back as -1
 * for a center coordinate and GONE for visibility.
 */
package unnamed;

import android.view.View;

import androidx.transition.TransitionPropagation;
import androidx.transition.TransitionValues;

public abstract class VisibilityPropagation extends TransitionPropagation {
    public static final String[] PROPAGATION_KEYS = {
            "android:visibilityPropagation:visibility",
            "android:visibilityPropagation:center",
    };

    @Override
    public void captureValues(TransitionValues transitionValues)
    {
        final View v = transitionValues.view;
        // Uses the value a Visibility transition may already have captured under that key, falling
        // back to the view's current visibility.
        Integer vis = (Integer) transitionValues.values.get("android:visibility:visibility");

        if (vis == null) {
            vis = v.getVisibility();
        }

        transitionValues.values.put(PROPAGATION_KEYS[0], vis);

        // The center is the on-screen top-left plus rounded translation plus half the size; a view
        // at (100, 50), 80x40, with translationX 2.6 gives (143, 70).
        final int[] pos = new int[2];
        v.getLocationOnScreen(pos);

        pos[0] += Math.round(v.getTranslationX());
        pos[0] += v.getWidth() / 2;

        pos[1] += Math.round(v.getTranslationY());
        pos[1] += v.getHeight() / 2;

        transitionValues.values.put(PROPAGATION_KEYS[1], pos);
    }

    /**
     * Index 0 is x and 1 is y; -1 comes back when the values or the stored center are missing.
     */
    public static int getCenterAt(TransitionValues values, int index)
    {
        if (values == null) {
            return -1;
        }

        final int[] pos = (int[]) values.values.get(PROPAGATION_KEYS[1]);
        if (pos == null) {
            return -1;
        }
        return pos[index];
    }

    @Override
    public String[] getPropagationProperties() {
        return PROPAGATION_KEYS;
    }

    /**
     * Missing values read as GONE, so a view with nothing captured counts as not visible.
     */
    public int getPropagatedVisibility(TransitionValues values) {
        if (values == null) {
            return View.GONE;
        }

        Integer visibility = (Integer) values.values.get(PROPAGATION_KEYS[0]);
        if (visibility == null) {
            return View.GONE;
        } else {
            return visibility;
        }
    }

    public int getCenterX(TransitionValues values) {
        return getCenterAt(values, 0);
    }

    public int getCenterY(TransitionValues values) {
        return getCenterAt(values, 1);
    }
}
