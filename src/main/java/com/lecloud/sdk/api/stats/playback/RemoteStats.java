/*
 * A PlaybackStats that posts each report to the stats server as a form POST. sendReport sends the
 * current event name and reportPause sends "pause". Both go through post, which reads the
 * inherited params bundle and counters at the moment of sending. buildErrorParams gathers the run
 * id and error fields into a map for a feedback post.
 */
package com.lecloud.sdk.api.stats.playback;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;

/**
 * Posts each playback report to the LeCloud stats server.
 */
public class RemoteStats extends PlaybackStats {

    public RemoteStats(Context context) {
        super();
        this.context = context;
    }

    public void sendReport() {
        post(eventName);
    }

    public void resetSession() {
        // nothing is kept per session beyond the run id that PlaybackStats sets
    }

    public void reportPause(Bundle data) {
        post("pause");
    }

    public HashMap<String, String> buildErrorParams(Bundle data) {
        HashMap<String, String> errorParams = new HashMap<String, String>();
        errorParams.put("runid", getAppRunId());
        // getInt gives 0 when the bundle has no "stats_code".
        errorParams.put("stats_code", String.valueOf(data.getInt("stats_code")));
        errorParams.put("error_code", data.getString("error_code"));
        errorParams.put("error_msg", data.getString("error_msg"));
        return errorParams;
    }

    private void post(String action) {
        HttpRequest request = new HttpRequest();
        request.setContext(context);
        request.setUrl("http://stats.lecloud.example/stats/report");
        request.setRequestMethod(1);
        request.putParam("ac", action);
        request.putParam("runid", getAppRunId());
        // Without a params bundle the three ids go out as empty strings, because putParam turns
        // null into the empty string.
        request.putParam("uuid", params != null ? params.getString("uuid") : null);
        request.putParam("vuid", params != null ? params.getString("vuid") : null);
        request.putParam("liveid", params != null ? params.getString("liveid") : null);
        request.putParam("pt", String.valueOf(position));
        request.putParam("rate", getRate());
        request.putParam("def", String.valueOf(definition));
        request.putParam("net", networkType);
        request.putParam("wait", String.valueOf(waitTime));
        request.putParam("bt", String.valueOf(blockDuration));
        request.putParam("drag", String.valueOf(dragPosition));
        request.executeOnPoolExecutor();
    }
}
