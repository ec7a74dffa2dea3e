/*
 * Robolectric tests for MainActivity's pager pages, the clock page at index 1 and the love letter
 * page at index 3, and for the love letter screen opened from the drawer. Each test saves a start
 * date and the two nicknames through UserConfigManager, builds MainActivity, moves the pager and
 * idles a little over a second so a once-a-second tick has run. The pages are expected to reread
 * the saved date on each tick, so a test can save a new date and see the counters change after
 * another second. Dates are set relative to the real clock, and startDateLongAgo adjusts the day
 * so the month steps stay exact.
 */
package com.norvazo.beenlovememory.plus.plus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.loveletter.LoveLetterActivity;
import com.norvazo.beenlovememory.plus.loveletter.LoveLetterFragment;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.UserConfig;
import unnamed.UserConfigManager;

@RunWith(RobolectricTestRunner.class)
public class PagerPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Saves a start date 1 year, 2 months and `back` days ago (back is 17, or 20 near a month end); returns back. */
    private int startDateLongAgo() {
        Calendar c = Calendar.getInstance();
        int back = 17;
        c.add(Calendar.DATE, -back);
        // After the 28th, going back 14 months could land in a shorter month and clamp the day.
        // Moving back 3 more days avoids that: a 30th becomes the 27th, and back becomes 20.
        if (c.get(Calendar.DAY_OF_MONTH) > 28) {
            c.add(Calendar.DATE, -3);
            back = 20;
        }
        // 14 months make 1 year and 2 months. Back 17 gives 2 weeks and 3 days (17 = 2 * 7 + 3),
        // and back 20 gives 2 weeks and 6 days.
        c.add(Calendar.MONTH, -14);
        saveStart(c);
        return back;
    }

    private void saveStart(Calendar c) {
        UserConfig user = UserConfigManager.getInstance(app).getUserConfigs();
        // Stored as unpadded day/month/year, with Calendar's zero-based month shifted by one. For
        // example, 7 January 2024 becomes "7/1/2024".
        user.dateStart = c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
        user.nickname_boy = "Ben";
        user.nickname_girl = "Anna";
        UserConfigManager.getInstance(app).saveUserConfigs(user);
    }

    private MainActivity startOnPage(int page) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(page);
        // 1100 ms lets at least one tick run after the page is shown.
        idleFor(1100);
        return a;
    }


    @Test
    public void clockPageCountsSinceTheStartDateEverySecond() {
        int back = startDateLongAgo();
        MainActivity a = startOnPage(1);
        assertEquals("1", text(a, R.id.tvYear));
        assertEquals("2", text(a, R.id.tvMonth));
        assertEquals("2", text(a, R.id.tvWeek));
        // back % 7 days remain after the two whole weeks: 17 gives 3 and 20 gives 6.
        assertEquals(String.valueOf(back % 7), text(a, R.id.tvDay));
        Calendar now = Calendar.getInstance();
        Calendar tickAgo = (Calendar) now.clone();
        tickAgo.add(Calendar.SECOND, -2); // the shown time may be from the last tick, before a minute turned
        // Hours and minutes are compared unpadded, as the views show them.
        String shown = text(a, R.id.tvHours) + ":" + text(a, R.id.tvMins);
        assertTrue(shown, shown.equals(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE))
                || shown.equals(tickAgo.get(Calendar.HOUR_OF_DAY) + ":" + tickAgo.get(Calendar.MINUTE)));

        // Eight days ago gives 0 years, 1 week and 1 day. The open page must pick this up within a
        // 1000 ms tick, without the activity restarting.
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DATE, -8);
        saveStart(weekAgo);
        idleFor(1000);
        assertEquals("0", text(a, R.id.tvYear));
        assertEquals("1", text(a, R.id.tvWeek));
        assertEquals("1", text(a, R.id.tvDay));
    }

    @Test
    public void loveLetterPageWhoseViewIsMadeAgainLeavesNoTickBehindWhenRemoved() {
        startDateLongAgo();
        MainActivity a = startOnPage(3);
        Fragment letter = null;
        // The letter page is a child of a fragment in the activity's manager. The loop searches
        // one level down and keeps the last match.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof LoveLetterFragment) letter = page;
            }
        }
        FragmentManager pages = letter.getParentFragmentManager();
        // Detach followed by attach makes the fragment build its view again. After removal, 2000
        // ms of ticks pass, and the fragment must no longer be added.
        pages.beginTransaction().detach(letter).commitNow();
        pages.beginTransaction().attach(letter).commitNow();
        idleFor(1100);
        pages.beginTransaction().remove(letter).commitNow();
        idleFor(2000);
        assertFalse(letter.isAdded());
    }

    @Test
    public void loveLetterPageWritesTheLetterAndFollowsANewStartDate() {
        int back = startDateLongAgo();
        SettingConfigs s = SettingsManager.getInstance(app).getSettingConfigs();
        // The letter's text colour comes from settings and must equal this hex value once parsed.
        s.love_letter_color_hex = "#FFFFEB3B";
        SettingsManager.getInstance(app).saveSettingConfigs(s);
        MainActivity a = startOnPage(3);
        assertEquals("Dear Anna,", text(a, R.id.tvTo));
        assertEquals("With all my love, Ben", text(a, R.id.tvFrom));
        // Numbers follow the long-ago start date: 1 year, 2 months, 2 weeks and back % 7 days.
        assertTrue(text(a, R.id.tvContent), text(a, R.id.tvContent).startsWith(
                "We have been in love for 1 years, 2 months, 2 weeks, " + back % 7 + " days, "));
        assertEquals(Color.parseColor("#FFFFEB3B"), ((TextView) a.findViewById(R.id.tvContent)).getCurrentTextColor());

        // The start date changes through the day counter's options and the date picker.
        a.findViewById(R.id.pager).findViewById(R.id.wave).performClick();
        idleFor(0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        idleFor(0);
        DatePickerDialog picker = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -9);
        // Picking 9 days ago gives 1 week and 2 days. The expected text has three spaces before "1
        // weeks", as the page writes it when years and months are zero.
        picker.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        idleFor(1100);
        assertTrue(text(a, R.id.tvContent), text(a, R.id.tvContent).startsWith("We have been in love for   1 weeks, 2 days, "));
    }

    @Test
    public void drawerLoveLetterRowOpensTheLetterWhoseShareSendsItsScreenshot() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.ivMenu).performClick();
        idleFor(0);
        a.findViewById(R.id.viewLoveLetter).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        // Skips other started intents, including those without a component, until the one for
        // LoveLetterActivity.
        while (!LoveLetterActivity.class.getName().equals(open.getComponent() == null ? null : open.getComponent().getClassName())) {
            open = shadowOf(a).getNextStartedActivity();
        }
        LoveLetterActivity letter = Robolectric.buildActivity(LoveLetterActivity.class, open).setup().get();
        idleFor(1100);
        View text = letter.findViewById(R.id.tvContent);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // These are the centre of the content view in window coordinates. A down and an up 50 ms
        // apart there act as a tap sent through the activity.
        float x = at[0] + text.getWidth() / 2f, y = at[1] + text.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        letter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        letter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(200);
        // Item 0 of the options dialog shares the letter. The chooser must wrap an ACTION_SEND
        // with an image type and a stream extra.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idleFor(0);
        Intent chooser = shadowOf(letter).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
