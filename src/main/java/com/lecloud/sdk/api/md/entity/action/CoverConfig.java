/*
 * Wraps just a cover image URL, built from an ActionLiveConfig or, inside the package, straight
 * from a URL.
 */
package com.lecloud.sdk.api.md.entity.action;

/**
 * 活动封面
 */
public class CoverConfig {
    final String coverImgUrl;

    CoverConfig(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public static CoverConfig fromActionLiveConfig(ActionLiveConfig config) {
        return new CoverConfig(config.coverImgUrl);
    }
}
