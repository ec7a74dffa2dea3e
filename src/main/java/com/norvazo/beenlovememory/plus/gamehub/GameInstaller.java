/*
 * Installs one game version under files/games/<id>/v<version>: the package is downloaded into the
 * cache directory while being hashed, checked against the catalog's SHA-256 when one is given,
 * unpacked into a staging directory and then renamed into the version directory. The installed
 * version of each game id is kept in a private SharedPreferences file and written only after that
 * rename succeeds, so installedVersion and isReady reflect finished installs. Installs run one at
 * a time on a single worker thread, with progress, success and failure posted to the main looper.
 * After a success, every other entry under the game's root directory, older versions included, is
 * deleted.
 */
package com.norvazo.beenlovememory.plus.gamehub;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import unnamed.GameInfo;

/**
 * Download, verify and unpack one hosted game package into a version-keyed directory.
 */
public final class GameInstaller {
    /**
     * Preferences file mapping each game id to its installed version; an id never installed reads
     * as 0.
     */
    private static final String PREFS = "game_hub_installed";
    /**
     * Applied to connecting and to reading separately.
     */
    private static final int TIMEOUT_MS = 15_000;
    /** Largest package download accepted, checked against the declared and the real length. */
    private static final long MAX_ZIP_BYTES = 60L * 1024 * 1024;
    /** Unpacking is stopped as well as the download: a zip bomb arrives small and expands large. */
    private static final long MAX_UNPACKED_BYTES = 120L * 1024 * 1024;

