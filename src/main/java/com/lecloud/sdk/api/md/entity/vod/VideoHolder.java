/*
 * Holds the id of an on-demand video, fixed at construction.
 */
package com.lecloud.sdk.api.md.entity.vod;

/**
 * 点播视频信息
 */
public class VideoHolder {
    private String videoId;

    public VideoHolder(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
