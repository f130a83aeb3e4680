/*
 * Robolectric tests drive UnityPlayerActivity through creation, its lifecycle, a new intent and
 * connectivity broadcasts. They check analytics calls on the umeng static mock, the AppGlobals
 * fields, the receivers registered on the application and the game messages gathered by
 * gameMessages(). start(), started(), idle(), engineView() and umeng come from GameTest.
 */
package com.dravevan.taptree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.config.AppGlobals;

public class StartTest extends GameTest {

    @Test
    public void startRunsThroughAppAndStopsAtTheUid() {
        assertSame(RuntimeEnvironment.getApplication(), App.instance);
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);
        // the hidden preference keys are all "": the launcher flag stored as a Boolean is read back as the UID
        assertThrows(ClassCastException.class, controller::create);
        UnityPlayerActivity activity = controller.get();

        umeng.verify(() -> MobclickAgent.onEvent(activity, ""));
        assertSame(activity, AppGlobals.currentActivity);
        assertNotNull(AppGlobals.listener);
        assertNotNull(activity.networkChangedReceiver);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        // what follows the UID read never runs: no loading overlay on the engine view
        assertEquals(0, engineView(activity).getChildCount());
    }

    @Test
    public void lifecycleTellsTheGame() {
        ActivityController<UnityPlayerActivity> controller = start();
        controller.start().resume().pause().stop().destroy();
        // UnitySendMessage logs gameObject + "." + method + "(" + message + ")", so ".()" means
        // object, method and message were all empty.
        assertEquals(5, gameMessages().size());
        assertEquals(".()", gameMessages().get(0));
        umeng.verify(() -> MobclickAgent.onResume(controller.get()));
        umeng.verify(() -> MobclickAgent.onPause(controller.get()));
        // After destroy no receiver may stay registered on the application, so the connectivity
        // receiver must be unregistered by then.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void pushMessageIsRead() {
        ActivityController<UnityPlayerActivity> controller = start();
        // The extra's value is expected as the last log entry under tag "".
        controller.newIntent(new Intent().putExtra("", "hello"));
        assertEquals("hello", ShadowLog.getLogsForTag("").get(ShadowLog.getLogsForTag("").size() - 1).msg);
    }

    @Test
    public void networkChangeReachesTheGameAfterTheSplash() {
        UnityPlayerActivity activity = started();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Before taptree_hideSplashPage the broadcast must send the game nothing.
        assertTrue(gameMessages().isEmpty());
        activity.taptree_hideSplashPage();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // the connectivity service is asked for by a hidden name, so the network reads as unavailable
        assertEquals(".onNetworkChanged(false)", gameMessages().get(0));
    }
}