    /**
     * A single worker thread, so two installs of the same game never use its staging directory at
     * the same time.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private GameInstaller() {
    }

    public interface InstallListener {
        void onProgress(int percent);

        void onInstalled();

        /** A short reason code from failureReason. */
        void onFailed(String reason);
    }

    /** Progress is posted back to the main thread by [install]. */
    public interface ProgressReporter {
        void report(int percent);
    }

    public static File gameDir(Context context, GameInfo game) {
        // Example: id "g" at version 3 maps to <files>/games/g/v3.
        return new File(root(context, game.id), "v" + game.version);
    }

    public static int installedVersion(Context context, String id) {
        return prefs(context).getInt(id, 0);
    }

    public static boolean isReady(Context context, GameInfo game) {
        // The recorded version and the entry file on disk must both match, so a recorded version
        // whose files are gone reads as not ready.
        return installedVersion(context, game.id) == game.version
                && new File(gameDir(context, game), game.entry).isFile();
    }

    /**
     * The installed, ready copy of the game at a version other than the catalog's, or null when
     * there is none.
     */
    public static GameInfo installedCopy(Context context, GameInfo game) {
        int installed = installedVersion(context, game.id);
        // Null when nothing is installed or the installed version is already the catalog's, since
        // there is then no other copy to offer.
        if (installed <= 0 || installed == game.version) return null;
        // The catalog's fields with the installed version put in their place; the entry name used
        // for the readiness check below comes from the catalog.
        GameInfo copy = new GameInfo(game.id, game.name, game.description,
                game.iconUrl, game.packageUrl, installed, game.sha256, game.sizeBytes,
                game.entry, game.landscape, false);
        return isReady(context, copy) ? copy : null;
    }

    /**
     * Download [game] and replace any previous version only after the new one is verified and
     * fully unpacked. A corrupt or partial update does not delete the version already working.
     */
    public static void install(Context context, GameInfo game, InstallListener listener) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        IO.execute(() -> {
            // The archive is named by id and version inside the cache directory and deleted in the
            // finally block.
            File archive = new File(app.getCacheDir(), "game-" + game.id + "-" + game.version + ".zip");
            File destination = gameDir(app, game);
            // One staging directory per game, reused across attempts.
            File staging = new File(root(app, game.id), "staging");
            try {
                // Each new percent is posted to the main thread as its own message.
                download(game, archive,
                        percent -> main.post(() -> listener.onProgress(percent)));
                // Clears leftovers from an earlier failed attempt so stale files cannot mix into
                // this version.
                deleteRecursively(staging);
                unzip(archive, staging);
                // Checked before anything installed is touched, so a package without its entry
                // file fails without deleting a working copy.
                if (!new File(staging, game.entry).isFile()) {
                    throw new IOException("entry file missing: " + game.entry);
                }
                // Removes any earlier or partial copy of this same version so the rename moves
                // staging onto a path that no longer exists.
                deleteRecursively(destination);
                if (!staging.renameTo(destination)) {
                    throw new IOException("could not move game into place");
                }
                // Recorded only after the files are in place; apply writes to disk later but
                // updates the in-memory value at once, so isReady sees it straight away.
                prefs(app).edit().putInt(game.id, game.version).apply();
                // After this runs only the new version's directory is left, so installedCopy has
                // no older copy to return.
                removeOtherVersions(app, game);
                main.post(listener::onInstalled);
            } catch (IOException | NoSuchAlgorithmException e) {
                // A failure leaves older version directories and the recorded version as they
                // were, because both change only after a successful rename.
                deleteRecursively(staging);
                final String reason = failureReason(e);
                main.post(() -> listener.onFailed(reason));
            } finally {
                // The archive is not needed once unpacked or after a failure.
                archive.delete();
            }
        });
    }

    private static void download(GameInfo game, File destination,
                                 ProgressReporter progress) throws IOException, NoSuchAlgorithmException {
        HttpURLConnection c = (HttpURLConnection) new URL(game.packageUrl).openConnection();
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try {
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code);
            // -1 when the server does not declare a length, which also skips the early size check.
            long total = c.getContentLengthLong();
            if (total > MAX_ZIP_BYTES) throw new IOException("package too large");
            // The digest is updated as bytes are read, so the hash covers exactly the bytes
            // written to the archive.
            try (InputStream in = new DigestInputStream(c.getInputStream(), digest);
                 OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                long written = 0;
                // -2 is below every value percent can take, including -1, so the first chunk
                // always reports.
                int lastPercent = -2;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    // The declared length is only an optimization. A chunked server can omit it,
                    // so the number written is the real limit.
                    if (written > MAX_ZIP_BYTES) throw new IOException("package too large");
                    // Example: 3 MB written of a declared 12 MB gives 25; with no declared length
                    // every chunk gives -1, which is reported once.
                    int percent = total > 0 ? (int) (written * 100 / total) : -1;
                    if (percent != lastPercent) {
                        progress.report(percent);
                        lastPercent = percent;
                    }
                }
            }
        } finally {
            c.disconnect();
        }
        // A null catalog hash skips the check; otherwise the comparison is case-sensitive against
        // the lowercase hex built by hex.
        if (game.sha256 != null && !game.sha256.equals(hex(digest.digest()))) {
            throw new IOException("checksum mismatch");
        }
    }

    private static void unzip(File archive, File destination) throws IOException {
        // The trailing separator keeps a sibling path that merely starts with the same name, such
        // as "staging2", from passing the prefix test.
        String target = destination.getCanonicalPath() + File.separator;
        // Counts bytes across all entries, so the limit applies to the whole package rather than
        // to each file.
        long unpacked = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(archive))) {
            byte[] buffer = new byte[16 * 1024];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(destination, entry.getName());
                // Canonical paths resolve ".." segments and symbolic links before the prefix test.
                if (!out.getCanonicalPath().startsWith(target)) {
                    // A zip is untrusted input: a "../" name would otherwise walk the app's
                    // private files directory.
                    throw new IOException("bad entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    mkdirs(out);
                    continue;
                }
                // Parent directories are created on demand, because an archive can list files
                // without separate entries for their folders.
                mkdirs(out.getParentFile());
                try (OutputStream fileOut = new FileOutputStream(out)) {
                    int n;
                    // ZipInputStream returns -1 at the end of the current entry, not of the whole
                    // archive.
                    while ((n = in.read(buffer)) != -1) {
                        unpacked += n;
                        // Checked before writing, so the bytes that cross the limit are never put
                        // on disk.
                        if (unpacked > MAX_UNPACKED_BYTES) {
                            throw new IOException("package unpacks too large");
                        }
                        fileOut.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /** Maps an install failure to a short reason code. */
    private static String failureReason(Exception e) {
        // valueOf turns a null message into "null", so the checks below never see null; the checks
        // run in order and the first match wins, for example "HTTP 404" gives "http".
        String message = String.valueOf(e.getMessage());
        if (message.startsWith("HTTP")) return "http";
        // Matches both the download limit and the unpack limit messages.
        if (message.contains("too large")) return "too_large";
        if (message.startsWith("checksum")) return "checksum";
        if (message.startsWith("bad entry") || message.startsWith("entry file")
                || e instanceof ZipException) return "bad_package";
        if (message.startsWith("could not") || e instanceof NoSuchAlgorithmException) return "storage";
        // Anything else, such as a timeout or an unknown host, is reported as a network failure.
        return "network";
    }

    private static void mkdirs(File directory) throws IOException {
        // A null parent and an existing directory need nothing; a regular file in the way makes
        // mkdirs fail and throw.
        if (directory == null || directory.isDirectory()) return;
        if (!directory.mkdirs()) throw new IOException("could not create " + directory);
    }

    private static void removeOtherVersions(Context context, GameInfo kept) {
        // null when the root directory is missing or unreadable, which leaves nothing to remove.
        File[] versions = root(context, kept.id).listFiles();
        if (versions == null) return;
        String keep = "v" + kept.version;
        for (File versionFile : versions) {
            if (!versionFile.getName().equals(keep)) deleteRecursively(versionFile);
        }
    }

    /**
     * Works on plain files too, since listFiles gives null for them; failed deletes are ignored.
     */
    private static void deleteRecursively(File target) {
        File[] children = target.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        target.delete();
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two lowercase hex digits per byte, 64 characters for a SHA-256 digest; a negative
            // byte prints as its unsigned value, so -1 gives "ff".
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private static File root(Context context, String gameId) {
        return new File(new File(context.getFilesDir(), "games"), gameId);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
