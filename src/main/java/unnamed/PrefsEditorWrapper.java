package unnamed;

import android.content.SharedPreferences;

/**
 * Holds one SharedPreferences.Editor batch and stores it on apply().
 */
public abstract class PrefsEditorWrapper {
    private final SharedPreferences.Editor editor;

    protected PrefsEditorWrapper(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    /** The editor the queued values are written to. */
    public SharedPreferences.Editor prefEditor() {
        return editor;
    }

    /** Stores the queued values in memory at once and on disk in the background. */
    public void apply() {
        prefEditor().apply();
    }
}
