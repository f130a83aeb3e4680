/*
 * Static helpers used across the app for device and app details, opening other apps or URLs,
 * sharing, feedback email and toasts. Most methods read the shared AppGlobals.currentActivity, so
 * it must be set before they are called. The methods that start activities or show UI hand their
 * work to runOnUiThread, so callers may be on any thread. The identifier methods poll with
 * blocking sleeps, so they belong off the main thread. isDisabled, getVersionCode, getChannel and
 * getOsVersion return fixed values, which makes both isDebugEnabled and isFeatureOff always false.
 */
package com.dravevan.taptree;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.ut.device.UTDevice;

import strings.StringDecoder;

import app.config.AppGlobals;

import app.device2.DeviceUtils;
import app.device2.RootDetector;

import app.model.DownloadModel;
import app.model.TitleModel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONObject;

public class AppHelper {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Posts the toast to the current activity's UI thread, so it can be called from a background
     * thread.
     */
    public static void showToast(String s) {
        AppGlobals.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppGlobals.currentActivity, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void launchAppOrUrl(String param) {
        // The JSON is parsed on the calling thread; only the intent dispatch runs on the UI
        // thread. If the channel is this app's own package, it opens the invite intent when no URL
        // is given and views the URL otherwise. For any other package it launches that app,
        // falling back the same way when there is no launch intent. Any exception, such as no
        // activity able to handle the intent, is swallowed.
        DownloadModel model = AppGlobals.gson.fromJson(param, DownloadModel.class);
        AppGlobals.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.equals(model.getChannel(), AppGlobals.currentActivity.getPackageName())) {
                        if (TextUtils.isEmpty(model.getUrl())) {
                            Intent intent = app.device2.AppHelper.getInviteIntent(AppGlobals.currentActivity, model.getChannel(), false);
                            if (intent != null) {
                                AppGlobals.currentActivity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(model.getUrl()));
                            AppGlobals.currentActivity.startActivity(intent);
                        }
                    } else {
                        // getLaunchIntentForPackage returns null when the package is missing or
                        // has no launcher activity, and that null is what triggers the invite or
                        // URL fallback.
                        Intent intent = AppGlobals.currentActivity.getPackageManager().getLaunchIntentForPackage(model.getChannel());
                        if (intent == null) {
                            if (TextUtils.isEmpty(model.getUrl())) {
                                Intent intent1 = app.device2.AppHelper.getInviteIntent(AppGlobals.currentActivity, model.getChannel(), false);
                                if (intent1 != null) {
                                    AppGlobals.currentActivity.startActivity(intent1);
                                }
                            } else {
                                Intent intent1 = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(model.getUrl()));
                                AppGlobals.currentActivity.startActivity(intent1);
                            }
                        } else {
                            AppGlobals.currentActivity.startActivity(intent);
                        }
                    }

                } catch (Exception e) {

                }

            }
        });
    }

    public static boolean isRoot() {
        return RootDetector.isRooted();
    }

    public static boolean isVPN() {
        return DeviceUtils.isVPN();
    }

    public static boolean isProxy() {
        return DeviceUtils.isProxy();
    }

    /**
     * Prefers the stored key, waiting up to about 3 s for it to appear, and only then falls back
     * to the Android ID.
     */
    public static String getDeviceIdentifier() {
        String key = getStoredKeyWithRetry();
        if (!TextUtils.isEmpty(key)) {
            return key;
        }

        return getAndroidId();
    }

    // Polls the stored key up to 30 times, 100 ms apart.
    public static String getStoredKeyWithRetry() {
        // Each miss sleeps before the next read, so a key that never appears blocks the caller for
        // 30 × 100 ms = 3 s before "" is returned.
        int retryCount = 0;

        while (retryCount < 30) {
            try {
                String key = getStoredKey();
                if (!TextUtils.isEmpty(key)) {
                    return key;
                }

                Thread.sleep(100);
                retryCount++;

            } catch (InterruptedException e) {
                // On interruption the loop stops and returns one final read without waiting
                // further.
                e.printStackTrace();
                return getStoredKey();
            }
        }

        return "";
    }

    /**
     * Combines the AppsFlyer UID and the Android ID into a two-field JSON string, and returns null
     * if building the JSON throws.
     */
    public static String getTrackingIdsJson() {
        try {
            // Can block for up to about 3 s while the UID stays empty.
            String appsFlyerId = AppHelper.getAppsFlyerUidWithRetry();
            String androidId = AppHelper.getAndroidIdOnly();

            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, ""), appsFlyerId);
            json.put(StringDecoder.decode(new byte[]{}, ""), androidId);
            return json.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Polls the AppsFlyer UID up to 30 times, 100 ms apart.
    public static String getAppsFlyerUidWithRetry() {
        int retryCount = 0;

        while (retryCount < 30) {
            try {
                String key = AppsFlyerLib.getInstance().getAppsFlyerUID(App.instance);
                // An empty or null UID counts as not ready and triggers another wait.
                if (!TextUtils.isEmpty(key)) {
                    return key;
                }

                Thread.sleep(100);
                retryCount++;

            } catch (InterruptedException e) {
                e.printStackTrace();
                // On interruption it returns one last direct read, which may still be empty.
                return AppsFlyerLib.getInstance().getAppsFlyerUID(App.instance);
            }
        }

        return "";
    }

    /**
     * Returns exactly what getAndroidId returns.
     */
    public static String getAndroidIdOnly() {
        return getAndroidId();
    }

    public static String getAndroidId() {
        try {
            // Reads a Settings.Secure value under a decoded key. An empty result or any exception,
            // including a null current activity, yields the decoded fallback string instead.
            String androidId = Settings.Secure.getString(
                    AppGlobals.currentActivity.getContentResolver(),
                    StringDecoder.decode(new byte[]{}, "")
            );

            if (TextUtils.isEmpty(androidId)) {
                return StringDecoder.decode(new byte[]{}, "");
            } else {
                return androidId;
            }
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Reads through DeviceUtils.getByKey. getStoredKeyWithRetry treats an empty or null result as
     * not yet available.
     */
    private static String getStoredKey() {
        return DeviceUtils.getByKey(
                App.instance,
                StringDecoder.decode(new byte[]{}, ""),
                ""
        );
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(AppGlobals.currentActivity);
    }

    /**
     * Hashes the first signing certificate. The signature bytes are parsed into an X509Certificate
     * by a CertificateFactory of the decoded type. Its encoded form is digested with the decoded
     * algorithm, and the digest is Base64-encoded without line breaks. Returns "" when there is no
     * current activity and null when the digest step throws.
     */
    public static String getSigningCertHash() {
        Context context = AppGlobals.currentActivity;
        if (context == null) {
            return "";
        }

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is used, so for an app signed with several certificates the
        // others are ignored.
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            byte[] digest = md.digest(c.getEncoded());
            hash = Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hash;
    }


    public static String getPlatformName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Configuration.locale is the primary locale, and its toString has the form language_COUNTRY,
     * for example en_US.
     */
    public static String getLocaleString() {
        return AppGlobals.currentActivity.getResources().getConfiguration().locale.toString();
    }

    public static String getManufacturer() {
        // The Build value is passed through DeviceUtils.removeNotAnsii before it is returned, as
        // in getModel.
        return DeviceUtils.removeNotAnsii(Build.MANUFACTURER);
    }

    public static String getModel() {
        return DeviceUtils.removeNotAnsii(Build.MODEL);
    }

    public static String getNetworkType() {
        return DeviceUtils.getNetString(AppGlobals.currentActivity);
    }

    public static boolean isDebugEnabled() {
        // isDisabled returns true, so this returns false before isFlagSet is ever evaluated.
        if (isDisabled()) return false;
        if (isFlagSet()) return true;
        return false;
    }

    /**
     * True only when the two decoded strings are equal. TextUtils.equals also counts two nulls as
     * equal.
     */
    public static boolean isFlagSet() {
        return TextUtils.equals(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        );
    }

    /**
     * True only when neither switch is on. With isDisabled returning true, the result is always
     * false.
     */
    public static boolean isFeatureOff() {
        return !isDisabled() && !isFlagSet();
    }

    public static void shareFromJson(String json) {
        Gson gson = new Gson();
        // Builds a new Gson here rather than using AppGlobals.gson as launchAppOrUrl does.
        TitleModel model = gson.fromJson(json, TitleModel.class);
        AppGlobals.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shares the title first. Only when shareText reports failure does it copy the
                // summary to the clipboard and then share the summary, passing null as the second
                // argument.
                boolean success = ShareUtils.shareText(AppGlobals.currentActivity, StringDecoder.decode(new byte[]{}, ""), model.title);
                if (!success) {
                    ShareUtils.copyToClipboard(AppGlobals.currentActivity, model.summary, StringDecoder.decode(new byte[]{}, ""));
                    ShareUtils.shareText(AppGlobals.currentActivity, null, model.summary);
                }
            }
        });
    }

    public static void openPackage(String pack) {
        try {
            // Prefers the invite intent for the package. Otherwise it views a URI made of a
            // decoded prefix followed by the package name. Exceptions are swallowed, so a missing
            // handler does nothing.
            Intent intent = app.device2.AppHelper.getInviteIntent(AppGlobals.currentActivity, pack, false);
            if (intent != null) {
                AppGlobals.currentActivity.startActivity(intent);
            } else {
                AppGlobals.currentActivity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(StringDecoder.decode(new byte[]{}, "") + pack)));
            }
        } catch (Exception e) {

        }
    }

    public static void sendFeedbackEmail(Context context, String to, int subjectId, String text, String appPackageName, String message) {
        String version;
        try {
            // If the package info is not found, the version is left empty instead of failing.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }

        String appName = context.getString(R.string.app_name);
        String emailBody = "";
        emailBody += text;
        emailBody += "\n" + "\n";

        if (!TextUtils.isEmpty(message)) {
            // The optional message line is added only when the message is non-empty. Every detail
            // line after it starts with its own decoded label.
            emailBody += StringDecoder.decode(new byte[]{}, "") + message;
        }
        emailBody += StringDecoder.decode(new byte[]{}, "") + appPackageName;
        emailBody += StringDecoder.decode(new byte[]{}, "") + Build.MANUFACTURER + " " + Build.MODEL;
        emailBody += StringDecoder.decode(new byte[]{}, "") + Build.VERSION.RELEASE;
        emailBody += StringDecoder.decode(new byte[]{}, "") + context.getPackageName();
        emailBody += StringDecoder.decode(new byte[]{}, "") + version;
        emailBody += StringDecoder.decode(new byte[]{}, "") + context.getResources().getConfiguration().locale.toString();

        emailBody += "\n\n";


        // The recipient, the subject ("<app name> <version>") and the body are each passed through
        // Uri.encode before being joined with decoded separators. This keeps spaces, newlines and
        // & in the body from breaking the URI.
        String uriString = StringDecoder.decode(new byte[]{}, "") +
                Uri.encode(to) +
                StringDecoder.decode(new byte[]{}, "") +
                Uri.encode(appName + " " + version) +
                StringDecoder.decode(new byte[]{}, "") +
                Uri.encode(emailBody);


        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setData(Uri.parse(uriString));

        // Checking resolveActivity first avoids starting an intent that nothing can handle. In
        // that case a toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboard(String text, String label) {
        ShareUtils.copyToClipboard(AppGlobals.currentActivity, text, label);
    }

    public static void openUrl(String url) {
        // Unlike launchAppOrUrl, this runs on the caller's thread and does not catch exceptions
        // from startActivity.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url));
        AppGlobals.currentActivity.startActivity(intent);
    }

    /**
     * 是否安装包
     */
    public static Boolean isAppInstalled(String packageName) {
        return DeviceUtils.checkAppInstalled(AppGlobals.currentActivity, packageName);
    }


    public static void openApp(String packageName) {
        // Posted to the UI thread, like launchAppOrUrl.
        AppGlobals.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.openApp(AppGlobals.currentActivity, packageName);
            }
        });
    }

    public static String getOsVersion() {
        return "";
    }

    public static int getVersionCode() {
        // A fixed value, not read from the package info.
        return 3;
    }

    public static String getChannel() {
        return "";
    }



    public static boolean isDisabled() {
        // A fixed true that gates both isDebugEnabled and isFeatureOff.
        return true;
    }
}
