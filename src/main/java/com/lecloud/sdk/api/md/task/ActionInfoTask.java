/*
 * Requests activity info by the "actionId" in the params bundle and parses the reply into an
 * ActionInfo; setParams sets both the URL and the parameter, so it comes before execution.
 */
package com.lecloud.sdk.api.md.task;

import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.http.request.HttpRequest;

import org.json.JSONObject;

/**
 * 活动信息请求, by the "actionId" of the params
 */
public class ActionInfoTask extends HttpRequest {

    public void setParams(Bundle params) {
        setUrl("http://api.lecloud.example/activity/info");
        putParam("actionId", params.getString("actionId"));
    }

    @Override
    protected Object parse(String reply) throws Exception {
        return new ActionInfo(new JSONObject(reply));
    }
}
