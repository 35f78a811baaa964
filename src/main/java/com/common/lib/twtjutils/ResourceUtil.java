package com.common.lib.twtjutils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package; 0 when there is no such resource.
 */
public class ResourceUtil {

    public static int getResourceId(Context context, String name, String type) {
        // getIdentifier looks names up at runtime, so these resources must keep their names
        // through resource shrinking. A missing one yields 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }
}
