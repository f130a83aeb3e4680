// Stand-in for the device-security SDK's state: it was never set up here, so it has no app key and no device id.
package com.pgl.sys.ces;

public class c_2 {
    public static boolean c;
    public static boolean d;

    public static String b() {
        return "";
    }

    public static String c() {
        return "";
    }
}
