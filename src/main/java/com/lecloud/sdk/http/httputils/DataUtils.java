package com.lecloud.sdk.http.httputils;

import android.content.Context;

import java.util.UUID;

public class DataUtils {

    /**
     * 每次播放会话的唯一标识
     */
    public static String apprunid(Context context) {
        // Returns a new random 32-character hex id on each call.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
