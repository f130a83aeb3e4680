// Adapter under the name that the code uses: the AEAD primitive of a Tink keyset handle.
package factory;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeysetHandle;

import java.security.GeneralSecurityException;

public class AeadFactory {
    public static Aead create(KeysetHandle handle) throws GeneralSecurityException {
        return handle.getPrimitive(Aead.class);
    }
}
