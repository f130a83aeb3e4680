/*
 * Gives Tink key templates by family; the single family, AES256_GCM, yields Tink's AES-256-GCM
 * AEAD template.
 */
package app.crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

public class KeyTemplates {

    public enum Family {
        AES256_GCM;

        public KeyTemplate getTemplate() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}
