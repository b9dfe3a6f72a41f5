/* Plain stand-in for the LeCloud player SDK's IMediaDataVideoView (not served by any registry; the player engine is not rebuilt). */
package com.lecloud.sdk.videoview;

import android.content.res.Configuration;
import android.os.Bundle;

public interface IMediaDataVideoView {
    void setVideoViewListener(VideoViewListener listener);

    void setDataSource(String path);

    void setDataSource(Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void setCacheWatermark(int high, int low);

    void setMaxDelayTime(int ms);

    void setCachePreSize(int ms);

    void setCacheMaxSize(int ms);
}
