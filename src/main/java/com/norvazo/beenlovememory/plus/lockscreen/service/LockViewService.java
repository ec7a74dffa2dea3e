/*
 * Shows a full-screen overlay window holding the lock screen. Each start command discards any view
 * left by an earlier start and calls lock(), which creates the window manager, inflates lock_view,
 * binds ivMain, mPager and mViewAds, builds window parameters, adds the view and then wires the
 * pager and background through setUpLockView(). unlock() removes the view and stops the service;
 * swiping to page 0, tapping the title or love card, a ringing call and onDestroy all route
 * through it. Below Android 12, onCreate registers a call-state listener that onDestroy removes.
 */
package com.norvazo.beenlovememory.plus.lockscreen.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.welcome.WelcomeViewService;

import java.io.File;

import unnamed.CachePolicy;
import unnamed.SettingsManager;
import unnamed.FontUtils;
import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.AvatarLoader;
import unnamed.ZoomPageTransformer;

public class LockViewService extends Service {

    private WindowManager mWindowManager;
    private View mView;
    private WindowManager.LayoutParams mParams;
    private LayoutInflater mInflater;
    /**
     * Window type picked in lock(): the application-overlay type from Android 8 on, and the
     * system-error type on older versions.
     */
    private int LAYOUT_FLAG;
    private CallStateListener mCallStateListener;
    private TelephonyManager mTelephonyManager;
    /**
     * Last reported call state, seeded from getCallState() in onCreate and overwritten by
     * CallStateListener on each change.
     */
    private int mCallState;
    private static boolean isCalling = false;
    @BindView(R.id.ivMain)
    ImageView ivMain;
    @BindView(R.id.pager)
    ViewPager mPager;
    /**
     * Kept for the service's lifetime; setUpLockView creates it once and attaches it to every
     * newly inflated pager.
     */
    private SlidePagerAdapter mPagerAdapter;
    @BindView(R.id.viewAds)
    FrameLayout mViewAds;

    /**
     * Built with the service, so the same listener instance is both registered in onCreate and
     * passed with LISTEN_NONE in onDestroy.
     */
    public LockViewService() {
        mCallStateListener = new CallStateListener();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 12 on, no listener is registered and mTelephonyManager stays null, so calls
        // never dismiss the lock view and onDestroy skips unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return;
        }
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mCallState = mTelephonyManager.getCallState();
        mTelephonyManager.listen(mCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        // Removes the overlay first if it is still attached, so the window does not outlive the
        // service.
        unlock();
        // Before Android 12 the call-state listener was registered in onCreate.
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mCallStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start detaches the previous view and drops the cached window objects, so
        // lock() inflates and adds a fresh view. Adding a view that is already attached would make
        // WindowManager throw.
        if (mWindowManager != null) {
            if (mView != null) {
                mWindowManager.removeView(mView);
            }
            mWindowManager = null;
            mParams = null;
            mInflater = null;
            mView = null;
        }

        lock();
        // The system does not recreate the service after killing it; only an explicit start shows
        // the lock view again.
        return START_NOT_STICKY;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void lock() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        }

        if (mInflater == null) {
            mInflater = LayoutInflater.from(getApplicationContext());
        }

        if (mView == null) {
            mView = mInflater.inflate(R.layout.lock_view, null);
            // Fills ivMain, mPager and mViewAds from the new view; setUpLockView() relies on these
            // fields.
            ButterKnife.bind(this, mView);

        }

        if (mParams == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
            // Fills the whole screen, ignores screen decorations when laying out, and uses a
            // translucent pixel format so transparent parts of the layout show what lies beneath.
            mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT
            );
        }

        if (mWindowManager != null && mView != null && mParams != null) {
            // setUpLockView() runs only once the view is attached, so the pager and listeners
            // belong to the visible window.
            mWindowManager.addView(mView, mParams);
            setUpLockView();
        }
    }

    private void setUpLockView() {
        if (mPagerAdapter == null) mPagerAdapter = new SlidePagerAdapter(getApplicationContext());
        mPager.setAdapter(mPagerAdapter);
        // Opens on page 1, the lock view, with the empty page 0 to its left; reaching page 0
        // triggers unlock().
        mPager.setCurrentItem(1);
        mPager.setPageTransformer(true, new ZoomPageTransformer());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to the empty first page dismisses the lock screen
                if (position == 0) {
                    unlock();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadBG();
        TextView tvBlmLite = mView.findViewById(R.id.tvBlmLite);
        ImageView ivLoveCard = mView.findViewById(R.id.ivLoveCard);
        tvBlmLite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the lock view and stops this service before starting WelcomeViewService;
                // the love-card tap below does the same.
                unlock();
                startService(new Intent(getBaseContext(), WelcomeViewService.class));
            }
        });

        ivLoveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlock();
                startService(new Intent(getApplicationContext(), WelcomeViewService.class));
            }
        });
        FontUtils.setFontPatrickHand(getApplicationContext(), tvBlmLite);
    }


    private boolean isAttachedToWindow() {
        return mView.isAttachedToWindow();
    }

    /**
     * Acts only while the view is attached, so a second trigger, such as a ringing call after a
     * swipe, does nothing. It clears mWindowManager and mView but keeps mParams and mInflater,
     * which lock() then reuses.
     */
    private void unlock() {
        if (mWindowManager != null && mView != null && isAttachedToWindow()) {
            mWindowManager.removeView(mView);
            mWindowManager = null;
            mView = null;
            stopSelf();
        }
    }

    private void loadAds() {
        loadBanner();
    }

    private void loadBanner() {
    }

    /**
     * Picks the background for ivMain. An empty wallpaper setting selects the custom image: when
     * AvatarLoader has no bg.jpg bitmap, the default asset under wall/ named by
     * MainActivity.wallDefault is used; otherwise the file at its path is loaded, with "avatar"
     * given to valueOrDefault as the fallback path. Any other setting is loaded as that asset
     * under wall/. Every branch passes NO_CACHE and NO_STORE.
     */
    private void loadBG() {
        if (SettingsManager.getInstance(this).getSettingConfigs().wallpaper.equals("")) {
            if (AvatarLoader.with(this, "bg.jpg").getBitmap() == null) {
                ImageLoader.with(getBaseContext())
                        .load("file:///android_asset/wall/" + MainActivity.wallDefault)
                        .centerCrop()
                        .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                        .into(ivMain);
            } else {
                ImageLoader.with(this)
                        .load(new File(AppUtils.valueOrDefault(AvatarLoader.with(this, "bg.jpg").getPath(), "avatar")))
                        .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                        .centerCrop()
                        .into(ivMain);
            }
        } else {
            ImageLoader.with(getBaseContext())
                    .load("file:///android_asset/wall/" + SettingsManager.getInstance(this).getSettingConfigs().wallpaper)
                    .centerCrop()
                    .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                    .into(ivMain);
        }
    }

    public final class CallStateListener extends PhoneStateListener {
        @Override

        public void onCallStateChanged(int state, String incomingNumber) {
            // Only RINGING acts, by dismissing the lock view; idle and off-hook are just logged.
            mCallState = state;

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d("DEBUG", "IDLE");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d("DEBUG", "OFFHOOK");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d("DEBUG", "RINGING");
                    unlock();
                    break;
                default:
                    break;
            }
        }
    }

}
