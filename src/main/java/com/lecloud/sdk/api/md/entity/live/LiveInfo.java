/*
 * Live info parsed from the reply of the live info request: ids, play type, GSLB address, error
 * fields and the list of streams. optString turns absent keys into empty strings, so a reply
 * without "errCode" makes isError false.
 */
package com.lecloud.sdk.api.md.entity.live;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播信息. An empty "errCode" means the live exists.
 */
public class LiveInfo {
    private final String liveId;
    private final String customerId;
    private final String playType;
    private final String gslbUrl;
    private final String errorCode;
    private final String errorMsg;
    private final List<Stream> streams = new ArrayList<Stream>();

    public LiveInfo(JSONObject json) {
        liveId = json.optString("liveId");
        customerId = json.optString("customerId");
        playType = json.optString("playType");
        gslbUrl = json.optString("gslbUrl");
        errorCode = json.optString("errCode");
        errorMsg = json.optString("errMsg");
        // A reply without a "streams" array leaves the list empty.
        JSONArray array = json.optJSONArray("streams");
        for (int i = 0; array != null && i < array.length(); i++) {
            streams.add(new Stream(array.optJSONObject(i)));
        }
    }

    /**
     * Returns the list itself, so changes made by the caller show up here.
     */
    public List<Stream> getStreams() {
        return streams;
    }

    /**
     * HLS when the caller asks for it or the live only plays as HLS.
     */
    public boolean playTypeHls(boolean useHlsParam) {
        // Example: useHlsParam false with playType "flv" gives false, while playType "hls" gives
        // true whatever the flag.
        return useHlsParam || "hls".equals(playType);
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getLiveId() {
        return liveId;
    }

    public boolean isError() {
        return !TextUtils.isEmpty(errorCode);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getGslbRequsetUrl() {
        return gslbUrl;
    }
}
