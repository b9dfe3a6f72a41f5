package com.lecloud.sdk.api.md;

/**
 * 媒资请求
 */
public interface IMediaData {
}
