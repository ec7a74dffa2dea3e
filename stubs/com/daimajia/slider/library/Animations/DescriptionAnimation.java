// Stand-in for com.daimajia.slider.library.Animations.DescriptionAnimation (AndroidImageSlider 1.1.5, not served).
package com.daimajia.slider.library.Animations;

import android.view.View;

import com.daimajia.slider.library.SliderTypes.TextSliderView;

/**
 * Hides a slide's description bar while the slide scrolls in, then slides the bar up from the
 * bottom edge once the slide has settled. Slides with no description have no bar to move.
 */
public class DescriptionAnimation implements BaseAnimationInterface {
    private static final long DURATION = 400;

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        View description = next.findViewWithTag(TextSliderView.DESCRIPTION_TAG);
        if (description != null && description.getVisibility() != View.GONE) {
            description.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNextItemAppear(View view) {
        View description = view.findViewWithTag(TextSliderView.DESCRIPTION_TAG);
        if (description != null && description.getVisibility() != View.GONE) {
            description.setTranslationY(description.getHeight());
            description.setVisibility(View.VISIBLE);
            description.animate().translationY(0).setDuration(DURATION).start();
        }
    }
}
