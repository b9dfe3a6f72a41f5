package com.lecloud.sdk.api.md;

/**
 * Live media data that also tells whether playback uses HLS.
 */
public interface IActionMediaData extends ILiveMediaData {
    boolean getPlayTypeHls();
}
