/*
 * Fetches a JSON game list over HTTP from the URL given by AdTiming.catalogUrl, turns its "games"
 * array into GameInfo entries and keeps the raw body on disk so later loads can fall back to it.
 * All disk and network work runs on one shared single-thread executor, so loads and cached reads
 * run one at a time in submission order, and listener results are posted to the main looper. load
 * tries the network first and the saved file second, while loadCached and readCached read only the
 * file; parse is shared by all three. A body is written only after it has parsed, so the saved
 * file always held a catalog that parsed when it was written.
 */
package com.norvazo.beenlovememory.plus.gamehub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdTiming;
import unnamed.GameInfo;

/**
 * Loads the hosted game catalog. The live fetch runs first; the copy saved on disk is the
 * fallback when it fails.
 */
public final class GameCatalog {
    /** Largest catalog body accepted. */
    private static final int MAX_BYTES = 512 * 1024;

    /**
     * Kept in the app's private files directory, so it survives restarts; write stages it through
     * a sibling ".tmp" file first.
     */
    private static final String CACHE_FILE = "game_catalog.json";
    /**
     * Used for both connecting and reading, so a stalled fetch fails after about ten seconds per
     * phase and falls back to the saved copy.
     */
    private static final int TIMEOUT_MS = 10_000;

    /**
     * A single worker thread, so a load and a cached read never run at the same time and the cache
     * file is never written while another task here reads it.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private GameCatalog() {
    }

    public interface CatalogLoadListener {
        /** [fromCache] is true when the network failed and the saved copy answered. */
        void onLoaded(List<GameInfo> games, boolean fromCache);

        void onFailed();
    }

    /** Receives the catalog as saved on disk. */
    public interface CachedCatalogListener {
        void onLoaded(List<GameInfo> games);
    }

    /** Results are posted on the main looper. */
    public static void load(Context context, CatalogLoadListener listener) {
        // Only the application context is captured, so the background task does not hold on to the
        // caller, for example an Activity.
        final Context app = context.getApplicationContext();
        // Bound to the main looper whatever thread calls load, so both listener callbacks always
        // arrive on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        IO.execute(() -> {
            File cache = new File(app.getFilesDir(), CACHE_FILE);
            List<GameInfo> games = null;
            boolean fromCache = false;
            try {
                String url = AdTiming.catalogUrl(app);
                // A missing URL becomes an IOException so that it takes the same fallback path as
                // a network error.
                if (url == null) throw new IOException("no catalog url in Remote Config");
                String body = download(url);
                // Parsing comes before saving: a body that is not valid catalog JSON throws here,
                // is never written, and the older saved copy stays available for the fallback.
                games = parse(body);
                try {
                    write(cache, body);
                } catch (IOException e) {
                    // The fresh catalog is still used when it can't be saved.
                }
            } catch (IOException | JSONException e) {
                // Reached on any network, HTTP status, size or JSON failure; fromCache is set only
                // if the saved copy also reads and parses.
                try {
                    games = parse(read(cache));
                    fromCache = true;
                } catch (IOException | JSONException e2) {
                    // Neither source worked; the listener is told the load failed.
                }
            }
            // Copied into final locals because the posted lambda can capture only effectively
            // final values.
            final List<GameInfo> result = games;
            final boolean cached = fromCache;
            main.post(() -> {
                // games stays null only when both sources failed; a catalog whose entries were all
                // skipped still arrives as an empty, loaded list.
                if (result == null) listener.onFailed();
                else listener.onLoaded(result, cached);
            });
        });
    }

    /** Loads only what is already on disk. */
    public static void loadCached(Context context, CachedCatalogListener listener) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        IO.execute(() -> {
            // readCached never throws, so the listener always gets a list, which is empty when no
            // readable copy exists.
            final List<GameInfo> cached = readCached(app);
            main.post(() -> listener.onLoaded(cached));
        });
    }

    /**
     * Entries are read independently: one that is missing or fails to parse is skipped and the
     * good ones kept.
     */
    public static List<GameInfo> parse(String json) throws JSONException {
        // A root that is not an object or has no "games" array throws JSONException and fails the
        // whole parse, unlike a single bad entry.
        JSONArray games = new JSONObject(json).getJSONArray("games");
        List<GameInfo> result = new ArrayList<>();
        for (int i = 0; i < games.length(); i++) {
            // optJSONObject gives null for elements that are not objects, such as numbers or
            // strings, so those are skipped instead of throwing.
            JSONObject entry = games.optJSONObject(i);
            // The second argument is passed through as is; a null result from GameInfo.parse drops
            // that entry.
            GameInfo game = entry == null ? null : GameInfo.parse(entry,
                    3);
            if (game != null) result.add(game);
        }
        return result;
    }

    /** Empty when there is no readable saved copy. Never throws. */
    public static List<GameInfo> readCached(Context context) {
        try {
            return parse(read(new File(context.getFilesDir(), CACHE_FILE)));
        } catch (IOException | JSONException e) {
            return new ArrayList<>();
        }
    }

    private static String download(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        // Turning off the connection cache and sending the no-cache header ask for a fresh copy
        // rather than one kept by an HTTP cache or proxy.
        c.setUseCaches(false);
        c.setRequestProperty("Cache-Control", "no-cache");
        try {
            int code = c.getResponseCode();
            // Any status other than 200, including other 2xx codes, counts as a failure and leads
            // load to the saved copy.
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code);
            try (InputStream in = c.getInputStream()) {
                return readAll(in);
            }
        } finally {
            // Runs whether the body was read, the status was rejected or reading threw, so the
            // connection is always released.
            c.disconnect();
        }
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    /**
     * Reads 8 KB chunks and checks the running total after each one, so at most MAX_BYTES plus
     * less than one chunk is ever held in memory.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            // Example: a 600 KB body throws on the chunk that takes the total past 524,288 bytes,
            // while a body of exactly 512 KB is accepted.
            if (out.size() > MAX_BYTES) throw new IOException("catalog too large");
        }
        // Always decoded as UTF-8, whatever charset the server declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void write(File file, String body) throws IOException {
        // Writing to a temporary file and then renaming means a write that stops partway leaves
        // the previous cache file whole rather than truncated.
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A failed rename throws; load ignores that and still hands the fresh list to its
        // listener.
        if (!tmp.renameTo(file)) throw new IOException("could not save catalog");
    }
}
