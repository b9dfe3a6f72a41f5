/*
 * Plays a live RTMP stream through the NativeLive player and draws it into a caller-supplied
 * RelativeLayout. watch() creates the native player, registers mLiveCallBack, applies the
 * WatchParam settings and starts receiving a bracketed, quoted list of URLs picked by the current
 * definition. Native callbacks pass YUV frames straight to PlayView and PCM audio to AudioPlay.
 * Events are posted to handler, which turns them into WatchEventCallback calls, builds the GL
 * surface when the first decoded-video size arrives and sets up audio on the first decoded-audio
 * format. handleScaleType sizes that surface from the stored video size, the container size and
 * scaleType.
 */
package com.pelvador.business;

import android.content.Context;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.utils.LogManager;
import com.dortarix.vinnylive.AudioPlay;
import com.dortarix.vinnylive.ConnectionChangeReceiver;
import com.dortarix.vinnylive.LiveObs;
import com.dortarix.vinnylive.LiveParam;
import com.dortarix.vinnylive.NativeLive;
import com.dortarix.vinnylive.PlayView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放直播流
 *
 */

public class WatchRtmp {

    private static final String TAG = "WatchRtmp";
    /**
     * Used to create the GLSurfaceView, to detect network state and to build the native parameter
     * string.
     */
    private final Context context;

    public static final int CENTER_INSIDE = 1;                  //按视频原始宽高显示
    public static final int DEFAULT = 0;                        //布局与视频按比例进行比对
    public static final int FIT_X = 2;                          //填充x轴，y轴按比例缩放
    public static final int FIT_Y = 3;                          //填充y轴，x轴按比例缩放
    public static final int FIT_XY = 4;                         //xy按布局比例缩放，不按原视频比例缩放

    public static final int SWITCH_PIXEL_DEFAULT = 0;           //默认播放地址
    public static final int SWITCH_PIXEL_SD = 1;                //切换到标清分辨率
    public static final int SWITCH_PIXEL_HD = 2;                //切换到高清分辨率
    public static final int SWITCH_PIXEL_UHD = 3;               //切换到超清分辨率

    /**
     * Created lazily by initWH, so it stays null until the first decoded-video event; until then
     * handleScaleType leaves the surface untouched.
     */
    private GLSurfaceView glSurfaceView;
    private final RelativeLayout frameLayout;                   //显示视频的容器
    private PlayView playView;
    private WatchEventCallback watchEventCallback;

    /**
     * Holds one of the SWITCH_PIXEL_* values; only watch() reads it, so a change takes effect on
     * the next watch() call.
     */
    private int definition;                                     //当前播放的分辨率
    /**
     * Example: a 1280x725 container with a 1280x720 video differs by 0 and 5, both under 10, so
     * DEFAULT fills the container exactly.
     */
    private int deviation = 10;                                 //容差，布局与视频宽高相差小于该值时直接填满布局
    private int scaleType = DEFAULT;                            //视频拉伸方式
    private WebinarInfo webinarInfo;
    /**
     * Set true on a connect-success event and false after a successful stop(); audio data is
     * dropped while it is false.
     */
    public boolean isWatching = false;
    private LiveParam.WatchParam liveParam;
    // audio
    private AudioPlay mAudioPlay;

