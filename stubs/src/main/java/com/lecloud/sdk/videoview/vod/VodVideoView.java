/* Plain stand-in for the LeCloud player SDK's VodVideoView (not served by any registry): see BaseMediaDataVideoView. */
package com.lecloud.sdk.videoview.vod;

import android.content.Context;

import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class VodVideoView extends BaseMediaDataVideoView {
    public VodVideoView(Context context) {
        super(context);
    }
}
