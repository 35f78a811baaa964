/*
 * Builds timestamped PNG paths in the public Pictures folder and captures a view's drawing into
 * such a file. The result is reported through ShotCallback on the view's thread.
 */
package com.common.lib.twtjutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShotUtil {

    public interface ShotCallback {
        void onShotComplete(Bitmap bitmap, String imagePath);
    }

    public static String createImagePath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The millisecond time keeps names distinct unless two paths are made within the same
        // millisecond.
        return new File(dir, "shot_" + System.currentTimeMillis() + ".png").getAbsolutePath();
    }

    /**
     * Once view is laid out, draws it into a bitmap, writes that as a PNG to imagePath and hands
     * both to callback.
     */
    public static void viewShot(final View view, final String imagePath, final ShotCallback callback) {
        // Posting defers the capture until after the pending layout pass, so getWidth and
        // getHeight are no longer zero.
        view.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                File file = new File(imagePath);
                // Creates the folder if needed; its result is ignored because the write below
                // reports any failure.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    L.e("ShotUtil", "viewShot: " + e.getMessage());
                }
                // Runs even when writing failed, so the file at imagePath may not exist.
                callback.onShotComplete(bitmap, imagePath);
            }
        });
    }
}
