// Stands in for Facebook's AppEventsLogger: keeps every event logged, in order, across loggers.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    private static final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(Pair.create(eventName, parameters));
    }

    // Kept as event "purchase" with the amount and currency code added to the parameters.
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle b = new Bundle(parameters);
        b.putString("amount", purchaseAmount.toPlainString());
        b.putString("currency", currency.getCurrencyCode());
        logEvent("purchase", b);
    }

    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return events;
    }
}
