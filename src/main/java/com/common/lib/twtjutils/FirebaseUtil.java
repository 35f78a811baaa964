package com.common.lib.twtjutils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Called once a login has given a token. The app has no Firebase messaging, so there is no push
 * token to fetch; the login is reported to Firebase Analytics.
 */
public class FirebaseUtil {

    public static void getFirebaseToken(Context context, String token) {
        // Without a token there was no login, so nothing is reported.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // An empty Bundle, so the event carries no parameters.
        FirebaseAnalytics.getInstance(context).logEvent("login", new Bundle());
    }
}
