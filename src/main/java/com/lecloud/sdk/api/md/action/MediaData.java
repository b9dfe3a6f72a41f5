/*
 * Base for media data requests. It holds the context, the listener that receives result events and
 * the parameter bundle, together with active and cancelled flags and two request timings that
 * subclasses set through the mark and record helpers. Its request methods and getters do nothing
 * or return null here; subclasses override them.
 */
package com.lecloud.sdk.api.md.action;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.md.IMediaData;
import com.lecloud.sdk.http.logutils.LeLog;
import com.lecloud.sdk.listener.MediaDataListener;

public class MediaData implements IMediaData {

    protected Context context;
    protected MediaDataListener mediaDataListener;
    protected Bundle mediaDataParams;

    private long gslbUseTime;
    private long mzUseTime;
    private long gslbStartTime;
    private long requestStartTime;
    /**
     * Starts true and is set back to true by setMediaDataParams. isActive reports false once
     * cancelled, whatever this flag holds.
     */
    private boolean active = true;
    /**
     * Only cancel sets this, and nothing in this class clears it. After cancel, the subclasses'
     * requests and callbacks that check it return early for the rest of the object's life.
     */
    private boolean cancelled;

    public MediaData(Context context) {
        this.context = context;
    }

    protected static void logRequestResultCode(String title, int httpCode, int code, String msg) {
        logRequestResult(title, httpCode, String.valueOf(code), msg);
    }

    /**
     * 请求结果的log
     */
    protected static void logRequestResult(String title, int httpCode, String code, String msg) {
        StringBuilder logMsg = new StringBuilder(title == null ? "" : title);
        logMsg.append(" http request result:");
        logMsg.append("httpCode:").append(httpCode);
        if (!TextUtils.isEmpty(code))
            logMsg.append(" code:").append(code);
        if (!TextUtils.isEmpty(msg))
            logMsg.append(" msg:" + msg);

        // Codes above 200 log at error level and 200 or below at debug; for example, 404 gives an
        // error line and 200 a debug line.
        if (httpCode > 200)
            LeLog.ePrint("MediaData", logMsg.toString());
        else
            LeLog.dPrint("MediaData", logMsg.toString());
    }

    protected final void setActive(boolean active) {
        this.active = active;
    }

    protected final boolean isCancelled() {
        return cancelled;
    }

    protected final void markRequestStart() {
        requestStartTime = System.currentTimeMillis();
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * 消耗时间统计
     */
    protected final void recordMzUseTime() {
        // Relies on markRequestStart having run first; otherwise requestStartTime is still 0 and
        // the result is the time since the epoch.
        mzUseTime = System.currentTimeMillis() - requestStartTime;
    }

    /**
     * 记录gslb请求开始时间
     */
    protected final void markGslbStart() {
        gslbStartTime = System.currentTimeMillis();
    }

    /**
     * 记录gslb请求消耗时间
     */
    protected final void recordGslbUseTime() {
        // The same ordering rule applies here with markGslbStart.
        gslbUseTime = System.currentTimeMillis() - gslbStartTime;
    }

    public String findUrlByRate(String rateType) {
        return null;
    }

    protected final void logMediaDataParams() {
        if (mediaDataParams == null) {
            return;
        }

        StringBuilder paramsInfo = new StringBuilder("媒资请求参数:");
        for (String k : mediaDataParams.keySet()) {
            paramsInfo.append(k).append("=").append(mediaDataParams.get(k)).append(" ");
        }
        LeLog.dPrint("MediaData", paramsInfo.toString());
    }

    public long getGslbUseTime() {
        return gslbUseTime;
    }

    public Bundle getMediaDataParams() {
        return mediaDataParams;
    }

    public long getMzUseTime() {
        return mzUseTime;
    }

    public String getUserId() {
        return null;
    }

    public String getVideoId() {
        return null;
    }

    public boolean isActive() {
        return cancelled ? false : active;
    }

    public void requestAction() {

    }

    public void setMediaDataListener(MediaDataListener mediaDataListener) {
        this.mediaDataListener = mediaDataListener;
    }

    public void setMediaDataParams(Bundle mediaDataParams) {
        // New params make the object active again, even if an earlier request had set it inactive.
        active = true;
        this.mediaDataParams = mediaDataParams;
    }
}
