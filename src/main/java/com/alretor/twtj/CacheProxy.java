package com.alretor.twtj;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The game's resource cache: files downloaded from StaticData.HOST_USE are kept under rootPath,
 * and the game is told of each change through SDKTools.sendToGame.
 */
class CacheProxy {
    private static final String TAG = "CacheProxy";
    public static String rootPath;

    /**
     * Sets the cache folder once the player is logged in.
     */
    public static void initCacheUrl(Context context) {
        String path = new File(context.getFilesDir(), "egretGame").getAbsolutePath() + File.separator;
        // Only a real change of folder is sent, so a repeated login with the same folder does not
        // send cache_change again.
        if (!path.equals(rootPath)) {
            rootPath = path;
            SDKTools.sendToGame(SendToGameKey.cache_change, data("path", rootPath));
        }
    }

    /**
     * Tells the game where the cached copy of filename is and whether it is there.
     */
    public static void cacheSetup(String filename) {
        // "cached" is false when rootPath or filename is null, so before initCacheUrl every file
        // reports as not cached.
        SDKTools.sendToGame(SendToGameKey.cache_setup, data("filename", filename, "path", rootPath,
                "cached", rootPath != null && filename != null && new File(rootPath, filename).isFile()));
    }

    /**
     * Downloads url into the cache and tells the game whether it was saved.
     */
    public static void updateRes(String url) {
        ResUtils.download(url, new ResourceCallBack() {
            @Override
            public void callback(String url, Boolean success) {
                SDKTools.sendToGame(SendToGameKey.res_update, data("url", url, "success", success));
            }
        });
    }

    /**
     * A file could not be written: the game is told to read from the host instead of the cache.
     */
    public static void saveFileError() {
        // rootPath is left as it was, so a later initCacheUrl for the same folder will not send
        // the path again.
        SDKTools.sendToGame(SendToGameKey.cache_change, data("path", ""));
    }

    /**
     * Arguments alternate String key and value and must come in pairs. On a JSONException the
     * error is logged and the pairs already added are returned.
     */
    private static JSONObject data(Object... pairs) {
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                data.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            android.util.Log.d(TAG, e.getMessage());
        }
        return data;
    }
}
