/*
 * Runs the base SDK splash screen, then opens MainActivity and finishes itself so Back does not
 * return here.
 */
package com.alretor.twtj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends com.child.sdk.SplashActivity {
    @Override
    public void onSplashBefore(Context context, Bundle bundle) {

    }

    @Override
    public void onSplashFinish() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
}
