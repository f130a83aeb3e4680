// Adapter under the name that the code uses: registers Tink's AEAD key types.
package registry;

import com.google.crypto.tink.aead.AeadConfig;

import java.security.GeneralSecurityException;

public class TinkRegistrar {
    public static void register() throws GeneralSecurityException {
        AeadConfig.register();
    }
}
