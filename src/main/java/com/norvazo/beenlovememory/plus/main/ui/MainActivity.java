/*
 * Runs the app's main screen. It applies the saved theme, background wallpaper and title font,
 * then sets up the drawer, billing state, in-app updates, consent-gated banner ads and an app-open
 * ad. Avatar editing goes through several steps. onSelectChangeAvatar stores which partner is
 * being edited in mSelectAvatar and starts ImageCropper. onActivityResult decodes the returned
 * image and posts it as a sticky ImagePickedEvent. onCropResult, registered on EventBus only
 * between onStart and onStop, passes it to AvatarSaveTask, which stores the file and posts
 * AvatarCroppedEvent. Other activity result codes refresh the background, and a screenshot dialog
 * can save, share or set the screen as wallpaper.
 */
package com.norvazo.beenlovememory.plus.main.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.dialogads.network.ui.DialogAppAds;
import com.norvazo.beenlovememory.plus.inapp_update.Constants;
import com.norvazo.beenlovememory.plus.inapp_update.InAppUpdateManager;
import com.norvazo.beenlovememory.plus.inapp_update.InAppUpdateStatus;
import com.norvazo.beenlovememory.plus.main.AbstractActivity;
import com.norvazo.beenlovememory.plus.main.dialog.DialogEditNickname;
import com.norvazo.beenlovememory.plus.main.fragment.MainFragment;
import com.norvazo.beenlovememory.plus.plus.fragment.MainPlusFragment;
import com.norvazo.beenlovememory.plus.story.StoryActivity;
import com.norvazo.beenlovememory.plus.waveshape.avashape.ui.AvaShapeBottomSheetFragment;
import com.norvazo.beenlovememory.plus.zodiac.ui.ZodiacDetailActivity;
import com.norvazo.beenlovememory.plus.zodiac.ui.ZodiacListFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.easyprefs.Prefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdBannerLoader;
import unnamed.AdConfig;
import unnamed.AppListCallback;
import unnamed.AppListResponse;
import unnamed.AppListService;
import unnamed.AppOpenAdManager;
import unnamed.AppSession;
import unnamed.AppStartup;
import unnamed.AppUtils;
import unnamed.AvatarCroppedEvent;
import unnamed.AvatarLoader;
import unnamed.BillingPresenter;
import unnamed.DialogEditUserInfo;
import unnamed.ExitDialog;
import unnamed.FontChangedEvent;
import unnamed.FontUtils;
import unnamed.HideAdsEvent;
import unnamed.ImageCropper;
import unnamed.ImagePickedEvent;
import unnamed.ImageUtils;
import unnamed.NicknameChangedEvent;
import unnamed.SettingsManager;
import unnamed.ZodiacItem;

/**
 * Acts as the callback target for the main fragments, the zodiac list, the user-info dialog,
 * billing and the in-app update manager, so most public methods here are entered from those
 * components rather than from the activity lifecycle.
 */
public class MainActivity extends AbstractActivity implements MainPlusFragment.MainInteractionListener, MainFragment.OnFragmentInteractionListener, DialogEditUserInfo.Callback, ZodiacListFragment.OnListFragmentInteractionListener, InAppUpdateManager.InAppUpdateHandler, BillingPresenter.Callback {

    /**
     * Request code 1 is shared by the storage request below API 33 and the media-images request
     * from API 33. onRequestPermissionsResult reloads the background when either one is granted.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 1;
    /**
     * TYPE_GIRL and TYPE_BOY are the values compared against mSelectAvatar and passed in
     * NicknameChangedEvent and DialogEditUserInfo.show, so they must stay distinct from each other
     * and from -1.
     */
    public static final int TYPE_GIRL = 0;
    public static final int TYPE_BOY = 1;
    /**
     * File name under which AvatarLoader keeps a custom background. loadBG and onActivityResult
     * read it back to decide between this file and an asset wallpaper.
     */
    public static final String BACKGROUND_NAME = "bg.jpg";
    /**
     * Image names handed to AvatarSaveTask, one per partner, so the two avatars are stored
     * separately.
     */
    public static final String AVATAR_BOY_NAME = "avatar_boy";
    public static final String AVATAR_GIRL_NAME = "avatar_girl";

