/*
 * Plain stand-in for the LeCloud player SDK's BaseMediaDataVideoView (not served by any registry; the player engine is
 * not rebuilt): a view that takes its data source, reports it prepared (event 208) to the listener on the main looper,
 * and shows the state it is in (准备中 / 播放中 / 已暂停 / 已停止) with the source it plays.
 */
package com.lecloud.sdk.videoview.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

public class BaseMediaDataVideoView extends TextView implements IMediaDataVideoView {

    public static final int EVENT_PREPARED = 208;

    private VideoViewListener listener;
    private String source;
    private boolean playing;
    private boolean destroyed;

    public BaseMediaDataVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSource(String path) {
        prepare(path, new Bundle());
    }

    @Override
    public void setDataSource(Bundle bundle) {
        prepare(bundle.getString("vuid"), bundle);
    }

    private void prepare(String src, final Bundle bundle) {
        source = src;
        playing = false;
        show("准备中");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onStateResult(EVENT_PREPARED, bundle);
                }
            }
        });
    }

    @Override
    public void onStart() {
        if (!destroyed && source != null) {
            playing = true;
            show("播放中");
        }
    }

    @Override
    public void onResume() {
        if (!destroyed && playing) {
            show("播放中");
        }
    }

    @Override
    public void onPause() {
        if (!destroyed && playing) {
            show("已暂停");
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        playing = false;
        show("已停止");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * The cache and delay settings are ignored here; the SDK passes them to its player.
     */
    @Override
    public void setCacheWatermark(int high, int low) {
    }

    @Override
    public void setMaxDelayTime(int ms) {
    }

    @Override
    public void setCachePreSize(int ms) {
    }

    @Override
    public void setCacheMaxSize(int ms) {
    }

    private void show(String state) {
        setText(state + " " + source);
    }
}
