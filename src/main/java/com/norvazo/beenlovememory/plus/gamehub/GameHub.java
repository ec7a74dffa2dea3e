/*
 * Opens a game by finding it in the catalog, starting it when the installed copy matches the
 * catalog version, and otherwise installing it through GameInstaller while passing progress on.
 * prefetch refreshes the catalog at most once per REFRESH_MS and installs the featured game ahead
 * of time; open tries the saved catalog first and goes to the network through OpenGameCallback
 * only when that does not give a ready game. install lets all callers asking for the same game id
 * share one running install and its results. The static maps and flags are plain fields read and
 * written by these methods and by the main-thread callbacks they register.
 */
package com.norvazo.beenlovememory.plus.gamehub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.GameInfo;

/**
 * Opens hosted games, downloading and installing them first when needed.
 */
public final class GameHub {
    /**
     * The id used when open gets no id, and the only game prefetch installs.
     */
    public static final String ID = "flappy-cupid";

    /** How long a fetched catalog counts as fresh before prefetch fetches it again. */
    private static final long REFRESH_MS = 5 * 60_000L;

    /** The waiters and the running install of each game, by game id. */
    private static final Map<String, List<GameInstaller.InstallListener>> waiting = new HashMap<>();
    /**
     * The GameInfo of the install currently running for each id; an entry exists from the start of
     * GameInstaller.install until it reports back, and its version decides whether a new request
     * joins it.
     */
    private static final Map<String, GameInfo> installing = new HashMap<>();
    /**
     * elapsedRealtime of the last catalog that came from the network; 0 means never, so the first
     * prefetch always fetches.
     */
    private static long fetchedAt;
    /**
     * True while a prefetch load is outstanding, so repeated calls do not start overlapping loads.
     */
    private static boolean fetching;

    private GameHub() {
    }

    private static GameInfo find(List<GameInfo> games) {
        return find(games, ID);
    }

    /**
     * Linear search by id; if the catalog repeats an id the first match wins, and null means the
     * id is not listed.
     */
    static GameInfo find(List<GameInfo> games, String id) {
        for (GameInfo game : games) {
            if (id.equals(game.id)) return game;
        }
        return null;
    }

    public interface GameOpenListener {
        void onProgress(int percent);

        void onFinished(boolean opened);
    }

    /** Refreshes the catalog and installs the featured game in the background if it is not ready. */
    public static void prefetch(Context context) {
        if (fetching) return;
        // Example: fetched at 100,000 ms and called at 350,000 ms gives 250,000 < 300,000, so it
        // returns; a call at 400,001 ms fetches again.
        if (fetchedAt != 0 && SystemClock.elapsedRealtime() - fetchedAt < REFRESH_MS) return;
        fetching = true;
        final Context app = context.getApplicationContext();
        GameCatalog.load(app, new GameCatalog.CatalogLoadListener() {
            @Override
            public void onLoaded(List<GameInfo> games, boolean fromCache) {
                fetching = false;
                // Only a network result resets the clock; a fallback to the saved copy leaves
                // fetchedAt alone, so the next prefetch tries the network again.
                if (!fromCache) fetchedAt = SystemClock.elapsedRealtime();
                GameInfo game = find(games);
                // A null listener starts the install with no waiter of its own; a later open for
                // the same game can still join it through install.
                if (game != null && !GameInstaller.isReady(app, game)) {
                    install(app, game, null);
                }
            }

            @Override
            public void onFailed() {
                fetching = false;
            }
        });
    }

    /** Opens the featured game. */
    public static void open(Activity activity, GameOpenListener listener) {
        open(activity, null, listener);
    }

    /** Opens the catalog game with the given id, or the featured one when the id is null or empty. */
    public static void open(Activity activity, String gameId, GameOpenListener listener) {
        // null and "" both mean the featured game.
        final String id = gameId == null || gameId.isEmpty() ? ID : gameId;
        // The saved catalog is checked first so a ready game opens without waiting for the
        // network.
        GameCatalog.loadCached(activity, games -> {
            GameInfo game = find(games, id);
            if (game != null && GameInstaller.isReady(activity, game)) {
                start(activity, game, listener, "ready");
                return;
            }
            // The game is unlisted or not ready in the saved copy, so a full load runs, which may
            // list a newer version; OpenGameCallback decides what happens next.
            GameCatalog.load(activity, new OpenGameCallback(id, activity, listener));
        });
    }

