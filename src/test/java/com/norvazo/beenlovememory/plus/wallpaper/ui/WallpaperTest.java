/*
 * Robolectric tests of the wallpaper picker opened from the main screen's drawer: picking a
 * bundled picture or a photo must update the saved wallpaper setting, finish the picker with a
 * result code, and make the main, story and lock screens load the new background. recordImageLoads
 * swaps in Picasso and Glide instances that log every load, so each test calls it before any
 * activity is built. open launches the picker from the drawer and keeps the launch intent in
 * started[0], which the test later passes back to main with the picker's result. The last test
 * checks the media permission request and what happens when it is denied.
 */
package com.norvazo.beenlovememory.plus.wallpaper.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.TestUtil;
import com.norvazo.beenlovememory.plus.lockscreen.service.LockViewService;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.story.StoryActivity;
import com.norvazo.beenlovememory.plus.story.StoryTest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AvatarLoader;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /** Opens the wallpaper screen from the drawer of a started main screen. */
    static WallpaperActivity open(MainActivity main, ShadowActivity.IntentForResult[] started) {
        StoryTest.click(main, R.id.tvChangeWall);
        // Robolectric only records the launch, so the picker is built by hand from the same
        // intent; receiveResult later matches the result to the request by this intent.
        started[0] = shadowOf(main).getNextStartedActivityForResult();
        WallpaperActivity wall = Robolectric.buildActivity(WallpaperActivity.class, started[0].intent).setup().get();
        // Runs work posted during setup before any tap is made.
        shadowOf(Looper.getMainLooper()).idle();
        return wall;
    }

    static void tap(WallpaperActivity wall, int position) {
        RecyclerView list = wall.findViewById(R.id.wallpaperList); // the <fragment> id replaces its root id
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so position
        // must be a row already on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Notes each picture the app asks Picasso for, and each Glide picture shown, as "view id + model". */
    static List<String> recordImageLoads() {
        // Glide listeners may fire off the test thread while the test polls with contains, hence a
        // thread-safe list.
        List<String> loads = new CopyOnWriteArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        // Picasso entries are bare request URIs without a view id, so the main background is later
        // checked by the plain asset string.
        Picasso.setSingletonInstance(new Picasso.Builder(app).requestTransformer(r -> {
            loads.add(String.valueOf(r.uri));
            return r;
        }).build());
        Glide.init(app, new GlideBuilder().addGlobalRequestListener(new RequestListener<Object>() {
            @Override public boolean onLoadFailed(GlideException e, Object model, Target<Object> t, boolean first) {
                return false;
            }

            @Override public boolean onResourceReady(Object r, Object model, Target<Object> t, DataSource d, boolean first) {
                if (t instanceof ViewTarget) loads.add(((ViewTarget<?, ?>) t).getView().getId() + " " + model);
                return false;
            }
        }));
        return loads;
    }

    @Test
    public void pickBundledWallpaper() {
        List<String> loads = recordImageLoads();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        WallpaperActivity wall = open(main, started);
        tap(wall, 2); // capture.webp, w_60.webp, w_61.webp ...
        assertEquals("w_61.webp", SettingsManager.getInstance(wall).getSettingConfigs().wallpaper);
        assertTrue(wall.isFinishing());
        // 13 marks a bundled picture, while the photo path in the next test answers 12.
        assertEquals(13, shadowOf(wall).getResultCode());

        String asset = "file:///android_asset/wall/w_61.webp";
        // Clearing the log means the main check can pass only on a load made after main has
        // received the result.
        loads.clear();
        shadowOf(main).receiveResult(started[0].intent, 13, shadowOf(wall).getResultIntent());
        TestUtil.idleUntil("main background", () -> loads.contains(asset), 20000);
        // The story screen and the lock service are built only after the setting is saved, so they
        // must read the new wallpaper themselves.
        Robolectric.buildActivity(StoryActivity.class).setup();
        TestUtil.idleUntil("story background", () -> loads.contains(R.id.ivBG + " " + asset), 20000);
        Robolectric.buildService(LockViewService.class).create().startCommand(0, 1);
        TestUtil.idleUntil("lock background", () -> loads.contains(R.id.ivMain + " " + asset), 20000);
    }

    @Test
    public void usePhotoAsWallpaper() throws Exception {
        SettingConfigs settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication()).getSettingConfigs();
        // Starts from a bundled wallpaper so that the photo pick can be seen to clear the name to
        // "".
        settings.wallpaper = "w_61.webp";
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).saveSettingConfigs(settings);
        List<String> loads = recordImageLoads();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        WallpaperActivity wall = open(main, started);
        // Row 0 (capture.webp) starts photo picking instead of choosing an asset; StoryTest.pick
        // then answers with a generated photo of colour 0xFF20A040.
        tap(wall, 0);
        StoryTest.pick(wall, StoryTest.photo(0xFF20A040), Activity.RESULT_OK, true);
        // Saving the photo does not finish the picker at once, so the test polls for up to 20000
        // ms.
        TestUtil.idleUntil("wallpaper saved", wall::isFinishing, 20000);
        assertEquals(12, shadowOf(wall).getResultCode());
        assertEquals("", SettingsManager.getInstance(wall).getSettingConfigs().wallpaper);

        Bitmap saved = AvatarLoader.with(wall, "bg.jpg").getBitmap();
        // For example, 540x960 gives 540*16 = 8640 = 960*9.
        assertEquals(saved.getWidth() * 16, saved.getHeight() * 9); // cropped to 9:16
        // The green channel of 0xFF20A040 is 0xA0; the tolerance of 8 allows for JPEG loss.
        assertTrue(Math.abs(Color.green(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)) - 0xA0) < 8);
        new File(AvatarLoader.with(wall, "bg.jpg").getPath()).delete();
        assertTrue(AvatarLoader.with(wall, "bg.jpg").getBitmap() != null); // the copy
        String photo = Uri.fromFile(new File(AvatarLoader.with(wall, "bg.jpg").getPath())).toString();
        // The photo must not have been loaded before main gets result 12, so the later load shows
        // main reacts to that result.
        assertFalse(loads.contains(photo));
        shadowOf(main).receiveResult(started[0].intent, 12, shadowOf(wall).getResultIntent());
        TestUtil.idleUntil("main background", () -> loads.contains(photo), 20000);
    }

    @Test
    public void deniedMediaPermissionShowsToastAndListStillWorks() {
        WallpaperActivity wall = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Without the permission granted, creating the picker asks for READ_MEDIA_IMAGES with
        // request code 192.
        ShadowActivity.PermissionsRequest asked = shadowOf(wall).getLastRequestedPermission();
        assertEquals(192, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked.requestedPermissions);
        // Calling the callback directly stands for the user refusing.
        wall.onRequestPermissionsResult(192, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is w_60.webp, so the list still picks bundled pictures after the refusal.
        tap(wall, 1);
        assertEquals("w_60.webp", SettingsManager.getInstance(wall).getSettingConfigs().wallpaper);
        assertEquals(13, shadowOf(wall).getResultCode());

        shadowOf(wall.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        WallpaperActivity granted = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // With the permission granted beforehand, a new picker asks for nothing.
        assertEquals(null, shadowOf(granted).getLastRequestedPermission());
    }
}
