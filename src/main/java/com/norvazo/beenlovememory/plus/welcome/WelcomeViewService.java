/*
 * Draws the welcome screen as a floating overlay window on top of other apps: background, avatars,
 * titles, a love-day counter and a beating heart. onCreate adds the inflated layout to the
 * WindowManager, binds its views and then fills them from the stored settings and user config.
 * Dragging the root view moves the window. The close and home buttons stop the service, and
 * onDestroy frees the avatar bitmaps and removes the window. The service is only started, never
 * bound.
 */
package com.norvazo.beenlovememory.plus.welcome;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.main.ui.SplashActivity;
import com.google.android.gms.ads.AdView;
import com.scottyab.HeartBeatView;

import java.io.File;

import unnamed.CachePolicy;
import unnamed.UserConfig;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.UserConfigManager;
import unnamed.FontUtils;
import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.AvatarLoader;
import unnamed.DateDifferenceUtils;

public class WelcomeViewService extends Service {

    /**
     * The window added in onCreate and removed in onDestroy. moveView also relayouts it.
     */
    private View mView;
    private WindowManager mWindowManager;
    /**
     * Shared with the drag listener, which rewrites x and y on each move.
     */
    private WindowManager.LayoutParams mParams;
    private SettingConfigs mSetting;
    private UserConfig mUser;

    @BindView(R.id.viewAds)
    FrameLayout viewAds;
    @BindView(R.id.ivBG)
    ImageView ivBG;
    @BindView(R.id.ivAvaBoy)
    ImageView ivAvaBoy;
    @BindView(R.id.ivAvaGirl)
    ImageView ivAvaGirl;
    @BindView(R.id.tvDayCounter)
    TextView tvDayCounter;
    @BindView(R.id.tvTopTitle)
    TextView tvTopTitle;
    @BindView(R.id.tvBottomTitle)
    TextView tvBottomTitle;
    @BindView(R.id.heartbeat)
    HeartBeatView heartBeatView;
    @BindView(R.id.root)
    RelativeLayout root;

    private AdView mAdView;

