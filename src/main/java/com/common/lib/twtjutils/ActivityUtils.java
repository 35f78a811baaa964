/*
 * Opens url through an ACTION_VIEW intent, normally in a browser; startActivity throws if no app
 * can handle it.
 */
package com.common.lib.twtjutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActivityUtils {

    public static void openBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
