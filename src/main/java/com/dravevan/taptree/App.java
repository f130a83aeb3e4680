/*
 * Keeps the running Application in a static field, routes every EventReporter callback to the
 * AnalyticsEvents method of the same shape, and starts install-referrer tracking on each process
 * start. UID and INVITE_CODE are process-wide strings that other code reads and writes. getGson
 * hands out the shared AppGlobals.gson.
 */
package com.dravevan.taptree;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import app.config.AppGlobals;
import app.device2.AnalyticsEvents;
import app.event.EventCallback;
import app.event.EventReporter;

import java.util.Map;

public class App extends Application {
    /**
     * Null until onCreate runs.
     */
    public static App instance;
    public static String UID = "";
    public static String INVITE_CODE = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Each of the four overloads passes its arguments unchanged to AnalyticsEvents, so events
        // reported through EventReporter reach analytics once onCreate has set this listener.
        EventReporter.setListener(new EventCallback() {
            @Override
            public void onEvent(Context context, String eventId) {
                AnalyticsEvents.onEvent(context, eventId);
            }

            @Override
            public void onEvent(Context context, String eventId, String label) {
                AnalyticsEvents.onEvent(context, eventId, label);
            }

            @Override
            public void onEvent(Context context, String eventId, Map<String, String> values) {
                AnalyticsEvents.onEvent(context, eventId, values);
            }

            @Override
            public void onEventValue(Context context, String eventId, Map<String, String> values, int acc) {
                AnalyticsEvents.onEventValue(context, eventId, values, acc);
            }
        });

        // Referrer tracking starts only after the event listener is in place.
        InstallReferrerTracker.getInstance().init(this);
    }

    public static Gson getGson() {
        return AppGlobals.gson;
    }
}
