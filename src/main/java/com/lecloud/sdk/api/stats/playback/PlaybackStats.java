/*
 * Collects player callbacks and state into one object and copies every shared field into a list of
 * nested PlaybackStats children, always a LocalStats and optionally a RemoteStats. On key moments
 * it sets a common event name and calls flush, so each child sends a report built from the fields
 * just pushed to it. A self-rescheduling one-second tick on a Handler adds up play time and sends
 * periodic "time" reports, and a one-second buffer flag suppresses block reports right after seek,
 * drag or buffer start. Separately, a StatsReporter gets a content id and play and end progress in
 * seconds. Only the Context constructor creates the timer, reporter and children, so callbacks on
 * a no-arg instance fail.
 */
package com.lecloud.sdk.api.stats.playback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lecloud.sdk.api.feedback.LeFeedBack;
import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.api.md.entity.vod.VideoHolder;
import com.lecloud.sdk.api.report.StatsReporter;
import com.lecloud.sdk.api.stats.IStats;
import com.lecloud.sdk.http.httputils.DataUtils;

import java.util.ArrayList;

public class PlaybackStats implements IStats {

    /**
     * Counts ticks since the last setParams and drives the report schedule in tickTask; onPlay and
     * onStop do not reset it.
     */
    protected long elapsedSeconds;
    protected Context context;
    protected LiveInfo liveInfo;
    protected VideoHolder videoHolder;
    /**
     * Stays "-" until setNetworkType is called.
     */
    protected String networkType = "-";
    protected StatsReporter statsReporter;
    /**
     * Gates position accumulation in tickTask and the drag report in startDrag.
     */
    protected boolean playing;
    /**
     * Milliseconds from the start time given to setWaitTime until that call, or 0 when 0 was
     * given.
     */
    protected long waitTime;
    protected ActionInfo actionInfo;
    protected ProgressSource progressSource;
    protected String tag;
    protected long position;
    /**
     * Every shared setter copies its value into each entry; primaryStats is added first, and each
     * setSecondaryStats call appends another entry.
     */
    private ArrayList<PlaybackStats> children;
    protected Handler timer;
    protected Bundle params;
    private String appRunId;
    /**
     * While false, onBlockStart sends no block report; postBufferFlag sets it back to true one
     * second later.
     */
    protected boolean allowBuffer = true;
    protected final int modeNone = 0;
    protected final int modeDefault = 1;
    private long blockStartTime;
    protected long blockDuration;
    protected int seekMode;
    protected int counter;
    private String rate;
    private LocalStats primaryStats;
    private RemoteStats secondaryStats;
    protected String eventName;
    protected long playStartTime;
    protected long pauseStartTime;
    protected String playerId;
    protected String source;
    protected long dragPosition = 0;
    protected int definition;
    /**
     * A no-arg Handler binds to the looper of the constructing thread. Message 100001 restores
     * allowBuffer from obj, and message 100002 is the delayed "pa" report scheduled by onPrepare.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 100001) {
                allowBuffer = (Boolean) msg.obj;
            } else if (msg.what == 100002) {
                setEventName("pa");
                flush();
            }
        }
    };
    /**
     * Runs once per second while posted and posts itself again at the end, so only removeCallbacks
     * stops it.
     */
    protected Runnable tickTask = new Runnable() {
        @Override
        public final void run() {
            elapsedSeconds++;
            // Each report carries the milliseconds played since the previous one, because position
            // goes up 1000 per tick only while playing and drops to 0 after each time report.
            if (playing) setPosition(getPosition() + 1000);
            // report at 15s, at 75s and then every 180s
            if (elapsedSeconds == 15L) {
                setEventName("time");
                flush();
                setPosition(0L);
            } else if (elapsedSeconds == 75L) {
                setEventName("time");
                flush();
                setPosition(0L);
            } else if ((elapsedSeconds - 75L) % 180L == 0) {
                setEventName("time");
                flush();
                setPosition(0L);
            }
            timer.postDelayed(tickTask, 1000);
        }
    };

    public static void initStatics() {
    }

    public static void releaseStatics() {
    }

    public PlaybackStats() {
    }

