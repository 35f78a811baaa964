package com.common.lib.twtjnet;

/**
 * Holds the callback type that TwtjUrlHttpUtil takes.
 */
public class TwtjCallBackUtil {

    /**
     * TwtjUrlHttpUtil delivers both methods on the main thread.
     */
    public abstract static class CallBackStringWarp {
        public abstract void onFailureData(int code, String errorMessage);

        public abstract void onResponseData(String response);
    }
}
