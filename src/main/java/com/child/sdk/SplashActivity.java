/*
 * Runs the subclass's onSplashBefore first, shows a black full-screen view, then calls
 * onSplashFinish after SPLASH_TIME milliseconds on the main thread. The activity never finishes
 * itself; onSplashFinish decides what follows.
 */
package com.child.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows a plain splash, then hands over to the subclass.
 */
public abstract class SplashActivity extends Activity {
    private static final long SPLASH_TIME = 1500;

    public abstract void onSplashBefore(Context context, Bundle bundle);

    public abstract void onSplashFinish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSplashBefore(this, savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(Color.BLACK);
        setContentView(splash);
        // The delayed call is not cancelled anywhere, so onSplashFinish still fires if the
        // activity is closed early.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, SPLASH_TIME);
    }
}
