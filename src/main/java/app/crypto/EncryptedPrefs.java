/*
 * Keeps one process-wide Tink AEAD object that turns UTF-8 strings into Base64 ciphertext and
 * back. The first getInstance call builds it. The constructor registers Tink's AEAD types and
 * makes sure an Android Keystore master key exists through KeyStoreHelper.getOrCreateKey. It then
 * loads, or creates, an AES-256-GCM keyset kept in shared preferences under decoded prefixes plus
 * the package name, wrapped by that master key. encrypt and decrypt share that one aead, and a
 * value decrypts only with the same associated data it was encrypted with; null and empty both
 * mean none.
 */
package app.crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import strings.StringDecoder;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

@RequiresApi(api = Build.VERSION_CODES.M)
public class EncryptedPrefs {
    /**
     * Set once in the static block below when the class loads.
     */
    private static final String keysetName;
    private static final String prefFileName;
    /**
     * Created lazily by getInstance and guarded by the class lock, because getInstance is static
     * synchronized.
     */
    private static EncryptedPrefs instance = null;
    private final Aead aead;
    private final String packageName;

    static {
        keysetName = StringDecoder.decode(new byte[]{}, "");
        prefFileName = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Only the first successful call's context is used, and later calls get the same instance
     * whatever they pass. If the constructor throws, instance stays null and the next call tries
     * again.
     */
    public synchronized static EncryptedPrefs getInstance(
            Context context
    ) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new EncryptedPrefs(context);
        }
        return instance;
    }

    private EncryptedPrefs(
            Context context
    ) throws GeneralSecurityException, IOException {
        // Registration has to come before getPrimitive, or Tink cannot resolve the AEAD key type.
        AeadConfig.register();
        packageName = context.getPackageName();
        // Creates the Keystore key on first run and returns its alias, which becomes part of the
        // master key URI below.
        String masterKeyAlias = KeyStoreHelper.getOrCreateKey(KeyStoreHelper.keySpec);
        // The builder reads the keyset from the named preferences, or generates an AES256_GCM
        // keyset and stores it there encrypted under the Keystore key.
        aead = AeadFactory.getPrimitive(new AndroidKeysetManager.Builder()
                .withKeyTemplate(KeyTemplates.Family.AES256_GCM.getTemplate())
                .withSharedPref(
                        context,
                        StringDecoder.decode(new byte[]{}, "") + context.getPackageName(),
                        StringDecoder.decode(new byte[]{}, "") + context.getPackageName()
                )
                .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + masterKeyAlias)
                .build().getKeysetHandle());
    }

    /**
     * Tink's output holds a fresh nonce and tag, so encrypting the same text twice gives different
     * Base64 strings. Null data throws NullPointerException from getBytes.
     */
    public String encrypt(String data, String associatedData) throws GeneralSecurityException {
        String encodedData = Base64.encode(aead.encrypt(
                data.getBytes(StandardCharsets.UTF_8),
                TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8))
        );
        return encodedData;
    }

    /**
     * Reverses encrypt: Base64 decode with flag 0, then authenticate and decrypt, then UTF-8
     * decode. A different key, altered bytes or different associated data make aead.decrypt throw
     * GeneralSecurityException.
     */
    public String decrypt(String encodedData, String associatedData) throws GeneralSecurityException {
        byte[] data = Base64.decode(encodedData, 0);
        CharBuffer charBuffer = StandardCharsets.UTF_8.decode(
                ByteBuffer.wrap(
                        aead.decrypt(
                                data,
                                TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8)
                        )
                )
        );
        return charBuffer.toString();
    }

}
