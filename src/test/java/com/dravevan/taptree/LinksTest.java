/*
 * Tests the activity's user-facing calls from the game: toasts, the clipboard, sharing, store and
 * web links, opening other apps, vibration and feedback mail. Each test starts the activity
 * through GameTest's start and calls one or two taptree_ methods. It then reads the result from
 * Robolectric: the latest toast, started intents in order, or the clipboard and vibrator shadows.
 * shareCooldownAndTheResumeMessage also runs start and resume, to see the message the activity
 * sends the game once the share cooldown has passed.
 */
package com.dravevan.taptree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.device2.DeviceUtils;

public class LinksTest extends GameTest {

    @Test
    public void toastShowsTheText() {
        started().taptree_toast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyFindsNoClipboard() {
        UnityPlayerActivity activity = started();
        activity.taptree_copy("text", "copied");
        // the clipboard service is asked for by a hidden name (""), which answers null
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        // No toast is shown either, the "copied" text included.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void shareAndUpdateStopOnTheirModels() {
        UnityPlayerActivity activity = started();
        // every field of TitleModel and DownloadModel is named "", which Gson refuses
        assertThrows(IllegalArgumentException.class, () -> activity.taptree_share("{}"));
        assertThrows(IllegalArgumentException.class, () -> activity.taptree_updateApp("{}"));
    }

    @Test
    public void storeAndLinksStartTheirIntents() {
        UnityPlayerActivity activity = started();
        activity.taptree_openAppInGooglePlay();
        // Each call starts one activity, taken in order; the store page and the rating both open
        // the app's own package.
        assertEquals(Uri.parse("com.dravevan.taptree"), shadowOf(activity).getNextStartedActivity().getData());
        activity.taptree_rateStar();
        assertEquals(Uri.parse("com.dravevan.taptree"), shadowOf(activity).getNextStartedActivity().getData());
        activity.taptree_openAppInGooglePlayByPg("x.y");
        // Another package's link carries the dravevan_taptree suffix.
        assertEquals(Uri.parse("x.ydravevan_taptree"), shadowOf(activity).getNextStartedActivity().getData());
        activity.taptree_openWebPage("https://example.com/");
        assertEquals(Uri.parse("https://example.com/"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void installedAndMissingApps() {
        UnityPlayerActivity activity = started();
        assertTrue(activity.taptree_checkAppInstalled("com.dravevan.taptree"));
        assertFalse(activity.taptree_checkAppInstalled("x.y"));
        activity.taptree_openApp("com.dravevan.taptree");
        // The launch intent for the app's own package resolves to UnityPlayerActivity, its
        // launcher activity here.
        assertEquals(new ComponentName(activity, UnityPlayerActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());
        activity.taptree_openApp("x.y");
        // A missing app starts nothing and shows one toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void deviceUtilsOpenApp() {
        UnityPlayerActivity activity = started();
        DeviceUtils.openApp(activity, "com.dravevan.taptree");
        // DeviceUtils.openApp starts an ACTION_MAIN intent, and for a missing app it shows one
        // toast.
        assertEquals(Intent.ACTION_MAIN, shadowOf(activity).getNextStartedActivity().getAction());
        DeviceUtils.openApp(activity, "x.y");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void vibrationFindsNoVibrator() throws InterruptedException {
        UnityPlayerActivity activity = started();
        // The sleep outlasts both the 100 and 50 arguments before the cancel.
        activity.taptree_vibrate(100, 50);
        Thread.sleep(200);
        activity.taptree_virateCancel();
        // the vibrator service is asked for by a hidden name (""), which answers null
        assertFalse(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void feedbackWithoutAMailAppShowsAToast() {
        started().taptree_feedback("msg");
        // the mail action is hidden (""), and nothing here handles it
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void feedbackBodyWithAndWithoutAMessage() {
        UnityPlayerActivity activity = started();
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        // A mail activity is registered for the empty action and scheme with CATEGORY_DEFAULT,
        // which implicit intents need in order to resolve, so the feedback call finds a handler
        // and starts a chooser.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter("");
        filter.addDataScheme("");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);

        activity.taptree_feedback("msg");
        // The body is "Game 1.0", the prompt and a blank line, then the message, then text
        // starting with Build.MANUFACTURER; an empty message leaves nothing in between.
        assertTrue(mailBody(activity).startsWith("Game 1.0Your feedback:\n\nmsg" + Build.MANUFACTURER));
        activity.taptree_feedback("");
        assertTrue(mailBody(activity).startsWith("Game 1.0Your feedback:\n\n" + Build.MANUFACTURER));
    }

    private static String mailBody(UnityPlayerActivity activity) {
        // The started intent is a chooser; the mail intent rides in EXTRA_INTENT, and its body is
        // read from the percent-decoded data URI.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return Uri.decode(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void shareCooldownAndTheResumeMessage() {
        // start leaves the activity only created, so onStart and onResume can run later, after the
        // cooldown.
        ActivityController<UnityPlayerActivity> controller = start();
        // Sharing returns true and starts a 3500 ms cooldown: it is still running after 3400 ms
        // and over after 100 ms more.
        assertTrue(ShareUtils.shareText(controller.get(), null, "text"));
        assertFalse(ShareUtils.isCooldownElapsed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertFalse(ShareUtils.isCooldownElapsed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ShareUtils.isCooldownElapsed());
        // Resuming after the cooldown tells the game ".(true)".
        controller.start().resume();
        assertTrue(gameMessages().contains(".(true)"));
    }
}