    /**
     * Called by the native library; media data is handled inline, while events are copied into a
     * Message and posted to handler so the listener work runs on handler's thread.
     */
    private LiveObs.LiveCallback mLiveCallBack = new LiveObs.LiveCallback() {
        @Override
        public void onH264Video(byte[] data, int size, int type) {
        }

        @Override
        public void notifyVideoData(byte[] yuvData) {
            // Frames that arrive before PlayView exists and reports ready are dropped.
            if (playView != null && playView.isReady()) {
                playView.UpdateScreenAll(yuvData);
            }
        }

        @Override
        public int notifyAudioData(byte[] data, int size) {
            if (isWatching && mAudioPlay != null) {
                mAudioPlay.play(data, size);
            }
            // Returns 1 whether or not the audio was played.
            return 1;
        }

        @Override
        public void notifyEvent(int eventType, String jsonstring) {
            if (handler != null) {
                try {
                    // The native event type becomes msg.what and its JSON text msg.obj; any
                    // exception from posting is swallowed and the event is lost.
                    Message message = new Message();
                    message.what = eventType;
                    message.obj = jsonstring;
                    handler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        }
    };
    /**
     * Built by watch() and cleared after StartRecv succeeds.
     */
    private String strUrl;

    /**
     * 处理底层回调的事件
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LiveObs.OK_WatchConnect:// 连接成功
                    watchEventCallback.watchConnectSuccess();
                    isWatching = true;
                    break;
                case LiveObs.ERROR_WatchConnect: // 连接失败
                    // stop() runs first and reports its own stop success or failure before the
                    // connect failure is reported.
                    stop();
                    // A result of 0 is treated as no network; any other value means the network is
                    // up but the server could not be reached.
                    int netState = ConnectionChangeReceiver.ConnectionDetect(context);//检测网络状态
                    switch (netState) {
                        case 0://没网
                            watchEventCallback.watchConnectFailed("没有可以使用的网络");
                            break;
                        default://已经连接上网络，连接服务器不成功
                            watchEventCallback.watchConnectFailed("连接服务器失败");
                            break;
                    }
                    break;
                case LiveObs.StartBuffering:// 缓冲区开始
                    watchEventCallback.watchStartBuffering();
                    break;
                case LiveObs.StopBuffering:// 缓冲区停止
                    watchEventCallback.watchStopBuffering();
                    break;
                case LiveObs.INFO_Speed_Download://网速
                    String content = (String) msg.obj;
                    watchEventCallback.watchLoadingSpeed(content);
                    break;
                case LiveObs.INFO_Decoded_Video:
                    content = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // optInt yields 0 for a missing key, and initWH ignores a zero width or
                        // height.
                        int width = jsonObject.optInt("width");
                        int height = jsonObject.optInt("height");
                        initWH(width, height);
                        // initialize the PlayView
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LiveObs.INFO_Decoded_Audio://init audio
                    String contentAudio = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(contentAudio);
                        int bitsPerSample = jsonObject.optInt("bitsPerSample");
                        int numOfChannels = jsonObject.optInt("numOfChannels");
                        int samplesPerSecond = jsonObject.optInt("samplesPerSecond");

                        // The variable is reused to hold the AudioFormat encoding: 16 maps to
                        // 16-bit PCM, and any other value, including a missing key, maps to 8-bit.
                        bitsPerSample = bitsPerSample == 16 ? AudioFormat.ENCODING_PCM_16BIT
                                : AudioFormat.ENCODING_PCM_8BIT;
                        // One channel gives mono; any other count, including 0, gives stereo.
                        int channel = numOfChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO
                                : AudioFormat.CHANNEL_OUT_STEREO;
                        // Only the first format event takes effect, because startAudioPlay builds
                        // AudioPlay just once.
                        startAudioPlay(samplesPerSecond,channel,bitsPerSample);
                        // initialize audio
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LiveObs.CDN_Start_Switch:
                    // The CDN switch text is read but triggers no callback.
                    content = (String) msg.obj;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public WatchRtmp(Builder builder) {
        this.context = builder.context;
        this.frameLayout = builder.frameLayout;
        this.watchEventCallback = builder.watchEventCallback;
        // A zero or negative delay keeps the WatchParam default; this call also creates liveParam
        // early.
        if (builder.bufferDelay > 0) {
            getLiveParam().buffer_time = builder.bufferDelay;
        }
    }

    /**
     * 获取宽高容差值
     *
     * @return
     */

    public int getDeviation() {
        return deviation;
    }

    /**
     * 获取当前分辨率
     */
    public int getDefinition() {
        return definition;
    }

    /**
     * 设置要播放的分辨率
     *
     * @param pixel
     */
    public void setDefinition(int pixel) {
        this.definition = pixel;
    }

    /**
     * 设置当前拉伸方式
     *
     * @param scaleType
     */
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        // Applies at once; if no video size has been seen yet, no surface size is set.
        handleScaleType(scaleType);
    }

    public int getScaleType() {
        return scaleType;
    }
    /**
     * 获取当前观看信息，包含各分辨率地址
     * @return
     */
    public WebinarInfo getWebinarInfo() {
        return webinarInfo;
    }
    /**
     * 设置当前观看信息
     * @param webinarInfo
     */
    public void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
    }

