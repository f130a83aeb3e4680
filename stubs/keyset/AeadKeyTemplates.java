// Adapter under the name that the code uses: builds a keyset kept in shared preferences through Tink's AndroidKeysetManager.
package keyset;

import android.content.Context;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class AeadKeyTemplates {
    private final AndroidKeysetManager manager;

    private AeadKeyTemplates(AndroidKeysetManager manager) {
        this.manager = manager;
    }

    public KeysetHandle getPrimitive() throws GeneralSecurityException {
        return manager.getKeysetHandle();
    }

    public static class Builder {
        private final AndroidKeysetManager.Builder builder = new AndroidKeysetManager.Builder();

        public Builder withKeyTemplate(KeyTemplate template) {
            builder.withKeyTemplate(template);
            return this;
        }

        public Builder withSharedPref(Context context, String keysetName, String prefFileName) throws IOException {
            builder.withSharedPref(context, keysetName, prefFileName);
            return this;
        }

        public Builder withMasterKeyUri(String uri) {
            builder.withMasterKeyUri(uri);
            return this;
        }

        public AeadKeyTemplates build() throws GeneralSecurityException, IOException {
            return new AeadKeyTemplates(builder.build());
        }
    }
}
