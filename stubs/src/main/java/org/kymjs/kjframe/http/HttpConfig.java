/* Stand-in for KJFrameForAndroid's HttpConfig (not served by any registry): the timeout and the cache time. */
package org.kymjs.kjframe.http;

public class HttpConfig {

    /** Connect and read timeout in milliseconds, for every request. */
    public static int TIMEOUT = 5000;

    /** Minutes an answer may be cached; callers set it, this stand-in caches nothing. */
    public int cacheTime = 5;
}
