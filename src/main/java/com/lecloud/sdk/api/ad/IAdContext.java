package com.lecloud.sdk.api.ad;

/**
 * What the player tells an ad about the video it plays.
 */
public interface IAdContext {
}
