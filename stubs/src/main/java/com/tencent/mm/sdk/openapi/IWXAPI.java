/* Plain stand-in for the WeChat SDK's IWXAPI (not served by any registry); the project only holds a field of it. */
package com.tencent.mm.sdk.openapi;

/**
 * Declares nothing here, unlike the WeChat SDK's, which has registerApp and sendReq.
 */
public interface IWXAPI {
}
