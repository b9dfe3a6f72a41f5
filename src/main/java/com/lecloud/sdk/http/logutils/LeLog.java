/*
 * Passes debug and error messages straight to the Android log under the given tag.
 */
package com.lecloud.sdk.http.logutils;

import android.util.Log;

/**
 * 日志输出
 */
public class LeLog {

    public static void dPrint(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void ePrint(String tag, String msg) {
        Log.e(tag, msg);
    }
}
