/*
 * Downloads game resources over HTTP and writes them under the cache root. download reduces a URL
 * to its path relative to the host in use and registers one callback for that path. It then queues
 * an asynchronous request tagged with the path. The shared httpCallback looks the path up by that
 * tag, saves a status 200 body through saveFile and reports the result. saveFile refuses any path
 * that resolves outside the cache root.
 */
package com.alretor.twtj;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class ResUtils {

    private static String TAG = "ResourceUtils";
    private static OkHttpClient httpClient = new OkHttpClient();
    /**
     * Keyed by relative URL. An entry exists only while its request is pending, and both HTTP
     * callbacks take it out atomically before invoking it, so each caller is notified exactly once.
     */
    private static Map<String, ResourceCallBack> callbackMap = new ConcurrentHashMap<String, ResourceCallBack>();
    /**
     * Shared by every request, and OkHttp runs it on its own worker threads, so callbacks given to
     * download run off the UI thread.
     */
    private static Callback httpCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            String url = (String) call.request().tag();
            ResourceCallBack callback = callbackMap.remove(url);
            if(callback != null) {
                callback.callback(url, false);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String url = (String) call.request().tag();
            ResourceCallBack callback = callbackMap.remove(url);
            if(callback != null){
                // Only status 200 is saved. Any other code, or a body that breaks off, reports false.
                Boolean saved = false;
                try {
                    saved = (response.code() == 200 ) ? saveFile(url, response.body().bytes()) : false;
                } catch(IOException e) {
                    Log.d(TAG, "下载失败:" + url);
                }
                callback.callback(url, saved);
            }
            // Closed whether or not a callback was found, so the connection is released even when
            // nobody waits for the response.
            response.close();
        }
    };

    public static void download(String url, ResourceCallBack callBack) {
        // 确定相对路径
        url = StaticData.getRelativURL(url);
        // A second request for a path that is still pending returns here without queuing anything,
        // and its callback is never called; only the first caller hears the result.
        if(callbackMap.putIfAbsent(url, callBack) != null) {
            return;
        }
        // Rebuilds the full address, so HOST_USE + "res/a.png" becomes the key "res/a.png" and is
        // joined back onto HOST_USE here; the tag carries the key to httpCallback.
        String downLoadUrl = StaticData.HOST_USE + url;
        Request request = new Request.Builder().url(downLoadUrl).tag(url).build();
        Call call = httpClient.newCall(request);
        call.enqueue(httpCallback);
    }

    public static Boolean saveFile(String url, byte[] data) {
        // A null URL, a null body or an empty body saves nothing and returns false.
        if(url == null || data == null || data.length == 0) {
            return false;
        }
        String relativUrl = StaticData.getRelativURL(url);
        String resPath = CacheProxy.rootPath + relativUrl;
        try {
            File file = new File(resPath);
            if(!isInsideRoot(file)) {
                Log.d(TAG, "保存文件失败:" + resPath);
                return false;
            }
            // An existing file is deleted and rewritten; for a new file the parent directories are
            // made first so the stream can open.
            if(file.exists()) {
                file.delete();
            } else {
                String parentPath = file.getParent();
                File parentFile = new File(parentPath);
                if(!parentFile.exists()) {
                    parentFile.mkdirs();
                }
            }
            try (FileOutputStream fout = new FileOutputStream(file)) {
                fout.write(data);
                fout.flush();
            }
            return true;
        } catch(Exception e) {
            Log.d(TAG, "保存文件失败:" + resPath);
            CacheProxy.saveFileError();
            return false;
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, against the root plus a
     * trailing separator. With root /cache, /cache/a passes, /cache/../x resolves to /x and fails,
     * and /cache2/x fails because the separator stops a bare prefix match.
     */
    private static boolean isInsideRoot(File file) throws IOException {
        String rootPath = CacheProxy.rootPath == null ? "" : CacheProxy.rootPath;
        String basePath = new File(rootPath).getCanonicalPath();
        if(!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
}
