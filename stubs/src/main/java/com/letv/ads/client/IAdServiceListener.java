/* Plain stand-in for the Letv ad SDK's IAdServiceListener. */
package com.letv.ads.client;

public interface IAdServiceListener {
    void onAdDataReturn(String s, String s1, long l, String s2);
}