    /**
     * 获取观看参数，为空时创建
     * @return
     */
    public LiveParam.WatchParam getLiveParam() {
        // Lazily creates the parameters, so callers can adjust them before watch() and get the
        // same object back.
        if(liveParam == null){
            liveParam = new LiveParam.WatchParam();
        }
        return liveParam;
    }
    private void startAudioPlay(int sampleRate,int channel,int bitDepth){
        // Audio is set up only once; later calls and stop() do not re-create it, so a format
        // change keeps the first settings.
        if(mAudioPlay == null){
            mAudioPlay = new AudioPlay();
            mAudioPlay.init(sampleRate,channel,bitDepth);
        }
    }
    /**
     * 观看直播
     */

    public void watch() {
        // The callback is registered before AddObs and before receiving starts, so early events
        // reach handler.
        NativeLive.CreateDortarixLive(NativeLive.kLivePlayer);
        LiveObs.setCallback(mLiveCallBack);
        NativeLive.EnableDebug(false);
        NativeLive.AddObs();
        // Forces a single reconnect attempt, overriding any value set through getLiveParam().
        getLiveParam().watch_reconnect_times = 1;
        // getLiveParam() on the previous line guarantees liveParam is non-null here; a negative
        // result aborts before any stream is started.
        int resSet = NativeLive.SetParam(liveParam.getParamStr(context));
        if (resSet < 0) {
            watchEventCallback.watchFailed("观看参数错误");
        } else {
            List<String> listSD = new ArrayList<String>();
            List<String> listHD = new ArrayList<String>();
            List<String> listUHD = new ArrayList<String>();
            // A definition outside 0 to 3 builds no URL and calls no callback, so nothing happens.
            if (definition >= 0 && definition <= 3) {

                switch (definition) {
                    case SWITCH_PIXEL_DEFAULT:
                        // The default case repeats the same rtmp_video address three times so that
                        // the string has the same shape as the SD, HD and UHD lists.
                        strUrl = "[\"" + webinarInfo.rtmp_video + "\""
                                + ",\"" + webinarInfo.rtmp_video + "\""
                                + ",\"" + webinarInfo.rtmp_video + "\"]";
                        break;

                    case SWITCH_PIXEL_SD:
                        if (webinarInfo.SD.valid == 1) {

                            for (int i = 0; i < webinarInfo.streams.size(); i++) {
                                // Each stream source is cut at its first '{' and the quality value
                                // is appended, so a src of "a/{b}" with value "c" gives "a/c"; a
                                // src with no '{' keeps its full text.
                                String[] split = webinarInfo.streams.get(i).src.split("\\{");
                                String s = split[0] + webinarInfo.SD.value;
                                listSD.add(s);
                            }
                            // Two entries u1 and u2 become ["u1","u2"]; with no streams the result
                            // is [""].
                            strUrl = "[\"" + TextUtils.join("\",\"", listSD) + "\"]";
                        } else {
                            // Any valid flag other than 1 reports an unsupported quality and
                            // returns before StartRecv.
                            watchEventCallback.watchSwitchPixelFailed("当前分辨率暂不支持");
                            return;
                        }
                        break;
                    case SWITCH_PIXEL_HD:
                        if (webinarInfo.HD.valid == 1) {
                            for (int i = 0; i < webinarInfo.streams.size(); i++) {
                                String[] split = webinarInfo.streams.get(i).src.split("\\{");
                                String s = split[0] + webinarInfo.HD.value;
                                listHD.add(s);
                            }
                            strUrl = "[\"" + TextUtils.join("\",\"", listHD) + "\"]";

                        } else {
                            watchEventCallback.watchSwitchPixelFailed("当前分辨率暂不支持");
                            return;
                        }
                        break;
                    case SWITCH_PIXEL_UHD:
                        if (webinarInfo.UHD.valid == 1) {
                            for (int i = 0; i < webinarInfo.streams.size(); i++) {
                                String[] split = webinarInfo.streams.get(i).src.split("\\{");
                                String s = split[0] + webinarInfo.UHD.value;
                                listUHD.add(s);
                            }
                            strUrl = "[\"" + TextUtils.join("\",\"", listUHD) + "\"]";

                        } else {
                            watchEventCallback.watchSwitchPixelFailed("当前分辨率暂不支持");
                            return;
                        }
                        break;
                }


                LogManager.v(TAG, " strUrl ==== " + strUrl);
                // A negative result reports a watch failure; otherwise pixel-switch success is
                // reported, including on the first watch with the default address.
                int res = NativeLive.StartRecv(strUrl);
                if (res < 0) {
                    watchEventCallback.watchFailed("观看失败");
                } else {
                    strUrl="";
                    watchEventCallback.watchSwitchPixelSuccess();
                }
            }
        }

    }
    /**
     * stop watch
     *
     */
    public void stop() {
        // Only a return of 0 counts as stopped and clears isWatching.
        int res = NativeLive.StopRecv();
        if (res == 0) {
            isWatching = false;
            watchEventCallback.watchStopVideoSuccess("停止成功");
        } else {
            watchEventCallback.watchStopVideoFailed("停止失败");
        }
    }
    /**
     * Last decoded video size, 0 until the first decoded-video event; handleScaleType reads these.
     */
    int videoWidth = 0;
    int videoHeight = 0;

