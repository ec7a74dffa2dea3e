// Stand-in for com.daimajia.slider.library.SliderLayout (AndroidImageSlider 1.1.5, not served).
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image slider: a ViewPager of slides that moves to the next slide every duration
 * milliseconds while attached (wrapping round to the first), with a dot indicator, a page
 * transformer and an animation played on each slide as it appears.
 */
public class SliderLayout extends RelativeLayout {

    /**
     * Only Accordion exists in this stub. The library's enum lists many more page transformers.
     */
    public enum Transformer {
        Accordion
    }

    /**
     * Only Center_Bottom exists in this stub. The library also has presets for the other corners
     * and the top edge.
     */
    public enum PresetIndicators {
        Center_Bottom
    }

    private final ViewPager mPager;
    private final PagerIndicator mIndicator;
    private final SliderAdapter mAdapter = new SliderAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mDuration = 4000;
    private BaseAnimationInterface mAnimation;

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter.getCount();
            if (count > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, mDuration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        mPager.setAdapter(mAdapter);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new PagerIndicator(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mIndicator.setViewPager(mPager);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mAnimation != null) {
                    mAnimation.onPrepareNextItemShowInScreen(mAdapter.getSlider(position).getView());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && mAnimation != null && mAdapter.getCount() > 0) {
                    mAnimation.onNextItemAppear(mAdapter.getSlider(mPager.getCurrentItem()).getView());
                }
            }
        });
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        mAdapter.add(slider);
    }

    public void removeAllSliders() {
        mAdapter.removeAll();
    }

    public void setPresetTransformer(Transformer transformer) {
        if (transformer == Transformer.Accordion) {
            // The leaving slide folds towards its left edge, the entering one opens from its right.
            mPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setPivotX(position < 0 ? 0 : page.getWidth());
                    page.setScaleX(position < 0 ? 1f + position : 1f - position);
                }
            });
        }
    }

    public void setPresetIndicator(PresetIndicators indicator) {
        LayoutParams params = (LayoutParams) mIndicator.getLayoutParams();
        if (indicator == PresetIndicators.Center_Bottom) {
            params.addRule(CENTER_HORIZONTAL);
            params.addRule(ALIGN_PARENT_BOTTOM);
        }
        mIndicator.setLayoutParams(params);
    }

    public void setCustomAnimation(BaseAnimationInterface animation) {
        mAnimation = animation;
    }

    /** Time between automatic slide changes, in milliseconds. */
    public void setDuration(long duration) {
        mDuration = duration;
        if (isAttachedToWindow()) {
            startCycle();
        }
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        mIndicator.setIndicatorVisibility(visibility);
    }

    private void startCycle() {
        mHandler.removeCallbacks(mCycle);
        mHandler.postDelayed(mCycle, mDuration);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }

    private static class SliderAdapter extends PagerAdapter {
        private final List<BaseSliderView> mSliders = new ArrayList<>();

        void add(BaseSliderView slider) {
            mSliders.add(slider);
            notifyDataSetChanged();
        }

        void removeAll() {
            mSliders.clear();
            notifyDataSetChanged();
        }

        BaseSliderView getSlider(int position) {
            return mSliders.get(position);
        }

        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Slides can be removed, so every page is looked up again after a change.
            int index = mSliders.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseSliderView slider = mSliders.get(position);
            View view = slider.getView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return slider;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((BaseSliderView) object).getView());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((BaseSliderView) object).getView() == view;
        }
    }
}
