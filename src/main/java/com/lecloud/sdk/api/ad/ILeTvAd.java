package com.lecloud.sdk.api.ad;

/**
 * Extends IAd with ad time, click, and playback lifecycle and progress callbacks.
 */
public interface ILeTvAd extends IAd {
    void adTime(int adTime);

    void clickAd();

    void onAdPlayStart();

    void onAdPaused();

    void onAdResumed();

    void onAdPlayComplete();

    void onAdLoadError();

    void onAdPlayProgress(int adTime);
}