    /**
     * 初始化播放视频窗口
     *
     * @param width
     * @param height
     */
    public void initWH(int width, int height) {
        // The first call replaces every view in the container with a new GLSurfaceView. On later
        // calls a changed size removes and re-adds the same view to force a new layout, and an
        // unchanged size leaves it in place. PlayView is re-initialised with the size on every
        // call.
        if (width == 0 || height == 0) {
            return;
        }
        if (glSurfaceView == null) {
            glSurfaceView = new GLSurfaceView(context);
            frameLayout.removeAllViews();
            frameLayout.addView(glSurfaceView);
            playView = new PlayView(glSurfaceView);
        } else {
            if (!(width == videoWidth && height == videoHeight)) {
                frameLayout.removeView(glSurfaceView);
                frameLayout.addView(glSurfaceView);
            }
        }
        videoWidth = width;
        videoHeight = height;
        handleScaleType(scaleType);
        playView.init(videoWidth, videoHeight);
    }

    /**
     * Works out a fixed surface size for the mode; a zero in either dimension means the surface is
     * left as is. Example for DEFAULT: a 1080x600 container gives 1.8, and a 1280x720 video gives
     * about 1.78, so the height branch runs and the result is 600 high and 1280*600/720 = 1066
     * wide, after integer division.
     */
    private void handleScaleType(int scaleType) {
        int fixWid = 0;
        int fixHei = 0;
        switch (scaleType) {
            case DEFAULT:
                if (frameLayout == null || videoWidth <= 0 || videoHeight <= 0) {
                    break;
                }
                frameLayout.invalidate();
                int frameWidth = frameLayout.getWidth();
                int frameHeight = frameLayout.getHeight();
                // Both dimensions must be within the deviation for the container size to be used
                // as is.
                if (Math.abs(frameWidth - videoWidth) < deviation
                        && Math.abs(frameHeight - videoHeight) < deviation) {
                    fixWid = frameWidth;
                    fixHei = frameHeight;
                } else {
                    float framePercent = frameWidth * 1.0f / frameHeight;
                    float videoPercent = videoWidth * 1.0f / videoHeight;
                    LogManager.e(TAG, "framePercent:" + framePercent + "videoPercent:" + videoPercent);
                    // A video wider in proportion than the container is limited by width, and the
                    // height is scaled to keep its aspect ratio.
                    if (framePercent < videoPercent) {
                        fixWid = frameWidth;
                        fixHei = videoHeight * fixWid / videoWidth;
                    } else {
                        fixHei = frameHeight;
                        fixWid = videoWidth * fixHei / videoHeight;
                    }
                }
                break;
            case CENTER_INSIDE:
                // Uses the video's own size whatever the container size.
                if (videoWidth > 0 && videoHeight > 0) {
                    fixWid = videoWidth;
                    fixHei = videoHeight;
                }
                break;
            case FIT_X:
                // Example: a 1080-wide container with a 1280x720 video gives 720*1080/1280 = 607
                // high after integer division.
                if (frameLayout != null && videoWidth > 0 && videoHeight > 0) {
                    fixWid = frameLayout.getWidth();
                    fixHei = videoHeight * fixWid / videoWidth;
                }
                break;
            case FIT_Y:
                if (frameLayout != null && videoHeight > 0 && videoWidth > 0) {
                    fixHei = frameLayout.getHeight();
                    fixWid = videoWidth * fixHei / videoHeight;
                }
                break;
            case FIT_XY:
                // Stretches to the container and ignores the video's aspect ratio.
                if (frameLayout != null) {
                    fixWid = frameLayout.getWidth();
                    fixHei = frameLayout.getHeight();
                }
                break;
        }
        // The cast holds because the view was added to a RelativeLayout; the surface is centred in
        // the container and its buffer is fixed at the computed size.
        if (glSurfaceView != null && fixWid > 0 && fixHei > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            glSurfaceView.getHolder().setFixedSize(fixWid, fixHei);
        }
        LogManager.v(TAG,
                "videowidth:" + videoWidth + "videoheight:" + videoHeight +
                        "fixwidth:" + fixWid + "fixheight:" + fixHei +
                        " frameWidth：" + frameLayout.getWidth() +
                        " frameHeight:" + frameLayout.getHeight());
    }

