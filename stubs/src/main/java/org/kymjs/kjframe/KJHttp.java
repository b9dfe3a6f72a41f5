/*
 * Stand-in for KJFrameForAndroid's KJHttp (not served by any registry), written for this project:
 * real requests with HttpURLConnection off the main thread, answers delivered on the main looper.
 * GET puts the params in the query; POST sends a form, or multipart/form-data when a File param is given.
 */
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each request runs at once on a pooled thread and nothing is cached, unlike the library with its
 * request queue and response cache.
 */
public class KJHttp {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public KJHttp() {
    }

    /**
     * The config is ignored here; only the static HttpConfig.TIMEOUT applies to requests.
     */
    public KJHttp(HttpConfig config) {
    }

    /** This stand-in keeps no cache: every request goes to the server. */
    public void cleanCache() {
    }

    public void get(String url, HttpParams params, HttpCallBack callBack) {
        String query = params == null ? "" : params.encode();
        final String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        request("GET", full, null, callBack, null);
    }

    public void post(String url, HttpParams params, HttpCallBack callBack) {
        request("POST", url, params == null ? new HttpParams() : params, callBack, null);
    }

    /**
     * useCache is ignored, where the library can answer from its cache.
     */
    public void post(String url, HttpParams params, boolean useCache, HttpCallBack callBack) {
        post(url, params, callBack);
    }

    /** Saves the body of a GET on url into the file storePath. */
    public void download(String storePath, String url, HttpCallBack callBack) {
        // No progress callbacks are made while the body is saved, unlike the library's download.
        request("GET", url, null, callBack, new File(storePath));
    }

    private void request(final String method, final String url, final HttpParams params,
                         final HttpCallBack callBack, final File target) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(HttpConfig.TIMEOUT);
                    conn.setReadTimeout(HttpConfig.TIMEOUT);
                    conn.setRequestMethod(method);
                    if (params != null) {
                        writeBody(conn, params);
                    }
                    code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    if (target != null && code / 100 == 2) {
                        OutputStream out = new FileOutputStream(target);
                        copy(in, out);
                        out.close();
                        body = target.getAbsolutePath();
                    } else {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        if (in != null) {
                            copy(in, out);
                        }
                        body = out.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    body = String.valueOf(e.getMessage());
                }
                deliver(callBack, code, body);
            }
        });
    }

    private static void deliver(final HttpCallBack callBack, final int code, final String body) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (code / 100 == 2) {
                    callBack.onSuccess(body);
                } else {
                    callBack.onFailure(code, body);
                }
            }
        });
    }

    private static void writeBody(HttpURLConnection conn, HttpParams params) throws IOException {
        conn.setDoOutput(true);
        if (params.fileParams.isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(params.encode().getBytes("UTF-8"));
            out.close();
            return;
        }
        String boundary = UUID.randomUUID().toString();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(e.getValue());
            copy(in, out);
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
