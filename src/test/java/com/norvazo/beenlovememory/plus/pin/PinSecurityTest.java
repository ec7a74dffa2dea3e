/*
 * Robolectric tests walk the PIN lock through the splash screen, PassActivity (which checks or
 * sets a four-digit code), SetSecurityQuestionActivity (which sets or checks the recovery answer)
 * and the PIN switch in MainActivity's drawer. State is shared through SettingsManager's
 * SettingConfigs: savePin writes pins, question and answer before a test, and assertions read them
 * back after the screens have acted. Robolectric does not start activities on its own, so each
 * step takes the next started intent, checks its target and builds that screen from it with open.
 * A null from next() shows that a step started no screen, which is how rejected codes and answers
 * are detected.
 */
package com.norvazo.beenlovememory.plus.pin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.main.ui.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.SettingConfigs;
import unnamed.SettingsManager;

/** Start with a PIN, set one from the drawer, recover a forgotten one, turn it off. */
@RunWith(RobolectricTestRunner.class)
public class PinSecurityTest {
    /**
     * Must equal the spinner item at index 1. Tests that pick that item expect exactly this text
     * to be saved as the question.
     */
    private static final String Q = "In what city did you meet your partner?";

    private static SettingsManager settings() {
        return SettingsManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes straight to the saved settings, so a test can begin with a PIN already set. The pins
     * array holds one digit per element, so {4, 8, 1, 5} is the code "4815".
     */
    private static void savePin(int[] pins, String question, String answer) {
        SettingConfigs c = settings().getSettingConfigs();
        c.pins = pins;
        c.security_passcode_question = question;
        c.security_passcode_answer = answer;
        settings().saveSettingConfigs(c);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Removes and returns the next activity the application started, or null when none is queued.
     * Each call consumes one intent.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Compares class names, so the intent must name an explicit component.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Starts the app from the launcher and returns the screen the splash opens. */
    private static Intent start() {
        // The launcher intent makes the splash screen run as it does from the home screen. The
        // 5000 ms idle covers its work before it starts the screen that is returned.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        idle(5000);
        return next();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertOpens(screen, intent);
        // Building from the intent passes extras such as isValidate to the activity. The 100 ms
        // idle runs work the screen has posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(100);
        return activity;
    }

    private static MainActivity mainWithDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        // Drops the intents queued during setup, so the next next() call sees only what the drawer
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.ivMenu).performClick();
        return main;
    }

    /** Taps the digits on the passcode pad. */
    private static void type(Activity a, String code) {
        // Each character is found as a clickable key on the pad and clicked, so the code may only
        // contain characters that appear as keys.
        for (char c : code.toCharArray()) key(a.findViewById(R.id.passcodeView), String.valueOf(c)).performClick();
    }

