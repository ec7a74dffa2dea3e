/*
 * Scales and shifts each page by its scroll position for a depth-style swipe effect.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

public class DepthPageTransformer extends PageTransformerBase {
    public static final float max(float a, float b) {
        return a < b ? b : a;
    }


    @Override
    public void onTransform(View page, float position) {

        float height = page.getHeight();
        float width = page.getWidth();
        // Pages at or right of centre shrink to 1 − position, floored at 0.5, and lag by a quarter
        // width: position 0.4 gives scale 0.6 and a shift of −0.1 × width.
        float scaleFactor = position < 0.0F ? 1.0F : Math.abs(1.0F - position);
        scaleFactor = max(scaleFactor, 0.5F);
        ViewCompat.setScaleX(page, scaleFactor);
        ViewCompat.setScaleY(page, scaleFactor);
        ViewCompat.setPivotX(page, width * 0.5F);
        ViewCompat.setPivotY(page, height * 0.5F);
        float translationX = position < 0F ? width * position : -width * position * 0.25F;
        ViewCompat.setTranslationX(page, translationX);


    }


}
