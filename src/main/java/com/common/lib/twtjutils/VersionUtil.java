/*
 * Reads the app's version name from its own package info.
 */
package com.common.lib.twtjutils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package lookup fails.
            return "";
        }
    }
}
