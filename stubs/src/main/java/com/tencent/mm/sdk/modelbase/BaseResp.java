/* Plain stand-in for the WeChat SDK's BaseResp (not served by any registry). */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; the WeChat SDK's BaseResp carries errCode and getType.
 */
public abstract class BaseResp {
}
