package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption for preference values: AES-256-GCM with a random key made once per install and kept
 * in the app's private storage. init(Context) must run first (io.easyprefs.Prefs.initializeApp
 * does it); the key is only loaded or made by the first encrypt.
 */
public final class PrefsCrypto {
    public static final PrefsCrypto INSTANCE = new PrefsCrypto();

    private static final String KEY_STORE_FILE = "easyprefs_crypto";
    private static final String KEY_SECRET = "secret";
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;

    private final SecureRandom random = new SecureRandom();
    private Context appContext;
    private SecretKey secretKey;

    private PrefsCrypto() {
    }

    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Loads the install's key, creating and saving it the first time. */
    private void loadKey() {
        SharedPreferences store = appContext.getSharedPreferences(KEY_STORE_FILE, Context.MODE_PRIVATE);
        String saved = store.getString(KEY_SECRET, null);
        if (saved != null) {
            secretKey = new SecretKeySpec(Base64.decode(saved, Base64.NO_WRAP), "AES");
            return;
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, random);
            secretKey = generator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES is not available", e);
        }
        store.edit().putString(KEY_SECRET, Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP)).apply();
    }

    /** The stored name of a key: its SHA-256 hash as URL-safe Base64, so the name is not readable. */
    public String encryptKey(String key) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }

    /**
     * Encrypts value for the given key: Base64 of a random IV followed by the AES-GCM cipher text.
     * The key name is bound as associated data, so a value cannot be moved to another key.
     */
    public synchronized String encrypt(String key, String value) {
        if (secretKey == null) {
            loadKey();
        }
        try {
            byte[] iv = new byte[IV_BYTES];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(TAG_BITS, iv));
            cipher.updateAAD(key.getBytes(StandardCharsets.UTF_8));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }
}
