// Stand-in for com.daimajia.slider.library.SliderTypes.BaseSliderView (AndroidImageSlider 1.1.5, not served).
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * One slide of a SliderLayout: an image from a URL (asset, file or web, loaded with Picasso) or
 * from a file, with placeholder and error images, a description and a click listener.
 */
public abstract class BaseSliderView {

    public enum ScaleType {
        CenterCrop
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context mContext;
    private String mUrl;
    private File mFile;
    private int mEmptyPlaceHolderRes;
    private int mErrorPlaceHolderRes;
    private String mDescription;
    private ScaleType mScaleType = ScaleType.CenterCrop;
    private OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        mFile = null;
        return this;
    }

    public BaseSliderView image(File file) {
        mFile = file;
        mUrl = null;
        return this;
    }

    /** Shown while the image loads. */
    public BaseSliderView empty(int resId) {
        mEmptyPlaceHolderRes = resId;
        return this;
    }

    /** Shown when the image cannot be loaded. */
    public BaseSliderView error(int resId) {
        mErrorPlaceHolderRes = resId;
        return this;
    }

    public BaseSliderView description(String description) {
        mDescription = description;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    public String getDescription() {
        return mDescription;
    }

    /** The slide's view; the SliderLayout adds it to its pager. */
    public abstract View getView();

    /**
     * Wires the click listener to the slide and loads the image into target.
     */
    protected void bindEventAndShow(View slide, ImageView target) {
        slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        RequestCreator request;
        if (mUrl != null) {
            request = Picasso.with(mContext).load(mUrl);
        } else if (mFile != null) {
            request = Picasso.with(mContext).load(mFile);
        } else {
            return;
        }
        if (mEmptyPlaceHolderRes != 0) {
            request.placeholder(mEmptyPlaceHolderRes);
        }
        if (mErrorPlaceHolderRes != 0) {
            request.error(mErrorPlaceHolderRes);
        }
        if (mScaleType == ScaleType.CenterCrop) {
            request.fit().centerCrop();
        }
        request.into(target);
    }
}
