/*
 * Defines the back end that EventReporter forwards every event to: plain events, events with a
 * label, events with a string map, and timed values where acc is the elapsed milliseconds from
 * endTimingWithin.
 */
package app.event;

import android.content.Context;

import java.util.Map;

/**
 * 上报实现接口
 */
public interface EventCallback {

    public void onEvent(Context context, String eventId);

    public void onEvent(Context context, String eventId, String label);

    public void onEvent(Context context, String eventId, Map<String, String> values);

    public void onEventValue(Context context, String eventId, Map<String, String> values, int acc);
}
