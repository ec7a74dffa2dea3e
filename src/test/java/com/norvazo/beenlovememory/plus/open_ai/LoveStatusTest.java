/*
 * Robolectric tests drive the main screen's love status page against a local HTTP server whose
 * address comes from the Firebase Remote Config key "love_status_api_url". Each test starts a
 * server and points the page at it, either through the splash screen's config or by setting config
 * defaults. It then swipes to the page, waits for a line ending in TAG, and uses the sheet's
 * buttons to share, copy or change that line. The helpers are used in order: statusPage before the
 * fetch completes, line to wait for text, and sheetButton once per action. Each server is stopped
 * in a finally block, so a failed assertion still frees its port.
 */
package com.norvazo.beenlovememory.plus.open_ai;

import static com.norvazo.beenlovememory.plus.TestUtil.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.main.ui.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import lovestatus.LoveStatusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoveStatusTest {
    /**
     * Suffix the page appends to each shown line. Shared and copied text keep it, so those
     * assertions compare against first + TAG, while line() strips it off.
     */
    private static final String TAG = "\n#beenlovememoryplus";
    /**
     * Robolectric's application for this test, used for the launch intent, started activities and
     * the clipboard service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the whole response at url as UTF-8. Tests search it for a shown line to prove the line
     * came from the served data.
     */
    private static String body(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Swipes to the love status page and waits for a line from the list. */
    private static TextView statusPage(MainActivity a) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        // The loading view must still be visible right after the swipe, so this check has to run
        // before the main looper is idled.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading).getVisibility());
        return a.findViewById(R.id.status);
    }

    /**
     * Polls for up to 15000 ms until the text ends with TAG, which shows that a line has been set,
     * and returns the text without the suffix.
     */
    private static String line(TextView status) {
        idleUntil("a love status", () -> status.getText().toString().endsWith(TAG), 15000);
        return status.getText().toString().replace(TAG, "");
    }

    /**
     * Taps the status text and idles the main looper so the sheet appears. The button is then
     * taken from the latest dialog, so every action opens the sheet again.
     */
    private static View sheetButton(TextView status, int id) {
        status.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet.findViewById(id);
    }

    @Test
    public void statusPageShowsALineFromTheStandInAndItsSheetSharesCopiesAndChanges() throws Exception {
        // Launching through the splash screen lets it read Remote Config. Idling for 5 s gives it
        // time to start MainActivity, whose intent is taken from the application below.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String url = FirebaseRemoteConfig.getInstance().getString("love_status_api_url");
        // The server listens on the port of the configured URL, so the page's fetch reaches it.
        HttpServer server = LoveStatusServer.start(Uri.parse(url).getPort());
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            TextView status = statusPage(a);
            String first = line(status);
            // The line must appear as a quoted string in the served body.
            assertTrue(first, body(url).contains("\"" + first + "\""));
            assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());

            sheetButton(status, R.id.btnShare).performClick();
            // Other activities may be started before the share. Intents are skipped until the
            // chooser appears.
            Intent chooser = shadowOf(a).getNextStartedActivity();
            while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(a).getNextStartedActivity();
            // The chooser carries the send intent in EXTRA_INTENT, and its text is the line plus
            // TAG.
            assertEquals(first + TAG, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

            sheetButton(status, R.id.btnCopy).performClick();
            ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
            assertEquals(first + TAG, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("Copied", ShadowToast.getTextOfLatestToast());

            // Change must show a different line from the same served list.
            sheetButton(status, R.id.btnChange).performClick();
            String second = line(status);
            assertNotEquals(first, second);
            assertTrue(body(url).contains("\"" + second + "\""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aListOfOneRepeatedLineKeepsThatLineOnChange() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress. Every
        // path is answered with status 200 and a two-element array holding the same string twice.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] same = "[\"Same\",\"Same\"]".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, same.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(same);
            }
        });
        server.start();
        try {
            // Setting the default before MainActivity is built makes the page fetch from this
            // server.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("love_status_api_url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/same.json"));
            TextView status = statusPage(Robolectric.buildActivity(MainActivity.class).setup().get());
            assertEquals("Same", line(status));
            sheetButton(status, R.id.btnChange).performClick();
            // With only "Same" available, a change must still end with that line shown.
            assertEquals("Same", line(status));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedFetchLeavesThePageUsableAndThePlainArrayShapeIsRead() throws Exception {
        HttpServer server = LoveStatusServer.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The first fetch goes to a path this test treats as failing. The page must still hide
            // its loading view afterwards.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("love_status_api_url", base + "/missing.json"));
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView status = statusPage(a);
            // Waits until loading is GONE. The text is not expected to end in TAG here.
            idleUntil("the failed fetch", () -> a.findViewById(R.id.loading).getVisibility() == View.GONE, 15000);

            // The config is switched before Change is pressed, so Change is expected to read the
            // URL again.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("love_status_api_url", base + "/love_status_array.json"));
            sheetButton(status, R.id.btnChange).performClick();
            String line = line(status);
            // This file holds objects with a "content" field rather than plain strings. The shown
            // line must match one of those values exactly.
            assertTrue(line, body(base + "/love_status_array.json").contains("{\"content\":\"" + line + "\"}"));
        } finally {
            server.stop(0);
        }
    }
}
