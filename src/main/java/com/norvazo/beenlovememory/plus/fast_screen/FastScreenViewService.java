/*
 * Shows a small card over other apps for a few seconds, then removes it. The card holds the
 * couple's nicknames, their avatars in the chosen shapes, a wallpaper background and a beating
 * heart. onCreate inflates the layout, binds its views, adds the view to the WindowManager and
 * fills it from the stored user and setting configs. It then starts a 3.5 s timer whose finish
 * calls stop(); tapping the card calls stop() early and cancels the timer. stop() removes the view
 * and stops the service, and onDestroy recycles the two avatar bitmaps.
 */
package com.norvazo.beenlovememory.plus.fast_screen;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.scottyab.HeartBeatView;

import java.io.File;

import me.itangqi.waveloadingview.ShapeImageView;

import unnamed.AppUtils;
import unnamed.AvatarLoader;
import unnamed.CachePolicy;
import unnamed.FontNames;
import unnamed.FontUtils;
import unnamed.ImageLoader;
import unnamed.ScreenUtils;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.UserConfig;
import unnamed.UserConfigManager;

public class FastScreenViewService extends Service {

    private WindowManager.LayoutParams mParams;
    private View mView;
    private WindowManager mWindowManager;
    private UserConfig mUser;
    private SettingConfigs mSetting;
    /**
     * Avatar bitmaps are held here so onDestroy can recycle them.
     */
    private Bitmap mAvaBoy, mAvaGirl;
    /**
     * The timer is kept so a tap can cancel it after stop(), which keeps onFinish from calling
     * stop() again later.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * This field and the bound fields below are package-private because
     * FastScreenViewService_ViewBinding assigns them directly; they stay null until
     * ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.ivBG)
    ImageView ivMain;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.ivAvaBoy)
    ShapeImageView ivAvaBoy;
    @BindView(R.id.ivAvaGirl)
    ShapeImageView ivAvaGirl;
    @BindView(R.id.heartbeat)
    HeartBeatView mHeartBeatView;
    @BindView(R.id.tvNicknameBoy)
    TextView tvNicknameBoy;
    @BindView(R.id.tvNicknameGirl)
    TextView tvNicknameGirl;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Inflated with no parent because the view becomes the root of its own window through
        // addView below.
        mView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fast_screen_view, null);
        // Binding must come before the click listener and the load calls, which all use the bound
        // fields.
        ButterKnife.bind(this, mView);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
            }
        });

        // The window is 320 dp wide and as tall as its content. It uses TYPE_APPLICATION_OVERLAY
        // from API 26 and TYPE_PHONE before that. The flags keep it from taking focus and pass
        // touches outside it to the windows beneath.
        mParams = new WindowManager.LayoutParams(
                (int) ScreenUtils.dpToPixels(getApplicationContext(), 320),
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        mParams.windowAnimations = android.R.style.Animation_Translucent;
        // Pinned to the top center, 8 dp below the top edge, at 95% opacity.
        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mParams.y = (int) ScreenUtils.dpToPixels(getApplicationContext(), 8);
        mParams.alpha = 0.95F;

        // The view is attached before its content is filled; stop() later removes this same view.
        mWindowManager.addView(mView, mParams);

        init();
        loadBG();
        loadAds();
        loadFont();
        loadAvatar();
        loadHeartBeat();

        // onFinish fires once after 3500 ms; in the meantime the empty onTick runs about every
        // 1000 ms and does nothing.
        mCountDownTimer = new CountDownTimer(3500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                stop();
            }
        }.start();
    }

    private void init() {
        // Both configs are read here, and loadHeartBeat uses the mSetting set by this call, so
        // init must run before it.
        mUser = UserConfigManager.getInstance(getApplicationContext()).getUserConfigs();
        mSetting = SettingsManager.getInstance(getApplicationContext()).getSettingConfigs();
        // A null or empty nickname leaves the layout's own text in place.
        if (!AppUtils.isNullOrEmpty(mUser.nickname_boy)) {
            tvNicknameBoy.setText(mUser.nickname_boy);
        }
        if (!AppUtils.isNullOrEmpty(mUser.nickname_girl)) {
            tvNicknameGirl.setText(mUser.nickname_girl);
        }

        // Colours go through valueOrDefault with white #ffffff as the fallback; Color.parseColor
        // throws IllegalArgumentException on text it cannot parse.
        tvNicknameGirl.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.nickname2_title_color_hex, "#ffffff")));
        tvNicknameBoy.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.nickname1_title_color_hex, "#ffffff")));
    }

    private void loadAds() {

    }

    private void loadAvatar() {
        // Each avatar is loaded by name; a null bitmap leaves that image view with its layout
        // default, and the shape is still applied afterwards.
        mAvaBoy = AvatarLoader.with(getApplicationContext(), "avatar_boy").getBitmap();
        mAvaGirl = AvatarLoader.with(getApplicationContext(), "avatar_girl").getBitmap();
        if (mAvaBoy != null) {
            ivAvaBoy.setImageBitmap(mAvaBoy);
        }
        if (mAvaGirl != null) {
            ivAvaGirl.setImageBitmap(mAvaGirl);
        }
        loadShapeAva();
    }

    private void loadBG() {
        // Images are capped at 320 x 320 dp, matching the card width, and center-cropped.
        int maxThumbWidth = (int) ScreenUtils.dpToPixels(getApplicationContext(), 320);
        int maxThumbHeight = (int) ScreenUtils.dpToPixels(getApplicationContext(), 320);
        // wallpaper
        if (SettingsManager.getInstance(this).getSettingConfigs().wallpaper.equals("")) {
            // Reached when no wallpaper name is set: a stored bg.jpg is loaded from its file path
            // with caching off, and without one the default wallpaper named by
            // MainActivity.wallDefault is read from assets.
            if (AvatarLoader.with(this, "bg.jpg").getBitmap() != null) {
                ImageLoader.with(this).load(new File(AppUtils.valueOrDefault(AvatarLoader.with(this, "bg.jpg").getPath(), "avatar")))
                        .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                        .override(maxThumbWidth, maxThumbHeight)
                        .centerCrop().into(ivMain);
            } else {
                ImageLoader.with(this.getBaseContext()).load("file:///android_asset/wall/" + MainActivity.wallDefault)
                        .override(maxThumbWidth, maxThumbHeight)
                        .centerCrop()
                        .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                        .into(ivMain);
            }
        } else {
            // A set wallpaper name is read from the app's assets under wall/.
            ImageLoader.with(this.getBaseContext()).load("file:///android_asset/wall/" + SettingsManager.getInstance(this).getSettingConfigs().wallpaper)
                    .override(maxThumbWidth, maxThumbHeight)
                    .centerCrop()
                    .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                    .into(ivMain);
        }
    }


    private void loadFont() {
        // The font is applied starting at root; when no font is saved, FontNames.BaseFiolexGirl is
        // used.
        FontUtils.setFont(getApplicationContext(), root,
                AppUtils.valueOrDefault(SettingsManager.getInstance(getApplicationContext()).getSettingConfigs().font, FontNames.BaseFiolexGirl));
    }

    private void loadHeartBeat() {

        // A pace of 150 BPM gives 60000 / 150 = 400 ms per beat.
        mHeartBeatView.setDurationBasedOnBPM(150);
        // The heart is tinted from settings, pink #ff4081 by default.
        mHeartBeatView.setColorFilter(Color.parseColor(AppUtils.valueOrDefault(mSetting.heart_beat_color_hex, "#ff4081")));
        mHeartBeatView.start();
    }

    private void loadShapeAva() {
        // Settings are fetched again here instead of reusing the copy loaded in init.
        mSetting = SettingsManager.getInstance(getApplicationContext()).getSettingConfigs();
        // Drawable names from settings become resource ids that are passed to setShape.
        int avaBoy = AppUtils.getIdFromDrawableName(getApplication(), mSetting.ava_shape_boy_2);
        int avaGirl = AppUtils.getIdFromDrawableName(getApplication(), mSetting.ava_shape_girl_2);

        ivAvaBoy.setShape(avaBoy);
        ivAvaGirl.setShape(avaGirl);
    }

    private void stop() {
        // When both are set, the window view is removed and then the service stops itself, which
        // leads to onDestroy.
        if (mWindowManager != null && mView != null) {
            mWindowManager.removeView(mView);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover avatars that failed to load.
        if (mAvaBoy != null) {
            mAvaBoy.recycle();
        }
        if (mAvaGirl != null) {
            mAvaGirl.recycle();
        }
    }
}
