/*
 * Sends form-encoded POST and query-string GET requests through one shared OkHttp client. Both
 * public builders drop parameters whose value is null, then hand the request to enqueue, which
 * runs it asynchronously. enqueue reads the whole body on the network thread, closes the response,
 * and posts exactly one callback to the main-looper Handler: onResponseData for a 2xx reply,
 * onFailureData for anything else.
 */
package com.common.lib.twtjnet;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TwtjUrlHttpUtil {
    /**
     * Shared so every request reuses one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(String url, Map<String, String> params, TwtjCallBackUtil.CallBackStringWarp callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null value are left out of the body entirely.
                if (e.getValue() != null) {
                    body.add(e.getKey(), e.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    public static void get(String url, Map<String, String> params, TwtjCallBackUtil.CallBackStringWarp callback) {
        // HttpUrl.get throws for a malformed url, so a bad url fails here on the caller's thread
        // rather than through the callback.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    builder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    /**
     * Shortcut for a GET with no query parameters.
     */
    public static void get(String url, TwtjCallBackUtil.CallBackStringWarp callback) {
        get(url, null, callback);
    }

    private static void enqueue(Request request, final TwtjCallBackUtil.CallBackStringWarp callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Transport errors carry code -1, which no HTTP status uses, so callers
                        // can tell them from server replies.
                        callback.onFailureData(-1, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Status and success are read before the finally block closes the response, so the
                // posted Runnable needs only these final copies.
                final int code = response.code();
                final boolean ok = response.isSuccessful();
                final String body;
                try {
                    // Read here, off the main thread, because string() does blocking I/O and can
                    // be called only once.
                    body = response.body().string();
                } catch (IOException e) {
                    // A body read failure is routed through the same -1 path as a transport error.
                    onFailure(call, e);
                    return;
                } finally {
                    // Runs on both paths, releasing the connection even after a read failure.
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-2xx reply still passes its body, e.g. a 500 error page arrives as
                        // onFailureData(500, page).
                        if (ok) {
                            callback.onResponseData(body);
                        } else {
                            callback.onFailureData(code, body);
                        }
                    }
                });
            }
        });
    }
}