    static void download(Activity activity, GameInfo game, GameOpenListener listener) {
        install(activity, game, new GameInstaller.InstallListener() {
            @Override
            public void onProgress(int percent) {
                // GameInstaller reports -1 when the package size is unknown; clamping turns that
                // into 0 for the listener.
                listener.onProgress(Math.max(0, percent));
            }

            @Override
            public void onInstalled() {
                // The game starts only if the activity is still alive and focused after the
                // download; otherwise the listener hears false and nothing is launched.
                if (!activity.isFinishing() && activity.hasWindowFocus()) {
                    start(activity, game, listener, "downloaded");
                } else {
                    listener.onFinished(false);
                }
            }

            @Override
            public void onFailed(String reason) {
                // When the install fails, a different installed version that is still ready is
                // opened instead and logged as "older".
                GameInfo older = GameInstaller.installedCopy(activity, game);
                if (older != null) {
                    start(activity, older, listener, "older");
                } else {
                    fail(activity, listener, reason);
                }
            }
        });
    }

    /**
     * Logs the reason and reports not opened; reasons come from this class, OpenGameCallback or
     * GameInstaller's reason codes.
     */
    static void fail(Activity activity, GameOpenListener listener, String reason) {
        Bundle params = new Bundle();
        params.putString("reason", reason);
        Analytics.logEvent(activity, "featured_failed", params);
        listener.onFinished(false);
    }

    /**
     * The listener hears true as soon as the player activity has been requested, not when it
     * appears.
     */
    static void start(Activity activity, GameInfo game, GameOpenListener listener, String how) {
        Bundle params = params(game, null);
        params.putString("how", how);
        Analytics.logEvent(activity, "featured_open", params);
        activity.startActivity(GamePlayerActivity.intent(activity, game));
        listener.onFinished(true);
    }

    private static Bundle params(GameInfo game, String error) {
        Bundle params = new Bundle();
        params.putString("game", game.id);
        params.putLong("version", game.version);
        if (error != null) params.putString("reason", error);
        return params;
    }

    private static void install(Context context, GameInfo game, GameInstaller.InstallListener listener) {
        // The waiter list for an id is created once and reused; it is cleared, never removed, when
        // an install ends.
        if (!waiting.containsKey(game.id)) waiting.put(game.id, new ArrayList<>());
        final List<GameInstaller.InstallListener> waiters = waiting.get(game.id);
        if (listener != null) waiters.add(listener);
        GameInfo running = installing.get(game.id);
        // The same id and version already running means the new listener just joins it; a
        // different version starts a second install that shares the same waiter list and
        // overwrites the running entry.
        if (running != null && running.version == game.version) return;
        installing.put(game.id, game);

        // A stored version of 0 means nothing installed, which picks the download event over the
        // update event.
        int current = GameInstaller.installedVersion(context, game.id);
        Analytics.logEvent(context, current > 0 ? "featured_update" : "featured_download");

        final Context app = context.getApplicationContext();
        GameInstaller.install(app, game, new GameInstaller.InstallListener() {
            @Override
            public void onProgress(int percent) {
                // Loops over a copy so a waiter that changes the list during its callback does not
                // disturb the loop.
                for (GameInstaller.InstallListener part : new ArrayList<>(waiters)) {
                    part.onProgress(percent);
                }
            }

            @Override
            public void onInstalled() {
                // Cleared before the waiters are told, so a waiter that calls install again starts
                // a new install instead of joining the finished one.
                installing.remove(game.id);
                Analytics.logEvent(app, "featured_install_ok", params(game, null));
                // Copy then clear, so each waiter is told exactly once and the list is empty for
                // the next install.
                List<GameInstaller.InstallListener> done = new ArrayList<>(waiters);
                waiters.clear();
                for (GameInstaller.InstallListener part : done) part.onInstalled();
            }

            @Override
            public void onFailed(String reason) {
                installing.remove(game.id);
                Analytics.logEvent(app, "featured_download_failed", params(game, reason));
                List<GameInstaller.InstallListener> done = new ArrayList<>(waiters);
                waiters.clear();
                for (GameInstaller.InstallListener part : done) part.onFailed(reason);
            }
        });
    }
}
