// Stand-in for the device-security SDK's address helper: no server of that SDK is here, so the prefix is empty.
package http;

public class RequestHelper {
    public static String urlPrefix() {
        return "";
    }
}
