/*
 * Runs a two-step live lookup. requestLive fetches the LiveInfo for the "liveid" in
 * mediaDataParams, and on success requestGSLB asks the scheduling URL it carries for a node list.
 * A failed live lookup reports event 6001, and the scheduling result reports event 6002 on success
 * or failure. Each bundle carries the HTTP status and a status code. The held liveInfo also backs
 * the user and video id getters and findUrlByRate, and both steps record their timing through
 * MediaData's helpers.
 */
package com.lecloud.sdk.api.md.action;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lecloud.sdk.api.md.ILiveMediaData;
import com.lecloud.sdk.api.md.task.GslbTask;
import com.lecloud.sdk.api.md.task.LiveInfoTask;
import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.api.md.entity.live.NodeInfoList;
import com.lecloud.sdk.api.md.entity.live.Stream;
import com.lecloud.sdk.http.logutils.LeLog;
import com.lecloud.sdk.http.request.HttpRequest;
import com.lecloud.sdk.http.request.HttpRequest.OnResultListener;

import java.util.HashMap;
import java.util.Map;

public class LiveMediaData extends MediaData implements ILiveMediaData {

    /**
     * Set by the live request callback, even when the returned info carries an error, and cleared
     * by cancel.
     */
    protected LiveInfo liveInfo;
    protected String activityBeginTime;
    private OnResultListener liveResultListener;

    public LiveMediaData(Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        // With liveInfo cleared, the id getters and findUrlByRate return null after cancellation.
        super.cancel();
        liveInfo = null;
    }


    /**
     * Builds a fixed query string and appends it to the URL of the stream whose rate type matches.
     * Returns null when no stream matches or no live info is held.
     */
    public String findUrlByRate(String rateType) {
        // 参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", "live");
        params.put("platid", "10");
        params.put("splatid", "1080");
        params.put("format", "1");
        params.put("expect", "3");
        params.put("scheme", "rtmp");
        params.put("ext", "m3u8");

        Uri.Builder uriBuilder = new Uri.Builder();
        // The parameters come out in HashMap iteration order, not the order they were put.
        for (String key : params.keySet()) {
            uriBuilder.appendQueryParameter(key, params.get(key));
        }
        String fixedUrl = uriBuilder.build().toString();
        // The builder has no scheme or path, so its string starts with the '?' before the query.
        // Dropping that character and prefixing '&' lets the parameters follow a stream URL that
        // already has a query; for example, "?tag=live&ext=m3u8" becomes "&tag=live&ext=m3u8".
        String paramsString = "&" + fixedUrl.substring(1, fixedUrl.length());
        if (liveInfo != null && liveInfo.getStreams() != null
                && liveInfo.getStreams().size() > 0) {
            for (Stream stream : liveInfo.getStreams()) {
                if (stream.getRateType().equals(rateType)) {
                    String targetUrl = stream.getStreamUrl();
                    String playUrl = "";
                    // For HLS, every "rtmp" in the parameter string is replaced, so scheme=rtmp
                    // becomes scheme=hls. The first stream with the matching rate wins.
                    if (liveInfo.playTypeHls(mediaDataParams.getBoolean("usehls", false)))
                        playUrl = paramsString.replace("rtmp", "hls");
                    else
                        playUrl = paramsString;
                    return targetUrl + playUrl;
                }
            }
        }
        return null;
    }

    @Override
    public String getUserId() {
        return liveInfo != null ? liveInfo.getCustomerId() : null;
    }

    @Override
    public String getVideoId() {
        return liveInfo != null ? liveInfo.getLiveId() : null;
    }

    public String getmActivityBeginTime() {
        return activityBeginTime;
    }

