/*
 * An ad that is set up from a context and bundle, reports to an AdListener, and fetches its data
 * by params.
 */
package com.lecloud.sdk.api.ad;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.ad.b.AdListener;

public interface IAd {
    void init(Context context, Bundle data) throws Exception;

    void setAdListener(AdListener adListener);

    void getAdData(Bundle params);
}
