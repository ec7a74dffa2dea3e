// Stand-in for com.daimajia.slider.library.Animations.BaseAnimationInterface (AndroidImageSlider 1.1.5, not served).
package com.daimajia.slider.library.Animations;

import android.view.View;

/**
 * Animation a SliderLayout plays on a slide's own views when it changes slides.
 */
public interface BaseAnimationInterface {
    /** The slide is about to be scrolled into view. */
    void onPrepareNextItemShowInScreen(View next);

    /** The slide has settled on screen. */
    void onNextItemAppear(View view);
}
