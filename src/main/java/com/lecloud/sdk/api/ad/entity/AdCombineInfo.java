package com.lecloud.sdk.api.ad.entity;

/**
 * 广告合成结果
 */
public class AdCombineInfo {
    /**
     * One value per ad sent, comma separated; above 0 means the ad was combined.
     */
    public String ahs;
    /**
     * 合成后的播放地址
     */
    public String muri;
}
