/*
 * Requests live info by the "liveid" in the params bundle and parses the reply into a live
 * LiveInfo; a missing liveid is sent as an empty parameter.
 */
package com.lecloud.sdk.api.md.task;

import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.http.request.HttpRequest;

import org.json.JSONObject;

/**
 * 直播信息请求, by the "liveid" of the params
 */
public class LiveInfoTask extends HttpRequest {

    public void setParams(Bundle params) {
        setUrl("http://api.lecloud.example/live/info");
        putParam("liveid", params.getString("liveid"));
    }

    @Override
    protected Object parse(String reply) throws Exception {
        return new LiveInfo(new JSONObject(reply));
    }
}
