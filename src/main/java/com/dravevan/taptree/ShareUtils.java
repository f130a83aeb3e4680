/*
 * Copies text to the clipboard and launches system share choosers for text or a file, optionally
 * narrowed to one installed app's activity. shareText and shareFile build an intent, either
 * generic or from findTargetIntent, add extras, and start the chooser for a result under
 * SHARE_REQUEST_CODE. Each then starts a cooldown. The cooldown is shared static state:
 * beginCooldown clears cooldownElapsed and posts a runnable that sets it after 3.5 seconds, and
 * isCooldownElapsed reports it.
 */
package com.dravevan.taptree;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class ShareUtils {
    public static final int SHARE_REQUEST_CODE = 10;
    public static final int PICK_REQUEST_CODE = 11;
    public static String preferredPackage = decoder.StringDecoder.decode(new byte[]{}, "");
    private static Thread workerThread;
    private static Runnable runnable;
    public static final String placeholder = decoder.StringDecoder.decode(new byte[]{}, "");
    private static String textMimeType = decoder.StringDecoder.decode(new byte[]{}, "");
    private static String fileMimeType = decoder.StringDecoder.decode(new byte[]{}, "");
    /**
     * Starts false, so isCooldownElapsed returns false until some cooldown has run to completion.
     */
    private static boolean cooldownElapsed = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, and
     * the cooldown runnable runs on that thread.
     */
    private static final Handler handler = new Handler();

    public static void copyToClipboard(Context context, String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(decoder.StringDecoder.decode(new byte[]{}, ""));
        ClipData clip = ClipData.newPlainText(decoder.StringDecoder.decode(new byte[]{}, ""), text);
        // If the service lookup returns null, nothing is copied and no toast appears.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            if (!android.text.TextUtils.isEmpty(label)) {
                Toast.makeText(context, label, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean shareText(Activity activity, String filterPackage, String text) {
        if (activity == null) return false;

        Intent sendIntent = null;
        // A null filterPackage means a generic send intent of textMimeType. Otherwise a null
        // result from findTargetIntent makes the method return false.
        if (filterPackage != null) {
            sendIntent = findTargetIntent(activity, filterPackage);
        } else {
            sendIntent = createSendIntent(activity, textMimeType);
        }

        if (sendIntent == null) return false;

        // The text extra is added after the intent is chosen, so it applies to both paths.
        sendIntent.putExtra(decoder.StringDecoder.decode(new byte[]{}, ""), text);
        Intent chooser = Intent.createChooser(sendIntent, activity.getText(R.string.app_name));
        activity.startActivityForResult(chooser, SHARE_REQUEST_CODE);
        beginCooldown(activity);
        return true;
    }

    private static boolean shareFile(Activity activity, String filterPackage, String text, String filepath) {
        if (activity == null) return false;

        // A null activity, an empty path or a missing file each return false before any intent is
        // built.
        if (android.text.TextUtils.isEmpty(filepath)) return false;

        File file = new File(filepath);
        if (!file.exists()) return false;

        Log.v(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath());
        Uri uri = null;

        try {
            // On API 24 and above, the content URI comes from FileProvider with an authority built
            // from the package name plus a suffix; older versions use a file URI. Any exception
            // leaves uri null, which leads to the false return below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = androidx.core.content.FileProvider.getUriForFile(activity, activity.getPackageName() + decoder.StringDecoder.decode(new byte[]{}, ""), file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {}

        if (uri == null) {
            Log.v(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        Intent sendIntent = null;
        if (filterPackage != null) {
            sendIntent = findTargetIntent(activity, filterPackage);
        } else {
            sendIntent = new Intent(decoder.StringDecoder.decode(new byte[]{}, ""));
        }

        if (sendIntent == null) return false;

        // This overrides whatever MIME type the intent from findTargetIntent carried, so a
        // targeted file share still uses fileMimeType.
        sendIntent.setType(fileMimeType);
        sendIntent.putExtra(decoder.StringDecoder.decode(new byte[]{}, ""), uri);
        if (!android.text.TextUtils.isEmpty(text)) {
            sendIntent.putExtra(decoder.StringDecoder.decode(new byte[]{}, ""), text);
        }

        Intent chooser = Intent.createChooser(sendIntent, activity.getText(R.string.app_name));
        activity.startActivityForResult(chooser, SHARE_REQUEST_CODE);
        beginCooldown(activity);
        return true;
    }

    private static void beginCooldown(Activity activity) {
        // The flag is cleared before the timer is posted, so callers see false for the whole wait.
        cooldownElapsed = false;
        startCooldownTimer();
    }

    private static Intent createSendIntent(Context context, String mimeType) {
        Intent sendIntent = new Intent(decoder.StringDecoder.decode(new byte[]{}, ""));
        sendIntent.setType(mimeType);
        sendIntent.putExtra(decoder.StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        sendIntent.putExtra(decoder.StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity Context such as the one
        // findTargetIntent receives.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return sendIntent;
    }

    /**
     * Returns a copy aimed at the first resolved activity whose package equals targetPackage, or
     * null when none match.
     */
    public static Intent findTargetIntent(Context context, String targetPackage) {
        Intent sendIntent = createSendIntent(context, textMimeType);
        List<ResolveInfo> resInfoArray = context.getPackageManager().queryIntentActivities(sendIntent, 0);

        Intent fileIntent = createSendIntent(context, fileMimeType);
        List<ResolveInfo> resInfoArray2 = context.getPackageManager().queryIntentActivities(fileIntent, 0);
        // File-type matches come first in the combined list, so a package offering both types is
        // matched through its file-capable activity.
        resInfoArray2.addAll(resInfoArray);

        for (ResolveInfo resolveInfo : resInfoArray2) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;

            if (android.text.TextUtils.equals(targetPackage, activityInfo.packageName)) {
                Intent intent = null;
                // Both branches produce a textMimeType send intent. The preferred package gets a
                // freshly built one, while others get a copy of the query intent. The component is
                // then set explicitly.
                if (android.text.TextUtils.equals(targetPackage, preferredPackage)) {
                    intent = createSendIntent(context, textMimeType);
                } else {
                    intent = new Intent(sendIntent);
                }

                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                return intent;
            }
        }

        return null;
    }

    public static boolean isCooldownElapsed() {
        return cooldownElapsed;
    }

    public static void startCooldownTimer() {
        // Cancels any pending runnable so an earlier timer cannot end a newer cooldown early. For
        // example, with shares at 0 s and 2 s the flag flips at 5.5 s rather than at 3.5 s.
        recycle();

        runnable = new Runnable() {
            @Override
            public void run() {
                cooldownElapsed = true;
            }
        };

        // (3 × 1000) + 500 = 3500 ms.
        long totalTimeInMillis = ((3 * 1000) + 500);
        handler.postDelayed(runnable, totalTimeInMillis);
    }

    /**
     * Does nothing when no runnable is pending. Calling it on its own leaves cooldownElapsed
     * unchanged, so a cooldown cancelled midway keeps the flag false until another one completes.
     */
    public static void recycle() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
