package com.norvazo.beenlovememory.plus.story;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.AbstractActivity;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;

import java.io.File;

import unnamed.CachePolicy;
import unnamed.SettingsManager;
import unnamed.FontUtils;
import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.AvatarLoader;
import unnamed.AdBannerLoader;

/**
 * Story screen with a wallpaper background, an ad banner, and a button that opens
 * AddStoryActivity.
 */
public class StoryActivity extends AbstractActivity {

    @BindView(R.id.ivBG)
    ImageView ivBG;
    @BindView(R.id.viewAds)
    FrameLayout viewAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The background loads before the font is applied, and both run after the layout is set in
        // super.onCreate.
        loadBG();
        FontUtils.setFont(this, findViewById(R.id.main), SettingsManager.getInstance(this).getSettingConfigs().font);

        new AdBannerLoader(StoryActivity.this, viewAds);
    }

    private void loadBG() {
        // An empty wallpaper setting means the custom "bg.jpg" if one loads, else the default
        // asset wallpaper; any other value names an asset under wall/.
        if (SettingsManager.getInstance(StoryActivity.this).getSettingConfigs().wallpaper.equals("")) {
            if (AvatarLoader.from(this, "bg.jpg").load() == null) {
                ImageLoader.with(getBaseContext())
                        .load("file:///android_asset/wall/" + MainActivity.wallDefault)
                        .asBitmap()
                        .diskCache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                        .into(ivBG);
            } else {
                // No disk cache, so a replaced "bg.jpg" under the same name shows the new image.
                ImageLoader.with(StoryActivity.this)
                        .load(new File(AppUtils.valueOrDefault(AvatarLoader.from(this, "bg.jpg").getPath(), "avatar")))
                        .diskCache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                        .asBitmap()
                        .into(ivBG);
            }
        } else {
            ImageLoader.with(getBaseContext())
                    .load("file:///android_asset/wall/" + SettingsManager.getInstance(StoryActivity.this).getSettingConfigs().wallpaper)
                    .asBitmap()
                    .diskCache(CachePolicy.NO_CACHE, CachePolicy.NO_STORE)
                    .into(ivBG);
        }
    }


    @OnClick(R.id.btnAdd)
    public void clickAdd(){
        final Intent intent = new Intent(StoryActivity.this, AddStoryActivity.class);
        startActivity(intent);
        // Cross-fade instead of the default slide.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.btnClose)
    public void clickClose(){
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_story;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
