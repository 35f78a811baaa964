/*
 * Holds the test and release addresses, the address pair in use, and game keys; getRelativURL
 * strips HOST_USE from a URL.
 */
package com.alretor.twtj;

public class StaticData {
    public static final String GAME_PATH_TEST = "https://dev.game.example/index_native_new.html";
    public static final String HOST_TEST = "https://dev.game.example/";
    public static final String GAME_PATH = "https://cdn.game.example/index_native_new.html";
    public static final String HOST = "https://cdn.game.example/"; // release
    public static String GAME_PATH_USE = "";
    public static String HOST_USE = "";
    public static int gameId = 113;
    public static int LOCAL_MINI = 104;
    public static String zoneKey = "jzsy_ftgt";
    public static String snKey = "hw036";
    public static String preloadUrl = "/sdcard/egretGame/";
    public static String tsKey = "9377Android";

    /**
     * Removes every occurrence of HOST_USE, so HOST_USE + "res/a.png" becomes "res/a.png"; null
     * passes through unchanged.
     */
    public static String getRelativURL(String url) {
        if(url != null) {
            url = url.replace(HOST_USE, "");
        }
        return url;
    }
    public static String getGetVerUrl()
    {
        // A random query value makes each version request URL different.
        String ran = "?ran=" + Math.random();
        return "https://" + "login.game.example" + "/ver/get" + ran;
    }
}
