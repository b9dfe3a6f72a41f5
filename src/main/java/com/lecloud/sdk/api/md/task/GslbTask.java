package com.lecloud.sdk.api.md.task;

import com.lecloud.sdk.api.md.entity.live.NodeInfoList;
import com.lecloud.sdk.http.request.HttpRequest;

import org.json.JSONObject;

/**
 * 调度请求: GET of the GSLB address that the live info gives
 */
public class GslbTask extends HttpRequest {

    /**
     * No URL is set in this class, so setUrl must be given the GSLB address before executing.
     */
    @Override
    protected Object parse(String reply) throws Exception {
        return new NodeInfoList(new JSONObject(reply));
    }
}
