package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer that shrinks and fades a page as it scrolls away from the centre and grows it
 * back as it arrives.
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1f || position > 1f) {
            // Fully off screen
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1f - Math.abs(position));
        float verticalMargin = page.getHeight() * (1f - scale) / 2f;
        float horizontalMargin = page.getWidth() * (1f - scale) / 2f;
        // Keep the shrunken page next to its neighbour instead of leaving a gap
        if (position < 0) {
            page.setTranslationX(horizontalMargin - verticalMargin / 2f);
        } else {
            page.setTranslationX(-horizontalMargin + verticalMargin / 2f);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1f - MIN_SCALE) * (1f - MIN_ALPHA));
    }
}
