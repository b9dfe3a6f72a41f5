/*
 * Requests the config of an activity by id and parses the reply into an ActionLiveConfig;
 * setActivityId sets both the URL and the parameter.
 */
package com.lecloud.sdk.api.md.task;

import com.lecloud.sdk.api.md.entity.action.ActionLiveConfig;
import com.lecloud.sdk.http.request.HttpRequest;

import org.json.JSONObject;

/**
 * 活动配置请求
 */
public class ActivityInfoTask extends HttpRequest {

    public void setActivityId(String activityId) {
        setUrl("http://api.lecloud.example/activity/config");
        putParam("activityId", activityId);
    }

    @Override
    protected Object parse(String reply) throws Exception {
        return new ActionLiveConfig(new JSONObject(reply));
    }
}
