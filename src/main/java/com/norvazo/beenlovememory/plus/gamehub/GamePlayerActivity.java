/*
 * Starts from an intent that carries a GameInfo as JSON, checks that the game's entry file exists
 * on disk, and loads it through a file URL in a WebView with JavaScript and DOM storage on. Page
 * requests under the bridge's icon path go to IconClient, which looks the id up in the cached
 * catalog and streams the icon from its remote URL. The activity passes pause and resume on to the
 * WebView, and on destroy it removes the bridge before destroying the WebView.
 */
package com.norvazo.beenlovememory.plus.gamehub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.GameHubBridge;
import unnamed.GameInfo;

/**
 * Plays one installed game: its start page in a full-screen WebView, with the app's bridge
 * available to the page as {@code window.BLM}.
 */
public class GamePlayerActivity extends AppCompatActivity {
    /**
     * Intent extra key; its value is the GameInfo serialized by Gson in intent() and parsed back
     * in onCreate.
     */
    private static final String EXTRA_GAME = "game";
    /**
     * Applied separately to connecting and to reading, so one icon request can take up to about 20
     * s before it turns into a 404.
     */
    private static final int ICON_TIMEOUT_MS = 10_000;

    private WebView webView;
    private GameInfo game;

    public static Intent intent(Activity activity, GameInfo game) {
        return new Intent(activity, GamePlayerActivity.class)
                .putExtra(EXTRA_GAME, new Gson().toJson(game));
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // With no extra, getStringExtra gives null and Gson's fromJson returns null for it, so
        // game is null and the next check ends the activity.
        game = new Gson().fromJson(getIntent().getStringExtra(EXTRA_GAME), GameInfo.class);
        File start = game == null ? null : new File(GameInstaller.gameDir(this, game), game.entry);
        // Finishes at once when the entry file is missing, so the WebView is never created and
        // webView stays null for the lifecycle methods below.
        if (start == null || !start.isFile()) {
            finish();
            return;
        }
        setRequestedOrientation(game.landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        webView = new WebView(this);
        // Immersive sticky mode hides the status and navigation bars; a swipe shows them only
        // briefly.
        webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The game's own files are on disk; nothing else may be read through file URLs.
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(false);
        // Lets game audio and video start without a tap on the page.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // The bridge gets the game id, so calls from this page are tied to this game.
        webView.addJavascriptInterface(new GameHubBridge(this, webView, game.id), GameHubBridge.NAME);
        webView.setWebViewClient(new IconClient());
        setContentView(webView);
        webView.loadUrl(Uri.fromFile(start).toString());
    }

    /** Answers the icon URLs the bridge hands out ("/__blm/icon/<id>") with the catalog's icon. */
    private final class IconClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // WebView calls this on a background thread, so the blocking network call below does
            // not run on the main thread.
            String path = request.getUrl().getPath();
            // Returning null lets the WebView load every other URL, including the game's own
            // files, normally.
            if (path == null || !path.startsWith(GameHubBridge.ICON_PATH)) return null;
            // For "/__blm/icon/abc", id is "abc".
            String id = path.substring(GameHubBridge.ICON_PATH.length());
            GameInfo icon = GameHub.find(GameCatalog.readCached(GamePlayerActivity.this), id);
            if (icon == null || icon.iconUrl == null) return notFound();
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(icon.iconUrl).openConnection();
                c.setConnectTimeout(ICON_TIMEOUT_MS);
                c.setReadTimeout(ICON_TIMEOUT_MS);
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    c.disconnect();
                    return notFound();
                }
                // A header "image/webp; charset=x" gives "image/webp"; a missing header falls back
                // to "image/png".
                String type = c.getContentType() == null ? "image/png" : c.getContentType().split(";")[0];
                // The WebView reads and closes the stream.
                return new WebResourceResponse(type, null, c.getInputStream());
            } catch (IOException e) {
                // Timeouts and other network errors end as a 404, not as an exception inside the
                // WebView.
                return notFound();
            }
        }

        private WebResourceResponse notFound() {
            // A 404 with no headers and no body, so the page sees a failed image load.
            return new WebResourceResponse("text/plain", "utf-8", 404, "Not Found", null, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null check covers the case where onCreate finished before the WebView was made.
        if (webView != null) webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    public void onDestroy() {
        MoreGamesDialog.dismissFor(this);
        if (webView != null) {
            // Removes the bridge before destroy, so the page can no longer call into the activity.
            webView.removeJavascriptInterface(GameHubBridge.NAME);
            webView.destroy();
            // Cleared so the guarded onPause and onResume skip it afterwards.
            webView = null;
        }
        super.onDestroy();
    }
}
