package com.lecloud.sdk.api.stats;

/**
 * 播放统计
 */
public interface IStats {
}
