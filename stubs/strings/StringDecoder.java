// Stand-in for the string-hiding runtime: it returns the bytes it is given as UTF-8 text and decodes nothing.
package strings;

import java.nio.charset.StandardCharsets;

public class StringDecoder {
    public static String decode(byte[] bytes, String key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
