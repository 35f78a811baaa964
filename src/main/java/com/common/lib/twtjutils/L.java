/*
 * Wraps Android's Log so that debug, error, info and verbose messages are written only while the
 * shared isDebug flag is on. That flag starts from DataStore's show-log setting and can be
 * switched later through setProLog.
 */
package com.common.lib.twtjutils;

import android.util.Log;

import com.common.lib.DataStore;

/**
 * 控制日志输出
 */
public class L {
    private static final String TAG = "TAG_L";
    /**
     * Read once, when L is first used; a later change to DataStore's setting does not reach this
     * field, only setProLog or a direct write does.
     */
    public static boolean isDebug = DataStore.getInstance().getShowLog();

    /**
     * 禁止实例化
     */
    private L() {
        // Throwing here stops any attempt to create an L, even through reflection, so only the
        // static methods are ever used.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Null messages are dropped quietly, so callers may pass possibly-null text without checks.
     */
    public static void d(String msg) {
        if (isDebug) {
            if (null != msg) {
                Log.d(TAG, msg);
            }

        }
    }

    /**
     * The TAG parameter hides the class TAG, so this overload logs under the caller's tag.
     */
    public static void d(String TAG, String msg) {
        if (isDebug) {
            if (null != msg) {
                Log.d(TAG, msg);
            }
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            if (null != msg) {
                Log.e(TAG, msg);
            }
        }
    }

    public static void e(String TAG, String msg) {
        if (isDebug) {
            if (null != msg) {
                Log.e(TAG, msg);
            }
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            if (null != msg) {
                Log.i(TAG, msg);
            }
        }
    }

    public static void i(String TAG, String msg) {
        if (isDebug) {
            if (null != msg) {
                Log.i(TAG, msg);
            }
        }
    }
    /**
     * 控制SDK日志输出
     *
     * @param level
     */
    public static void setProLog(boolean level) {
        // Overrides the value loaded from DataStore for every later call of every level, until
        // called again.
        isDebug = level;

    }

    public static void v(String msg) {
        if (isDebug) {
            if (null != msg) {
                Log.v(TAG, msg);
            }
        }
    }

    public static void v(String TAG, String msg) {
        if (isDebug) {
            if (null != msg) {
                Log.v(TAG, msg);
            }
        }
    }


}
