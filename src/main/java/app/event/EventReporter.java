/*
 * A static front for event reporting. Each onEvent variant forwards to the EventCallback set by
 * setListener, and the event is silently dropped when no callback is set. startTiming records a
 * start time for each event id. endTiming or endTimingWithin later turns the elapsed milliseconds
 * into an onEventValue call and forgets that start time.
 */
package app.event;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点统计器
 */
public class EventReporter {

    /**
     * Start times keyed by event id. A second startTiming call for the same id overwrites the
     * first, and all access locks on this map.
     */
    private static final Map<String, Long> eventTimes = new HashMap<String, Long>();
    private static EventCallback listener;

    /**
     * 设置自定义上报工具类EventCallback
     *
     * @param listener EventCallback
     */
    public static void setListener(EventCallback listener) {
        EventReporter.listener = listener;
    }

    public static void onEvent(Context context, String eventId) {
        if (null != listener) {
            listener.onEvent(context, eventId);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (null != listener) {
            listener.onEvent(context, eventId, label);
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        if (null != listener) {
            listener.onEvent(context, eventId, values);
        }
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> values, int acc) {
        if (null != listener) {
            listener.onEventValue(context, eventId, values, acc);
        }
    }

    public static void startTiming(Context context, String eventId) {
        synchronized (eventTimes) {
            eventTimes.put(eventId, System.currentTimeMillis());
        }
    }

    public static void endTiming(Context context, String eventId) {
        // Integer.MAX_VALUE seconds works as "no limit" because the bound is computed in long
        // milliseconds, where MAX_VALUE * 1000 does not overflow.
        endTimingWithin(context, eventId, Integer.MAX_VALUE);
    }

    public static void endTimingWithin(Context context, String eventId, int maxLimit) {
        synchronized (eventTimes) {
            Long before = eventTimes.get(eventId);
            if (before != null) {
                // For example, a start 1500 ms ago with maxLimit 1 gives 1500, which is not below
                // 1000, so nothing is reported but the entry is still removed. Zero or negative
                // elapsed time is also dropped.
                int expires = (int) (System.currentTimeMillis() - before);
                if (expires > 0 && expires < maxLimit * 1000L) {
                    onEventValue(context, eventId, null, expires);
                }
                eventTimes.remove(eventId);
            }
        }
    }
}
