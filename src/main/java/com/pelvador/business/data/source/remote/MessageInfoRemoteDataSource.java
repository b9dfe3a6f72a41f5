/*
 * Downloads a page-turn record file on a new thread per request and parses it with Gson into a
 * list of MessageInfo. The result or a failure reason is then posted to the main looper, so
 * callbacks never run on the worker thread. Exactly one callback method fires per request.
 */
package com.pelvador.business.data.source.remote;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvador.business.data.MessageInfo;
import com.pelvador.business.data.source.MessageInfoDataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/**
 * 从网络取翻页记录文件（JSON 数组，每项 {created_at, ppt:{doc, page}}），结果在主线程回调。
 */
public class MessageInfoRemoteDataSource implements MessageInfoDataSource {

    private static MessageInfoRemoteDataSource INSTANCE = null;
    /**
     * Every callback is posted through this main-looper handler, so listeners may touch views
     * directly.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public static synchronized MessageInfoRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MessageInfoRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void getMessageInfoList(final String url, final LoadMessageListCallback callback) {
        // One thread per request, with no pooling or cancelling; two calls for the same URL
        // download it twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MessageInfo> list = null;
                String reason;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Both timeouts are 10 s; a stalled connect or read throws, and the catch
                    // reports it as the reason.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        String body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds MessageInfo objects instead of untyped maps.
                        list = new Gson().fromJson(body, new TypeToken<List<MessageInfo>>() {
                        }.getType());
                    }
                    // Read only when list stays null, e.g. "HTTP 500", or "HTTP 200" when the body
                    // parses to null.
                    reason = "HTTP " + code;
                } catch (Exception e) {
                    reason = e.toString();
                }
                final List<MessageInfo> result = list;
                final String error = reason;
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is judged by a parsed list, not by the status code, so a 200
                        // with a null body still ends in onDataNotAvailable.
                        if (result != null) {
                            // The requested URL is handed back unchanged, which the repository
                            // uses as the cache key.
                            callback.onMessageLoaded(url, result);
                        } else {
                            callback.onDataNotAvailable(error);
                        }
                    }
                });
            }
        }).start();
    }
}
