// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdView: a banner view; every load ends in "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner slot. The ad server of this stand-in never has an ad, so {@link #loadAd} always
 * reports "no fill" to the {@link AdListener}, on the main thread, and the view stays empty.
 */
public class AdView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** A banner that is never filled needs no size. */
    public void setAdSize(AdSize adSize) {
    }

    /** Every unit answers "no fill" here, so the id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Requests a banner. */
    public void loadAd(AdRequest adRequest) {
        main.post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
