/*
 * Starts the game page: it points the *_USE path and host at their configured values, registers
 * the app with the SDK instance, then builds the native player, shows its root layout and wires
 * the sendToNative channel before SDKTools.initSdk runs. Activity results, the back key and
 * destruction are forwarded to the same SDK instance.
 */
package com.alretor.twtj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorratia.cdk.DorratiaHwOpenSDK;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * Hosts the Egret engine on the game page and passes each message from the game to SDKTools.
 */
public class MainActivity extends Activity {
    private EgretNativeAndroid nativeAndroid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These must be set before the player is initialized below, because initialize is given
        // GAME_PATH_USE.
        StaticData.GAME_PATH_USE = StaticData.GAME_PATH;
        StaticData.HOST_USE = StaticData.HOST;
        DorratiaHwOpenSDK.getInstance().onApplication(getApplication(), StaticData.gameId,
                StaticData.zoneKey, StaticData.snKey, StaticData.tsKey);

        nativeAndroid = new EgretNativeAndroid(this);
        nativeAndroid.initialize(StaticData.GAME_PATH_USE);
        setContentView(nativeAndroid.getRootFrameLayout());
        // Each string the game sends on this channel reaches SDKTools.msgHandler together with
        // this activity and the player instance.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKTools.msgHandler(message, MainActivity.this, nativeAndroid);
            }
        });
        SDKTools.initSdk(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DorratiaHwOpenSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default back handling does not run
        // and the SDK's exit call takes its place.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DorratiaHwOpenSDK.getInstance().exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy, while the activity is still alive.
        DorratiaHwOpenSDK.getInstance().onDestroy(this);
        super.onDestroy();
    }
}