    @BindView(R.id.viewAds)
    FrameLayout mViewAds;
    private AdView mAdView;
    private AdView mAdViewExit;
    @BindView(R.id.ivBG)
    ImageView ivBG;
    @BindView(R.id.ivPremium)
    View ivPremium;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Asset file under assets/wall used when the wallpaper setting is empty and no background file
     * has been saved. It is public, static and mutable, so any code that changes it affects every
     * later load here.
     */
    public static String wallDefault = "w_94.webp";
    private DialogEditUserInfo mDialogEditUserInfo;
    private DrawerLayout mDrawer;
    private BillingPresenter billingPresenter;
    private Uri mCropImageUri = null;
    /**
     * Holds the background bitmap read in onActivityResult so the delayed runnable can check
     * whether a saved background exists.
     */
    private Object mBMResult = null;
    /**
     * getAndSet lets only the first caller of initializeMobileAdsSdk load the banner, because both
     * the consent callback and onCreate may call it.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private InAppUpdateManager inAppUpdateManager;
    private ConsentInformation consentInformation;
    private String TAG = getClass().getName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Chooses the permission by API level: WRITE_EXTERNAL_STORAGE below API 33, READ_MEDIA_IMAGES
     * from API 33. Both use request code 1, then the notification request follows, and any
     * exception it throws is dropped so onCreate continues.
     */
    private void handlePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            }
        } else {
            if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            }
        }

        try {
            postNotificationPermission();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when context or permissions is null or the array is empty, and false at the
     * first permission not granted. For example, (this, WRITE_EXTERNAL_STORAGE) returns false if
     * that one permission is denied.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void inappUpdate() {
        // Builds the update manager with request code 530 in flexible mode, resuming updates
        // already in progress, with this activity as handler. Progress then arrives in
        // onInAppUpdateStatus and onInAppUpdateError.
        inAppUpdateManager = InAppUpdateManager.Builder(this, 530)
                .resumeUpdates(true)
                .mode(Constants.UpdateMode.FLEXIBLE)
                .useCustomNotification(true)
                .handler(this);
        inAppUpdateManager.checkForAppUpdate();
    }


    private void initFbSdk() {
    }

    private void initGCM() {
    }

    private void initializeMobileAdsSdk() {
        // The first call sees false, stores true and loads the banner. Every later call sees true
        // and returns at once.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        loadBanner();
    }


    /**
     * Picks one of three sources. An empty wallpaper setting with no saved background file shows
     * wallDefault from assets. An empty setting with a saved file shows that file, falling back to
     * the path "avatar" if getPath gives none. A non-empty setting shows that asset. NO_CACHE and
     * NO_STORE stop Picasso from showing an older image kept under the same path.
     */
    private void loadBG() {
        if (SettingsManager.getInstance(this).getSettingConfigs().wallpaper.equals("")) {
            if (AvatarLoader.with(this, BACKGROUND_NAME).getBitmap() == null) {
                Picasso.with(getBaseContext())
                        .load("file:///android_asset/wall/" + wallDefault)
                        .fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(ivBG);
            } else {
                Picasso.with(this)
                        .load(new File(AppUtils.valueOrDefault(AvatarLoader.with(this, BACKGROUND_NAME).getPath(), "avatar")))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .fit().centerCrop()
                        .into(ivBG);
            }
        } else {
            Picasso.with(getBaseContext())
                    .load("file:///android_asset/wall/" + SettingsManager.getInstance(this).getSettingConfigs().wallpaper)
                    .fit().centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(ivBG);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Saves a picked avatar off the main thread, then reports the stored result on the main thread
     * through EventBus.
     */
    public class AvatarSaveTask extends AsyncTask<Bitmap, Integer, Bitmap> {
        String imageName;
        Bitmap picked;

        public AvatarSaveTask(String imageName) {
            this.imageName = imageName;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            // Keeps the input bitmap so onPostExecute can recycle it once saving is finished.
            picked = params[0];
            // Writes the bitmap twice, through saveBitmap and saveBitmapCopy, under the same image
            // name.
            AvatarLoader.with(MainActivity.this.getBaseContext(), imageName).saveBitmap(params[0]);
            AvatarLoader.with(MainActivity.this.getBaseContext(), imageName).saveBitmapCopy(params[0]);
            // Returns the bitmap read back from storage, not the input, so subscribers receive
            // what was actually saved.
            return AvatarLoader.with(MainActivity.this.getBaseContext(), imageName).getBitmap();
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // mSelectAvatar is read when the task finishes, not when it started, so a new
            // selection made meanwhile changes which partner the event names.
            EventBus.getDefault().post(new AvatarCroppedEvent(MainActivity.this.mSelectAvatar, result));
            // picked is the bitmap that was passed in. After recycle it must not be drawn or
            // saved again.
            picked.recycle();
        }
    }

    private void loadBanner() {
        // AdBannerLoader is given the mViewAds container and fills it. No reference to the loader
        // is kept here.
        new AdBannerLoader(this, mViewAds);
    }

    private void loadBannerExit() {
        // Builds a medium-rectangle banner with the shared banner unit id and starts loading it
        // into mAdViewExit.
        mAdViewExit = new AdView(this);
        mAdViewExit.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdViewExit.setAdUnitId(AdConfig.BANNER_UNIT_ID());
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdViewExit.loadAd(adRequest);
    }

    private void checkNotificationSystemPermission() {
    }


    private void postNotificationPermission() {
        // Returns at once when notifications are already allowed. When the system says a rationale
        // should be shown, nothing is requested here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            // Directly ask for the permission
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. The grant result is ignored.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A null theme index becomes 0, and 0 or any value outside 1–20 matches no case, so the
        // manifest theme stays. setTheme runs before super.onCreate so the views are built with
        // the chosen theme.
        switch (AppUtils.valueOrDefault(SettingsManager.getInstance(this).getSettingConfigs().theme_index, 0)) {
            case 1:
                this.setTheme(R.style.Theme1_Base);
                break;
            case 2:
                this.setTheme(R.style.Theme2_Base);
                break;
            case 3:
                this.setTheme(R.style.Theme3_Base);
                break;
            case 4:
                this.setTheme(R.style.Theme4_Base);
                break;
            case 5:
                this.setTheme(R.style.Theme5_Base);
                break;
            case 6:
                this.setTheme(R.style.Theme6_Base);
                break;
            case 7:
                this.setTheme(R.style.Theme7_Base);
                break;
            case 8:
                this.setTheme(R.style.Theme8_Base);
                break;
            case 9:
                this.setTheme(R.style.Theme9_Base);
                break;
            case 10:
                this.setTheme(R.style.Theme10_Base);
                break;
            case 11:
                this.setTheme(R.style.Theme11_Base);
                break;
            case 12:
                this.setTheme(R.style.Theme12_Base);
                break;
            case 13:
                this.setTheme(R.style.Theme13_Base);
                break;
            case 14:
                this.setTheme(R.style.Theme14_Base);
                break;
            case 15:
                this.setTheme(R.style.Theme15_Base);
                break;
            case 16:
                this.setTheme(R.style.Theme16_Base);
                break;
            case 17:
                this.setTheme(R.style.Theme17_Base);
                break;
            case 18:
                this.setTheme(R.style.Theme18_Base);
                break;
            case 19:
                this.setTheme(R.style.Theme19_Base);
                break;
            case 20:
                this.setTheme(R.style.Theme20_Base);
                break;
        }
        // findViewById and the bound fields are used only after this call.
        super.onCreate(savedInstanceState);
        // Finishes the splash screen through its static reference, so Back does not return to it.
        if (SplashActivity.activity != null) {
            SplashActivity.activity.finish();
        }

        billingPresenter = new BillingPresenter(this, this);
        billingPresenter.connect();
        mDrawer = findViewById(R.id.drawer_layout);
        // Locking the drawer closed blocks opening it by swipe. onClickMenu still opens it with
        // openDrawer, which works while locked.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        AppSession.getSharedInstance().init(this);

        // Pads the root by the system bar sizes except at the top, so content extends under the
        // status bar. For example, a 48 px navigation bar gives 48 px of bottom padding.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, 0, bars.right, bars.bottom);
            return insets;
        });

        loadBG();
        // Falls back to FontUtils.BASEFIOLEXGIRL when no font is stored. onGetEventChangeFont
        // repeats this lookup when the font changes.
        tvTitle.setTypeface(FontUtils.getType(this, AppUtils.valueOrDefault(SettingsManager.getInstance(this).getSettingConfigs().font, FontUtils.BASEFIOLEXGIRL)));
        mDialogEditUserInfo = new DialogEditUserInfo(this, this);
        // Requests runtime permissions early. A storage or media grant then reloads the background
        // in onRequestPermissionsResult.
        handlePermission();
        initFbSdk();
        inappUpdate();
        initGCM();
        checkNotificationSystemPermission();
        AppStartup.init(this);

        // Set tag for under age of consent. false means users are not under age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The consent update runs asynchronously. On success a consent form is shown if required,
        // and after it closes or fails, ads start only if canRequestAds allows.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.d(TAG, String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.d(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });


        // Consent stored from an earlier session can already permit ads, so the banner may start
        // here before the async update finishes. The AtomicBoolean keeps the later callback from
        // loading it again.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }

        // Loads and shows an app-open ad on every onCreate. Both completion callbacks do nothing.
        showAppOpenAd();
    }


    private void showAppOpenAd() {
        new AppOpenAdManager().loadAdAndShow(this, AdConfig.APP_OPEN_ON_PAGE_CHANGE_UNIT_ID(),
                new AppOpenAdManager.ShowAdCompleteListener() {
                    @Override
                    public void onShowAdFail() {

                    }

                    @Override
                    public void onShowAdComplete() {

                    }
                });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onListFragmentInteraction(ZodiacItem item) {
        // Passes the zodiac item to the detail screen as a JSON string under the "zodiac_json"
        // extra.
        startActivity(new Intent(this, ZodiacDetailActivity.class).putExtra("zodiac_json", new Gson().toJson(item)));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer without animation. Otherwise it shows the exit dialog,
        // and only onClickExit finishes the activity.
        if (mDrawer.isDrawerOpen(GravityCompat.END)) {
            mDrawer.closeDrawer(GravityCompat.END, false);
            return;
        }
        new ExitDialog(this, new ExitDialog.Callback() {
            @Override
            public void onClickExit() {
                finish();
            }

            @Override
            public void onShow(View view) {

            }
        }).show();
    }

    @OnClick(R.id.ivBack)
    public void onClickBack() {
        closeDrawer();
    }

    @OnClick(R.id.ivMenu)
    public void onClickMenu() {
        mDrawer.openDrawer(GravityCompat.END, false);
    }

    @OnClick(R.id.ivPremium)
    public void onClickRemoveAd() {
        // Starts the purchase flow. Its outcome comes back through purchased, purchaseCancel or
        // purchaseFail.
        billingPresenter.purchase();
    }

    public void closeDrawer() {
        if (mDrawer != null) {
            mDrawer.closeDrawer(GravityCompat.END, false);
        }
    }

    private void showAppadsDialog() {
        // Shows the promo dialog only when the list has more than two items and the second one
        // (index 1) is non-null and marked isShow. For example, a list of 3 checks index 1, while
        // a list of 2 shows nothing.
        AppListService.instance().getListApp(new AppListCallback(this, new AppListCallback.Listener() {
            @Override
            public void onGetListAppSuccess(final ArrayList<AppListResponse.AppItem> list) {
                if (list.size() > 2 && list.get(1) != null) {
                    if (list.get(1).isShow) {
                        new DialogAppAds(MainActivity.this)
                                .show(list.get(1));
                    }
                }
            }

            @Override
            public void onGetListAppFail() {

            }
        }));
    }

    @OnClick(R.id.tvTitle)
    public void onClickRatingTitle() {

    }

    @Override
    public void initPurchase() {
        // Hides the premium button when billing starts. queryPurchaseResult may show it again.
        ivPremium.setVisibility(View.GONE);
    }

    @Override
    public void purchased() {
        // Stores the premium flag, then restarts the whole process with ProcessPhoenix so the app
        // starts fresh with the new flag.
        Prefs.write()
                .content("premium", true)
                .apply();
        ProcessPhoenix.triggerRebirth(this);
    }

    @Override
    public void purchaseCancel() {
        Toast.makeText(this, "Purchase cancelled", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void purchaseFail() {
        Toast.makeText(this, "Purchase fail", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void queryPurchaseResult(boolean isPurchased) {
        if (isPurchased) {
            Prefs.write()
                    .content("premium", true)
                    .apply();

            ivPremium.setVisibility(View.GONE);
        } else {
            Prefs.write()
                    .content("premium", false)
                    .apply();
            ivPremium.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickBoyInfo(String nickName) {
        mDialogEditUserInfo.show(TYPE_BOY, nickName);
    }

    @Override
    public void onClickGirlInfo(String nickName) {
        mDialogEditUserInfo.show(TYPE_GIRL, nickName);
    }

    @Override
    public void onSelectChangeShapeAva(int type) {
        // Opens the shape picker as a bottom sheet, passing which partner's avatar it applies to.
        AvaShapeBottomSheetFragment bottomSheetDialog = AvaShapeBottomSheetFragment.newInstance(type);
        bottomSheetDialog.show(getSupportFragmentManager(), bottomSheetDialog.getTag());
    }

    /**
     * Stays -1 until an avatar change is chosen. With -1, onCropResult matches neither partner and
     * saves nothing.
     */
    private int mSelectAvatar = -1;

    @Override
    public void onSelectChangeAvatar(int type) {
        mSelectAvatar = type;
        // Asks for a square crop, limited to 1024 with 1080x1080 output. The result returns to
        // onActivityResult under ImageCropper.REQUEST_CODE.
        ImageCropper.of(this)
                .aspectRatio(1, 1)
                .maxResultSize(1024)
                .outputSize(1080, 1080)
                .start();
    }

    @Override
    public void onSelectChangeNickname(int type, String nickName) {
        // Each nickname setter posts a NicknameChangedEvent tagged with the partner type, which
        // other subscribers use to update their display.
        DialogEditNickname dialogEditNickname = new DialogEditNickname(this, new DialogEditNickname.NicknameListener() {
            @Override
            public void onSetBoyNickname(String name) {
                EventBus.getDefault().post(new NicknameChangedEvent(TYPE_BOY, name));
            }

            @Override
            public void onSetGirlNickname(String name) {
                EventBus.getDefault().post(new NicknameChangedEvent(TYPE_GIRL, name));
            }
        });
        dialogEditNickname.show(nickName, type);
    }

    Bitmap img = null;

    /**
     * Sticky delivery means an event posted before registration is still received when onStart
     * registers. onResume removes the sticky event afterwards so the same image is not saved again
     * on a later onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCropResult(ImagePickedEvent event) {
        try {
            img = event.bitmap;
            // Two separate checks are made. Only a value equal to TYPE_BOY or TYPE_GIRL starts a
            // save task.
            if (mSelectAvatar == TYPE_BOY) {
                new AvatarSaveTask(AVATAR_BOY_NAME).execute(img);
            }
            if (mSelectAvatar == TYPE_GIRL) {
                new AvatarSaveTask(AVATAR_GIRL_NAME).execute(img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so the subscriber methods here run only while
        // the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // For result codes 11 and 12 the saved background is read now, and the image view is
            // updated 500 ms later on the main thread. That update shows wallDefault if no file
            // was found, or else the saved file.
            if (resultCode == 11 || resultCode == 12) {
                mBMResult = AvatarLoader.with(this, BACKGROUND_NAME).getBitmap();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBMResult == null) {
                            Picasso.with(getBaseContext())
                                    .load("file:///android_asset/wall/" + wallDefault)
                                    .fit().centerCrop()
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .into(ivBG);
                        } else {
                            Picasso.with(getBaseContext())
                                    .load(new File(AvatarLoader.with(MainActivity.this, BACKGROUND_NAME).getPath()))
                                    .centerCrop()
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .fit()
                                    .into(ivBG);
                        }
                    }
                }, 500);

            }
            // Result code 13 applies the asset wallpaper from settings, or wallDefault when the
            // setting is empty, without checking for a saved background file.
            if (resultCode == 13) {
                if (SettingsManager.getInstance(this).getSettingConfigs().wallpaper.equals("")) {
                    Picasso.with(getBaseContext())
                            .load("file:///android_asset/wall/" + wallDefault)
                            .fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .into(ivBG);
                } else {
                    Picasso.with(getBaseContext())
                            .load("file:///android_asset/wall/" + SettingsManager.getInstance(this).getSettingConfigs().wallpaper)
                            .centerCrop()
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .fit()
                            .into(ivBG);
                }
            }

            // For a successful crop the image is decoded with MediaStore below API 28 and with
            // ImageDecoder from API 28. It is then posted as a sticky event, which onCropResult
            // picks up. A null data intent throws here and is absorbed by the outer catch.
            if (requestCode == ImageCropper.REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    // When an Image is picked
                    Uri resultUri = data.getData();
                    ContentResolver contentResolver = getContentResolver();
                    try {
                        Bitmap bitmap;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, resultUri);
                        else {
                            ImageDecoder.Source source = ImageDecoder.createSource(contentResolver, resultUri);
                            bitmap = ImageDecoder.decodeBitmap(source);
                        }
                        EventBus.getDefault().postSticky(new ImagePickedEvent(bitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == ImageCropper.RESULT_ERROR) {
                    // Shows the error message that ImageCropper extracts from the result intent.
                    Toast.makeText(this, ImageCropper.getError(data), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled here. The first grant result decides between reloading
        // the background and showing a toast.
        if (requestCode == WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadBG();
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a leftover sticky image event so it is not delivered again at the next
        // registration.
        if (EventBus.getDefault().getStickyEvent(ImagePickedEvent.class) != null) {
            EventBus.getDefault().removeStickyEvent(ImagePickedEvent.class);
        }
        // Re-checks the purchase state on each resume, so a purchase made elsewhere updates the
        // premium button.
        billingPresenter.queryPurchase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.ivRating)
    public void onClickRatingImage() {
        // Tries the market scheme first. If no app handles it, startActivity throws, and the same
        // intent is retried with the web store page.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse(String.format("market://details?id=%s", getPackageName())));
            startActivity(intent);
        } catch (Exception anfe) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.norvazo.beenlovememory.plus"));
            startActivity(intent);
        }
    }

    @OnClick(R.id.ivShare)
    public void onClickShareSS() {
        // Opens the story screen with a fade transition in place of the default animation.
        startActivity(new Intent(this, StoryActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void onInAppUpdateError(int code, Throwable error) {

    }


    @Override
    public void onInAppUpdateStatus(InAppUpdateStatus status) {
        // Only a finished download is acted on. The Snackbar stays until tapped, and its action
        // calls completeUpdate to install.
        if (status.isDownloaded()) {
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "The application has been updated.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RESTART NOW", view -> inAppUpdateManager.completeUpdate());
            snackbar.show();
        }
    }

    /**
     * Reapplies the title font from settings whenever a font change is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEventChangeFont(FontChangedEvent event) {
        tvTitle.setTypeface(FontUtils.getType(this, AppUtils.valueOrDefault(SettingsManager.getInstance(this).getSettingConfigs().font, FontUtils.BASEFIOLEXGIRL)));
    }

    /**
     * Sticky, so a HideAdsEvent posted before this activity registered still hides the bottom ad
     * container and closes the drawer.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetEventHideAds(HideAdsEvent event) {
        findViewById(R.id.bottom_ad_container).setVisibility(View.GONE);
        closeDrawer();
    }

    /**
     * Captures the drawer layout as a bitmap and shows it in a dialog that can save it, share it
     * or set it as wallpaper. A null screenshot leaves the save, wallpaper and share buttons only
     * closing the dialog.
     */
    public void showScreenCaptureDialog() {
        View firstScreen = findViewById(R.id.drawer_layout);
        Bitmap bm = ImageUtils.takeScreenshot(firstScreen);
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_take_screenshot);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is 90% of the screen width, truncated. For example, 1080 px gives 972 px.
        int width = (int) (displayMetrics.widthPixels * 0.90f);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Drawable colorDrawable = new ColorDrawable(Color.WHITE);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        // Copies the window's current attributes first so that only width, height and gravity
        // change.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);

        FontUtils.setFont(this, dialog.getWindow().getDecorView());

        ImageView imageView = dialog.findViewById(R.id.ivImage);
        imageView.setImageBitmap(bm);

        FrameLayout viewAds = dialog.findViewById(R.id.viewAds);

        // Clears the dialog's ad container when the dialog closes.
        dialog.setOnDismissListener(dialogInterface -> {
            viewAds.removeAllViews();
        });

        View tvSaveSDCard = dialog.findViewById(R.id.tvSaveSDCard);
        tvSaveSDCard.setOnClickListener(view -> {
            if (bm != null)
                saveImageSDCard(bm);
            dialog.dismiss();
        });

        View tvSetWall = dialog.findViewById(R.id.tvSetWall);
        tvSetWall.setOnClickListener(view -> {
            if (bm != null)
                setAsWallpaper(bm);
            dialog.dismiss();
        });

        View ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(view -> {
            dialog.dismiss();
        });

        View tvShare = dialog.findViewById(R.id.tvShare);
        tvShare.setOnClickListener(view -> {
            // The dialog is dismissed before the chooser opens. The shared image comes from
            // getImageUri and the text carries the install link.
            dialog.dismiss();
            if (bm != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(MainActivity.this, bm));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Been Love Memory Plus\nInstall now: https://play.google.com/store/apps/details?id=com.norvazo.beenlovememory.plus");
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, null));
            }
        });
        dialog.show();
    }

    /**
     * Inserts the bitmap into MediaStore with the title "Been Love Memory" and parses the returned
     * string into a Uri.
     */
    private Uri getImageUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Been Love Memory", null);
        return Uri.parse(path);
    }

    @SuppressLint("WrongConstant")
    public void saveImageSDCard(Bitmap imageBitmap) {
        int osVersion = Build.VERSION.SDK_INT;
        // From Android Q the MediaStore save needs no permission; before it, WRITE_EXTERNAL_STORAGE
        // is checked. The request with code 222 has no matching case in onRequestPermissionsResult,
        // so after a grant the user has to tap save again.
        if (osVersion >= Build.VERSION_CODES.Q || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                if (osVersion >= Build.VERSION_CODES.Q) {
                    // On API 29+ the image goes into a relative folder under Pictures, named by
                    // the current time in milliseconds.
                    String directory_path = Environment.DIRECTORY_PICTURES + File.separator + "BeenLoveMemoryPlus/Screenshot" + File.separator;
                    AvatarLoader.saveToGallery(this, imageBitmap, Calendar.getInstance().getTimeInMillis() + ".jpg", directory_path);
                    Toast.makeText(this, "Saved in " + directory_path, Toast.LENGTH_SHORT).show();
                } else {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The legacy path compresses to JPEG at quality 60 and writes the bytes into a
                    // folder at the root of external storage.
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
                    String file_path = Environment.getExternalStorageDirectory().toString();
                    File directory = new File(file_path + "/BeenLoveMemoryPlus");
                    // mkdirs returns false when the folder already exists, and the code continues
                    // in either case.
                    directory.mkdirs();
                    Calendar now = Calendar.getInstance();
                    // The fields are zero-padded and the hour is the 24-hour field, so each second
                    // gets its own name. A file that already has the name is deleted and written
                    // again.
                    String fileName = String.format("%s%02d%02d%d%02d%02d%02d", "BLM_PLUS_", now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR),
                            now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                            now.get(Calendar.SECOND));
                    File f = new File(directory, fileName + ".jpg");
                    if (f.exists()) {
                        f.delete();
                    }
                    // Try-with-resources closes the stream even when the write fails, and the
                    // IOException is logged below.
                    try (FileOutputStream fo = new FileOutputStream(f)) {
                        fo.write(bytes.toByteArray());
                    }
                    Toast.makeText(this, "Saved in " + file_path + "/BeenLoveMemoryPlus", Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                Log.e("Main", e.getMessage());
            } catch (IOException e1) {
                Log.e("MAain", e1.getMessage(), e1);
            }
        } else {
            // Request code 222 asks for storage permission when the check above fails.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
        }
    }

    /**
     * Offers the image through ACTION_ATTACH_DATA in a chooser so the user picks the app that sets
     * it, for example as wallpaper. Any failure, including from building the Uri, is silently
     * dropped.
     */
    private void setAsWallpaper(Bitmap bmImg) {
        if (bmImg != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(ImageUtils.getImageUri(this, bmImg), "image/jpeg");
                intent.putExtra("mimeType", "image/jpeg");
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.title_set_as)));
            } catch (Exception ignored) {

            }
        }
    }

}