    private static View key(View v, String text) {
        // Depth-first search in child order. It returns the first clickable TextView whose text
        // equals text, or null if there is none.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View k = key(((ViewGroup) v).getChildAt(i), text);
                if (k != null) return k;
            }
        } else if (v.isClickable() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        return null;
    }

    private static void answer(Activity a, String text) {
        ((EditText) a.findViewById(R.id.edtAnswer)).setText(text);
        a.findViewById(R.id.btnApply).performClick();
        idle(100); // ButterKnife's click listener takes one click a frame
    }

    @Test
    public void startWithPinOpensMainOnlyForTheRightCode() {
        savePin(new int[]{4, 8, 1, 5}, Q, "Hanoi");
        Intent check = start();
        // isValidate true marks check mode. The set flow below carries false.
        assertTrue(check.getBooleanExtra("isValidate", false));
        PassActivity pass = open(PassActivity.class, check);
        assertEquals(View.VISIBLE, pass.findViewById(R.id.btnForgotPwd).getVisibility());
        // The right digits in the wrong order start nothing and leave the screen open. Only the
        // exact sequence finishes it and opens MainActivity.
        type(pass, "4851");
        assertNull(next());
        assertFalse(pass.isFinishing());
        type(pass, "4815");
        assertTrue(pass.isFinishing());
        assertOpens(MainActivity.class, next());
    }

    @Test
    public void drawerSwitchOnSetsPinWithQuestionAndTheNextStartAsksForIt() {
        // With no PIN saved, tapping the switch opens the pass screen in set mode, without the
        // forgot button.
        mainWithDrawer().findViewById(R.id.swPIN).performClick();
        Intent set = next();
        assertFalse(set.getBooleanExtra("isValidate", true));
        PassActivity pass = open(PassActivity.class, set);
        assertEquals(View.GONE, pass.findViewById(R.id.btnForgotPwd).getVisibility());
        type(pass, "0907");
        type(pass, "0906"); // the confirmation does not match: start over
        // A mismatch starts no screen, and two more matching entries are needed.
        assertNull(next());
        type(pass, "0907");
        type(pass, "0907");
        Intent q = next();
        // The confirmed code travels as a string extra. Pins stay null until the question step
        // succeeds, as checked below.
        assertEquals("0907", q.getStringExtra(PassActivity.EXTRA_PASSCODE));
        SetSecurityQuestionActivity ssq = open(SetSecurityQuestionActivity.class, q);

        // A blank answer is rejected with a toast, the screen stays open and nothing is saved.
        answer(ssq, "   ");
        assertEquals(ssq.getString(R.string.enter_your_answer), ShadowToast.getTextOfLatestToast());
        assertFalse(ssq.isFinishing());
        assertNull(settings().getSettingConfigs().pins);

        ((Spinner) ssq.findViewById(R.id.mySpinner)).setSelection(1);
        // The answer is saved trimmed, so " Hanoi " is stored as "Hanoi", with Q as the question.
        answer(ssq, " Hanoi ");
        assertTrue(ssq.isFinishing());
        SettingConfigs c = settings().getSettingConfigs();
        assertArrayEquals(new int[]{0, 9, 0, 7}, c.pins);
        assertEquals(Q, c.security_passcode_question);
        assertEquals("Hanoi", c.security_passcode_answer);

        // The next launch asks for the new code.
        PassActivity check = open(PassActivity.class, start());
        type(check, "0907");
        assertOpens(MainActivity.class, next());
    }

    @Test
    public void forgotPinAsksTheStoredQuestionAndSetsANewCode() {
        savePin(new int[]{1, 1, 2, 2}, Q, "Hanoi");
        PassActivity pass = open(PassActivity.class, start());
        // Forgot closes the pass screen. The question screen opens in recovery mode, showing the
        // stored question as text with the spinner hidden.
        pass.findViewById(R.id.btnForgotPwd).performClick();
        assertTrue(pass.isFinishing());
        SetSecurityQuestionActivity ssq = open(SetSecurityQuestionActivity.class, next());
        TextView question = ssq.findViewById(R.id.tvDplQuestion);
        assertEquals(View.VISIBLE, question.getVisibility());
        assertEquals(Q, question.getText().toString());
        assertEquals(View.GONE, ssq.findViewById(R.id.viewSpinner).getVisibility());

        // The comparison is case-sensitive, so "hanoi" fails against "Hanoi". Leading and trailing
        // spaces are ignored, so "  Hanoi " passes.
        answer(ssq, "hanoi");
        assertEquals(ssq.getString(R.string.answer_incorrect), ShadowToast.getTextOfLatestToast());
        assertFalse(ssq.isFinishing());
        assertNull(next());

        answer(ssq, "  Hanoi ");
        assertTrue(ssq.isFinishing());
        // Recovery leads to a pass screen in set mode. Entering 5566 twice saves it and opens
        // main, while the stored answer is kept.
        PassActivity reset = open(PassActivity.class, next());
        assertEquals(View.GONE, reset.findViewById(R.id.btnForgotPwd).getVisibility());
        type(reset, "5566");
        type(reset, "5566");
        assertOpens(MainActivity.class, next());
        SettingConfigs c = settings().getSettingConfigs();
        assertArrayEquals(new int[]{5, 5, 6, 6}, c.pins);
        assertEquals("Hanoi", c.security_passcode_answer);

        PassActivity check = open(PassActivity.class, start());
        // The old code no longer opens main.
        type(check, "1122");
        assertNull(next());
        type(check, "5566");
        assertOpens(MainActivity.class, next());
    }

    @Test
    public void drawerSwitchOffClearsPinAndTheNextStartGoesToMain() {
        savePin(new int[]{1, 2, 3, 4}, Q, "Hanoi");
        View swPIN = mainWithDrawer().findViewById(R.id.swPIN);
        // The switch shows as checked when a PIN is saved. Tapping it sets pins to null, empties
        // the question and answer, and starts no screen.
        assertTrue(((android.widget.Checkable) swPIN).isChecked());
        swPIN.performClick();
        SettingConfigs c = settings().getSettingConfigs();
        assertNull(c.pins);
        assertEquals("", c.security_passcode_question);
        assertEquals("", c.security_passcode_answer);
        assertNull(next());
        // With no PIN saved, the splash screen goes straight to MainActivity.
        assertOpens(MainActivity.class, start());
    }
}
