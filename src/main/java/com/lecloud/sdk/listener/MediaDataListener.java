package com.lecloud.sdk.listener;

import android.os.Bundle;

/**
 * 媒资请求结果回调: event 6001 直播信息, 6002 调度, 6003 活动信息
 */
public interface MediaDataListener {
    /**
     * event is one of the codes listed above, and data carries the result of that request.
     */
    void onMediaDataEvent(int event, Bundle data);
}
