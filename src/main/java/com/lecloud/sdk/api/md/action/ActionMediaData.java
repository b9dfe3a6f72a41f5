/*
 * Resolves an action made of several lives. requestAction fetches the ActionInfo, and on success
 * requestActivityInfo fetches its activity config and reports event 6003 with the ActionInfo as
 * data; a failed first step also reports 6003, with an error status. Once an ActionInfo is held,
 * requestLive(liveId) looks that live up to choose HLS before handing over to LiveMediaData's live
 * and scheduling requests. Callbacks stop quietly once cancel has been called.
 */
package com.lecloud.sdk.api.md.action;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.md.IActionMediaData;
import com.lecloud.sdk.api.md.task.ActionInfoTask;
import com.lecloud.sdk.api.md.task.ActivityInfoTask;
import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.action.ActionLiveConfig;
import com.lecloud.sdk.api.md.entity.action.CoverConfig;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.http.logutils.LeLog;
import com.lecloud.sdk.http.request.HttpRequest;
import com.lecloud.sdk.http.request.HttpRequest.OnResultListener;

public final class ActionMediaData extends LiveMediaData implements IActionMediaData {

    /**
     * Set by the action request callback and read by requestActivityInfo and requestLive;
     * resetActionInfo can replace it.
     */
    protected ActionInfo actionInfo;
    /**
     * Both listeners are created on first use and reused by later requests, so repeated calls
     * deliver results through the same instances.
     */
    private OnResultListener infoResultListener;
    private OnResultListener configResultListener;

    /**
     * Only updated when requestLive finds the live in actionInfo; otherwise it keeps its previous
     * value, false at start.
     */
    private boolean useHls;

    public ActionMediaData(Context context) {
        super(context);
    }

    @Override
    public final boolean getPlayTypeHls() {
        return useHls;
    }

    @Override
    public final void requestAction() {
        if (isCancelled()) {
            return;
        }

        logMediaDataParams();

        ActionInfoTask infoTask = new ActionInfoTask();
        infoTask.setParams(mediaDataParams);
        infoTask.setContext(context);
        if (infoResultListener == null) {
            infoResultListener = new OnResultListener() {
                @Override
                public final void OnRequestResult(HttpRequest request, Object result) {
                    if (isCancelled()) {
                        return;
                    }
                    Bundle eventBundle = new Bundle();
                    eventBundle.putInt("http_code", request.getStatusCode());
                    if (result != null) {
                        // activityBeginTime is copied before the error code is checked, so it is
                        // set even when the action reports an error.
                        actionInfo = (ActionInfo) result;
                        activityBeginTime = actionInfo.getmActivityBeginTime();
                        // An empty error code means success. The chain moves on to the activity
                        // config request and sends no event here; that request sends the 6003
                        // event.
                        if (TextUtils.isEmpty(actionInfo.getErrCode())) {
                            requestActivityInfo();
                            return;
                        } else {
                            eventBundle.putInt("status_code", 600003);
                            eventBundle.putInt("stats_code", 60);
                            eventBundle.putString("error_code",
                                    actionInfo.getErrCode());
                            eventBundle.putString("error_msg",
                                    actionInfo.getErrMsg());
                            logRequestResult("Action MediaData", request.getStatusCode(), actionInfo.getErrCode(), actionInfo.getErrMsg());
                        }
                    } else {
                        logRequestResult("Action MediaData", request.getStatusCode(), null, null);
                        eventBundle.putInt("status_code", 600004);
                    }
                    // Only the failure paths reach this point. A null result gets status 600004
                    // with no error code or message.
                    setActive(false);
                    if (mediaDataListener != null) {
                        mediaDataListener.onMediaDataEvent(6003, eventBundle);
                    }
                }
            };
        }
        infoTask.setOnResultListener(infoResultListener);
        infoTask.executeOnPoolExecutor();
    }

    protected final void requestActivityInfo() {
        ActivityInfoTask confTask = new ActivityInfoTask();
        confTask.setActivityId(actionInfo.getActivityId());
        confTask.setContext(context);
        if (configResultListener == null) {
            configResultListener = new OnResultListener() {
                @Override
                public final void OnRequestResult(HttpRequest request, Object result) {
                    if (isCancelled()) {
                        return;
                    }

                    // The event below is sent whether or not the config arrived; a null or other
                    // result leaves actionInfo's cover config and online-people flag untouched.
                    setActive(false);
                    if (result != null && result instanceof ActionLiveConfig) {
                        final ActionLiveConfig liveConfig = (ActionLiveConfig) result;
                        CoverConfig coverConfig = CoverConfig.fromActionLiveConfig(liveConfig);
                        actionInfo.setCoverConfig(coverConfig);
                        // Example: a person number status of 1 turns the online-people flag on; 0
                        // or any other value turns it off.
                        actionInfo.setShowOnlinePeople(liveConfig.getPersonNumStatus() == 1);
                    }

                    Bundle eventBundle = new Bundle();
                    eventBundle.putInt("status_code", 600001);
                    eventBundle.putParcelable("data", actionInfo);
                    if (mediaDataListener != null) {
                        mediaDataListener.onMediaDataEvent(6003, eventBundle);
                    }
                }
            };
        }
        confTask.setOnResultListener(configResultListener);
        confTask.executeOnPoolExecutor();
    }

    @Override
    public final void requestLive(String liveId) {
        if (actionInfo != null) {
            LiveInfo targetLiveInfo = actionInfo.getLiveInfoById(liveId);
            if (targetLiveInfo != null) {
                // The HLS choice is written into mediaDataParams under "usehls", which
                // LiveMediaData's findUrlByRate reads to build the matching play URL.
                mediaDataParams.putBoolean("usehls", targetLiveInfo.playTypeHls());
                useHls = targetLiveInfo.playTypeHls();
            }
        } else {
            LeLog.ePrint("ActionliveMediaData", "切换机位播放 没有活动信息，属于错误操作，接下来按照 所选择的liveId 进行请求播放");
        }
        // The live request goes ahead with the given liveId even when no action info is held.
        super.requestLive(liveId);
    }


    public final void resetActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
        LeLog.dPrint("ActionliveMediaData", "clone媒资 重新设置ActionInfo is null " + (actionInfo == null));
    }
}
