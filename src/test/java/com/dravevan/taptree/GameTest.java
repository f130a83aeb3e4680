/*
 * Base for the activity tests: before each test it resets the static state that Robolectric
 * carries from test to test and installs a static mock of MobclickAgent, which closeMocks releases
 * afterwards. Subclasses build the activity with start or started, find the engine view, read what
 * was sent to the game from the log, and drive the main looper. getStatic and setStatic reach
 * private static fields by reflection.
 */
package com.dravevan.taptree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.AppGlobals;
import app.device.BatteryRecorder;
import app.device.SensorRecorder;
import app.device2.DeviceUtils;
import app.event.EventReporter;

/** Starts each test from a known state: Robolectric keeps static fields from one test to the next. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected MockedStatic<MobclickAgent> umeng;

    @Before
    public void resetState() throws Exception {
        // Private statics are cleared by reflection, so the next getInstance or first use in this
        // test builds them afresh.
        setStatic(DeviceUtils.class, "sSharedPreferences", null);
        setStatic(LoadingOverlay.class, "instance", null);
        setStatic(BatteryRecorder.class, "instance", null);
        setStatic(SensorRecorder.class, "instance", null);
        setStatic(ShareUtils.class, "cooldownElapsed", false);
        ((Map<?, ?>) getStatic(EventReporter.class, "eventTimes")).clear();
        ShareUtils.recycle();
        AppGlobals.listener = null;
        App.UID = "";
        App.INVITE_CODE = "";
        UnityPlayerActivity.directorInitSuccess = false;
        // Replaces MobclickAgent's static methods with do-nothing recordings that umeng.verify
        // checks; the mock must be closed in closeMocks, because Mockito refuses a second static
        // mock of the same class on one thread.
        umeng = Mockito.mockStatic(MobclickAgent.class);
    }

    @After
    public void closeMocks() {
        umeng.close();
    }

    /** Starts the activity as Android does; the start stops at App.UID (see StartTest). */
    protected static ActivityController<UnityPlayerActivity> start() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);
        try {
            // Only create runs, not start or resume, and only ClassCastException is swallowed; any
            // other failure still fails the test.
            controller.create();
        } catch (ClassCastException hiddenKey) {
            // every preference key is the hidden string "", so the UID read finds the launcher flag
        }
        return controller;
    }

    protected static UnityPlayerActivity started() {
        return start().get();
    }

    protected static UnityPlayer engineView(UnityPlayerActivity activity) {
        // Assumes the engine view is the content view's first child; anything else there makes the
        // cast fail.
        return (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** What the activity told the game, as the UnityPlayer stand-in logs it. */
    protected static List<String> gameMessages() {
        List<String> messages = new ArrayList<>();
        // Messages come from log lines tagged UnityPlayer.TAG, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static void idle() {
        // Runs only tasks already due; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