    /**
     * Builds the timer, the reporter on the application context and the child list holding a new
     * LocalStats.
     */
    public PlaybackStats(Context context) {
        this.context = context;
        timer = new Handler();
        statsReporter = new StatsReporter(context.getApplicationContext());
        children = new ArrayList<PlaybackStats>();
        primaryStats = new LocalStats(context);
        children.add(primaryStats);
    }

    //------------------------------------------------- PRIVATE -------------------------------------------------
    private void flush() {
        if (secondaryStats != null)
            secondaryStats.sendReport();
        if (primaryStats != null) {
            primaryStats.sendReport();
        }
    }

    /**
     * Zeroing playStartTime makes the next onPlay send a fresh "play" report.
     */
    private void resetTimestamps() {
        setBlockStartTime(0);
        setBlockDuration(0);
        setPauseStartTime(0);
        setPlayStartTime(0);
    }

    /**
     * Removing any pending 100001 first means repeated triggers extend the window, so allowBuffer
     * turns true one second after the last call.
     */
    private void postBufferFlag(Object allowBuffer) {
        Message msg = new Message();
        msg.what = 100001;
        msg.obj = allowBuffer;
        messageHandler.removeMessages(100001);
        messageHandler.sendMessageDelayed(msg, 1000);
    }

    //---------------------------------------------- GETTER / SETTER ----------------------------------------------
    private void setCounter(int count) {
        for (PlaybackStats nest : children) {
            nest.counter = count;
        }
        this.counter = count;
    }

