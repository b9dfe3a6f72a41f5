/*
 * Sends play and end progress reports as form POSTs, each tagged with the most recently set
 * content id. Reports sent before setContentId carry an empty cid.
 */
package com.lecloud.sdk.api.report;

import android.content.Context;

import com.lecloud.sdk.http.request.HttpRequest;

/**
 * Reports the play position of the current content (in seconds) to the LeCloud stats server.
 */
public class StatsReporter {
    private final Context context;
    private String contentId;

    public StatsReporter(Context context) {
        this.context = context;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void reportPlay(long position, long duration) {
        report("play", position, duration);
    }

    public void reportEnd(long position, long duration) {
        report("end", position, duration);
    }

    /**
     * Each call builds and starts a new request on the pool, and no listener is set, so the server
     * reply is dropped.
     */
    private void report(String action, long position, long duration) {
        HttpRequest request = new HttpRequest();
        request.setContext(context);
        request.setUrl("http://stats.lecloud.example/stats/progress");
        request.setRequestMethod(1);
        request.putParam("ac", action);
        request.putParam("cid", contentId);
        request.putParam("pos", String.valueOf(position));
        request.putParam("dur", String.valueOf(duration));
        request.executeOnPoolExecutor();
    }
}
