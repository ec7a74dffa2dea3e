package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import io.easyprefs.Prefs;

/**
 * Puts an AdMob banner ({@link AdConfig#BANNER_UNIT_ID()}) into an activity's ad container as
 * soon as it is created. Premium users, and a slot with no unit id, get no banner and the
 * container is hidden. The container is made visible when a banner loads, and hidden when the
 * load fails, so an empty slot takes no room.
 */
public class AdBannerLoader {

    private static final String LOG_TAG = "AdBannerLoader";

    public AdBannerLoader(Activity activity, FrameLayout container) {
        if (container == null) {
            return;
        }
        String unitId = AdConfig.BANNER_UNIT_ID();
        if (Prefs.read().content("premium", false) || unitId.isEmpty()) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(unitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                android.util.Log.d(LOG_TAG, "banner failed to load: " + loadAdError.getMessage());
                container.removeView(adView);
                container.setVisibility(View.GONE);
            }
        });
        container.removeAllViews();
        container.addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
