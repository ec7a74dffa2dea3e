/*
 * Covers the main screen from end to end. It checks the defaults on a fresh install and the day
 * counter and wave level derived from the saved start date. It also checks every edit reached from
 * the wave, avatars, nicknames, chips and heart, both on screen and in the saved user config or
 * settings. Tests act through the dialogs a user sees: click opens a list, choose picks an item by
 * index, and type, pickColour or pickDate completes the next dialog. start destroys any previous
 * activity before building a new one, so calling it again shows what survives a relaunch.
 */
package com.norvazo.beenlovememory.plus.main.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flask.colorpicker.ColorPickerView;
import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.TestUtil;
import com.norvazo.beenlovememory.plus.loveletter.LoveLetterFragment;
import com.norvazo.beenlovememory.plus.main.dialog.DialogEditLoveStatus;
import com.norvazo.beenlovememory.plus.main.dialog.DialogEditNickname;
import com.norvazo.beenlovememory.plus.main.dialog.DialogEditTitle;
import com.norvazo.beenlovememory.plus.main.fragment.MainFragment;
import com.norvazo.beenlovememory.plus.plus.fragment.WaveFragment;
import com.norvazo.beenlovememory.plus.waveshape.avashape.ui.AvaShapeBottomSheetFragment;
import com.norvazo.beenlovememory.plus.waveshape.ui.WallpaperEventBottomSheetFragment;
import com.norvazo.beenlovememory.plus.zodiac.ui.ZodiacDetailActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.easyprefs.Prefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import me.itangqi.waveloadingview.ShapeImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AvatarLoader;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.UserConfig;
import unnamed.UserConfigManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Used by start to destroy the previous activity, and by tests that drive lifecycle steps on
     * the current one.
     */
    private ActivityController<MainActivity> controller;

    @Test
    public void freshInstallShowsTheDefaultMainScreen() {
        MainActivity a = start();
        assertEquals(a.getString(R.string.nickname1), text(a, R.id.tvNicknameBoy));
        assertEquals(a.getString(R.string.nickname2), text(a, R.id.tvNicknameGirl));
        assertEquals(a.getString(R.string.top_title), text(wave(a), R.id.tvTopTitle));
        assertEquals(a.getString(R.string.bottom_title), text(wave(a), R.id.tvBottomTitle));
        // With no start date saved, the counter reads 0.
        assertEquals("0", text(wave(a), R.id.tvDayCounter));
        // These chip colours are the defaults; a later test expects the boy's age chip to keep its
        // colour after another chip changes.
        assertEquals(0xFF42A5F5, chip(a, R.id.tvAgeBoy));
        assertEquals(0xFFEC407A, chip(a, R.id.tvZodiacGirl));
        ShapeImageView boy = a.findViewById(R.id.ivAvaBoy);
        assertNotNull(boy.getDrawable());
        assertEquals(id("wave_shape_circle"), boy.mShapeResId);
        // The heart tint is compared as the SRC_ATOP filter that tint builds.
        assertEquals(tint(0xFFFF4081), ((ImageView) a.findViewById(R.id.heartbeat)).getColorFilter());
        // The pager holds four pages, and the indicator has one child per page.
        assertEquals(4, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.indicator)).getChildCount());
        // Under the test's default locale, the dragger fragment is absent.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("dragger_fragment"));
    }

    @Test
    public void counterAndWaveFollowTheSavedStartDate() throws Exception {
        LocalDate from = LocalDate.now().minusDays(80);
        // Saved before start, so the first build reads it.
        saveStart(from);
        MainActivity a = start();
        long days = ChronoUnit.DAYS.between(from, LocalDate.now()); // one more if the date turned meanwhile
        assertEquals("" + days, text(wave(a), R.id.tvDayCounter));
        assertEquals(days, progress(a)); // up to 100 days the count is the level
        from = LocalDate.now().minusDays(1000);
        saveStart(from);
        a = start(); // on a milestone: 100 - 1000 % 1000 = 0 shows as 100 (a day later 100 - 1100 % 1001)
        assertEquals(ChronoUnit.DAYS.between(from, LocalDate.now()) == 1000 ? 100 : 1, progress(a));
    }

    @Test
    public void changingTheStartDateSavesItAndRestartsCounterWaveAndLetter() throws Exception {
        MainActivity a = start();
        LocalDate d = LocalDate.now().minusDays(250);
        // Tapping the wave opens its option list, and item 2 leads to the date picker.
        click(wave(a).findViewById(R.id.wave));
        choose(2);
        pickDate(a, d);
        long days = ChronoUnit.DAYS.between(d, LocalDate.now()); // 251 if the date turned meanwhile
        // The date is stored without zero padding, for example day 5 of month 3 as 5/3/ followed
        // by the year.
        assertEquals(d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear(), user().dateStart);
        assertEquals("" + days, text(wave(a), R.id.tvDayCounter));
        assertEquals(days == 250 ? 50 : 51, progress(a)); // milestone 300: 100 - 300 % days
        TextView letter = frag(a, LoveLetterFragment.class).requireView().findViewById(R.id.tvContent);
        // Advancing the main looper by 1.5 seconds lets delayed work run before the letter text is
        // read; with 250 days it must mention months.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(letter.getText().toString().contains(a.getString(R.string.months)));
    }

    @Test
    public void titlesAreSavedAndAnEmptyOneFallsBackToTheDefault() {
        MainActivity a = start();
        click(wave(a).findViewById(R.id.wave));
        choose(0);
        // Confirming the title dialog must update both the view and top_title.
        type("Our days");
        assertEquals("Our days", text(wave(a), R.id.tvTopTitle));
        assertEquals("Our days", user().top_title);
        click(wave(a).findViewById(R.id.wave));
        choose(1);
        // An empty title is replaced by the default string, both on screen and in storage.
        type("");
        assertEquals(a.getString(R.string.bottom_title), text(wave(a), R.id.tvBottomTitle));
        assertEquals(a.getString(R.string.bottom_title), user().bottom_title);
    }

    @Test
    public void nicknamesAreSavedForTheRightPartnerAndEmptyFallsBack() {
        MainActivity a = start();
        // The boy's nickname and the girl's avatar both open lists whose item 2 edits that
        // partner's nickname, so each edit must land on the right partner.
        click(a.findViewById(R.id.tvNicknameBoy));
        choose(2);
        type("Tom");
        click(a.findViewById(R.id.ivAvaGirl));
        choose(2);
        type("");
        assertEquals("Tom", text(a, R.id.tvNicknameBoy));
        assertEquals("Tom", user().nickname_boy);
        assertEquals(a.getString(R.string.nickname2), text(a, R.id.tvNicknameGirl));
        assertEquals(a.getString(R.string.nickname2), user().nickname_girl);
    }

    @Test
    public void pickedAvatarIsSavedShownForThatPartnerAndSurvivesRestart() throws Exception {
        MainActivity a = start();
        // Item 0 of the avatar list starts an image picker for a result.
        click(a.findViewById(R.id.ivAvaBoy));
        choose(0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30x20 PNG is served from a registered content URI, so a loaded width of 30 identifies
        // the picked image.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://picker/1");
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Delivering RESULT_OK with the picked URI runs the activity's result handling.
        shadowOf(a).receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().setData(picked));
        ImageView boy = a.findViewById(R.id.ivAvaBoy);
        // The avatar is shown later, so this waits up to 10 seconds for a BitmapDrawable.
        TestUtil.idleUntil("avatar shown", () -> boy.getDrawable() instanceof BitmapDrawable, 10000);
        assertEquals(30, ((BitmapDrawable) boy.getDrawable()).getBitmap().getWidth());
        assertFalse(((ImageView) a.findViewById(R.id.ivAvaGirl)).getDrawable() instanceof BitmapDrawable);
        // A new activity must load the saved avatar without another pick.
        a = start();
        ImageView again = a.findViewById(R.id.ivAvaBoy);
        assertEquals(30, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
        // After stop and restart, the bitmap shown must not be recycled.
        controller.pause().stop().restart().resume();
        assertFalse(((BitmapDrawable) again.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void mainFragmentAttachesToMainRedrawsTheAvatarAfterStopAndItsTapEditsTheNickname() {
        // The avatar is saved before start, so the fragment can load it when its view is created.
        AvatarLoader.with(RuntimeEnvironment.getApplication(), "avatar_boy").saveBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        MainActivity a = start();
        MainFragment main = new MainFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ImageView boy = main.requireView().findViewById(R.id.ivAvaBoy);
        assertEquals(30, ((BitmapDrawable) boy.getDrawable()).getBitmap().getWidth());
        controller.pause().stop().restart().resume();
        assertFalse(((BitmapDrawable) boy.getDrawable()).getBitmap().isRecycled());
        // Tapping the fragment's avatar must lead to the same nickname edit as on the activity.
        click(boy);
        choose(2);
        type("Tom");
        assertEquals("Tom", user().nickname_boy);
    }

    @Test
    public void editDialogsOpenedAgainShowTheNewTextAndReturnWhatIsTyped() {
        MainActivity a = start();
        List<String> got = new ArrayList<>();
        // Each dialog is shown twice on one instance. The second show must put the new text in the
        // input, and each OK must pass what was typed to the listener, in order.
        DialogEditTitle title = new DialogEditTitle(a, got::add);
        DialogEditLoveStatus status = new DialogEditLoveStatus(a, got::add);
        DialogEditNickname nickname = new DialogEditNickname(a, new DialogEditNickname.NicknameListener() {
            public void onSetBoyNickname(String n) { got.add("boy " + n); }
            public void onSetGirlNickname(String n) { got.add("girl " + n); }
        });
        title.show("one", "top");
        type("A");
        title.show("two", "bottom");
        assertEquals("two", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.edtInput));
        type("B");
        status.show("one");
        type("C");
        status.show("two");
        assertEquals("two", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.edtInput));
        type("D");
        nickname.show("one", 1);
        type("E");
        // Index 1 routes to the boy's callback and index 0 to the girl's, as the expected list
        // shows.
        nickname.show("two", 0);
        assertEquals("two", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.edtInput));
        type("F");
        assertEquals(Arrays.asList("A", "B", "C", "D", "boy E", "girl F"), got);
    }

    @Test
    public void avatarShapeSheetSavesTheShapeAndRedrawsThatAvatar() {
        MainActivity a = start();
        click(a.findViewById(R.id.ivAvaGirl));
        choose(1);
        // Row 3 of the shape sheet saves ava_shape_4 for the girl only, while the boy's avatar
        // keeps the circle shape.
        clickRow(frag(a, AvaShapeBottomSheetFragment.class).requireDialog().findViewById(R.id.list), 3);
        assertEquals("ava_shape_4", settings().ava_shape_girl_2);
        assertEquals(id("ava_shape_4"), ((ShapeImageView) a.findViewById(R.id.ivAvaGirl)).mShapeResId);
        assertEquals(id("wave_shape_circle"), ((ShapeImageView) a.findViewById(R.id.ivAvaBoy)).mShapeResId);
    }

    @Test
    public void ageAndZodiacChipsEditBirthdayGenderAndColour() {
        MainActivity a = start();
        TextView age = a.findViewById(R.id.tvAgeBoy), zodiac = a.findViewById(R.id.tvZodiacBoy);
        click(age);
        choose(0);
        // The picked birthday drives both chips: the zodiac text and icon match the chosen day,
        // and the age becomes the full years since it.
        pickDate(a, LocalDate.of(2000, 8, 15));
        assertEquals("15/8/2000", user().bithday_boy);
        assertEquals(a.getString(R.string.zodiac_leo), zodiac.getText().toString());
        assertEquals(R.drawable.ic_zodiac_leo, shadowOf(zodiac.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(String.valueOf(Period.between(LocalDate.of(2000, 8, 15), LocalDate.now()).getYears()), age.getText().toString());
        click(age);
        // Item 1 sets gender_one to 0 and switches the age chip's icon to the female one.
        choose(1);
        assertEquals(0, user().gender_one);
        assertEquals(R.drawable.ic_female, shadowOf(age.getCompoundDrawables()[0]).getCreatedFromResId());
        click(a.findViewById(R.id.tvZodiacGirl));
        choose(1);
        // The girl's zodiac chip takes the colour returned by pickColour and stores it as
        // zodiac_girl_color_res, while the boy's age chip keeps its default.
        int c = pickColour();
        assertEquals(c, chip(a, R.id.tvZodiacGirl));
        assertEquals(c, settings().zodiac_girl_color_res);
        assertEquals(0xFF42A5F5, chip(a, R.id.tvAgeBoy));
    }

    @Test
    public void heartColourIsSavedKeptOnRestartAndKeepsAPinSetMeanwhile() {
        MainActivity a = start();
        SettingConfigs s = settings(); // the PIN is set from the drawer while the main screen is open
        s.pins = new int[]{1, 2, 3, 4};
        SettingsManager.getInstance(a).saveSettingConfigs(s);
        // Saving the heart colour must not overwrite the PIN saved above, so it has to keep the
        // other fields as they are currently stored.
        click(a.findViewById(R.id.heartbeat));
        int c = pickColour();
        assertEquals(tint(c), ((ImageView) a.findViewById(R.id.heartbeat)).getColorFilter());
        assertEquals(c, settings().heart_beat_color_res);
        assertArrayEquals(new int[]{1, 2, 3, 4}, settings().pins);
        // start builds a fresh activity, which must read the saved colour back.
        assertEquals(tint(c), ((ImageView) start().findViewById(R.id.heartbeat)).getColorFilter());
    }

    @Test
    public void waveShapeSheetSavesTheShapeAndRedrawsTheWave() throws Exception {
        MainActivity a = start();
        click(wave(a).findViewById(R.id.wave));
        // Item 4 opens the wave shape sheet, and row 1 in it is the circle.
        choose(4);
        clickRow(frag(a, WallpaperEventBottomSheetFragment.class).requireDialog().findViewById(R.id.list), 1);
        assertEquals("wave_shape_circle", settings().wave_shape_2);
        // mShapeResId is read by reflection from the wave view.
        assertEquals(id("wave_shape_circle"), field(wave(a).findViewById(R.id.wave), "mShapeResId"));
    }

    @Test
    public void screenshotDialogSavesSetsWallpaperAndShares() {
        MainActivity a = start();
        Dialog d = screenshot(a);
        Bitmap shot = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.ivImage)).getDrawable()).getBitmap();
        // The screenshot covers the full width of the drawer layout.
        assertEquals(a.findViewById(R.id.drawer_layout).getWidth(), shot.getWidth());
        ShadowContentResolver resolver = shadowOf(a.getContentResolver());
        resolver.setNextDatabaseIdForInserts(0); // inserts 1 to 3: save, set as wallpaper, share
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // Output streams are registered for the URIs that the three inserts will get, ids 1 to 3;
        // only the first is kept, so the saved bytes can be checked.
        for (int i = 1; i <= 3; i++) {
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + i);
            resolver.registerOutputStream(uri, i == 1 ? image : new ByteArrayOutputStream());
        }
        click(d.findViewById(R.id.tvSaveSDCard));
        assertTrue(image.size() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved in"));
        // A new screenshot dialog is opened for each action.
        click(screenshot(a).findViewById(R.id.tvSetWall));
        // Setting the wallpaper and sharing both go through choosers, so the real intent is in
        // EXTRA_INTENT.
        Intent set = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, set.getAction());
        assertNotNull(set.getData());
        click(screenshot(a).findViewById(R.id.tvShare));
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void legacyPageListsTheZodiacAndAPickOpensItsDetail() {
        MainActivity a = start();
        // The layout is inflated and added to the activity by hand, so its zodiac list can lay out
        // and take clicks.
        View page = a.getLayoutInflater().inflate(R.layout.fragment_main, null);
        page.findViewById(R.id.viewZodiac).setVisibility(View.VISIBLE); // as MainFragment does for "vi"
        a.addContentView(page, new ViewGroup.LayoutParams(-1, -1));
        RecyclerView list = page.findViewById(R.id.rvZodiac);
        // There are twelve rows, and row 0 must open the detail whose name is the aquarius string.
        assertEquals(12, list.getAdapter().getItemCount());
        clickRow(list, 0);
        // The recorded start is replayed into a real detail activity so its name can be read.
        ZodiacDetailActivity detail = Robolectric.buildActivity(ZodiacDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(a.getString(R.string.zodiac_aquarius), text(detail, R.id.tvZodiacName));
    }

    @Test
    public void backClosesAnOpenDrawerThenAsksBeforeExiting() {
        MainActivity a = start();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        click(a.findViewById(R.id.ivMenu));
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // The first back press closes the open drawer without finishing. The second shows a
        // confirm dialog whose exit view finishes the activity.
        a.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvExit));
        assertTrue(a.isFinishing());
    }

    @Test
    public void startAsksForPermissionsAndHandlesGrantAndDenial() {
        // The first start asks for POST_NOTIFICATIONS; once that is granted, the next start asks
        // for READ_MEDIA_IMAGES instead.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(start()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity a = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked.requestedPermissions);
        // Denying shows a toast. ivBG is cleared before the grant, so a drawable appearing
        // afterwards shows the background was reloaded.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());
        ImageView bg = a.findViewById(R.id.ivBG);
        bg.setImageDrawable(null);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TestUtil.idleUntil("background reloaded", () -> bg.getDrawable() != null, 10000);
    }

    @Test
    public void draggerShowsOnlyForNonPremiumVietnamese() {
        Locale old = Locale.getDefault();
        try {
            // The vi locale makes the dragger show for a non-premium user, and writing the premium
            // flag hides it on the next start. The finally block restores the locale for later
            // tests.
            Locale.setDefault(new Locale("vi"));
            assertNotNull(start().getSupportFragmentManager().findFragmentByTag("dragger_fragment"));
            Prefs.write().content("premium", true).apply();
            assertNull(start().getSupportFragmentManager().findFragmentByTag("dragger_fragment"));
        } finally {
            Locale.setDefault(old);
        }
    }

    private MainActivity start() {
        // Tearing down the previous activity first keeps one live activity per test.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs launch work, and the loop below drains activity starts from the launch, so
        // later reads see only starts the test caused.
        idle();
        while (shadowOf(controller.get()).getNextStartedActivity() != null) ;
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        // assertTrue fails when the view has no click listener, so a tap that does nothing is
        // caught.
        assertTrue(v.performClick());
        idle();
    }

    private static void choose(int item) {
        // Picks an item by index from the latest list dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static void type(String s) {
        // Sets the input of the latest text dialog and confirms it with OK.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.edtInput)).setText(s);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Moves the picker's lightness slider and presses OK; returns the colour it showed. */
    private static int pickColour() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Setting the slider to 50 fixes the lightness before the selected colour is read.
        find(d.getWindow().getDecorView(), SeekBar.class).setProgress(50);
        int c = find(d.getWindow().getDecorView(), ColorPickerView.class).getSelectedColor();
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        return c;
    }

    private static void pickDate(FragmentActivity a, LocalDate d) {
        DatePickerDialog p = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        // The month is passed zero-based, so month 8 goes in as 7.
        p.onDayOfMonthSelected(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        // Pressing the picker's own OK button delivers the date to the screen.
        click(p.requireDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
    }

    private static void clickRow(RecyclerView list, int position) {
        // Rows are bound only after layout, so this waits up to 5 seconds for a holder at the
        // position.
        TestUtil.idleUntil("rows", () -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static Dialog screenshot(MainActivity a) {
        click(wave(a).findViewById(R.id.wave));
        choose(5);
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth first and returns the first view of the type, v itself included, or null
        // when none matches.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private static <T extends Fragment> T frag(FragmentActivity a, Class<T> type) {
        // Checks top-level fragments and one level of their children, where pager pages such as
        // the wave page live; it fails the test when nothing matches.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment page : f.getChildFragmentManager().getFragments()) if (type.isInstance(page)) return type.cast(page);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View wave(MainActivity a) {
        return frag(a, WaveFragment.class).requireView();
    }

    private static int progress(MainActivity a) throws Exception {
        // Reads the private wave level by reflection.
        return (int) field(wave(a).findViewById(R.id.wave), "mProgressValue");
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the exact runtime class, so a field declared in a
        // superclass is not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String text(Object root, int id) {
        // root may be a View or an Activity.
        View v = root instanceof View ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static int chip(MainActivity a, int id) {
        // A chip's colour is the solid colour of its GradientDrawable background.
        return ((GradientDrawable) a.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    private static PorterDuffColorFilter tint(int c) {
        return new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_ATOP);
    }

    private static int id(String drawable) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Resolves a drawable name to its resource id, or returns 0 when there is no such
        // drawable.
        return c.getResources().getIdentifier(drawable, "drawable", c.getPackageName());
    }

    private static SettingConfigs settings() {
        return SettingsManager.getInstance(RuntimeEnvironment.getApplication()).getSettingConfigs();
    }

    private static UserConfig user() {
        return UserConfigManager.getInstance(RuntimeEnvironment.getApplication()).getUserConfigs();
    }

    private static void saveStart(LocalDate d) {
        UserConfig u = user();
        // Written in the same unpadded day/month/year form that the date picker saves.
        u.dateStart = d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear();
        UserConfigManager.getInstance(RuntimeEnvironment.getApplication()).saveUserConfigs(u);
    }
}
