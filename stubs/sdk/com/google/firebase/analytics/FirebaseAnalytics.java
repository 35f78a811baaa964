// Stands in for Firebase Analytics: keeps every event logged, in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Keeps any name and params; Firebase drops events with invalid names.
     */
    public void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
    }

    public List<Pair<String, Bundle>> getLoggedEvents() {
        return events;
    }
}
