/*
 * Collects static helpers for connectivity checks, package lookups, store-page intents,
 * exception-swallowing activity launches, stream reading and MD5 hex digests. The two intent
 * builders optionally call isNetworkAvailable first, then pin the intent to an activity of
 * marketPackage if one resolves, and otherwise leave the choice to the system. All hashing shares
 * one MessageDigest built in the static initializer; the hashing methods that touch it are
 * synchronized on the class, and each ends with digest(), which also resets it for the next
 * caller.
 */
package app.device2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dravevan.taptree.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import app.crypto.DES;

public class AppHelper
{
    /**
     * Compared against the package of each resolved activity in both intent builders, and passed
     * to isPackageInstalled by isMarketInstalled.
     */
    private static String marketPackage = DES.decrypt(new byte[]{}, "");

    /**
     * getInviteIntent appends the referrer it builds to this prefix to form the intent's data URI;
     * the field is public and not final, so other classes can read or reassign it.
     */
    public static String referralUrlPrefix = DES.decrypt(new byte[]{}, "");
    /**
     * getDetailsIntent appends the target package name to this prefix.
     */
    private static String detailsUrlPrefix = DES.decrypt(new byte[]{}, "");



    /**
     * Requires an active network that reports itself available, then looks for at least one
     * connected network; from Lollipop on, VPN networks are skipped, so a device whose only
     * connected network is a VPN gets false. A null ConnectivityManager or null active info also
     * gives false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(DES.decrypt(new byte[]{}, ""));
        if (cm == null) {
            return false;
        }
        NetworkInfo nwi = cm.getActiveNetworkInfo();
        if (nwi == null) {
            return false;
        }
        if (!nwi.isAvailable()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Network[] networks = cm.getAllNetworks();
            for (Network n : networks) {
                final NetworkInfo nif = cm.getNetworkInfo(n);
                if (nif != null && nif.getType() != ConnectivityManager.TYPE_VPN && nif.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }else{
            // The older API may return null, which is treated as no connection.
            final NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if(netInfo == null) return false;
            for(NetworkInfo net : netInfo) {
                if(net.isConnected())
                    return true;
            }
        }
        return false;
    }

    /**
     * Unlike isNetworkAvailable this ignores the active network and does not skip VPNs: from
     * Lollipop on, any connected network gives true, while older releases look only at the Wi-Fi
     * and mobile types.
     */
    public static boolean hasAnyConnection(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            boolean result = false;
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(DES.decrypt(new byte[]{}, ""));
            if (connectivity != null)
            {

                NetworkInfo networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo networkInfo2 = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null && networkInfo.isConnected()) return true;
                if (networkInfo2 != null && networkInfo2.isConnected()) return true;
                // By this point neither info reports connected, so the assignments below all leave
                // result false.
                if (networkInfo == null || networkInfo2 == null) return false;
                if (networkInfo.isConnected() && networkInfo2.isConnected()) result = false;
                if (networkInfo.isConnected() && !networkInfo2.isConnected()) result = false;
                if (!networkInfo.isConnected()) result = networkInfo2.isConnected();
            }
            return result;
        }
        else
        {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(DES.decrypt(new byte[]{}, ""));
            if (connectivity != null)
            {
                Network[] networks = connectivity.getAllNetworks();
                for (int i = 0; i < networks.length; i++)
                {
                    NetworkInfo networkInfo = connectivity.getNetworkInfo(networks[i]);
                    if (networkInfo != null && networkInfo.isConnected()) return true;
                }
            }
            return false;
        }
    }

    public static boolean isMarketInstalled(Context context)
    {
        return isPackageInstalled(context, marketPackage);
    }

    /**
     * Null context or empty name returns false without asking PackageManager; otherwise the
     * package counts as installed exactly when getPackageInfo does not throw
     * NameNotFoundException.
     */
    public static boolean isPackageInstalled(Context context, String packageName)
    {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try
        {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Returns null rather than throwing when the context is null, the package is missing or its
     * resources cannot be found, so callers must null-check; CONTEXT_IGNORE_SECURITY lets the
     * context load regardless of security restrictions on that package.
     */
    public static Context createContextForPackage(Context context, String pkg)
    {
        Context ctx = null;
        try
        {
            ctx = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
        }
        catch (NullPointerException ignored)
        {
        }
        catch (PackageManager.NameNotFoundException e1)
        {
        }
        catch (Resources.NotFoundException e)
        {
        }
        return ctx;
    }

    /**
     * Returns firstInstallTime in milliseconds since the epoch, or 0 when the package is not
     * found, so 0 means unknown rather than a real time.
     */
    public static long getFirstInstallTime(Context context, String packageName)
    {
        PackageInfo info = null;
        try
        {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return 0;
        }
        return info.firstInstallTime;
    }


    /**
     * A null intent is ignored, and any exception from startActivity, such as no matching
     * activity, is swallowed, so the caller gets no signal that nothing launched.
     */
    public static void startActivitySafely(Context context, Intent intent)
    {
        if (intent == null) return;

        try
        {
            context.startActivity(intent);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Same null and exception handling as startActivitySafely, but delivers the result to this
     * activity under requestCode.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode)
    {
        if (intent == null) return;
        try
        {
            activity.startActivityForResult(intent, requestCode);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Always passes checkNetwork true, so this returns null whenever isNetworkAvailable reports no
     * network.
     */
    public static Intent getMarketIntent(Context context, String referrer)
    {
        return getInviteIntent(context, referrer, true);
    }

    /**
     * Returns null only when checkNetwork is true and no network is available; otherwise it always
     * returns an intent, pinned to the first resolving activity of marketPackage or left unpinned.
     */
    public static Intent getDetailsIntent(Context context, String packageName, boolean checkNetwork)
    {
        if (checkNetwork && !isNetworkAvailable(context)) return null;

        Intent intent = new Intent(DES.decrypt(new byte[]{}, ""),
                Uri.parse(detailsUrlPrefix + packageName));
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context; the other two
        // flags bring any existing task forward and clear activities above the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : apps)
        {
            ActivityInfo ai = info.activityInfo;
            // The first matching activity wins and the loop stops, so later activities from the
            // same package are never chosen.
            if (TextUtils.equals(ai.applicationInfo.packageName, marketPackage))
            {
                intent.setComponent(new ComponentName(
                        ai.applicationInfo.packageName, ai.name));
                break;
            }
        }
        return intent;
    }

    /**
     * With checkNetwork false this never returns null; the referrer is the caller's own package
     * name when attachted is empty or equal to it, and otherwise joins attachted, the shortened
     * package and, if set, App.INVITE_CODE.
     */
    public static Intent getInviteIntent(Context context, String attachted, boolean checkNetwork)
    {
        if (checkNetwork && !isNetworkAvailable(context)) return null;

        String referrer = null;
        String pkg = context.getPackageName();

        // Drops the first four characters and turns dots into underscores: "com.example.app"
        // (length 15) becomes "example.app" then "example_app"; a name of four characters or fewer
        // is kept whole.
        String referer = pkg.length() > 4 ? pkg.substring(4, pkg.length()) : pkg;
        referer = referer.replace('.', '_');

        if (TextUtils.isEmpty(attachted) || TextUtils.equals(attachted, context.getPackageName()))
        {
            referrer = context.getPackageName();
        }
        else
        {
            referrer = attachted + DES.decrypt(new byte[]{}, "") + referer;

            String inviteCode = App.INVITE_CODE;

            if (!TextUtils.isEmpty(inviteCode))
                referrer = referrer + DES.decrypt(new byte[]{}, "") + inviteCode;
        }

        Intent intent = new Intent(DES.decrypt(new byte[]{}, ""),
                Uri.parse(referralUrlPrefix + referrer));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : apps)
        {
            ActivityInfo ai = info.activityInfo;
            if (TextUtils.equals(ai.applicationInfo.packageName, marketPackage))
            {
                intent.setComponent(new ComponentName(
                        ai.applicationInfo.packageName, ai.name));
                break;
            }
        }
        return intent;
    }


    /**
     * Reads 1024-char chunks using the platform default charset until read returns -1; an empty
     * stream yields an empty string, any read IOException yields null, and both readers are closed
     * in finally with close errors ignored.
     */
    public static String readStream(InputStream in)
    {
        StringBuilder sb = new StringBuilder("");
        InputStreamReader reader = new InputStreamReader(in);
        BufferedReader bufferReader = new BufferedReader(reader);
        char[] readBuffer = new char[1024];
        int count = 0;
        try
        {
            while ((count = bufferReader.read(readBuffer)) > 0)
            {
                sb.append(readBuffer, 0, count);
            }
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            try
            {
                bufferReader.close();
                reader.close();
            }
            catch (IOException e)
            {
            }
        }
        return sb.toString();
    }

    /**
     * Lowercase lookup table indexed by a nibble value from 0 to 15.
     */
    protected static final char hexDigits[] =
            {
                    '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
            };

    /**
     * Stays null if getInstance throws NoSuchAlgorithmException, in which case every hashing
     * method here throws NullPointerException.
     */
    protected static MessageDigest messageDigest = null;

    static
    {
        try
        {
            messageDigest = MessageDigest.getInstance(DES.decrypt(new byte[]{}, ""));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * getBytes uses the platform default charset, so non-ASCII text hashes according to that
     * charset.
     */
    public static String getMD5String(String s)
    {
        return getMD5String(s.getBytes());
    }

    /**
     * The comparison is case sensitive, so md5 must be lowercase hex as produced by bytesToHex; a
     * null md5 gives false.
     */
    public static boolean md5Matches(String source, String md5)
    {
        String sourceMD5 = getMD5String(source);
        return sourceMD5.equals(md5);
    }

    /**
     * Streams the file in 1024-byte chunks into the shared digest; on a read error it resets the
     * digest so partial data cannot leak into the next hash, then rethrows, and
     * FileNotFoundException escapes before any update.
     */
    public static synchronized String getFileMD5(File file) throws IOException
    {
        InputStream fin = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        try
        {
            while ((len = fin.read(buffer)) > 0)
            {
                messageDigest.update(buffer, 0, len);
            }
        }
        catch (IOException e)
        {
            messageDigest.reset();
            throw e;
        }
        finally
        {
            fin.close();
        }
        return bytesToHex(messageDigest.digest());
    }

    /**
     * digest() both returns the hash and resets the shared instance, so consecutive calls hash
     * independently.
     */
    public static synchronized String getMD5String(byte[] bytes)
    {
        messageDigest.update(bytes);
        return bytesToHex(messageDigest.digest());
    }


    private static String bytesToHex(byte[] bytes)
    {
        return bytesToHexRange(bytes, 0, bytes.length);
    }

    /**
     * Emits two characters per byte into a buffer presized to length * 2, so a 16-byte MD5 digest
     * gives a 32-character string.
     */
    private static String bytesToHexRange(byte[] bytes, int offset, int length)
    {
        StringBuffer buf = new StringBuffer(length * 2);
        int end = offset + length;
        for (int i = offset; i < end; i++)
        {
            appendHexByte(bytes[i], buf);
        }
        return buf.toString();
    }

    /**
     * Appends the two lowercase hex digits of one byte.
     */
    private static void appendHexByte(byte b, StringBuffer buf)
    {
        // Masking before the shift avoids sign extension: byte -1 (0xFF) gives hb 15 and lb 15, so
        // "ff", and byte 10 gives "0a".
        int hb = (b & 0xF0) >> 4;
        int lb = (b & 0x0F);
        char hexCh = hexDigits[hb];
        char lowCh = hexDigits[lb];
        buf.append(hexCh);
        buf.append(lowCh);
    }
}
