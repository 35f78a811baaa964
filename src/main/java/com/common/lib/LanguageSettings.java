package com.common.lib;

import android.content.Context;

import com.common.lib.twtjutils.SharedPreferenceUtil;

/**
 * The language chosen in the SDK (zh_CN, zh_TW, en_US, ...); "" until one is chosen.
 */
public class LanguageSettings {
    /**
     * Changing this key loses any language already saved.
     */
    private static final String KEY = "language";

    public static void setLanguage(Context context, String language) {
        SharedPreferenceUtil.savePreference(context, KEY, language);
    }

    public static String getLanguage(Context context) {
        // The stored value is cast to String. The default "" means no language has been chosen
        // yet.
        return (String) SharedPreferenceUtil.getPreference(context, KEY, "");
    }
}
