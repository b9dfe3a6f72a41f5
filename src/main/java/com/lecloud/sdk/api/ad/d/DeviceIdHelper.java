package com.lecloud.sdk.api.ad.d;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Builds device ids: getCuid returns the system ANDROID_ID, and getUuid appends an underscore and
 * the device model to it.
 */
public class DeviceIdHelper {

    public static String getCuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUuid(Context context) {
        return getCuid(context) + "_" + Build.MODEL;
    }
}
