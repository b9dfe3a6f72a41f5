/* Plain stand-in for the WeChat SDK's BaseReq (not served by any registry). */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; the WeChat SDK's BaseReq carries transaction and getType.
 */
public abstract class BaseReq {
}
