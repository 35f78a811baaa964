/*
 * Shows short toasts through ZtAppCompatToast, either with given text or with the network_error
 * string looked up by name.
 */
package com.common.lib.twtjutils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showInfo(Context context, String message) {
        ZtAppCompatToast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showNetwork(Context context) {
        ZtAppCompatToast.makeText(context, ResourceUtil.getStringId(context, "network_error"), Toast.LENGTH_SHORT).show();
    }
}
