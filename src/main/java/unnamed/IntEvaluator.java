/*
 * Linear interpolation between two Integer values for Android property animators. The result is
 * truncated toward zero, so fraction 0.5 from 0 to 3 gives 1.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class IntEvaluator implements TypeEvaluator {

    public Integer interpolate(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue;
        return (int)((startInt + fraction * (endValue - startInt)));
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Arguments that are not Integer throw ClassCastException.
        return this.interpolate(fraction, (Integer) startValue, (Integer) endValue);
    }
}
