package com.dorratia.cdk;

import com.dorratia.Channel;

/**
 * Hands out the one channel adapter, so that the openId stored after login is the one pay reads.
 */
public class DorratiaHwOpenSDK {
    private static AbstractSDK instance;

    /**
     * Synchronized, so concurrent first calls still create only one Channel.
     */
    public static synchronized AbstractSDK getInstance() {
        if (instance == null) {
            instance = new Channel();
        }
        return instance;
    }
}
