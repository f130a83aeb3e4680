// Stand-in for the device-security SDK's response reader: it reads the server's answer as UTF-8 text.
package com.pgl.sys.ces;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class a_2 {
    public static Object meta(int code, Context context, byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }
}
