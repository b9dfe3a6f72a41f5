/*
 * One stream of a live: its rate type and URL, each the empty string when the JSON lacks the key.
 */
package com.lecloud.sdk.api.md.entity.live;

import org.json.JSONObject;

/**
 * 直播的一路码流
 */
public class Stream {
    private final String rateType;
    private final String streamUrl;

    public Stream(JSONObject json) {
        rateType = json.optString("rateType");
        streamUrl = json.optString("streamUrl");
    }

    public String getRateType() {
        return rateType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
