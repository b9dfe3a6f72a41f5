/* Plain stand-in for the LeCloud player SDK's OnInitCmfListener (not served by any registry). */
package com.lecloud.sdk.listener;

public interface OnInitCmfListener {
    void onCmfCoreInitSuccess();

    void onCmfCoreInitFail();

    void onCdeStartSuccess();

    void onCdeStartFail();

    void onCmfDisconnected();
}
