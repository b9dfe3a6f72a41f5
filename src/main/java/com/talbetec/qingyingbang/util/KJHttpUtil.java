/*
 * Routes HTTP posts and downloads through one shared, lazily created KJHttp client and checks
 * connectivity before each post. When offline, the request is dropped without calling the
 * callback. A toast is shown at most once per 3 seconds, tracked by the shared time field.
 */
package com.talbetec.qingyingbang.util;

import android.content.Context;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 网络操作相关的工具类
 */
public class KJHttpUtil {
    
    private static KJHttp kjh;

	/**
	 * Starts at class-load time, so an offline post within 3000 ms of the class first being used
	 * shows no toast.
	 */
	private static long time = System.currentTimeMillis();// 上次弹出断网提示的时间

    /**
     * 功能：获取httpClient（15s超时）
     * 
     * @return kj
     */
	private static KJHttp getKjHttp() {
        // Created on first use and reused for every later post and download.
        if (kjh == null) {
	    	HttpConfig config = new HttpConfig();
	        config.TIMEOUT = 15 * 1000;
        kjh = new KJHttp();
        }
        return kjh;
    }
	
	 /**
     * 更新版本
     * @param context
     * @param callBack
     */
	public static void postUpdataVersion(Context context, HttpCallBack callBack ) {
		HttpParams params = new HttpParams();
		params.put("type", "android");
		postHttp(context, "https://app.update-server.example/app/index/getVersion",
				params, false, callBack);
	}
	
	/**
     * 防止kjhttp接口调用时连网失败导致吐司弹框过多的问题
     * @param context
     * @param url
     * @param httpParams
     * @param isCache
     * @param CallBack
     */
    public static void postHttp(Context context, String url,
                                HttpParams httpParams, boolean isCache, HttpCallBack CallBack) {
        postHttp(context, url, httpParams, isCache, CallBack, 0);
    }
    
    /**
     * 防止kjhttp接口调用时连网失败导致吐司弹框过多的问题（3秒内最多提示一次）
     * @param context
     * @param url
     * @param httpParams
     * @param isCache
     * @param CallBack
     * @param all 未使用
     */
    public static void postHttp(Context context, String url,HttpParams httpParams, boolean isCache, HttpCallBack CallBack, int all) {
        if(SystemTool.checkNet(context)){
            getKjHttp().post(url, httpParams, isCache,CallBack);
        }else {
            long nowtime = System.currentTimeMillis();
            // Example: with the last toast at t=10000 ms, a failure at 12500 is silent (2500 is
            // not over 3000), and one at 13001 shows a toast and moves time to 13001.
            if (nowtime - time > 3000) {
                ViewInject.toast("网络不可用，请检查网络设置");
                time = System.currentTimeMillis();// 注意重置
            }
        }
    }

	public static void upAPK(String APKdir, String URL, HttpCallBack callBack) {
		getKjHttp().download(APKdir, URL, callBack);
	}
}
