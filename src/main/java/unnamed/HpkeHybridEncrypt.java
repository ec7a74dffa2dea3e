package unnamed;

import com.google.crypto.tink.HybridEncrypt;
import com.google.crypto.tink.proto.HpkeParams;
import com.google.crypto.tink.proto.HpkePublicKey;
import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;

public final class HpkeHybridEncrypt implements HybridEncrypt {

    public final HpkePublicKey publicKey;
    public final HpkeKem kem;
    public final HpkeKdf kdf;
    public final HpkeAead aead;
    public final static byte[] EMPTY_ASSOCIATED_DATA = new byte[0];

    public HpkeHybridEncrypt(HpkePublicKey publicKey, HpkeKem kem, HpkeKdf kdf, HpkeAead aead) {
        this.publicKey = publicKey;
        this.kem = kem;
        this.kdf = kdf;
        this.aead = aead;
    }

    /**
     * An empty public key is rejected before any KEM, KDF or AEAD is resolved from the params.
     */
    public static HpkeHybridEncrypt create(HpkePublicKey publicKey)
            throws GeneralSecurityException {
        if (publicKey.getPublicKey().isEmpty()) {
            throw new IllegalArgumentException("HpkePublicKey.public_key is empty.");
        }
        HpkeParams params = publicKey.getParams();
        HpkeKem kem = HpkeParamsFactory.kem(params);
        HpkeKdf kdf = HpkeParamsFactory.kdf(params);
        HpkeAead aead = HpkeParamsFactory.aead(params);

        return new HpkeHybridEncrypt(publicKey, kem, kdf, aead);
    }

    @Override
    public byte[] encrypt(final byte[] plaintext, final byte[] contextInfo)
            throws GeneralSecurityException {
        byte[] info;
        // Null context info is treated as empty, so null and an empty array encrypt the same way.
        if (contextInfo == null) {
            info = new byte[0];
        } else {
            info = contextInfo;
        }

        // A new context is built on every call, so no state carries over between messages.
        HpkeContext ctx = HpkeContext.create(publicKey, kem, kdf, aead, info);
        byte[] ciphertext = ctx.seal(plaintext, EMPTY_ASSOCIATED_DATA);
        // The receiver must split this output at the KEM's encapsulated-key length: key first,
        // then ciphertext.
        return Bytes.concat(ctx.encapsulatedKey(), ciphertext);
    }
}
