package com.lecloud.sdk.api.feedback;

import android.content.Context;

import com.lecloud.sdk.http.request.HttpRequest;

import java.util.Map;

/**
 * 播放错误反馈
 */
public class LeFeedBack {

    /**
     * Posts the error params to the feedback server; without params there is nothing to post.
     */
    public static void postPlayError(Context context, Map<String, String> errorParams) {
        // An empty map still sends a request, just with no params.
        if (errorParams == null) {
            return;
        }
        HttpRequest request = new HttpRequest();
        request.setContext(context);
        request.setUrl("http://stats.lecloud.example/stats/feedback");
        // Method 1 is a POST form in HttpRequest. Null values are sent empty.
        request.setRequestMethod(1);
        for (Map.Entry<String, String> e : errorParams.entrySet()) {
            request.putParam(e.getKey(), e.getValue());
        }
        // No listener is set, so the result is discarded.
        request.executeOnPoolExecutor();
    }
}
