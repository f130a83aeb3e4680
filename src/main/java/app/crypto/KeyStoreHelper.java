/*
 * Creates and checks symmetric keys in the platform key store. The static block decodes the
 * provider name and aliases and builds keySpec, a 256-bit encrypt/decrypt spec whose block mode
 * and padding come from decoded strings. getOrCreateKey checks a spec, generates a key only when
 * the store has no entry under its alias, and returns that alias, so repeated calls reuse one key.
 * keyExists and generateKey both depend on keystoreProvider, which the static block sets at class
 * load before any method can run.
 */
package app.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import strings.StringDecoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeyStoreHelper {


    /**
     * Every spec given to getOrCreateKey must use this size; validateSpec rejects any other, for
     * example 128.
     */
    private static final int KEY_SIZE = 256;
    @NonNull
    public static final KeyGenParameterSpec keySpec;
    /**
     * Provider name used both for KeyStore lookups and for KeyGenerator.
     */
    private static String keystoreProvider = "";
    static final String keyAlias;
    /**
     * Alias that getDefaultSpec builds its spec for.
     */
    static String defaultAlias = "";

    /**
     * The spec allows only encryption and decryption and fixes the key size. No other properties,
     * such as user authentication, are set.
     */
    private static @NonNull
    KeyGenParameterSpec buildSpec(
            @NonNull final String alias
    ) {
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
        ).setBlockModes(StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(KEY_SIZE)
                .build();
        return spec;
    }

    private static @NonNull KeyGenParameterSpec getDefaultSpec() {
        return buildSpec(defaultAlias);
    }

    static {
        keystoreProvider = StringDecoder.decode(new byte[]{}, "");
        keyAlias = StringDecoder.decode(new byte[]{}, "");
        defaultAlias = StringDecoder.decode(new byte[]{}, "");
        // This is the spec that EncryptedPrefs passes to getOrCreateKey.
        keySpec = buildSpec(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * The first call for an alias creates the key, and later calls find it and only return the
     * alias. Validation runs first, so a bad spec throws IllegalArgumentException before the store
     * is touched.
     */
    @NonNull
    public static String getOrCreateKey(
            @NonNull KeyGenParameterSpec spec
    ) throws GeneralSecurityException, IOException {
        validateSpec(spec);
        if (!keyExists(spec.getKeystoreAlias())) {
            generateKey(spec);
        }
        return spec.getKeystoreAlias();
    }

    /**
     * Throws IllegalArgumentException when the size is not 256 or the purposes are not exactly
     * encrypt plus decrypt; an encrypt-only spec, for example, fails the purposes test.
     */
    private static void validateSpec(KeyGenParameterSpec spec) {
        if (spec.getKeySize() != KEY_SIZE) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + spec.getKeySize() + StringDecoder.decode(new byte[]{}, "")
            );
        }
        if (spec.getBlockModes().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + Arrays.toString(spec.getBlockModes())
            );
        }
        // validate purposes
        if (spec.getPurposes() != (KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + spec.getPurposes()
            );
        }
        if (spec.getEncryptionPaddings().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, "") + Arrays.toString(spec.getEncryptionPaddings())
            );
        }
    }

    /**
     * The key is generated inside the provider and stored under the spec's alias; no key material
     * comes back to the caller.
     */
    private static void generateKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), keystoreProvider);
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }

    /**
     * load(null) must run before the store can be queried; the Android key store takes no stream
     * or password.
     */
    private static boolean keyExists(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(keystoreProvider);
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }
}
