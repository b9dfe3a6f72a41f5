package com.lecloud.sdk.api.md;

/**
 * Media data that requests live info and GSLB scheduling by URL.
 */
public interface ILiveMediaData extends IMediaData {
    void requestLive();

    void requestGSLB(String gslbRequestUrl);
}
