package com.lecloud.sdk.api.ad;

import android.content.Context;

/**
 * Supplies what an ad request needs: a context, the video address, several ids and the request
 * type.
 */
public interface ILeTvAdContext extends IAdContext {
    Context getContext();

    String getVideoUrl();

    String getArkId();

    String getExt();

    String getSid();

    String getVlen();

    String getVid();

    /**
     * 1..4
     */
    int getAdReqType();
}
