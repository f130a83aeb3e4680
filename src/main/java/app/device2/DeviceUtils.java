/*
 * Static helpers for the app's default SharedPreferences, dp-to-pixel conversion, a label for the
 * active network, checks on system properties and network interface names, setting a field by
 * reflection, and launching or probing other apps by package name. Each typed get and put method
 * shares sSharedPreferences. It is created from the first non-null Context passed to any of them
 * and then reused for every later call, whatever Context that call passes. Writes use commit(), so
 * each put waits until the value is written to storage. String constants are produced by
 * StringDecoder each time they are used.
 */
package app.device2;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import strings.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;

@SuppressLint("ApplySharedPref")
public class DeviceUtils {
    /**
     * Default preferences, set lazily by the first get or put that has a non-null context and
     * never reset, so later contexts do not change which store is used.
     */
    private static SharedPreferences sSharedPreferences;

    public static void putAndCommitKey(Context context, String key, int value) {
        // A null context makes every put return without writing anything.
        if (context == null) return;
        if (sSharedPreferences == null)
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously on the calling thread; its boolean result is not passed
        // back to the caller.
        sSharedPreferences.edit().putInt(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, float value) {
        if (context == null) return;
        if (sSharedPreferences == null)
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sSharedPreferences.edit().putFloat(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, long value) {
        if (context == null) return;
        if (sSharedPreferences == null)
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sSharedPreferences.edit().putLong(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, String value) {
        if (context == null) return;
        if (sSharedPreferences == null)
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sSharedPreferences.edit().putString(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, boolean value) {
        if (context == null) return;
        if (sSharedPreferences == null)
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static int getByKey(Context context, String key, int defValue) {
        // A null context returns defValue without reading storage.
        if (context == null) return defValue;
        if (sSharedPreferences == null)
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sSharedPreferences.getInt(key, defValue);
    }

    public static float getByKey(Context context, String key, float defValue) {
        if (context == null) return defValue;
        if (sSharedPreferences == null)
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sSharedPreferences.getFloat(key, defValue);
    }

    public static long getByKey(Context context, String key, long defValue) {
        if (context == null) return defValue;
        if (sSharedPreferences == null)
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sSharedPreferences.getLong(key, defValue);
    }

    public static String getByKey(Context context, String key, String defValue) {
        if (context == null) return defValue;
        if (sSharedPreferences == null)
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sSharedPreferences.getString(key, defValue);
    }

    public static Boolean getByKey(Context context, String key, Boolean defValue) {
        // Only this path can return null, which happens when context is null and defValue is null.
        if (context == null) return defValue;
        if (sSharedPreferences == null)
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // defValue is unboxed to a primitive boolean here, so with a non-null context a null
        // defValue throws NullPointerException.
        return sSharedPreferences.getBoolean(key, defValue);
    }

    /**
     * dp -> px
     */

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the screen density and rounds half up. For example, 16 dp at density 2.75
        // gives 44 px, and 3 dp at density 1.5 is 4.5, which gives 5. The context must be
        // non-null.
        int px = Math.round(dp * (displayMetrics.density));
        return px;
    }


    /**
     * Null or empty input gives "". Otherwise each match of the decoded regular expression becomes
     * one space, and the ends are trimmed.
     */
    public static String removeNotAnsii(String context) {
        if (TextUtils.isEmpty(context))
            return "";

        context = context.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ");
        context = context.trim();
        return context;
    }


    public static String getNetString(Context context) {
        if (context == null)
            return "";

        // The service name is decoded at call time, and the result is cast to ConnectivityManager.
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));

        if (connMgr == null)
            return "";

        // getActiveNetworkInfo returns null when there is no active network, which leads to the
        // final fallback label.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringDecoder.decode(new byte[]{}, "");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // On mobile data the extra-info string is cleaned with removeNotAnsii. If it is
                // null, or empty after cleaning, a decoded fallback label is returned instead.
                String name = networkInfo.getExtraInfo();
                if (name != null)
                    name = removeNotAnsii(name);

                if (TextUtils.isEmpty(name)) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                return name;
            } else {
                return StringDecoder.decode(new byte[]{}, "");
            }
        } else {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }


    /**
     * Returns true when any of the four decoded property names has a value set, even an empty one.
     */
    public static boolean isProxy() {
        Properties prop = System.getProperties();
        String[] prop_name = new String[]{
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        };
        String a = prop.getProperty(prop_name[0]);
        String b = prop.getProperty(prop_name[1]);
        String c = prop.getProperty(prop_name[2]);
        String d = prop.getProperty(prop_name[3]);
        return a != null || b != null || c != null || d != null;
    }

    /**
     * Walks every network interface and stops at the first match. The first and third decoded
     * patterns match as substrings, and the second only as an exact name.
     */
    public static boolean isVPN() {
        boolean isVpnUsed = false;
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            String[] vpn_name = new String[]{
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
            };

            while (niList.hasMoreElements()) {
                NetworkInterface intf = niList.nextElement();
                String intfName = intf.getName();
                // A null interface name is treated as "", so the contains and equals calls below
                // cannot throw.
                if (intfName == null) {
                    intfName = "";
                }
                if (intfName.contains(vpn_name[0]) || intfName.equals(vpn_name[1])
                        || intfName.contains(vpn_name[2])) {
                    isVpnUsed = true;
                    break;
                }
            }

            return isVpnUsed;
        } catch (SocketException ex) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
        return isVpnUsed;

    }

    /**
     * Two independent try blocks, so an exception in the first does not stop the second; each
     * exception is only printed.
     */
    public static void closeAndroidPDialog() {

        try {
            Class aClass = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
            declaredMethod.setAccessible(true);
            // The method is invoked with a null receiver, so it is called as a static method. Its
            // return value is the instance whose field is set below.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            mHiddenApiWarningShown.setAccessible(true);
            // The decoded field on that instance is set to true; if any lookup fails, the
            // exception is printed and nothing changes.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the package's launch activity. For one decoded package name, the target is replaced
     * by a fixed decoded component. A toast is shown when there is no launch intent or when any
     * step throws.
     */
    public static void openApp(Context context, String appPackageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
            if (intent != null) {
                if (appPackageName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    ComponentName cn = new ComponentName(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    intent.setComponent(cn);
                }
                context.startActivity(intent);
            } else {
                Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the package manager gives a launch intent, so an installed package
     * with no launchable activity gives false, as does any exception.
     */
    public static boolean checkAppInstalled(Context context, String appPackageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
            if (intent != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


}
