/* Plain stand-in for the Gensee live-class SDK's RtSdk (not served by any registry): there are no native libraries to load. */
package com.gensee.room;

public class RtSdk {
    public static void loadLibrarys() {
    }
}
