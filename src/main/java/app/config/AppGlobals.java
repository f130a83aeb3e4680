/*
 * Holds process-wide static state: the activity passed to init and its class, the string callback
 * passed to setListener, one shared Gson instance, and a set of constant key strings. None of
 * these fields is synchronized, so whichever thread calls init or setListener last decides the
 * stored value.
 */
package app.config;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.listener.StringCallback;
import strings.StringDecoder;

public class AppGlobals {
    public static Class activityClass;
    public static StringCallback listener;
    public static Activity currentActivity;

    public static Gson gson = new GsonBuilder().create();

    /**
     * Each key is computed once, when the class is first initialized, and stays fixed for the life
     * of the process.
     */
    public static final String facebookUidKey = StringDecoder.decode(new byte[]{}, "");
    public static final String adwordsReferrerKey = StringDecoder.decode(new byte[]{}, "");
    public static final String launcherTypeKey = StringDecoder.decode(new byte[]{}, "");
    public static final String firebaseTokenKey = StringDecoder.decode(new byte[]{}, "");
    public static final String idfaKey = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_REPORT_ERROR = StringDecoder.decode(new byte[]{}, "");
    public static final String uid = StringDecoder.decode(new byte[]{}, "");

    /**
     * Call this before anything reads currentActivity or activityClass. A null activity is stored,
     * and then getClass throws NullPointerException.
     */
    public static void init(Activity activity) {
        currentActivity = activity;
        activityClass = activity.getClass();
    }

    public static void setListener(StringCallback listener) {
        AppGlobals.listener = listener;
    }
}
