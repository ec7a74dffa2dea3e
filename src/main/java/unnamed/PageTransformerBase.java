package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the ViewPager page transformers: ViewPager calls transformPage for each page with its
 * position relative to the current one (0 = current, -1 = one page left, 1 = one page right), and
 * the subclass applies its effect in onTransform.
 */
public abstract class PageTransformerBase implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }

    protected abstract void onTransform(View page, float position);
}
