/*
 * Keeps at most one loading dialog in a static field, and showing a new one closes the old one
 * first. Stopping clears the field at once, then either closes the dialog directly or swaps the
 * spinner for a result message and closes it 800 ms later. The listener is called after closing.
 */
package com.common.lib.twtjwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.common.lib.twtjutils.ResourceUtil;

/**
 * 加载框：showLoading 显示，stopLoading 关闭；type 2 成功、3 失败时先提示再关闭
 */
public class TwtjLoadView {
    public interface DismissListener {
        void dismiss();
    }

    private static Dialog dialog;

    public static void showLoading(Context context) {
        // Ensures an earlier dialog is closed before the field is overwritten.
        stopLoading();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        dialog.setContentView(ResourceUtil.getLayoutId(context, "twtj_load_view"));
        // Not cancelable, so back presses cannot close it; only stopLoading does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void stopLoading() {
        stopLoading(0, null);
    }

    public static void stopLoading(int type) {
        stopLoading(type, null);
    }

    public static void stopLoading(int type, final DismissListener listener) {
        final Dialog d = dialog;
        // Cleared first, so a showLoading during the 800 ms delay starts a fresh dialog that this
        // delayed close will not touch.
        dialog = null;
        // Any type other than 2 or 3 closes at once; with no dialog, the listener still fires.
        if (d == null || (type != 2 && type != 3)) {
            close(d, listener);
            return;
        }
        Context context = d.getContext();
        d.findViewById(ResourceUtil.getId(context, "load_progress")).setVisibility(View.GONE);
        TextView text = d.findViewById(ResourceUtil.getId(context, "load_text"));
        text.setText(ResourceUtil.getStringId(context, type == 2 ? "twtj_load_success" : "twtj_load_failed"));
        text.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                close(d, listener);
            }
        }, 800);
    }

    private static void close(Dialog d, DismissListener listener) {
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
        if (listener != null) {
            listener.dismiss();
        }
    }
}
