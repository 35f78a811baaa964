// Stands in for the Adjust SDK: keeps the events tracked, in order.
package com.adjust.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    private static final List<AdjustEvent> events = new CopyOnWriteArrayList<>();

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
    }

    // No attribution ever arrives here, and before it does the SDK has no adid.
    public static String getAdid() {
        return null;
    }

    public static List<AdjustEvent> getTrackedEvents() {
        return events;
    }
}
