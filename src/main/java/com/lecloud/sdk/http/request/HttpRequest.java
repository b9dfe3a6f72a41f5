/*
 * Each request is one AsyncTask. Callers set the URL, method, params and listener, then call
 * executeOnPoolExecutor once. doInBackground calls request and then the overridable parse, and
 * onPostExecute delivers the result. Subclasses change only parse and the way they fill in the URL
 * and params.
 */
package com.lecloud.sdk.http.request;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.lecloud.sdk.http.logutils.LeLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of every request: GET (method 0) or POST form (method 1) on a pool thread, the reply parsed
 * by the task, then the result handed to the listener on the main thread. A failed request or a
 * reply that is not 200 or does not parse gives a null result; getStatusCode keeps the HTTP code.
 */
public class HttpRequest extends AsyncTask<Object, Void, Object> {

    public interface OnResultListener {
        void OnRequestResult(HttpRequest request, Object result);
    }

    protected Context mContext;
    private String url;
    /**
     * Keeps insertion order, so parameters go out in the order they were put; a repeated key
     * replaces the earlier value.
     */
    private final Map<String, String> requestParams = new LinkedHashMap<String, String>();
    /**
     * 1 means POST; any other value is sent as GET.
     */
    private int requestMethod;
    /**
     * Stays 0 when the connection fails before any response code arrives.
     */
    private int statusCode;
    private OnResultListener onResultListener;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void putParam(String key, String value) {
        // A null value is stored as the empty string, so the key is still sent.
        requestParams.put(key, value == null ? "" : value);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void executeOnPoolExecutor() {
        // Requests run in parallel on the pool rather than on the serial default executor; an
        // AsyncTask runs only once, so each request needs a new instance.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Object doInBackground(Object... args) {
        String reply = request();
        if (reply == null) {
            return null;
        }
        try {
            // Any exception from parse is logged and becomes a null result.
            return parse(reply);
        } catch (Exception e) {
            LeLog.ePrint("HttpRequest", "解析失败 " + url + " " + e);
            return null;
        }
    }

    /**
     * Turns the reply into the task's entity; the plain request gives back the text.
     */
    protected Object parse(String reply) throws Exception {
        return reply;
    }

    private String request() {
        Uri.Builder query = new Uri.Builder();
        for (Map.Entry<String, String> e : requestParams.entrySet()) {
            query.appendQueryParameter(e.getKey(), e.getValue());
        }
        // Uri.Builder percent-encodes each key and value; with no params the query is null.
        String form = query.build().getEncodedQuery();
        boolean post = requestMethod == 1;
        String target = url;
        if (!post && form != null) {
            target += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                // The body is the same encoded query, or empty when there are no params.
                out.write((form == null ? "" : form).getBytes("UTF-8"));
                out.close();
            }
            statusCode = conn.getResponseCode();
            // Any other code gives null, while statusCode keeps it for the caller.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Loops until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (IOException e) {
            LeLog.ePrint("HttpRequest", "请求失败 " + target + " " + e);
            return null;
        } finally {
            // Runs on every path, including the non-200 return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread; without a listener the result is dropped.
        if (onResultListener != null) {
            onResultListener.OnRequestResult(this, result);
        }
    }
}
