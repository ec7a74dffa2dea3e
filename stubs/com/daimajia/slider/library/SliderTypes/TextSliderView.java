// Stand-in for com.daimajia.slider.library.SliderTypes.TextSliderView (AndroidImageSlider 1.1.5, not served).
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A slide showing its image full size with the description in a bar along the bottom (no bar when
 * the description is empty).
 */
public class TextSliderView extends BaseSliderView {
    /** Tag of the description bar, which DescriptionAnimation moves. */
    public static final String DESCRIPTION_TAG = "description_layout";

    private View mView;

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (mView != null) {
            return mView;
        }
        FrameLayout slide = new FrameLayout(mContext);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slide.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        TextView description = new TextView(mContext);
        description.setTag(DESCRIPTION_TAG);
        description.setText(getDescription());
        description.setTextColor(Color.WHITE);
        description.setBackgroundColor(0x77000000);
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        description.setPadding(pad, pad, pad, pad);
        description.setVisibility(TextUtils.isEmpty(getDescription()) ? View.GONE : View.VISIBLE);
        slide.addView(description, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        bindEventAndShow(slide, image);
        mView = slide;
        return slide;
    }
}