    /**
     * Fields left unset stay null or 0, and a bufferDelay of 0 or less leaves the native default
     * in place.
     */
    public static class Builder {
        private Context context;
        private RelativeLayout frameLayout;
        private WatchEventCallback watchEventCallback;
        private int bufferDelay;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder containerLayout(RelativeLayout frameLayout) {
            this.frameLayout = frameLayout;
            return this;
        }

        public Builder callback(WatchEventCallback watchEventCallback) {
            this.watchEventCallback = watchEventCallback;
            return this;
        }

        public Builder bufferDelay(int bufferDelay) {
            this.bufferDelay = bufferDelay;
            return this;
        }

        public WatchRtmp build() {
            return new WatchRtmp(this);
        }
    }

    /**
     * Connection, buffering and speed calls arrive on handler's thread; watch-failed, pixel-switch
     * and stop results come on the thread that called watch() or stop(), or on handler's thread
     * when stop() follows a connect error.
     */
    public interface WatchEventCallback {

        void watchConnectSuccess();

        void watchConnectFailed(String error);

        void watchSwitchPixelSuccess();

        void watchSwitchPixelFailed(String error);

        void watchStopVideoSuccess(String msg);

        void watchStopVideoFailed(String error);

        void watchFailed(String error);

        void watchLoadingSpeed(String speed);

        void watchStartBuffering();

        void watchStopBuffering();

    }
}
