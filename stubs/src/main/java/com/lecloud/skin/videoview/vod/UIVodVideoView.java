/* Plain stand-in for the LeCloud player skin's UIVodVideoView (not served by any registry): see BaseMediaDataVideoView. */
package com.lecloud.skin.videoview.vod;

import android.content.Context;

import com.lecloud.sdk.videoview.vod.VodVideoView;

public class UIVodVideoView extends VodVideoView {
    public UIVodVideoView(Context context) {
        super(context);
    }
}
