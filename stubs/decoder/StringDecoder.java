// Stand-in: the string-hiding runtime under another name; hands on to strings.StringDecoder.
package decoder;

public class StringDecoder {
    public static String decode(byte[] bytes, String key) {
        return strings.StringDecoder.decode(bytes, key);
    }
}
