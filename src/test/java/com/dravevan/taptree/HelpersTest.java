/*
 * Tests the helper classes directly, mostly against the application context, with MobclickAgent
 * mocked by GameTest. The tests cover event timing, the battery and sensor recorders' rolling
 * summaries, the service-id lookup on and off the main thread, dialogs, toasts and logging, invite
 * intents and package checks, the config and report responses, and the loading overlay. The
 * recorder tests read the private records list through recordCount. The response tests watch
 * static fields of c_2 that handleResponse changes.
 */
package com.dravevan.taptree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;

import com.pgl.sys.ces.c_2;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import app.device.BatteryRecorder;
import app.device.SensorRecorder;
import app.device2.AppHelper;
import app.device2.DialogHelper;
import app.device2.Logger;
import app.device2.ServiceIdFetcher;
import app.dialog.LoadingDialogController;
import app.event.EventReporter;
import app.info.ConfigRequest;
import app.info.ReportRequest;
import app.model.DownloadModel;

public class HelpersTest extends GameTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eventTimingWindow() throws InterruptedException {
        EventReporter.startTiming(context, "ended");
        EventReporter.startTiming(context, "late");
        Thread.sleep(5);
        EventReporter.endTiming(context, "ended");
        EventReporter.endTiming(context, "unknown");
        EventReporter.endTimingWithin(context, "late", 0);
        EventReporter.endTiming(context, "late");
        // verify defaults to exactly once, so this line requires a single onEventValue call in
        // all: "unknown" was never started, "late" is not reported under the 0 ms window, and the
        // later endTiming("late") adds nothing either.
        umeng.verify(() -> MobclickAgent.onEventValue(any(), anyString(), any(), anyInt()));
        umeng.verify(() -> MobclickAgent.onEventValue(any(Context.class), eq("ended"), any(), anyInt()));
    }

    @Test
    public void batterySummaries() throws Exception {
        // The summary is empty before any snapshot.
        BatteryRecorder recorder = BatteryRecorder.getInstance(context);
        assertEquals("", recorder.summary());
        for (int level = 1; level <= 21; level++) {
            // Each sticky broadcast replaces the last one, so the snapshot takes this loop's
            // level; with scale 100 and plug 1, level n shows as 10000+n, e.g. 12 gives 10012.
            context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                    .putExtra(BatteryManager.EXTRA_PLUGGED, 1));
            recorder.recordSnapshot();
            if (level == 1) {
                assertEquals("10001", recorder.summary());
            } else if (level == 12) {
                // By the twelfth snapshot the first two are gone: only the newest ten, 10003 to
                // 10012, remain, oldest first.
                assertEquals("10003,10004,10005,10006,10007,10008,10009,10010,10011,10012", recorder.summary());
            }
        }
        // After 21 snapshots the list still holds ten entries, ending with level 21.
        assertEquals(10, recordCount(recorder));
        assertTrue(recorder.summary().endsWith(",10021"));
    }

    @Test
    public void sensorSummaries() throws Exception {
        SensorRecorder recorder = SensorRecorder.getInstance(context);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        for (int x = 1; x <= 21; x++) {
            // A reading is fed before each sample, so recordSample stores x, 0.5 and -1 as "x,y,z"
            // entries joined by "|".
            recorder.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(new float[]{x, 0.5f, -1}).build());
            recorder.recordSample();
            if (x == 1) {
                assertEquals("1.0,0.5,-1.0", recorder.summary());
            } else if (x == 12) {
                // The same cap of ten applies as for the battery: at x=12 the samples for 1 and 2
                // have been dropped.
                assertTrue(recorder.summary().startsWith("3.0,0.5,-1.0|4.0,"));
                assertEquals(10, recorder.summary().split("\\|").length);
            }
        }
        assertEquals(10, recordCount(recorder));
        // a failed registration is not counted, so the next sample registers again
        ShadowSensorManager sensors = shadowOf(context.getSystemService(SensorManager.class));
        sensors.setForceListenersToFail(true);
        recorder.readSample();
        sensors.setForceListenersToFail(false);
        recorder.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{0, 0, 0}).build());
        recorder.readSample();
        java.lang.reflect.Field count = SensorRecorder.class.getDeclaredField("listenerCount");
        count.setAccessible(true);
        // Read by reflection, the count is back to 0 once both reads are done.
        assertEquals(0, count.get(recorder));
    }

    private static int recordCount(Object recorder) throws Exception {
        // Both recorders keep their entries in a private List field named records, so one
        // reflective read serves both.
        java.lang.reflect.Field records = recorder.getClass().getDeclaredField("records");
        records.setAccessible(true);
        return ((List<?>) records.get(recorder)).size();
    }

    @Test
    public void serviceIdOnAndOffTheMainThread() throws Exception {
        // On the test thread, which is the main thread here, the lookup returns an empty string
        // without throwing.
        assertEquals("", ServiceIdFetcher.getServiceId(context));
        // off the main thread it looks up the id service's package, whose name is hidden ("")
        ExecutionException e = assertThrows(ExecutionException.class, () -> CompletableFuture.supplyAsync(() -> {
            try {
                return ServiceIdFetcher.getServiceId(context);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }).get());
        assertTrue(e.getCause().getCause() instanceof PackageManager.NameNotFoundException);
    }

    @Test
    public void loadingDialogAndToast() {
        UnityPlayerActivity activity = started();
        // Empty initView and loadData keep the test to showing and hiding the dialog.
        LoadingDialogController controller = new LoadingDialogController(activity) {
            public void initView() {
            }

            public void loadData() {
            }
        };
        // the dialog's colour is hidden (""), which Color.parseColor cannot read
        assertThrows(StringIndexOutOfBoundsException.class, controller::showLoading);
        // Hiding after the failed show does not throw.
        controller.hideLoading();
        DialogHelper.showToast(activity, "wait");
        assertEquals("wait", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggerIsSilentWithoutDebug() {
        Logger.v("m");
        Logger.d("t", "m");
        Logger.e("m");
        // No logged line carries the text "m", at any of the three levels.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> "m".equals(item.msg)));
    }

    @Test
    public void inviteIntentReferrer() {
        UnityPlayerActivity activity = started();
        // For the app's own package, or for null, the data is the package name alone; another
        // package gets dravevan_taptree appended.
        assertEquals(Uri.parse("com.dravevan.taptree"), AppHelper.getInviteIntent(activity, "com.dravevan.taptree", false).getData());
        assertEquals(Uri.parse("com.dravevan.taptree"), AppHelper.getInviteIntent(activity, null, false).getData());
        assertEquals(Uri.parse("x.ydravevan_taptree"), AppHelper.getInviteIntent(activity, "x.y", false).getData());
        App.INVITE_CODE = "abc";
        // A nonempty INVITE_CODE is added after that suffix; GameTest resets it to "" before each
        // test.
        assertEquals(Uri.parse("x.ydravevan_taptreeabc"), AppHelper.getInviteIntent(activity, "x.y", false).getData());
        // the connectivity service is asked for by a hidden name (""), so a network check finds none
        assertNull(AppHelper.getInviteIntent(activity, "x.y", true));
    }

    @Test
    public void appHelperChecks() {
        // The app under test counts as installed; unknown and empty names do not.
        assertTrue(AppHelper.isPackageInstalled(context, "com.dravevan.taptree"));
        assertFalse(AppHelper.isPackageInstalled(context, "x.y"));
        assertFalse(AppHelper.isPackageInstalled(context, ""));
        // the digest's algorithm name is hidden (""), so no digest is made
        assertThrows(NullPointerException.class, () -> AppHelper.getMD5String("abc"));
    }

    @Test
    public void configResponses() {
        ConfigRequest request = new ConfigRequest(context, "address");
        // Set first so the test can see which responses clear it: a 500 status or an empty body
        // returns false and leaves it true.
        c_2.d = true;
        assertFalse(request.handleResponse(500, "ok".getBytes()));
        assertFalse(request.handleResponse(200, new byte[0]));
        assertTrue(c_2.d);
        // the expected answer is hidden (""), so no answer is accepted
        assertFalse(request.handleResponse(200, "ok".getBytes()));
        assertFalse(c_2.d);
    }

    @Test
    public void reportResponses() {
        ReportRequest request = new ReportRequest(context, "address");
        // handleResponse returns true for all three responses here; c_2.c is true after the
        // 37-byte 200 and after the 404, and false after the 5-byte 200.
        assertTrue(request.handleResponse(200, new byte[37]));
        assertTrue(c_2.c);
        assertTrue(request.handleResponse(404, new byte[5]));
        assertTrue(c_2.c);
        assertTrue(request.handleResponse(200, new byte[5]));
        assertFalse(c_2.c);
    }

    @Test
    public void modelsHaveHiddenFieldNames() {
        // every field is named "", which Gson refuses
        assertThrows(IllegalArgumentException.class, () -> new DownloadModel().toString());
    }

    @Test
    public void loadingOverlayShownAndHidden() {
        UnityPlayerActivity activity = started();
        // Showing adds one child view to the engine view.
        LoadingOverlay.getInstance().showLoading(activity, engineView(activity));
        assertEquals(1, engineView(activity).getChildCount());
        LoadingOverlay.getInstance().hideLoading();
        // The removal only shows once the main looper is advanced, here by 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, engineView(activity).getChildCount());
    }
}
