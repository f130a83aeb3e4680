/*
 * Tests InstallReferrerTracker with and without a Play Store install on Robolectric's package
 * manager. Without the store, init still sets AppGlobals.listener, but it binds no service and
 * tells the game nothing. With the store, the real install-referrer library binds the stub from
 * playTheStore. The referrer is then reported to MobclickAgent, stored under a device key and sent
 * to the game, and the listener is cleared.
 */
package com.dravevan.taptree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.config.AppGlobals;
import app.device2.DeviceUtils;

public class InstallReferrerTest extends GameTest {

    @Test
    public void withoutThePlayStoreNothingIsStored() {
        started();
        InstallReferrerTracker.getInstance().init(RuntimeEnvironment.getApplication());
        // idle runs the tasks that init posted before the checks.
        idle();
        assertNotNull(AppGlobals.listener);
        assertTrue(gameMessages().isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void theReferrerIsStoredReportedAndToldToTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        // The store must be in place before init, so the library can find and bind its service.
        playTheStore(app, "utm_source=ads");
        UnityPlayerActivity activity = started();

        InstallReferrerTracker.getInstance().init(app);
        idle();

        // the referrer's parameter names are hidden (""), so none is found in it
        umeng.verify(() -> MobclickAgent.onEvent(app, "", Collections.emptyMap()));
        assertEquals("utm_source=ads", DeviceUtils.getByKey(activity, "", ""));
        assertEquals(".(utm_source=ads)", gameMessages().get(0));
        // The listener is set back to null once the referrer has been handled.
        assertNull(AppGlobals.listener);
    }

    /** Plays the Play Store's install referrer service for the real install-referrer library. */
    private static void playTheStore(Application app, String referrer) {
        // The package, the service with its bind action, and the stub binding together let the
        // library connect.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                // Answers with the referrer and a begin time of 1 second, and nothing else.
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                details.putLong("install_begin_timestamp_seconds", 1);
                return details;
            }
        });
    }
}
