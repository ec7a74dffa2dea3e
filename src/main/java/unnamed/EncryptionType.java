package unnamed;

/**
 * How SecurePrefsEditor stores values: NONE writes them as given; AES is the type whose values
 * are meant to go through PrefsCrypto.
 */
public enum EncryptionType {
    NONE,
    AES
}
