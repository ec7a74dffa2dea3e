/*
 * Shows the current background in ivMain and lets the user pick either a bundled wallpaper or a
 * cropped photo of their own. Picking a bundled item stores its asset name in the settings and
 * finishes with result 13. Picking capture.webp opens ImageCropper. onActivityResult decodes the
 * returned Uri and posts it as a sticky BitmapEvent. onCropResult receives it only while the
 * activity is registered between onStart and onStop; it resizes the image, clears the stored name
 * and runs SaveWallpaperTask, which writes bg.jpg and finishes with result 12. onCreate also loads
 * a banner and an interstitial ad and requests media permissions.
 */
package com.norvazo.beenlovememory.plus.wallpaper.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.AbstractActivity;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.wallpaper.adapter.WallpaperListFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdBannerLoader;
import unnamed.AdConfig;
import unnamed.AppUtils;
import unnamed.AvatarLoader;
import unnamed.BitmapEvent;
import unnamed.BitmapUtils;
import unnamed.CachePolicy;
import unnamed.FontUtils;
import unnamed.ImageCropper;
import unnamed.ImageLoader;
import unnamed.LoadingOverlay;
import unnamed.LoadingStyle;
import unnamed.PermissionUtils;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.WallpaperItem;

public class WallpaperActivity extends AbstractActivity
    implements WallpaperListFragment.OnListFragmentInteractionListener {
  /**
   * Return the layout resource id.
   */
  @Override public int getLayoutId() {
    return R.layout.activity_wallpaper;
  }
  /**
   * Settings read once in onCreate; both wallpaper paths change its wallpaper field and write the
   * whole object back through SettingsManager.
   */
  private SettingConfigs mSetting;
  private Bitmap mBM = null;
  private LoadingOverlay loadingOverlay;
  private AdView mAdView;

  @BindView(R.id.tvTitle) TextView tvTitle;
  @BindView(R.id.ivMain) ImageView ivMain;
  @BindView(R.id.viewAds) FrameLayout viewAds;

  private Uri mCropImageUri;

  /**
   * RESULT_OK carries an image Uri. ImageCropper.RESULT_ERROR means the cropper reported an error,
   * and any other code counts as a cancel.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // The image is decoded on the main thread: MediaStore.getBitmap below API 28, ImageDecoder
      // from API 28 up.
      final Uri imageUri = data.getData();
      ContentResolver resolver = getContentResolver();
      try {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
          bitmap = MediaStore.Images.Media.getBitmap(resolver, imageUri);
        } else {
          ImageDecoder.Source source = ImageDecoder.createSource(resolver, imageUri);
          bitmap = ImageDecoder.decodeBitmap(source);
        }
        // Posted as sticky so the bitmap still reaches onCropResult if the subscriber isn't
        // registered at this moment; registering delivers the latest sticky event.
        EventBus.getDefault().postSticky(new BitmapEvent(bitmap));
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (resultCode == ImageCropper.RESULT_ERROR) {
      Toast.makeText(this, ImageCropper.getError(data), Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT) @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setFont();
    // Must be built before loadInters, which shows this overlay while the interstitial loads.
    loadingOverlay = LoadingOverlay.Builder.create(
        this,
        LoadingStyle.DEFAULT.build(),
        0.5f,
        true,
        null);

    mSetting = SettingsManager.getInstance(this).getSettingConfigs();
    loadBG();
    loadAds();
    loadInters();

    // The result arrives in onRequestPermissionsResult under code 192.
    PermissionUtils.requestPermissions(
        WallpaperActivity.this,
        permissions(),
        REQUEST_CODE_ASK_PERMISSIONS);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onCropResult(BitmapEvent event) {
    try {
      Bitmap bitmap = event.bitmap;
      // The bitmap is passed through BitmapUtils with a limit of 1024 before it is written.
      bitmap = BitmapUtils.getResizedBitmap(bitmap, 1024);
      // The task writes on a background thread and then finishes the activity. The settings write
      // below runs right away, without waiting for it.
      new SaveWallpaperTask().execute(bitmap);
      // An empty wallpaper name is what makes loadBG show the saved bg.jpg rather than a bundled
      // asset.
      mSetting.wallpaper = "";
      SettingsManager.getInstance(WallpaperActivity.this).saveSettingConfigs(mSetting);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Removing the sticky event stops it from being delivered again on the next register in
    // onStart, which would save the same image a second time.
    if (EventBus.getDefault().getStickyEvent(BitmapEvent.class) != null)
    {
      // "Consume" the sticky event
      EventBus.getDefault().removeStickyEvent(BitmapEvent.class);
    }
  }

  @Override public void onListFragmentInteraction(WallpaperItem item) {
    // Any item other than capture.webp is taken as a bundled asset name, stored, and the activity
    // closes with code 13. capture.webp opens the cropper instead.
    if(!item.filename.equals("capture.webp")) {
      mSetting.wallpaper = item.filename;
      SettingsManager.getInstance(WallpaperActivity.this).saveSettingConfigs(mSetting);
      if(getIntent() != null) setResult(13, getIntent());
      finish();
    } else {
      // The crop is 9:16, and the cropped image returns through onActivityResult.
      ImageCropper
          .of(this)
          .aspectRatio(9, 16)
          .maxResultSize(1024)
          .outputSize(1080, 1080)
          .start();
    }
  }

  @TargetApi(Build.VERSION_CODES.M) @Override
  public void onRequestPermissionsResult(
      int requestCode,
      String permissions[],
      int[] grantResults) {

    switch (requestCode) {
      case REQUEST_CODE_ASK_PERMISSIONS:
      case 222: {
        // Only grantResults[0] decides. An empty array, as from an interrupted request, is treated
        // as a refusal and shows the toast.
        if (grantResults.length > 0) {
          if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return;
          }
        }
        Toast.makeText(
            WallpaperActivity.this,
            "Cancelling, required permissions are not granted",
            Toast.LENGTH_LONG).
            show();
        break;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override public void onStart() {
    super.onStart();
    // Registration is limited to the started state, so onCropResult never runs while the activity
    // is stopped; the sticky post covers that gap.
    EventBus.getDefault().register(this);
  }

  @Override public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  private boolean addPermission(List<String> permissionsList, String permission) {
    // The permission is added when it is not yet granted. The method returns false only when it is
    // missing and no rationale should be shown, and true otherwise.
    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
      permissionsList.add(permission);
      // Check for Rationale Option
      if (!shouldShowRequestPermissionRationale(permission))
        return false;
    }

    return true;
  }

  private void loadAds() {
    // The banner is placed into the viewAds container.
    new AdBannerLoader(this, viewAds);
  }

  private void loadBG() {
    // There are three cases: an empty name with no saved bg.jpg shows the default bundled asset;
    // an empty name with a saved bg.jpg loads that file; a non-empty name loads the bundled asset
    // it names.
    if (SettingsManager.getInstance(this).getSettingConfigs().wallpaper.equals("")) {
      if(AvatarLoader.with(this, "bg.jpg").getBitmap() == null) {
        ImageLoader.with(getBaseContext())
            .load("file:///android_asset/wall/" + MainActivity.wallDefault)
            .centerCrop()
            .cache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
            .into(ivMain);
      }
      else {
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

  private void loadInters() {
    AdRequest adRequest = new AdRequest.Builder().build();
    // The overlay is shown until either callback dismisses it. On success the ad is shown at once
    // over this activity.
    loadingOverlay.show();
    InterstitialAd.load(this,
        AdConfig.INTERS_WALLPAPER_UNIT_ID(), adRequest, new InterstitialAdLoadCallback() {
          @Override public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            Log.d("Inters", "ad fail to load");
            loadingOverlay.dismiss();
          }

          @Override public void onAdLoaded(InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            loadingOverlay.dismiss();
            interstitialAd.show(WallpaperActivity.this);
            Log.d("Inters", "loaded");
          }
        });
  }

  /**
   * Shared by onCreate's permission request and onRequestPermissionsResult.
   */
  final int REQUEST_CODE_ASK_PERMISSIONS = 192;

  @SuppressLint("InlinedApi") private String[] permissions() {
    // From API 33 only READ_MEDIA_IMAGES is requested; older versions ask for both storage
    // permissions. The InlinedApi lint is silenced because that constant is read only behind this
    // version check.
    return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
        ? new String[] {Manifest.permission.READ_MEDIA_IMAGES}
        : new String[] {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE };
  }

  private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

  private void setFont() {
    // The font named in the settings is applied to the whole view tree under R.id.main.
    Typeface font = FontUtils.getType(
        getApplicationContext(),
        SettingsManager.getInstance(getBaseContext()).getSettingConfigs().font
        );
    FontUtils.setFont(findViewById(R.id.main), font);
  }

  private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
    new androidx.appcompat.app.AlertDialog.Builder(WallpaperActivity.this)
        .setMessage(message)
        .setPositiveButton("OK", okListener)
        .setNegativeButton("Cancle", null)
        .create()
        .show();
  }

  @SuppressLint("StaticFieldLeak")
  public class SaveWallpaperTask extends AsyncTask<Bitmap, Void, Void> {
    private Intent mIntent;
    ProgressDialog progressDialog;

    @Override public void onPreExecute() {
      super.onPreExecute();
      // The dialog is created and shown on the UI thread before the background write begins. It
      // can be cancelled, but cancelling does not stop the task.
      progressDialog = new ProgressDialog(WallpaperActivity.this);
      progressDialog.setMessage(getResources().getString(R.string.title_msg_saving));
      progressDialog.setCancelable(true);

      if (progressDialog != null && !progressDialog.isShowing()) {
        progressDialog.show();
      }
    }

    @Override public Void doInBackground(Bitmap... params) {
      // Two AvatarLoader writes under the name bg.jpg, the same name loadBG reads.
      AvatarLoader.with(getBaseContext(), "bg.jpg").saveBitmap(params[0]);
      AvatarLoader.with(getBaseContext(), "bg.jpg").saveBitmapCopy(params[0]);

      return null;
    }

    @Override public void onPostExecute(Void result) {
      super.onPostExecute(result);
      // mBM is recycled only if something assigned it.
      if (mBM != null) {
        mBM.recycle();
      }
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      mIntent = getIntent();
      if (mIntent != null) {
        // Code 12 tells the caller a custom photo was saved, as opposed to 13 for a bundled
        // wallpaper.
        setResult(12, mIntent);
      }
      finish();
    }
  }
}
