/*
 * A PlaybackStats that only logs. sendReport writes the event, run id, position, rate, block time
 * and network type at debug level, and resetSession logs the run id.
 */
package com.lecloud.sdk.api.stats.playback;

import android.content.Context;

import com.lecloud.sdk.http.logutils.LeLog;

/**
 * Writes each playback report to the local log.
 */
public class LocalStats extends PlaybackStats {

    public LocalStats(Context context) {
        super();
        this.context = context;
    }

    public void sendReport() {
        LeLog.dPrint("LocalStats", "ac=" + eventName + " runid=" + getAppRunId() + " pt=" + position
                + " rate=" + getRate() + " bt=" + blockDuration + " net=" + networkType);
    }

    public void resetSession() {
        LeLog.dPrint("LocalStats", "new session runid=" + getAppRunId());
    }
}
