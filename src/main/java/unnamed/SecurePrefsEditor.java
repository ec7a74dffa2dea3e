/*
 * Stores typed values through one editor. With encryption on, every scalar is turned into text
 * before it is stored, so a reader has to look it up under the encrypted key, decrypt it and parse
 * it back.
 */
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
    /**
     * Fixed at construction, so every value written through one instance takes the same path.
     */
    private final EncryptionType encType;

    public SecurePrefsEditor(SharedPreferences.Editor edit, EncryptionType encType) {
        super(edit);
        this.edit = edit;
        this.encType = encType;
    }

    @Override
    public PrefsContentEditor content(String key, String value) {
        if (this.encType == EncryptionType.NONE) {
            this.edit.putString(key, value);
            return this;
        }
        crypt(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor prefEditor() {
        return this.edit;
    }

    /**
     * The stored name is encryptKey(key) rather than key, and the plain key is also passed in when
     * encrypting the value.
     */
    private void crypt(String key, String content) {
        this.edit.putString(PrefsCrypto.INSTANCE.encryptKey(key),
                PrefsCrypto.INSTANCE.encrypt(key, content));
    }

    @Override
    public PrefsContentEditor content(String key, int value) {
        if (this.encType == EncryptionType.NONE) {
            this.edit.putInt(key, value);
            return this;
        }
        // Under encryption the int is written as its decimal text, for example 42 as "42", so it
        // no longer sits in the store as an int.
        crypt(key, String.valueOf(value));
        return this;
    }

    @Override
    public PrefsContentEditor content(String key, long value) {
        if (this.encType == EncryptionType.NONE) {
            this.edit.putLong(key, value);
            return this;
        }
        crypt(key, String.valueOf(value));
        return this;
    }

    @Override
    public PrefsContentEditor content(String key, float value) {
        if (this.encType == EncryptionType.NONE) {
            this.edit.putFloat(key, value);
            return this;
        }
        crypt(key, String.valueOf(value));
        return this;
    }

    @Override
    public PrefsContentEditor content(String key, double value) {
        // Delegates to the String overload, so even with NONE a double is stored as text, for
        // example 1.5 as "1.5", never through putFloat.
        content(key, String.valueOf(value));
        return this;
    }

    @Override
    public PrefsContentEditor content(String key, boolean value) {
        if (this.encType == EncryptionType.NONE) {
            this.edit.putBoolean(key, value);
            return this;
        }
        crypt(key, String.valueOf(value));
        return this;
    }

    @Override
    public PrefsContentEditor content(String key, Set<String> value) {
        if (this.encType == EncryptionType.NONE) {
            this.edit.putStringSet(key, value);
            return this;
        }
        // Each member is encrypted on its own, so the stored value is still a set.
        Set<String> encrypted = new HashSet<>();
        // An empty set is still stored, as an empty set under the encrypted key; a null set throws
        // here.
        for (String member : value) {
            encrypted.add(PrefsCrypto.INSTANCE.encrypt(key, member));
        }
        this.edit.putStringSet(PrefsCrypto.INSTANCE.encryptKey(key), encrypted);
        return this;
    }
}
