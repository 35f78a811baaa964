/*
 * Reads the device's Android ID and names the operating system as a fixed string.
 */
package com.common.lib.twtjutils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsName() {
        return "Android";
    }
}