    private void setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
        for (PlaybackStats nest : children) {
            nest.playStartTime = playStartTime;
        }
    }

    private void setPauseStartTime(long pauseStartTime) {
        this.pauseStartTime = pauseStartTime;
        for (PlaybackStats nest : children) {
            nest.pauseStartTime = pauseStartTime;
        }
    }

    private void setBlockStartTime(long blockStartTime) {
        this.blockStartTime = blockStartTime;
        for (PlaybackStats nest : children) {
            nest.blockStartTime = blockStartTime;
        }
    }

    private void setRate(String rate) {
        for (PlaybackStats nest : children) {
            nest.rate = rate;
        }
        this.rate = rate;
    }

    private void setBlockDuration(long blockDuration) {
        this.blockDuration = blockDuration;
        for (PlaybackStats nest : children) {
            nest.blockDuration = blockDuration;
        }
    }

    private void reportProgress() {
        // Non-positive values become 0, and milliseconds are cut to whole seconds, so 65432 gives
        // 65.
        long positionSeconds = progressSource.getCurrentPosition() > 0 ? progressSource.getCurrentPosition() / 1000 : 0;
        long durationSeconds = progressSource.getDuration() > 0 ? progressSource.getDuration() / 1000 : 0;
        statsReporter.reportEnd(positionSeconds, durationSeconds);
    }

    private boolean hasActionId() {
        String actionId = null;
        if (params != null) {
            actionId = params.getString("actionId", null);
            if (!TextUtils.isEmpty(actionId)) {
                return true;
            }
        }
        return false;
    }

    //------------------------------------------ IMPLEMENT -------------------------------------------------
    public final void startSession() {
        // A fresh run id is shared with all children, so later reports from both children carry
        // the same id.
        String id = DataUtils.apprunid(context);

        for (PlaybackStats nest : children) {
            nest.appRunId = id;
        }
        appRunId = id;

        resetTimestamps();

        if (secondaryStats != null)
            secondaryStats.resetSession();
        if (primaryStats != null) {
            primaryStats.resetSession();
        }
    }

    public final void setDefinition(int definition) {
        this.definition = definition;
        for (PlaybackStats nest : children)
            nest.definition = definition;
    }

    public final void startDrag(long position) {
        // While playing, ticking stops and a drag report carries the target position; ticking
        // resumes only at the next onPlay.
        if (playing) {
            setEventName("drag");

            timer.removeCallbacks(tickTask);

            dragPosition = position;
            for (PlaybackStats nest : children)
                nest.dragPosition = position;

            flush();
        }

        // Runs whether or not playing, so a block reported within a second of the drag is
        // suppressed.
        allowBuffer = false;
        postBufferFlag(true);
    }

    public final void setParams(Bundle params) {
        // Resetting position, the tick count and the buffer flag and removing the tick restarts
        // the 15/75/180 schedule for new content.
        this.params = params;
        setPosition(0);
        elapsedSeconds = 0;
        allowBuffer = true;
        for (PlaybackStats nest : children) {
            nest.params = params;
        }
        timer.removeCallbacks(tickTask);
    }

    public final void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
        for (PlaybackStats nest : children)
            nest.actionInfo = actionInfo;

        // The content id follows call order. An action id wins here, setLiveInfo sets the live id
        // only without an action id, and setVideoHolder overwrites it whenever its holder is
        // non-null.
        if (hasActionId() && actionInfo != null) {
            statsReporter.setContentId(actionInfo.getActivityId());
        }

    }

    public final void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;

        for (PlaybackStats nest : children)
            nest.liveInfo = liveInfo;

        boolean isLive = false;
        String liveid = null;
        if (params != null) {
            liveid = params.getString("liveid", null);
            if (!TextUtils.isEmpty(liveid)) {
                isLive = true;
            }
        }

        if (isLive && !hasActionId() && liveInfo != null) {
            statsReporter.setContentId(liveInfo.getLiveId());
        }
    }

    public final void setVideoHolder(VideoHolder videoHolder) {
        this.videoHolder = videoHolder;
        for (PlaybackStats nest : children)
            nest.videoHolder = videoHolder;

        if (videoHolder != null) {
            statsReporter.setContentId("bcloud" + videoHolder.getVideoId());
        }
    }

    public final void setProgressSource(ProgressSource src) {
        this.progressSource = src;
        for (PlaybackStats nest : children) {
            nest.progressSource = src;
        }
    }

    public final void setSecondaryStats(RemoteStats statsImpl) {
        this.secondaryStats = statsImpl;
        // The list is only added to, so a second call leaves both RemoteStats in children while
        // only the latest is flushed directly.
        children.add(statsImpl);
    }

    public final void setPlayerId(String playerId) {
        this.playerId = playerId;
        for (PlaybackStats nest : children) {
            nest.playerId = playerId;
        }
    }

    public final void setSeekMode(int seekMode) {
        this.seekMode = seekMode;
        for (PlaybackStats nest : children) {
            nest.seekMode = seekMode;
        }
    }

    public final void setWaitTime(long startTime) {
        // Example: a start time of 1000 ms before now stores 1000.
        if (startTime == 0) {
            waitTime = 0;
        } else {
            waitTime = System.currentTimeMillis() - startTime;
        }
        for (PlaybackStats nest : children) {
            nest.waitTime = waitTime;
        }
    }

    //------------------------------------------ CALLBACK -------------------------------------------------
    public final void onPause(Bundle data) {
        // Clearing timestamps here makes the next onPlay report "play" again.
        playing = false;
        if (secondaryStats != null) {
            secondaryStats.reportPause(data);
        }
        resetTimestamps();
    }

    public final void onRateChange(String rate) {
        // A first rate or an unchanged rate only sets counter 1. A different rate after an earlier
        // one sets counter 2, stops playing, sends a "tg" report and reports end progress.
        boolean firstRate = this.rate == null;
        boolean changed = !TextUtils.equals(this.rate, rate);
        setRate(rate);

        if (firstRate || !changed) {
            setCounter(1);
            return;
        }

        setCounter(2);
        playing = false;

        setEventName("tg");

        flush();

        reportProgress();
    }

    public final void onStart() {
        playing = true;
        setEventName("init");
        flush();
    }

    public final void setPosition(long position) {
        this.position = position;
        for (PlaybackStats nest : children) {
            nest.position = position;
        }
    }

    public final void onError(Bundle data) {
        playing = false;
        // Feedback is posted only when the bundle holds stats_code; data must not be null.
        int statsCode = data.getInt("stats_code", -1);
        if (statsCode != -1) {
            LeFeedBack.postPlayError(context, secondaryStats != null ? secondaryStats.buildErrorParams(data) : null);
        }
    }

    public final void setEventName(String str) {
        this.eventName = str;
        for (PlaybackStats nest : children) {
            nest.eventName = str;
        }
    }

    public final void setSource(String source) {
        this.source = source;
        for (PlaybackStats nest : children) {
            nest.source = source;
        }
    }

    public final void onPrepare() {
        playing = false;
        // The "pa" report follows one second later unless onStop removes it first.
        messageHandler.sendEmptyMessageDelayed(100002, 1000);
    }

    public final void setNetworkType(String nettype) {
        networkType = nettype;
        for (PlaybackStats nest : children) {
            nest.networkType = nettype;
        }
    }

    public final void onBufferStart() {
        allowBuffer = false;
        postBufferFlag(true);
    }

    public final void onBlockStart() {
        playing = false;
        // The block start time is recorded only when a report is sent, which leaves onBlockEnd a
        // start time to measure from.
        if (allowBuffer) {
            setBlockStartTime(System.currentTimeMillis());

            setEventName("block");

            flush();
        }
    }

    public final void onBlockEnd() {
        playing = true;
        // True only when the last event set was "block" from onBlockStart. A suppressed block, or
        // any later event such as a time tick, sends no "eblock".
        if (eventName == "block") {
            // Example: block started at 1000 ms and ends at 3500 ms, which gives 2500.
            setBlockDuration(System.currentTimeMillis() - blockStartTime);

            setEventName("eblock");

            flush();
        }
    }

    public final void onPlay() {
        // Fires once per reset. With pauseStartTime 0 it stores the current time. If a seek
        // started at 10,000 and play comes at 12,500, it stores 2,500.
        if (playStartTime == 0) {
            setPlayStartTime(System.currentTimeMillis() - pauseStartTime);

            setEventName("play");

            flush();
        }

        // Removing first keeps a single tick chain when onPlay repeats.
        timer.removeCallbacks(tickTask);
        timer.postDelayed(tickTask, 1000);

        // progressSource must be set before the first onPlay.
        long positionSeconds = progressSource.getCurrentPosition() > 0 ? progressSource.getCurrentPosition() / 1000 : 0;
        long durationSeconds = progressSource.getDuration() > 0 ? progressSource.getDuration() / 1000 : 0;
        statsReporter.reportPlay(positionSeconds, durationSeconds);
    }

    public final void onSeekStart() {
        // Marks when the seek began, which onPlay subtracts if play timing was reset.
        setPauseStartTime(System.currentTimeMillis());
        allowBuffer = false;
        postBufferFlag(true);
    }

    public final void onFinish() {
        playing = false;
        // Stops ticking before the final report, so no time report can follow "finish".
        timer.removeCallbacks(tickTask);
        setEventName("finish");
        flush();
        reportProgress();

        resetTimestamps();
    }

    public final void onStop() {
        // Cancels a pending "pa" report from onPrepare that has not run yet.
        messageHandler.removeMessages(100002);
        playing = false;
        setEventName("end");
        timer.removeCallbacks(tickTask);
        flush();
        reportProgress();
    }

    //------------------------------------------------ PROTECTED ----------------------------------------------
    protected final boolean hasUserInfo() {
        String userId = null;
        String videoId = null;
        if (params != null) {
            userId = params.getString("uuid", null);
            videoId = params.getString("vuid", null);
            if (!TextUtils.isEmpty(userId)) {
                if (!TextUtils.isEmpty(videoId)) {
                    return true;
                }
            }
        }
        return false;
    }

    //----------------------------------------------- GETTER -------------------------------------------------
    public final int getDefinition() {
        return definition;
    }

    public final VideoHolder getVideoHolder() {
        return videoHolder;
    }

    public final ActionInfo getActionInfo() {
        return actionInfo;
    }

    public final LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public String getNetworkType() {
        return networkType;
    }

    public final long getPosition() {
        return position;
    }

    public final int getSeekMode() {
        return seekMode;
    }

    public final long getDragPosition() {
        return dragPosition;
    }

    public final String getRate() {
        return rate;
    }

    public final String getAppRunId() {
        return appRunId;
    }

    /**
     * Positions and durations are in milliseconds, as the division by 1000 in reportProgress and
     * onPlay assumes.
     */
    public interface ProgressSource {
        long getDuration();

        long getCurrentPosition();

        long getBufferedPosition();

        long getStartTime();

        int getBufferPercentage();

        boolean isPlaying();
    }
}
