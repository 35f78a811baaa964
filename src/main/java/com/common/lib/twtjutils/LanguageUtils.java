package com.common.lib.twtjutils;

import android.app.Activity;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The device's own language as one of the SDK's codes (zh_CN, zh_TW, en_US, or the plain language,
 * e.g. ko), read from the system configuration that BaseActivity.applyLanguage does not change.
 */
public class LanguageUtils {
    private static String currentLanguage;

    public static void initLanguage(Activity activity) {
        currentLanguage = systemLanguage();
    }

    public static String getCurrentLanguage() {
        // Computed on first use if initLanguage has not run; later system changes are not picked
        // up.
        if (currentLanguage == null) {
            currentLanguage = systemLanguage();
        }
        return currentLanguage;
    }

    private static String systemLanguage() {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Traditional is chosen by script Hant or region TW, HK or MO. Example: zh-Hant-SG
            // gives zh_TW, while zh-SG gives zh_CN.
            boolean traditional = "Hant".equals(locale.getScript())
                    || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? "zh_TW" : "zh_CN";
        }
        return "en".equals(language) ? "en_US" : language;
    }
}
