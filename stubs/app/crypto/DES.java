// Stand-in: the string-hiding runtime under another name; hands on to strings.StringDecoder.
package app.crypto;

import strings.StringDecoder;

public class DES {
    public static String decrypt(byte[] bytes, String key) {
        return StringDecoder.decode(bytes, key);
    }
}