    /**
     * Kept in fields so onDestroy can recycle them.
     */
    private Bitmap mAvaBoy, mAvaGirl;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        mView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_welcome, null);
        //Specify the view position
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        //Specify the position of the view
        mParams.gravity = Gravity.CENTER;

        //Add the view to the window
        mWindowManager.addView(mView, mParams);
        // Binding must come after inflation. The calls below depend on the bound views.
        ButterKnife.bind(this, mView);

        // init runs first because it sets mSetting, which loadHeartBeat and setFont read.
        init();
        loadHeartBeat();
        loadAds();
        loadBG();
        setFont();
        loadAvatar();
        moveView();
        loadColorConfigs();
    }

    /**
     * Loads the stored settings and user config into fields, then fills in the titles and the day
     * counter.
     */
    private void init() {
        mSetting = SettingsManager.getInstance(getApplicationContext()).getSettingConfigs();
        mUser = UserConfigManager.getInstance(getApplicationContext()).getUserConfigs();

        // An empty or missing title leaves the text from the layout in place.
        if (!AppUtils.isNullOrEmpty(mUser.top_title))
            tvTopTitle.setText(mUser.top_title);

        if (!AppUtils.isNullOrEmpty(mUser.bottom_title))
            tvBottomTitle.setText(mUser.bottom_title);

        // Any failure while counting days is only logged, and the counter keeps its layout text.
        // Adding "" turns the result into a String, so setText shows it as text.
        try {
            tvDayCounter.setText(DateDifferenceUtils.getDifferenceDays(getApplicationContext(),
                    mUser.dateStart) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAds() {
    }

    private void loadAvatar() {
        // Either bitmap may be null. The ImageView then keeps its layout image.
        mAvaBoy = AvatarLoader.with(getApplicationContext(), "avatar_boy").getBitmap();
        mAvaGirl = AvatarLoader.with(getApplicationContext(), "avatar_girl").getBitmap();
        if (mAvaBoy != null)
            ivAvaBoy.setImageBitmap(mAvaBoy);
        if (mAvaGirl != null)
            ivAvaGirl.setImageBitmap(mAvaGirl);
    }

    /**
     * Picks the background in three cases. A non-empty stored wallpaper name is loaded from
     * assets/wall. With an empty name, a saved bg.jpg is loaded from its file path; if none
     * exists, MainActivity.wallDefault is loaded from assets. Every case skips the cache, so each
     * load reads from the source.
     */
    private void loadBG() {
        if (SettingsManager.getInstance(WelcomeViewService.this).getSettingConfigs().wallpaper.equals(
                "")) {
            // no preset wallpaper: custom background, else the default one
            if (AvatarLoader.with(WelcomeViewService.this, "bg.jpg").getBitmap() == null) {
                ImageLoader.with(getBaseContext()).load("file:///android_asset/wall/" + MainActivity.wallDefault)
                        .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                        .into(ivBG);
            } else {
                // If the saved file has no path, the string "avatar" is passed as the default file
                // name.
                ImageLoader.with(WelcomeViewService.this)
                        .load(new File(AppUtils.valueOrDefault(AvatarLoader.with(WelcomeViewService.this,
                                "bg.jpg").getPath(), "avatar")))
                        .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                        .into(ivBG);
            }
        } else {
            // wallpaper
            ImageLoader.with(getBaseContext())
                    .load("file:///android_asset/wall/" + SettingsManager.getInstance(WelcomeViewService.this).getSettingConfigs().wallpaper)
                    .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                    .into(ivBG);
        }
    }

    private void loadHeartBeat() {
        // 150 beats per minute gives 400 ms for each beat.
        heartBeatView.setDurationBasedOnBPM(150);
        // Passes #ff4081 as the default colour. Color.parseColor throws IllegalArgumentException
        // on text it cannot parse.
        heartBeatView.setColorFilter(Color.parseColor(AppUtils.valueOrDefault(mSetting.heart_beat_color_hex, "#ff4081")));
        heartBeatView.start();
    }

    /**
     * Makes the window follow the finger. The start position and touch point are recorded on
     * ACTION_DOWN. On each move, the window offset becomes the start offset plus how far the
     * finger has travelled.
     */
    private void moveView() {
        root.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = mParams.x;
                        initialY = mParams.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        // Returning true on down is needed for the listener to receive the move
                        // events that follow.
                        return true;
                    case MotionEvent.ACTION_UP:

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Example: the window starts at x=0 and the touch starts at rawX=300. A
                        // move to rawX=420.7 sets x=0+(int)120.7=120. The cast truncates the
                        // fraction, and the offset is measured from the centre because the window
                        // gravity is CENTER.
                        mParams.x = initialX
                                + (int) (event.getRawX() - initialTouchX);
                        mParams.y = initialY
                                + (int) (event.getRawY() - initialTouchY);
                        // Moving the window only takes effect after this call.
                        mWindowManager.updateViewLayout(mView, mParams);
                        return true;
                }
                // Other actions are not handled, so other listeners can receive them.
                return false;
            }
        });
    }

    private void setFont() {
        FontUtils.setFont(getApplicationContext(), mView.findViewById(R.id.root),
                mSetting.font);
    }

    @OnClick(R.id.ivClose)
    public void onClickClose() {
        // Stopping the service calls onDestroy, which removes the overlay.
        stopSelf();
    }

    @OnClick(R.id.ivHome)
    public void onClickHome() {
        stopSelf();
        // NEW_TASK is needed because a Service has no task of its own for the activity to join.
        startActivity(new Intent(getApplicationContext(), SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void loadColorConfigs() {
        // Reads the settings again and sets the three text colours, passing white as each default.
        mSetting = SettingsManager.getInstance(getApplicationContext()).getSettingConfigs();
        tvTopTitle.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.top_title_color_hex,
                "#ffffff")));
        tvDayCounter.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.love_days_title_color_hex,
                "#ffffff")));
        tvBottomTitle.setTextColor(Color.parseColor(AppUtils.valueOrDefault(mSetting.bottom_title_color_hex,
                "#ffffff")));
    }

    @Override
    public void onDestroy() {
        // Recycling frees the bitmap memory, so these bitmaps must not be drawn again after this
        // point.
        if (mAvaBoy != null)
            mAvaBoy.recycle();
        if (mAvaGirl != null)
            mAvaGirl.recycle();
        super.onDestroy();
        //Remove the view on destroy specified by the service
        if (mView != null)
            mWindowManager.removeView(mView);
    }
}
