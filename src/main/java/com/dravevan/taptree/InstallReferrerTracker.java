/*
 * Reads the Play install referrer through a singleton and stores it, capped at 1024 characters. It
 * also reports chosen query parameters as one analytics event and hands the referrer to a one-shot
 * listener in AppGlobals. init opens a connection; the setup callback reads the referrer and
 * always closes the connection, while the disconnect callback drives reconnection. The retry state
 * is static, so the limits count across every init call in the process.
 */
package com.dravevan.taptree;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import strings.StringDecoder;

import app.config.AppGlobals;

import app.device2.AnalyticsEvents;
import app.device2.DeviceUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstallReferrerTracker {
    public static String TAG = StringDecoder.decode(new byte[]{}, "");
    private InstallReferrerClient referrerClient;
    /**
     * Set only after a non-empty referrer has been stored. Once it is true, disconnects no longer
     * reconnect immediately.
     */
    private static boolean referrerReceived = false;
    /**
     * Counts reconnection attempts from both the immediate path and the delayed path.
     */
    private static int retryCount = 0;

    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class, so that
     * thread must have one. Delayed retries run on it.
     */
    private static final Handler handler = new Handler();
    private Runnable runnable = null;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, with thread safety coming
     * from class initialisation.
     */
    private static class InstanceHolder {
        private static final InstallReferrerTracker INSTANCE = new InstallReferrerTracker();
    }

    public static InstallReferrerTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private InstallReferrerTracker() {
    }

    public void init(final Context context) {
        // A restricted context is skipped without connecting.
        if (context.isRestricted()) {
            return;
        }

        // Each init builds a new client on the application context, replacing the previous one.
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // The details are used only when at least one timestamp is positive.
                            // When both are zero, nothing is stored.
                            if (response.getInstallBeginTimestampSeconds() > 0 || response.getReferrerClickTimestampSeconds() > 0) {
                                String referrer = response.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + referrer);

                                if (!TextUtils.isEmpty(referrer)) {
                                    storeReferrer(context.getApplicationContext(), referrer);
                                    referrerReceived = true;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    default:
                        break;
                }

                // The connection is closed after every setup result, including errors.
                if (referrerClient != null)
                    referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                if (referrerClient != null)
                    referrerClient.endConnection();

                // Reconnect at once up to 100 times, then every three minutes until 120 attempts.
                if ((!referrerReceived && retryCount < 100)) {
                    retryCount++;
                    init(context.getApplicationContext());
                } else {
                    // This branch is also taken once a referrer has been received. Trace: the last
                    // immediate retry leaves retryCount at 100. Later disconnects raise it to 101
                    // through 119, and each of those posts a 3-minute retry, so at most 19 delayed
                    // attempts run. Reaching 120 cancels any pending retry and stops.
                    retryCount++;
                    if (retryCount >= 120) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }

                    // A single Runnable is created and reused so that removeCallbacks can cancel
                    // it.
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }

                    handler.postDelayed(runnable, 3 * 60 * 1000);
                }
            }
        });

    }

    private void storeReferrer(Context context, String referrer) {
        // Analytics receives the full referrer before the 1024-character cap is applied to the
        // copy that is stored and delivered.
        trackReferrerParams(context, referrer);

        if (referrer.length() > 1024)
            referrer = referrer.substring(0, 1024);

        DeviceUtils.putAndCommitKey(context, StringDecoder.decode(new byte[]{}, ""), referrer);
        // The listener is called at most once, because it is cleared after the first delivery.
        if (AppGlobals.listener != null) {
            AppGlobals.listener.onValueReceived(referrer);
            AppGlobals.listener = null;
        }
    }

    private void trackReferrerParams(Context context, String referrer) {
        // A decoded prefix is placed before the referrer so that Uri.parse yields a URI whose
        // query parameters getQueryParameter can read.
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrer);

        List<String> listParams = Arrays.asList(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // LinkedHashMap keeps the parameters in listParams order for both the log and the event.
        Map<String, String> params = new LinkedHashMap<>();
        for (String param : listParams) {
            addParam(uri, param, params);
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey() + StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }

        AnalyticsEvents.onEvent(context, StringDecoder.decode(new byte[]{}, ""), params);
    }

    private void addParam(Uri uri, String param, Map<String, String> params) {
        String value = uri.getQueryParameter(param);
        // Missing or empty parameters are left out rather than sent as empty values.
        if (!TextUtils.isEmpty(value)) {
            params.put(param, value);
        }
    }

}
