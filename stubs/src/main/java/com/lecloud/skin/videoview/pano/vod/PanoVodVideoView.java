/* Plain stand-in for the LeCloud player skin's PanoVodVideoView (not served by any registry): see BaseMediaDataVideoView. */
package com.lecloud.skin.videoview.pano.vod;

import android.content.Context;

import com.lecloud.sdk.videoview.vod.VodVideoView;

public class PanoVodVideoView extends VodVideoView {
    public PanoVodVideoView(Context context) {
        super(context);
    }
}
