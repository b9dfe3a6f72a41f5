/*
 * Fetches room info as JSON on a background thread, then switches to the main looper to hand the
 * result on. The same WebinarInfo goes to both the player and the document side, and only then are
 * the document loading, the message connection and playback started. Failures reach the caller's
 * callback on the main thread with a short reason, and leave tears both sides down again.
 */
package com.pelvador.business;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.utils.LogManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 进入房间：从 PelvadorConstants.BASE_URL 取房间信息，交给 WatchRtmp 开始观看，
 * 并让 PelvadorPPT 载入翻页记录、连接消息服务器同步文档。
 */
public class PelvadorWebinar {

    private static final String TAG = "PelvadorWebinar";
    private final WatchRtmp watchRtmp;
    private final PelvadorPPT ppt;
    /**
     * Bound to the main looper, so every JoinCallback method and all player and document calls
     * made from join run on the UI thread.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public PelvadorWebinar(WatchRtmp watchRtmp, PelvadorPPT ppt) {
        this.watchRtmp = watchRtmp;
        this.ppt = ppt;
    }

    /**
     * 取房间信息后（主线程）开始观看；观看前可先在 WatchRtmp 上设置分辨率。
     */
    public void join(final String webinarId, final JoinCallback callback) {
        // A fresh thread per join call; nothing cancels it, so a leave that comes before the
        // result arrives does not stop the later callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebinarInfo info = null;
                String reason;
                try {
                    // The room id is appended as the id query parameter; a base value ending in
                    // "/" yields ".../info?id=<id>".
                    HttpURLConnection conn = (HttpURLConnection) new URL(PelvadorConstants.BASE_URL + "info?id=" + webinarId).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        // The "\\A" delimiter makes Scanner return the whole body as one token; an
                        // empty body throws, which the catch turns into the reason.
                        String body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                        info = new Gson().fromJson(body, WebinarInfo.class);
                    }
                    // Set even on success; it is read only when info stays null, e.g. a 404 gives
                    // "HTTP 404", and a 200 whose body Gson maps to null gives "HTTP 200".
                    reason = "HTTP " + code;
                } catch (Exception e) {
                    reason = e.toString();
                }
                final WebinarInfo result = info;
                final String error = reason;
                // Posting here moves the outcome onto the main thread before any listener or
                // player method is touched.
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            LogManager.e(TAG, "join failed->" + error);
                            callback.onJoinFailed(error);
                            return;
                        }
                        // Both consumers receive the info before any start call below, because
                        // those calls read the addresses and tokens it carries.
                        watchRtmp.setWebinarInfo(result);
                        ppt.setWebinarInfo(result);
                        ppt.initPPT();
                        ppt.connected();
                        watchRtmp.watch();
                        // The caller hears of success only after playback and document sync have
                        // been started.
                        callback.onJoined(result);
                    }
                });
            }
        }).start();
    }

    /**
     * 停止观看，断开消息服务器
     */
    public void leave() {
        // Undoes join's start calls, stopping the player before the document side is destroyed.
        watchRtmp.stop();
        ppt.destroy();
    }

    public interface JoinCallback {
        void onJoined(WebinarInfo webinarInfo);

        void onJoinFailed(String error);
    }
}