    @Override
    public void requestGSLB(String gslbRequestUrl) {
        if (isCancelled()) {
            return;
        }

        // The start time is stamped before the task runs, so recordGslbUseTime in the callback
        // measures the whole round trip.
        markGslbStart();
        setActive(true);
        LeLog.dPrint("LiveMediaData", "开始访问调度服务器" + gslbRequestUrl);
        GslbTask gslbTask = new GslbTask();
        gslbTask.setUrl(gslbRequestUrl);
        gslbTask.setContext(context);

        gslbTask.setOnResultListener(new OnResultListener() {

            @Override
            public void OnRequestResult(HttpRequest request, Object result) {
                if (isCancelled()) {
                    return;
                }

                recordGslbUseTime();
                setActive(false);

                Bundle eventBundle = new Bundle();
                eventBundle.putInt("http_code", request.getStatusCode());
                if (result != null) {
                    NodeInfoList liveGslbInfo = (NodeInfoList) result;
                    if (liveGslbInfo.isError()) {
                        // Error code "444" only adds an extra log line; the event is the same as
                        // for any other scheduling error.
                        if ("444".equals(liveGslbInfo.getErcode())) {
                            LeLog.ePrint("LiveMediaData", "CDN过载保护 ,直播无法播放");
                        }
                        eventBundle.putInt("status_code", 600003);
                        eventBundle.putInt("stats_code", 473);
                        eventBundle.putString("error_code", liveGslbInfo.getErcode());
                        eventBundle.putString("error_msg", liveGslbInfo.getErrinfo());
                        logRequestResult("请求调度error", request.getStatusCode(), liveGslbInfo.getErcode(), liveGslbInfo.getErrinfo());
                    } else {
                        eventBundle.putInt("status_code", 600001);
                        eventBundle.putParcelable("data", liveGslbInfo);
                    }
                } else {
                    logRequestResult("请求调度error", request.getStatusCode(), null, null);
                    eventBundle.putInt("status_code", 600004);
                }

                // Event 6002 is sent for success and failure alike; the receiver tells them apart
                // by status_code.
                if (mediaDataListener != null) {
                    mediaDataListener.onMediaDataEvent(6002, eventBundle);
                }
            }
        });
        gslbTask.executeOnPoolExecutor();
    }

    @Override
    public void requestLive() {
        if (isCancelled()) {
            return;
        }

        // Stamps the start time that recordMzUseTime in the callback measures from.
        markRequestStart();
        logMediaDataParams();

        LiveInfoTask liveInfoTask = new LiveInfoTask();
        liveInfoTask.setParams(mediaDataParams);
        liveInfoTask.setContext(context);
        if (liveResultListener == null) {
            liveResultListener = new OnResultListener() {
                @Override
                public void OnRequestResult(HttpRequest request, Object result) {
                    if (isCancelled()) {
                        return;
                    }

                    recordMzUseTime();

                    Bundle eventBundle = new Bundle();
                    eventBundle.putInt("http_code", request.getStatusCode());
                    if (result != null) {
                        liveInfo = (LiveInfo) result;
                        if (liveInfo.isError()) {
                            eventBundle.putInt("status_code", 600003);
                            eventBundle.putString("error_code", liveInfo.getErrorCode());
                            eventBundle.putString("error_msg", liveInfo.getErrorMsg());
                            logRequestResult("获取直播信息", request.getStatusCode(), liveInfo.getErrorCode(), liveInfo.getErrorMsg());
                        } else {
                            // On success no 6001 event is sent and the object is not marked
                            // inactive here. The scheduling request continues the chain and sends
                            // its own event.
                            requestGSLB(liveInfo.getGslbRequsetUrl());
                            return;
                        }
                    } else {
                        eventBundle.putInt("status_code", 600004);
                        logRequestResult("获取直播信息", request.getStatusCode(), null, null);
                    }

                    // Failure paths only: the object becomes inactive, and event 6001 carries the
                    // error status.
                    setActive(false);
                    if (mediaDataListener != null) {
                        mediaDataListener.onMediaDataEvent(6001, eventBundle);
                    }
                }
            };
        }
        liveInfoTask.setOnResultListener(liveResultListener);
        liveInfoTask.executeOnPoolExecutor();
    }

    public void requestLive(String liveId) {
        // The id is stored in the shared params bundle, which goes to the live request task
        // together with the other media data params.
        mediaDataParams.putString("liveid", liveId);
        requestLive();
    }
}
