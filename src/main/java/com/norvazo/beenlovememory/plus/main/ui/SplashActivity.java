package com.norvazo.beenlovememory.plus.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.pin.PassActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.easyprefs.Prefs;

import unnamed.AdConfig;
import unnamed.AnniversaryNotificationJob;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.FontUtils;
import unnamed.DailyNotificationJob;
import unnamed.AppUtils;
import unnamed.WidgetUpdateJob;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.graphics.Insets;

public class SplashActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind(this) in onCreate and null before that call.
     */
    @BindView(R.id.tvCopyright)
    TextView tvCopyright;
    @BindView(R.id.tvSlogan)
    TextView tvSlogan;
    public static int YEAR_RELEASE = 2018;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    private SettingConfigs mSetting;
    /**
     * Holds the most recently created SplashActivity until it is destroyed.
     */
    public static Activity activity;
    /**
     * This is true from the ad request until either load callback fires or handleStuck() proceeds.
     * handleStuck() proceeds only while it is still true.
     */
    private boolean isLoadAds;

    /**
     * Waits 4000 ms and then calls goAction(); the 1000 ms tick interval has no effect because
     * onTick is empty. It is used after a failed load or a failed show, so the user still leaves
     * the splash.
     */
    private void countDownGoAction() {
        new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                goAction();
            }
        }.start();
    }


    private void displayWelcomeMessage() {
    }


    private void getAdsConfig() {

    }

    /**
     * Opens the launch intent's "url" extra, if present, as a new task, while the splash flow
     * still moves on to goAction() as usual.
     */
    private void handleFcmBG() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Any exception here, for example ActivityNotFoundException when nothing can handle
            // the link, is caught and ignored so onCreate continues.
            try {
                Uri uri = Uri.parse(bundle.getString("url"));
                String scheme = uri.getScheme();
                // Only http and https pass. equalsIgnoreCase(null) is false, so a URL without a
                // scheme returns here, just as one with a mailto scheme does.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } catch (Exception ignored) {
            }
        }
    }

    // Moves on if the interstitial never reported back within 15 seconds.
    private void handleStuck() {
        new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            // Calls goAction() only if neither load callback has cleared isLoadAds by the
            // 15-second mark. Clearing the flag here also makes a later onAdLoaded return without
            // showing the ad.
            public void onFinish() {
                if (isLoadAds) {
                    isLoadAds = false;
                    goAction();
                }
            }
        }.start();
    }

    private void loadFirebaseConfig() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Fetched values may be reused for 60 seconds before a new fetch reaches the server. Until
        // something is activated, the defaults from R.xml.remote_config_defaults apply.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d("---", "Config params updated: " + updated);
                        }
                        displayWelcomeMessage();
                    }
                });
    }


    /**
     * Finishing first keeps the splash out of the back stack. A non-null pins value in the stored
     * settings routes to PassActivity with isValidate set to true; otherwise MainActivity opens
     * directly. Both use the platform cross-fade.
     */
    public void goAction() {
        finish();
        if (SettingsManager.getInstance(this).getSettingConfigs().pins != null) {
            startActivity(new Intent(this, PassActivity.class).putExtra("isValidate", true));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN, plus a transparent status bar, draws the layout
        // under the system bars. The insets listener below pads the R.id.main root by the
        // system-bar insets so its content stays clear of them.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_splash);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // Must follow setContentView, because binding looks up the views in the layout that was
        // just set.
        ButterKnife.bind(this);
        SettingConfigs setting = SettingsManager.getInstance(this).getSettingConfigs();
        // Without a recovery question and answer, the PIN lock is dropped.
        if (setting.security_passcode_answer.equals("") && setting.security_passcode_question.equals("")) {
            setting.pins = null;
            SettingsManager.getInstance(this).saveSettingConfigs(setting);
        }
        ivLogo.setVisibility(View.INVISIBLE);
        tvSlogan.setVisibility(View.INVISIBLE);
        tvCopyright.setVisibility(View.INVISIBLE);

        Animation myFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha);
        if (ivLogo.getVisibility() == View.INVISIBLE) {
            ivLogo.setVisibility(View.VISIBLE);
            ivLogo.startAnimation(myFadeInAnimation);
        }
        // The loading overlay is hidden only when the stored "premium" flag is true; a missing
        // flag counts as false.
        if (Prefs.read().content("premium", false)) {
            findViewById(R.id.viewAdsLoading).setVisibility(View.GONE);
        } else {
            findViewById(R.id.viewAdsLoading).setVisibility(View.VISIBLE);
        }
        loadFirebaseConfig();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                if (tvSlogan.getVisibility() == View.INVISIBLE) {
                    tvSlogan.setVisibility(View.VISIBLE);
                    tvSlogan.startAnimation(slideUpAnimation);
                }
                if (tvCopyright.getVisibility() == View.INVISIBLE) {
                    tvCopyright.setVisibility(View.VISIBLE);
                    tvCopyright.startAnimation(slideUpAnimation);
                }
            }
        }, 1000);
        AppUtils.setCopyRightText(YEAR_RELEASE, tvCopyright);
        tvCopyright.setTypeface(FontUtils.getType(getApplicationContext(), FontUtils.ProximaNova));
        tvSlogan.setTypeface(FontUtils.getType(getApplicationContext(), FontUtils.ProximaNova));
        getAdsConfig();
        DailyNotificationJob.schedule();
        WidgetUpdateJob.schedule();
        AnniversaryNotificationJob.schedule();
        // Published for other code until onDestroy clears it.
        activity = this;
        // Set before the ad request and before handleStuck() starts, so both load callbacks and
        // the timer find the race still open.
        isLoadAds = true;
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, AdConfig.INTERS_SPLASH_UNIT_ID_2(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // The stuck timer has already moved on, so the late ad is not shown.
                        if (!isLoadAds) {
                            return;
                        }
                        // Claims the flow so that handleStuck() will not also call goAction()
                        // while the ad is on screen.
                        isLoadAds = false;
                        Log.d("Inters", "loaded");
                        // The callback is set before show() so that both dismissal and a failed
                        // show are observed. Dismissal leaves at once, while a failed show waits
                        // four seconds through countDownGoAction().
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                Log.d("Inters", "ad dismiss");
                                goAction();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                countDownGoAction();
                                Log.d("Inters", "ad fail to show");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                Log.d("Inters", "The ad was shown.");
                            }
                        });
                        interstitialAd.show(SplashActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("Inters", "ad fail to load");
                        // Clearing the flag stops the 15-second timer from also calling
                        // goAction().
                        isLoadAds = false;
                        countDownGoAction();

                    }
                });
        handleStuck();
        handleFcmBG();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only while it still points to this instance, so a newer SplashActivity
        // created before this one is destroyed keeps its reference.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
