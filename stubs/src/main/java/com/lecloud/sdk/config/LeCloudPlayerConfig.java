/*
 * Plain stand-in for the LeCloud player SDK's LeCloudPlayerConfig (not served by any registry; the player engine and its
 * CDE service are not rebuilt): init reports the core and the CDE as started to the listener.
 */
package com.lecloud.sdk.config;

import android.content.Context;

import com.lecloud.sdk.listener.OnInitCmfListener;

public class LeCloudPlayerConfig {

    private static OnInitCmfListener listener;

    public static void setHostType(int type) {
    }

    public static void setmInitCmfListener(OnInitCmfListener l) {
        listener = l;
    }

    public static void init(Context context) {
        if (listener != null) {
            listener.onCmfCoreInitSuccess();
            listener.onCdeStartSuccess();
        }
    }
}
