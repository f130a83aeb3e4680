/*
 * Defines string event identifiers, each produced once at class load by DES.decrypt, plus static
 * wrappers that forward an event identifier with an optional attribute string, attribute map or
 * integer value straight to MobclickAgent. The wrappers keep no state and check nothing, so
 * whatever identifier a caller passes, usually one of these constants, is reported unchanged.
 */
package app.device2;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import app.crypto.DES;

public class AnalyticsEvents
{

    /**
     * Static finals run in declaration order during class initialization, so an exception from any
     * DES.decrypt call here stops the class from loading and makes every wrapper below unusable as
     * well.
     */
    public static final String INIT_LAUNCHER_PAGE = DES.decrypt(new byte[]{}, "");
    public static final String NEW_USER_INIT_LAUNCHER_PAGE = DES.decrypt(new byte[]{}, "");
    public static final String LAUNCHER_TIME = DES.decrypt(new byte[]{}, "");
    public static final String NEW_USER_ON_RESUME = DES.decrypt(new byte[]{}, "");
    public static final String PUSH_CLICK = DES.decrypt(new byte[]{}, "");
    public static final String PUSH_RECEIVER = DES.decrypt(new byte[]{}, "");

    public static final String EMPTY_VALUE = DES.decrypt(new byte[]{}, "");

    public static final String VIDEO_SDK_REQUEST = DES.decrypt(new byte[]{}, "");
    public static final String VIDEO_SDK_IMPRESSION = DES.decrypt(new byte[]{}, "");
    public static final String VIDEO_SDK_REWARDED = DES.decrypt(new byte[]{}, "");
    public static final String VIDEO_SDK_CLICK = DES.decrypt(new byte[]{}, "");

    public static final String INTERSTITIAL_SDK_REQUEST = DES.decrypt(new byte[]{}, "");
    public static final String INTERSTITIAL_SDK_IMPRESSION = DES.decrypt(new byte[]{}, "");
    public static final String INTERSTITIAL_SDK_CLICK = DES.decrypt(new byte[]{}, "");

    public static final String BANNER_SDK_REQUEST = DES.decrypt(new byte[]{}, "");
    public static final String BANNER_SDK_IMPRESSION = DES.decrypt(new byte[]{}, "");
    public static final String BANNER_SDK_CLICK = DES.decrypt(new byte[]{}, "");

    public static final String OS_ARCH = DES.decrypt(new byte[]{}, "");

    public static void onEvent(Context context, String eventId, String attr) {
        MobclickAgent.onEvent(context, eventId, attr);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * Unlike the map overload of onEvent, this one attaches an integer measure to the attribute
     * map, so a single event carries both the attributes and a number.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        MobclickAgent.onEventValue(context, eventId, attributes, value);
    }
}
