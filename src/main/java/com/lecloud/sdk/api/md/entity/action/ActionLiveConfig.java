/*
 * Activity config read from JSON: a viewer-count status and a cover image URL, which CoverConfig
 * reads inside the package.
 */
package com.lecloud.sdk.api.md.entity.action;

import org.json.JSONObject;

/**
 * 活动配置
 */
public class ActionLiveConfig {
    private final int personNumStatus;
    final String coverImgUrl;

    public ActionLiveConfig(JSONObject json) {
        // optInt gives 0 when the key is absent.
        personNumStatus = json.optInt("personNumStatus");
        coverImgUrl = json.optString("coverImgUrl");
    }

    /**
     * 1: show the number of viewers online
     */
    public int getPersonNumStatus() {
        return personNumStatus;
    }
}
