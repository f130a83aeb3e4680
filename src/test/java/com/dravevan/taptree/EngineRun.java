/*
 * Runs the app's activity under Robolectric and calls its methods by name from the calls system
 * property. For each call it prints the result, any new toast and every activity the call started.
 * The test method builds and resumes the activity, then splits the property into calls. The
 * per-call run resolves each call through invoke, which tries every declared method of matching
 * name and arity and uses convert to turn the string arguments into that method's parameter types.
 * Failures at startup or in a call are printed rather than thrown, so one bad call does not stop
 * the rest.
 */
package com.dravevan.taptree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The start: runs the app as Android starts it, then plays the engine's part and calls the activity's
 * methods by name, as the game's scripts do. Calls come from -Dcalls='name|arg|arg;name'.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRun {

    @Test
    public void run() {
        // Log lines recorded before the stream is attached are printed here first; the letter
        // comes from the Android priority, e.g. ERROR is 6, so index 4 gives 'E'.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;

        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);
        // Start failures are printed, not thrown, and controller.get() still returns the partly
        // created activity, so the calls still run against it.
        try {
            controller.create().start().resume();
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        UnityPlayerActivity activity = controller.get();

        // With no property the single empty piece is skipped; the -1 split limit keeps trailing
        // empties, so "taptree_toast|" passes one empty-string argument.
        String calls = System.getProperty("calls", "");
        for (String call : calls.split(";")) {
            if (!call.trim().isEmpty()) {
                run(activity, call.trim().split("\\|", -1));
            }
        }
    }

    private static void run(UnityPlayerActivity activity, String[] parts) {
        String name = parts[0];
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        // The count is taken before the call, so only a toast shown by this call is reported.
        int toasts = ShadowToast.shownToastCount();
        String result;
        try {
            result = String.valueOf(invoke(activity, name, args));
        } catch (InvocationTargetException e) {
            // The reflective wrapper is unwrapped so the activity method's own exception is
            // printed.
            result = e.getCause().toString();
        } catch (Exception e) {
            result = e.toString();
        }
        // Runs main-looper tasks that are already due, so work posted by the call counts toward
        // the toast and started activities printed below; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("call " + name + "(" + String.join(", ", args) + ") -> " + result);
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent started;
        // Drains every started intent, so each call reports only its own.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + started);
        }
    }

    private static Object invoke(UnityPlayerActivity activity, String name, String[] args) throws Exception {
        // Only methods declared on UnityPlayerActivity itself are searched; among same-name
        // overloads of the right arity, the first whose parameters convert is used, and
        // setAccessible lets private ones be called.
        for (Method method : UnityPlayerActivity.class.getDeclaredMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) {
                continue;
            }
            Object[] values = convert(method.getParameterTypes(), args);
            if (values != null) {
                method.setAccessible(true);
                return method.invoke(activity, values);
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " argument(s) of those types");
    }

    private static Object[] convert(Class<?>[] types, String[] args) {
        // Returns null when any parameter type is not a String or one of the primitives listed
        // here, or when a number does not parse, which makes invoke try the next overload; e.g.
        // "7" for an int gives 7, while "x" gives null.
        Object[] values = new Object[args.length];
        try {
            for (int i = 0; i < args.length; i++) {
                Class<?> type = types[i];
                if (type == String.class) {
                    values[i] = args[i];
                } else if (type == int.class) {
                    values[i] = Integer.parseInt(args[i]);
                } else if (type == long.class) {
                    values[i] = Long.parseLong(args[i]);
                } else if (type == double.class) {
                    values[i] = Double.parseDouble(args[i]);
                } else if (type == float.class) {
                    values[i] = Float.parseFloat(args[i]);
                } else if (type == boolean.class && (args[i].equals("true") || args[i].equals("false"))) {
                    // Only the exact words are taken, since Boolean.parseBoolean would read any
                    // other text as false.
                    values[i] = Boolean.parseBoolean(args[i]);
                } else {
                    return null;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }
}
