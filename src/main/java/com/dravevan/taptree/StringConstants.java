/*
 * Holds two key strings, each decoded once when the class first loads.
 */
package com.dravevan.taptree;

import strings.StringDecoder;

public class StringConstants {
    public static final String PRIMARY_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String SECONDARY_KEY = StringDecoder.decode(new byte[]{}, "");

}
