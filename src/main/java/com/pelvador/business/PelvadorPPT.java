/*
 * Tracks which slide image to show during a webinar, for both replay and live viewing. initPPT
 * loads the room's slide-change messages, and getPPT maps a playback position to the latest entry
 * at or before it and builds its image URL. For live rooms, connected opens a socket.io connection
 * to the room's message server and, on each flashMsg event, posts the new slide URL to the
 * callback on the main thread after the player's buffer delay. setWebinarInfo and setCallback must
 * come before connected and initPPT, and destroy disconnects, drops pending posts and clears the
 * list.
 */
package com.pelvador.business;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.pelvador.business.data.MessageInfo;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.data.source.MessageInfoDataSource;
import com.pelvador.business.data.source.MessageInfoRepository;
import com.pelvador.business.data.source.local.MessageInfoLocalDataSource;
import com.pelvador.business.data.source.remote.MessageInfoRemoteDataSource;
import com.dortarix.vinnylive.NativeLive;

import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PelvadorPPT {

    /**
     * Static, so the last slide chosen by getPPT is shared by every instance.
     */
    private static MessageInfo.PPT ppt;
    /**
     * Filled with host, doc and page in that order: host h, doc d, page 3 gives h/d/3.jpg.
     */
    private static final String imgUrlFormat = "%s/%s/%d.jpg";
    private static final String TAG = "PelvadorPPT";

    public static String url(String host, String doc, int page) {
        return String.format(imgUrlFormat, host, doc, page);
    }

    private List<MessageInfo> pptList;//所有更改的数据
    private WebinarInfo webinarInfo;//房间信息
    private Attend attend;//监听
    private PPTChangeCallback callback;//回调
    /**
     * Bound to the main looper so slide-change callbacks run on the UI thread.
     */
    private Handler mDelivery = null;
    /**
     * Index of the first entry later than the last queried position, kept between getPPT calls.
     */
    private int position = 0;

    public PelvadorPPT() {
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
    }

    public void setCallback(PPTChangeCallback callback) {
        this.callback = callback;
    }

    public PPTChangeCallback getCallback() {
        return callback;
    }

    /**
     * 房间连接成功后回调
     */
    void connected() {
        if (webinarInfo != null) {
            // A previous connection is closed first so only one socket listens for slide changes.
            if (attend != null) {
                attend.disAttend();
                attend = null;
            }
            attend = new Attend(webinarInfo.msg_server, webinarInfo.msg_token);
            // Attend keeps its own reference, so a later setCallback does not reach an already
            // open connection.
            attend.setCallback(callback);
            attend.attend();
        }
    }

    void disConnected() {
        // Closes the socket but keeps the Attend object; the next connected replaces it.
        if (attend != null) {
            attend.disAttend();
        }
    }

    /**
     * 获取PPTURL
     */
    public String getPPT(long currentPos) {
        if (webinarInfo == null)
            return null;
        // pptList is set only by the initPPT load callback, so this returns null until that load
        // has succeeded.
        if (pptList == null || pptList.size() <= 0)
            return null;
        // Assumes pptList is sorted by ascending created_at. Finds the first entry after
        // currentPos, or size if there is none.
        for (int i = 0; i < pptList.size(); i++) {
            if (currentPos < pptList.get(i).created_at) {
                position = i;
                break;
            }
            // Rewritten on every pass that does not break, so it ends as size only when no entry
            // is later than currentPos.
            position = pptList.size();
        }
        if (position == 0) {
            // Before the first entry no slide is shown.
            if (pptList.get(0).created_at > currentPos) {
                ppt = null;
            } else {
                ppt = pptList.get(0).ppt;
            }
        } else {
            // With created_at 10, 20, 30: currentPos 25 stops at index 2 and shows entry 1.
            // currentPos 35 gives position 3 and shows entry 2. currentPos 20 stops at index 2 and
            // shows entry 1.
            ppt = pptList.get(position - 1).ppt;
        }
        // Null when no slide applies, otherwise host/doc/page.jpg for the chosen entry.
        return ppt != null ? url(webinarInfo.host, ppt.doc, ppt.page) : null;
    }

    void initPPT() {
        if (webinarInfo != null) {
            MessageInfoRepository repository = MessageInfoRepository.getInstance(
                    MessageInfoLocalDataSource.getInstance(),
                    MessageInfoRemoteDataSource.getInstance());
            // On success the loaded list replaces pptList; on failure the old list stays and only
            // an error is logged.
            repository.getMessageInfoList(webinarInfo.docurl, new MessageInfoDataSource.LoadMessageListCallback() {
                @Override
                public void onMessageLoaded(String fileUrl, List<MessageInfo> msgInfo) {
                    pptList = msgInfo;
                }

                @Override
                public void onDataNotAvailable(String reason) {
                    Log.e(TAG, "initPPTError->" + reason);
                }
            });
        }
    }

    private void clearList() {
        if (pptList != null) {
            // Empties the list object the load callback handed over rather than only dropping the
            // reference.
            pptList.clear();
        }
    }

    void destroy() {
        disConnected();
        // Cancels delayed slide callbacks so none fire after teardown.
        mDelivery.removeCallbacksAndMessages(null);
        clearList();
        // With webinarInfo null, getPPT returns null and connected does nothing until it is set
        // again.
        webinarInfo = null;
    }

    public interface PPTChangeCallback {
        void onPPTChage(String url);
    }

    /**
     * One socket.io connection to the room's message server, sending the token as a query
     * parameter.
     */
    public class Attend {

        private Socket mSocket;
        private PPTChangeCallback callback;
        private String server;
        private String token;

        public Attend(String server, String token) {
            this.server = server;
            this.token = token;
        }

        public void setCallback(PPTChangeCallback callback) {
            this.callback = callback;
        }

        public void attend() {
            // Without both server and token no socket is made and nothing connects.
            if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(token)) {
                try {
                    IO.Options options = new IO.Options();
                    options.query = "token=" + token;
                    // WebSocket is tried first, with HTTP polling as the fallback transport.
                    options.transports = new String[]{"websocket", "polling"};
                    // Asks socket.io for a fresh connection instead of reusing one to the same
                    // server.
                    options.forceNew = true;
                    mSocket = IO.socket(
                            server, options);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If building the socket failed, no listener is registered and nothing connects.
                if (mSocket == null)
                    return;
                mSocket.on("flashMsg", flashMsg);
                mSocket.connect();
            }
        }

        /**
         * Removes the listener before disconnecting and drops the socket, so a second call does
         * nothing.
         */
        public void disAttend() {
            if (mSocket != null) {
                mSocket.off("flashMsg");
                mSocket.disconnect();
                mSocket = null;
            }
        }

        private Emitter.Listener flashMsg = new Emitter.Listener() {

            @Override
            public void call(final Object... args) {
                try {
                    final JSONObject obj = new JSONObject((String) args[0]);
                    // delay by the stream's buffer time so the slide change matches playback
                    mDelivery.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Missing fields fall back to the optString and optInt defaults
                            // instead of throwing.
                            String doc = obj.optString("doc");
                            int page = obj.optInt("page");
                            // webinarInfo is read when the delayed post runs, not when the message
                            // arrived.
                            String urlStr = String.format(imgUrlFormat, webinarInfo.host, doc, page);
                            if (callback != null) {
                                callback.onPPTChage(urlStr);
                            }
                        }
                    }, NativeLive.GetRealityBufferTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
