package unnamed;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Writes through to the wrapped editor and returns this for chaining: as given with NONE, else
 * with key and value encrypted by PrefsCrypto. Nothing is persisted until apply or commit is
 * called on that editor.
 */
public final class SecurePrefsEditor extends PrefsEditorWrapper implements PrefsContentEditor {
    private final SharedPreferences.Editor edit;
    private final EncryptionType encType;

    public SecurePrefsEditor(SharedPreferences.Editor edit, EncryptionType encType) {
        super(edit);
        this.edit = edit;
        this.encType = encType;
    }

    @Override // unnamed.PrefsContentEditor
    public PrefsContentEditor content(String key, String str) {
        if (this.encType == EncryptionType.NONE) {
            this.edit.putString(key, str);
            return this;
        }
        crypt(key, str);
        return this;
    }

    @Override // unnamed.PrefsEditorWrapper
    public SharedPreferences.Editor prefEditor() {
        // Returns the same editor the wrapper holds, so edits made by either path land in one
        // batch.
        return this.edit;
    }

    private final void crypt(String key, String content) {
        SharedPreferences.Editor editor = this.edit;
        PrefsCrypto crypto = PrefsCrypto.INSTANCE;
        editor.putString(crypto.encryptKey(key), crypto.encrypt(key, content));
    }

    @Override // unnamed.PrefsContentEditor
    public PrefsContentEditor content(String key, int i) {
        if (this.encType == EncryptionType.NONE) {
            this.edit.putInt(key, i);
            return this;
        }
        crypt(key, String.valueOf(i));
        return this;
    }

    @Override // unnamed.PrefsContentEditor
    public PrefsContentEditor content(String key, long j) {
        if (this.encType == EncryptionType.NONE) {
            this.edit.putLong(key, j);
            return this;
        }
        crypt(key, String.valueOf(j));
        return this;
    }

    @Override // unnamed.PrefsContentEditor
    public PrefsContentEditor content(String key, float f) {
        if (this.encType == EncryptionType.NONE) {
            this.edit.putFloat(key, f);
            return this;
        }
        crypt(key, String.valueOf(f));
        return this;
    }

    @Override // unnamed.PrefsContentEditor
    public PrefsContentEditor content(String key, double d) {
        // SharedPreferences has no double type, so the value is stored as String.valueOf text (2.5
        // becomes "2.5"). Readers must parse it back.
        content(key, String.valueOf(d));
        return this;
    }

    @Override // unnamed.PrefsContentEditor
    public PrefsContentEditor content(String key, boolean z) {
        if (this.encType == EncryptionType.NONE) {
            this.edit.putBoolean(key, z);
            return this;
        }
        crypt(key, String.valueOf(z));
        return this;
    }

    @Override // unnamed.PrefsContentEditor
    public PrefsContentEditor content(String key, Set<String> value) {
        if (this.encType == EncryptionType.NONE) {
            // The set is stored as given. Callers should not modify it after this call.
            this.edit.putStringSet(key, value);
            return this;
        }
        // Each member is encrypted on its own, so the stored value is still a set.
        Set<String> encrypted = new HashSet<>();
        for (String member : value) {
            encrypted.add(PrefsCrypto.INSTANCE.encrypt(key, member));
        }
        this.edit.putStringSet(PrefsCrypto.INSTANCE.encryptKey(key), encrypted);
        return this;
    }
}
