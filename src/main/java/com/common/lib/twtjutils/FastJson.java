/*
 * Wraps fastjson so parse errors are logged and turned into null, and serialises objects to JSON
 * strings.
 */
package com.common.lib.twtjutils;

import com.alibaba.fastjson.JSON;

public class FastJson {

    /**
     * Returns null when json does not parse as clazz.
     */
    public static <T> T pareseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            // The exception is swallowed after logging.
            L.e("FastJson", "pareseObject: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
