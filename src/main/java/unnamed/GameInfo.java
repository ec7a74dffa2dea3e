package unnamed;

import org.json.JSONObject;

/**
 * One game of the hosted catalog: where its package and icon are, which version it is and how to
 * start it.
 */
public final class GameInfo {
    public final String id;
    public final String name;
    /** Never null; empty when the catalog gives none. */
    public final String description;
    public final String iconUrl;
    public final String packageUrl;
    public final int version;
    /** Lowercase hex SHA-256 of the package, or null when the catalog gives none. */
    public final String sha256;
    public final long sizeBytes;
    /** Path of the start page inside the unpacked package, e.g. "index.html". */
    public final String entry;
    public final boolean landscape;
    /** True for the version the catalog offers, false for an older copy rebuilt from disk. */
    public final boolean latest;

    public GameInfo(String id, String name, String description, String iconUrl, String packageUrl,
                    int version, String sha256, long sizeBytes, String entry, boolean landscape,
                    boolean latest) {
        this.id = id;
        this.name = name;
        this.description = description == null ? "" : description;
        this.iconUrl = iconUrl;
        this.packageUrl = packageUrl;
        this.version = version;
        this.sha256 = sha256;
        this.sizeBytes = sizeBytes;
        this.entry = entry;
        this.landscape = landscape;
        this.latest = latest;
    }

    /**
     * Reads one catalog entry. Returns null when a required field is missing or invalid, or when
     * the game needs a newer bridge than {@code bridgeVersion}.
     */
    public static GameInfo parse(JSONObject entry, int bridgeVersion) {
        String id = entry.optString("id", "");
        String packageUrl = entry.optString("package", "");
        int version = entry.optInt("version", 0);
        if (id.isEmpty() || packageUrl.isEmpty() || version <= 0) return null;
        if (entry.optInt("minBridge", 1) > bridgeVersion) return null;
        String entryFile = entry.optString("entry", "index.html");
        // The entry is a path inside the package: an absolute path or ".." would leave it.
        if (entryFile.isEmpty() || entryFile.startsWith("/") || entryFile.contains("..")) return null;
        String sha = entry.optString("sha256", "");
        return new GameInfo(id,
                entry.optString("name", id),
                entry.optString("description", ""),
                entry.optString("icon", null),
                packageUrl,
                version,
                sha.isEmpty() ? null : sha.toLowerCase(java.util.Locale.US),
                entry.optLong("size", 0L),
                entryFile,
                entry.optBoolean("landscape", false),
                true);
    }
}
