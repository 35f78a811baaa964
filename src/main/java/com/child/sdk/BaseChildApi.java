package com.child.sdk;

import android.app.Activity;

import com.common.lib.BaseCommonApi;

/**
 * The SDK as the channel adapter uses it, set up for the activity that hosts the game.
 */
public class BaseChildApi extends BaseCommonApi {

    /**
     * All setup is done by initData with the activity that hosts the game.
     */
    public BaseChildApi(Activity activity) {
        initData(activity);
    }
}
