/*
 * Vibrates for a given duration. On API 26 and later it uses a one-shot VibrationEffect with the
 * given amplitude; on older versions it uses the duration-only call, where amplitude is ignored.
 * cancelVibration stops any vibration in progress.
 */
package app.device2;

import android.app.Activity;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import strings.StringDecoder;

/**
 * 震动工具类
 */

public class VibrationUtils {

    public static void vibrate(Activity context, long milliseconds, int amplitude) {
        try {
            Vibrator vib = (Vibrator) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));

            //兼容8.0新特性震动 API26以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // createOneShot throws IllegalArgumentException for a non-positive duration or an
                // amplitude outside 1 to 255 (other than DEFAULT_AMPLITUDE). The catch below
                // swallows that, so nothing vibrates.
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, amplitude);
                if (vib != null) {
                    vib.vibrate(vibrationEffect);
                }
            } else {
                if (vib != null) {
                    vib.vibrate(milliseconds);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public static void cancelVibration(Activity context) {
        // There is no try block here, unlike in vibrate, so any exception reaches the caller.
        Vibrator vib = (Vibrator) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (vib != null) {
            vib.cancel();
        }
    }

}
