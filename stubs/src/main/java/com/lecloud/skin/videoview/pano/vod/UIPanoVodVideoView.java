/* Plain stand-in for the LeCloud player skin's UIPanoVodVideoView (not served by any registry): see BaseMediaDataVideoView. */
package com.lecloud.skin.videoview.pano.vod;

import android.content.Context;

public class UIPanoVodVideoView extends PanoVodVideoView {
    public UIPanoVodVideoView(Context context) {
        super(context);
    }
}
