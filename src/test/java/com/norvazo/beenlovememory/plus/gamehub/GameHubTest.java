package com.norvazo.beenlovememory.plus.gamehub;

import static com.norvazo.beenlovememory.plus.TestUtil.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.game.flappycupid.CupidBadgeView;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import gameserver.GameServer;
import io.easyprefs.Prefs;
import unnamed.GameHubBridge;
import unnamed.GameInfo;
import unnamed.UserConfig;
import unnamed.UserConfigManager;

/**
 * Exercises the game hub end to end against a local HTTP server. It covers fetching the catalog,
 * downloading and unpacking packages into the files directory, opening the player activity, the
 * page's JavaScript bridge, the more-games sheet and the launch activity. Each test points the
 * remote config's game_catalog_url at its server through serve(). It then drives the UI and waits
 * with idleUntil, because downloads run on background threads and post their results to the main
 * looper. setUp resets GameHub and MoreGamesDialog statics, and tearDown stops any server still
 * held in the server field.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHubTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final File files = app.getFilesDir();
    /**
     * Port of the last server passed to serve(); URLs built later reuse it even after that server
     * has stopped.
     */
    private int port;
    private HttpServer server;
    /**
     * The config's own defaults map, held so that serve() can rewrite one entry without any fetch.
     */
    private Map<String, String> defaults;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        // Robolectric keeps statics between tests.
        set(GameHub.class, "fetching", false);
        set(GameHub.class, "fetchedAt", 0L);
        ((Map<?, ?>) field(GameHub.class, "installing").get(null)).clear();
        ((Map<?, ?>) field(GameHub.class, "waiting").get(null)).clear();
        set(MoreGamesDialog.class, "current", null);
        set(MoreGamesDialog.class, "lastOpen", 0L);
        // The settings as SplashActivity loads them; serve() moves the catalog URL to the test server's port.
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaultsAsync(R.xml.remote_config_defaults);
        // Reads the config's private defaults field by reflection, so later puts change that same
        // map.
        defaults = (Map<String, String>) field(FirebaseRemoteConfig.class, "defaults").get(config);
    }

    /**
     * Must run before the code under test reads the catalog URL. It returns its argument, so a
     * call can wrap the server's creation.
     */
    private HttpServer serve(HttpServer started) {
        port = started.getAddress().getPort();
        defaults.put("game_catalog_url", "http://127.0.0.1:" + port + "/catalog.json");
        return started;
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for exchanges in flight.
        if (server != null) server.stop(0);
    }

    @Test
    public void featuredBadgeDownloadsInstallsAndOpensTheGame() throws Exception {
        // Binds a free port and stops the server at once, leaving a catalog URL with nothing
        // listening, so the first tap cannot fetch.
        serve(GameServer.start(0)).stop(0); // the catalog URL now leads nowhere
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        CupidBadgeView badge = main.findViewById(R.id.cupidBadge);
        // Records every text the badge label shows, so progress steps can be checked after they
        // have passed.
        List<String> tags = texts((TextView) badge.getChildAt(1));
        // No server: no catalog and no installed copy.
        badge.performClick();
        idleUntil("error toast", () -> ShadowToast.shownToastCount() == 1, 10000);
        assertEquals(main.getString(R.string.game_hub_error_download), ShadowToast.getTextOfLatestToast());

        server = serve(GameServer.start(0));
        // tap returns only once the player has started, which happens after the install finishes.
        tap(badge);
        assertTrue(tags.contains(main.getString(R.string.game_hub_downloading, 100)));
        // The label's last text is PLAY once the game is installed.
        assertEquals("PLAY", tags.get(tags.size() - 1));
        assertTrue(new File(files, "games/flappy-cupid/v1/index.html").isFile());

        server.stop(0);
        server = null;
        // With the server gone, this tap still has to open the player, now from the installed
        // copy.
        tap(badge);

        ((ViewGroup) badge.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        // The count stays at 1: hiding the badge adds no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void badgePrefetchesTheFeaturedGameAtMostEveryFiveMinutes() throws Exception {
        server = serve(GameServer.start(0));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Only setting up MainActivity starts a background prefetch. The wait ends once version 1
        // is recorded as installed and its index.html exists.
        idleUntil("prefetched game", () -> GameInstaller.installedVersion(app, GameHub.ID) == 1
                && new File(files, "games/flappy-cupid/v1/index.html").isFile(), 20000);

        // With the saved catalog deleted, a second main screen within five minutes must not fetch
        // again, so no cached catalog reappears.
        assertTrue(new File(files, "game_catalog.json").delete());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(cachedCatalog().isEmpty());

        // Five minutes of fake time lets the next main screen fetch again and save a catalog of
        // two games.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, cachedCatalog().size());
    }

    @Test
    public void installFailuresGiveTheirReasonAndKeepTheWorkingVersion() throws Exception {
        // A server whose reply depends on the requested path, so each install failure can be
        // produced in turn.
        server = serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // big.zip sends no bytes; slip.zip's entry path climbs out of the target folder;
            // other.zip lacks index.html, the entry file these games name.
            byte[] body = path.equals("/big.zip") ? new byte[0]
                    : zip(path.equals("/slip.zip") ? "../../evil.html" : path.equals("/other.zip") ? "other.html" : "index.html");
            // big.zip declares 61L << 20 = 63963136 bytes, so the installer can refuse it as
            // too_large from the size alone.
            ex.sendResponseHeaders(200, path.equals("/big.zip") ? 61L << 20 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            } catch (Exception ignored) {
                // The client stops reading the too large package.
            }
        });
        server.start();
        GameInfo v1 = game(1, "/ok.zip", null);
        // v1 installs cleanly, and each failed v2 below must leave it working.
        assertNull(install(v1));

        // Each row holds the package path, the expected hash (null for none) and the failure
        // reason. "00" equals no full digest, so ok.zip fails on checksum.
        String[][] cases = {{"/ok.zip", "00", "checksum"}, {"/big.zip", null, "too_large"},
                {"/slip.zip", null, "bad_package"}, {"/other.zip", null, "bad_package"}};
        for (String[] c : cases) {
            GameInfo v2 = game(2, c[0], c[1]);
            assertEquals(c[0], c[2], install(v2));
            // After a failure there is no v2 folder and no staging folder, and v1 stays ready as
            // the installed copy.
            assertFalse(c[0], GameInstaller.gameDir(app, v2).exists());
            assertFalse(c[0], new File(files, "games/g/staging").exists());
            assertTrue(c[0], GameInstaller.isReady(app, v1));
            assertEquals(c[0], v1.version, GameInstaller.installedCopy(app, v2).version);
        }
        // The climbing entry was not written outside the game's folder.
        assertFalse(new File(files, "games/evil.html").exists());
    }

    @Test
    public void twoGamesInstallingAtOnceOpenEachOnlyOnceItIsInstalled() throws Exception {
        // Holds b's response until a has opened, so the two installs overlap.
        CountDownLatch slow = new CountDownLatch(1);
        server = serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        server.createContext("/", ex -> {
            try {
                // Waits 20 seconds at most, so the server thread cannot hang if the latch is never
                // released.
                if (ex.getRequestURI().getPath().equals("/b.zip")) slow.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] body = zip("index.html");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // A bare activity with window focus is enough of a host for GameHub.download.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        List<String> opened = new ArrayList<>();
        for (String id : new String[]{"a", "b"}) {
            GameInfo game = new GameInfo(id, id, "", null, "http://127.0.0.1:" + port + "/" + id + ".zip", 1, null, 0,
                    "index.html", false, true);
            GameHub.download(activity, game, new GameHub.GameOpenListener() {
                @Override public void onProgress(int percent) {}
                @Override public void onFinished(boolean ok) {
                    // Records the id, success, and whether the files were ready when the callback
                    // ran; "a true true" means a opened only after its install.
                    opened.add(id + " " + ok + " " + GameInstaller.isReady(app, game));
                }
            });
        }
        idleUntil("a opened", () -> !opened.isEmpty(), 20000);
        slow.countDown();
        idleUntil("both opened", () -> opened.size() == 2, 20000);
        // The order shows that a finished while b was still blocked.
        assertEquals(Arrays.asList("a true true", "b true true"), opened);
    }

    @Test
    public void failedDownloadOpensTheOlderCopyElseShowsTheErrorToast() throws Exception {
        server = serve(GameServer.start(0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        CupidBadgeView badge = main.findViewById(R.id.cupidBadge);
        // The first tap installs version 1 from the running server.
        tap(badge);
        server.stop(0);
        server = null;
        // The saved catalog now offers version 2, whose package can't be had.
        try (OutputStream out = new FileOutputStream(new File(files, "game_catalog.json"))) {
            out.write(("{\"games\":[{\"id\":\"flappy-cupid\",\"version\":2,\"package\":\"http://127.0.0.1:"
                    + port + "/gone.zip\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        // The download fails, so the player opens with version 1 in its game extra.
        GameInfo older = new Gson().fromJson(tap(badge).getStringExtra("game"), GameInfo.class);
        assertEquals(1, older.version);

        // Clearing the installed-versions preferences leaves no older copy, so the next tap ends
        // in the toast and no player.
        app.getSharedPreferences("game_hub_installed", Context.MODE_PRIVATE).edit().clear().commit();
        badge.performClick();
        idleUntil("error toast", () -> ShadowToast.shownToastCount() == 1, 10000);
        assertNull(nextPlayer());
    }

    @Test
    public void playerHostsTheGamePageWithTheBridge() throws Exception {
        server = serve(GameServer.start(0));
        UserConfig couple = UserConfigManager.getInstance(app).getUserConfigs();
        couple.nickname_boy = "Tom";
        couple.nickname_girl = "Ann";
        couple.dateStart = "1/1/2020";
        UserConfigManager.getInstance(app).saveUserConfigs(couple);
        WebView web = player();
        Prefs.write().content("premium", true).apply(); // after the main screen's billing check
        assertEquals(Uri.fromFile(new File(files, "games/flappy-cupid/v1/index.html")).toString(),
                shadowOf(web).getLastLoadedUrl());
        GameHubBridge blm = (GameHubBridge) shadowOf(web).getJavascriptInterface("BLM");

        JSONObject data = new JSONObject(blm.getCouple());
        assertEquals("Tom", data.getString("nameOne"));
        assertEquals("Ann", data.getString("nameTwo"));
        // dateStart lies far enough back that the day count exceeds 1000.
        assertTrue(data.getInt("days") > 1000);
        assertTrue(data.getBoolean("premium"));
        JSONArray more = new JSONArray(blm.getMoreGames());
        assertEquals(1, more.length());
        // Icons are paths that the player's WebViewClient answers itself, not network addresses.
        assertEquals("/__blm/icon/heart-catch", more.getJSONObject(0).getString("icon"));
        WebResourceResponse icon = shadowOf(web).getWebViewClient().shouldInterceptRequest(web,
                request("file:///__blm/icon/heart-catch"));
        assertEquals("image/png", icon.getMimeType());
        // 0x89 is the first byte of the PNG signature.
        assertEquals(0x89, icon.getData().read());

        ViewGroup content = ((Activity) web.getContext()).findViewById(android.R.id.content);
        // With no ad to show, each request is answered to the page with false through evaluated
        // JavaScript, tagged with the id passed in.
        blm.showInterstitial("i");
        idleUntil("interstitial answer", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .contains("onBLMInterstitial(\"i\",false)"), 10000);
        blm.showRewardedAd("r");
        idleUntil("rewarded answer", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .contains("onBLMRewardedAd(\"r\",false)"), 10000);
        // content still holds only the WebView, so no ad view was added.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void moreGamesSheetListsTheOtherGamesAndInstallsAndOpensOne() throws Exception {
        server = serve(GameServer.start(0));
        GameHubBridge blm = (GameHubBridge) shadowOf(player()).getJavascriptInterface("BLM");
        // Lets pending main-looper work from opening the player run before the sheet is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        blm.showMoreGames();
        idleUntil("sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog, 10000);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((ShadowViewRootImpl) Shadow.extract(sheet.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        LinearLayout list = sheet.findViewById(R.id.listMoreGames);
        // One row only: the featured game being played is not listed.
        assertEquals(1, list.getChildCount());
        assertEquals("Heart Catch", ((TextView) list.getChildAt(0).findViewById(R.id.tvMoreGameName)).getText());
        List<String> percents = texts(list.getChildAt(0).findViewById(R.id.tvMoreGamePercent));

        list.getChildAt(0).findViewById(R.id.btnMoreGamePlay).performClick();
        Intent opened = started();
        assertEquals("heart-catch", new Gson().fromJson(opened.getStringExtra("game"), GameInfo.class).id);
        // The row's percent label reached 100 during the download.
        assertTrue(percents.contains(app.getString(R.string.game_hub_downloading, 100)));
        // The sheet closes once the chosen game opens.
        assertFalse(sheet.isShowing());
        assertTrue(new File(files, "games/heart-catch/v1/index.html").isFile());
    }

    @Test
    public void launchActivityOpensTheGameByIdElseToastsAndFinishes() throws Exception {
        server = serve(GameServer.start(0));
        Activity launch = Robolectric.buildActivity(GameLaunchActivity.class,
                GameLaunchActivity.intent(app, "heart-catch")).setup().windowFocusChanged(true).get();
        ViewGroup panel = (ViewGroup) ((ViewGroup) launch.findViewById(android.R.id.content)).getChildAt(0);
        Intent opened = started();
        assertEquals("heart-catch", new Gson().fromJson(opened.getStringExtra("game"), GameInfo.class).id);
        // The panel's second child shows the last progress text, 100 percent.
        assertEquals(app.getString(R.string.game_hub_downloading, 100), ((TextView) panel.getChildAt(1)).getText().toString());
        assertTrue(launch.isFinishing());

        Activity unknown = Robolectric.buildActivity(GameLaunchActivity.class,
                GameLaunchActivity.intent(app, "no-such-game")).setup().windowFocusChanged(true).get();
        // An unknown id finishes the activity after the error toast, and no player starts.
        idleUntil("finished", unknown::isFinishing, 10000);
        assertEquals(app.getString(R.string.game_hub_error_download), ShadowToast.getTextOfLatestToast());
        assertNull(nextPlayer());
    }

    /** The featured game's player, opened from the main screen's badge. */
    private WebView player() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        Activity player = Robolectric.buildActivity(GamePlayerActivity.class,
                tap(main.findViewById(R.id.cupidBadge))).setup().windowFocusChanged(true).get();
        return (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
    }

    private Intent tap(CupidBadgeView badge) {
        badge.performClick();
        return started();
    }

    private Intent started() {
        // One-element array so the lambda can hand back the intent it found.
        Intent[] player = new Intent[1];
        idleUntil("the game player", () -> (player[0] = nextPlayer()) != null, 20000);
        return player[0];
    }

    /** The next start of the game player, skipping other starts (the main screen's permission request). */
    private Intent nextPlayer() {
        // Consumes the queue of started activities; intents skipped here are gone for later calls.
        for (Intent i; (i = shadowOf((Application) app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(GamePlayerActivity.class.getName())) return i;
        }
        return null;
    }

    private static List<String> texts(TextView view) {
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        view.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void afterTextChanged(Editable s) {
                seen.add(s.toString());
            }
        });
        return seen;
    }

    private List<GameInfo> cachedCatalog() {
        List<List<GameInfo>> result = new ArrayList<>();
        // loadCached answers asynchronously, so the result is gathered in a list and waited for.
        GameCatalog.loadCached(app, result::add);
        idleUntil("saved catalog", () -> !result.isEmpty(), 10000);
        return result.get(0);
    }

    private GameInfo game(int version, String path, String sha) {
        // Every test game shares the id g, so v1 and v2 install under the same game folder.
        return new GameInfo("g", "G", "", null, "http://127.0.0.1:" + port + path, version, sha, 0,
                "index.html", false, true);
    }

    /** Null when installed, else the failure reason. */
    private String install(GameInfo game) {
        String[] result = new String[1];
        // done is needed because a null reason also means success.
        boolean[] done = {false};
        GameInstaller.install(app, game, new GameInstaller.InstallListener() {
            @Override public void onProgress(int percent) {}
            @Override public void onInstalled() {
                done[0] = true;
            }
            @Override public void onFailed(String reason) {
                result[0] = reason;
                done[0] = true;
            }
        });
        idleUntil("install of " + game.packageUrl, () -> done[0], 20000);
        return result[0];
    }

    /**
     * Builds an in-memory zip holding one entry, with the given name, that contains a minimal HTML
     * page.
     */
    private static byte[] zip(String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write("<html></html>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static WebResourceRequest request(String url) {
        // Only getUrl carries data; the other methods return fixed values.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Passes a null receiver, so only static fields can be set.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        field(owner, name).set(null, value);
    }
}
