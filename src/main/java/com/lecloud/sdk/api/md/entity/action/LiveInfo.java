/*
 * One camera of an activity: a live id and a play type, taken from JSON or from the two strings.
 * playTypeHls matches only the exact string "hls".
 */
package com.lecloud.sdk.api.md.entity.action;

import org.json.JSONObject;

/**
 * 活动中的一个机位
 */
public class LiveInfo {
    final String liveId;
    final String playType;

    LiveInfo(String liveId, String playType) {
        this.liveId = liveId;
        this.playType = playType;
    }

    LiveInfo(JSONObject json) {
        this(json.optString("liveId"), json.optString("playType"));
    }

    public boolean playTypeHls() {
        return "hls".equals(playType);
    }
}
