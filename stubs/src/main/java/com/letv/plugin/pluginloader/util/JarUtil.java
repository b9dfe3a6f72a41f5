/* Plain stand-in for the Letv plugin loader's JarUtil (the ad plugin is not had): there are no jars to load. */
package com.letv.plugin.pluginloader.util;

import android.content.Context;

public class JarUtil {
    public static void initJars(Context context) {
    }
}
