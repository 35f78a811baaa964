package com.common.lib.twtjutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.common.lib.twtjentity.TwtjSelectPhone;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferenceUtil {
    private static final String NAME = "twtj_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores value by its type: Integer, Long and Boolean as such, anything else as a string.
     */
    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types, such as Double, are stored as their toString text and read back only as
            // a String.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() writes to disk asynchronously; a read right after still sees the new value from
        // memory.
        editor.apply();
    }

    /**
     * Returns the saved value as the type of defaultValue, or defaultValue when none is saved.
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Any other default type reaches this String cast and throws ClassCastException. A null
        // default returns null when nothing is saved.
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * The saved accounts under key, most recent first; an empty list when none are saved.
     */
    public static List<TwtjSelectPhone> getSelectBean(Context context, String key) {
        String json = preferences(context).getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList so callers may add and remove; the order is as putSelectBean
        // saved it.
        return new ArrayList<>(JSON.parseArray(json, TwtjSelectPhone.class));
    }

    public static void putSelectBean(Context context, List<TwtjSelectPhone> list, String key) {
        preferences(context).edit().putString(key, JSON.toJSONString(list)).apply();
    }
}
