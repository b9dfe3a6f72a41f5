/*
 * Static pass-throughs to android.util.Log at the verbose and error levels.
 */
package com.pelvador.business.utils;

import android.util.Log;

public class LogManager {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
