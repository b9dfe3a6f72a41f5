package com.lecloud.sdk.api.ad.b;

import android.os.Bundle;

/**
 * Ad results: 7000 no ad, 7001 no ad context or ad SDK set-up failed, 7003 combined ads ("status_code" 80000 ok, 80001 none).
 */
public interface AdListener {
    /**
     * event is one of the codes above; data carries its details, such as status_code.
     */
    void onAdEvent(int event, Bundle data);
}
