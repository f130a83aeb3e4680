/*
 * DEBUG is private and never assigned in this class, so it keeps its default false and every
 * method writes nothing to logcat. The one-argument v logs under TAG, while the one-argument d and
 * e use an empty tag.
 */
package app.device2;

import android.util.Log;

import app.crypto.DES;

public class Logger
{
    private static boolean DEBUG;
    private static String TAG = DES.decrypt(new byte[]{}, "");

    public static void v(String msg)
    {
        if (DEBUG) Log.v(TAG, msg);
    }

    public static void v(String tag, String msg)
    {
        if (DEBUG) Log.v(tag, msg);
    }


    public static void d(String tag, String msg)
    {
        if (DEBUG) Log.d(tag, msg);
    }



    public static void d(String msg) {
        if (DEBUG) Log.d("", msg);
    }


    public static void e(String msg){
        if(DEBUG) Log.e("",msg);
    }

    public static void e(String tag, String msg){
        if(DEBUG) Log.e(tag,msg);
    }
}
