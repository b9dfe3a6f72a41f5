/*
 * Drives a video-ad session in stages. init checks the bundled asset files and starts the ad SDK
 * in the background. getAdData fetches ad elements, and combineAds sends their media URLs to a
 * combine service, whose result goes to the listener as event 7003 with the total duration and the
 * playable elements. During playback the player feeds elapsed ad time into adTime, which maps it
 * to an element index, switches the event dispatcher to that element and sends start, complete and
 * progress events. Failures at each stage reach the listener through notifyError with status 80001
 * and that stage's event code.
 */
package com.lecloud.sdk.api.ad.a;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.ad.ILeTvAd;
import com.lecloud.sdk.api.ad.ILeTvAdContext;
import com.lecloud.sdk.api.ad.c.AdCombineRequest;
import com.lecloud.sdk.api.ad.c.LeTvAdElementRequest;
import com.lecloud.sdk.api.ad.d.DeviceIdHelper;
import com.lecloud.sdk.api.ad.d.PhoneInfo;
import com.lecloud.sdk.api.ad.entity.AdCombineInfo;
import com.lecloud.sdk.http.request.HttpRequest;
import com.letv.ads.AdSDKManagerProxy;
import com.letv.ads.bean.AdElementMime;
import com.letv.ads.bean.AdInfo;
import com.letv.ads.client.IAdServiceListener;
import com.letv.plugin.pluginloader.util.JarUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class LeTvAd extends BaseAd implements ILeTvAd {
    private final String tag = "LeTvAd";

    /**
     * Supplies the request parameters, the video URL for combining and the Android context for
     * dispatchers.
     */
    private ILeTvAdContext adContext;

    /**
     * Sum of the durations of the ads that survive combining. It is reset to 0 only in getAdData,
     * so calling combineAds again without getAdData adds to the old total.
     */
    private int adDuration = 0;
    private String adMark; // 广告mark
    private ArrayList<AdElementMime> adElements; // 广告列表,此列表和clickThroughs列表仅有效的广告长度(故需要和adElement区分)
    private ArrayList<String> clickThroughs;

    /**
     * Starts at -1 because findAdIndex never returns a negative value, so the first adTime call
     * always counts as a change of index and sends a start event.
     */
    private int currentAdIndex = -1; // 默认为-1，序号

    /**
     * Stays null until the first adTime call, so every on* event method does nothing before
     * playback time arrives.
     */
    private AdEventDispatcher eventDispatcher; // 用于发送事件

    public LeTvAd(ILeTvAdContext context) {
        super(context);
        adContext = context;
    }

    /**
     * Calls adListener without a null check, so a listener must already be set by the time any
     * stage fails.
     */
    private void notifyError(int adState) {
        Bundle bundle = new Bundle();
        bundle.putInt("status_code", 80001);
        bundle.putString("error_msg", "NO AD EXISTS");
        adListener.onAdEvent(adState, bundle);
    }

    /**
     * 利用广告播出时间计算第几个广告 播出时间转换ad列表中对应广告序号
     *
     * @param adTime 时间
     * @return 广告列表序号
     */
    private int findAdIndex(int adTime) {
        if (adElements != null) {
            int time = 0;
            for (int i = 0; i < adElements.size(); i++) {
                time += adElements.get(i).duration;
                if (adTime <= time) {
                    return i;
                }
            }
            return adElements.size();
        } else {
            return 0;
        }
    }

    /**
     * 广告合成
     */
    public final void combineAds(final ArrayList<AdElementMime> ads) {
        // One request joins every element's media URL, each followed by the m3v and tss suffixes
        // and separated by "|". For example, two ads give "u1&m3v=1&tss=ios|u2&m3v=1&tss=ios".
        final AdCombineRequest request = new AdCombineRequest();
        request.setMark(adMark);
        StringBuilder sb = new StringBuilder();
        final int size = ads.size();
        for (int i = 0; i < size; i++) {
            AdElementMime ad = ads.get(i);
            sb.append(ad.mediaFileUrl);
            sb.append("&m3v=1");
            sb.append("&tss=ios");
            if (i < ads.size() - 1) {
                sb.append("|");
            }
        }
        request.setAdUrls(sb.toString());
        request.buildParams();
        request.setVideoUrl(adContext.getVideoUrl());
        request.setRequestMethod(1);
        request.setOnResultListener(new HttpRequest.OnResultListener() {

            @Override
            public void OnRequestResult(HttpRequest httpRequest, Object object) {
                if (object != null) { // 合成广告后会精确剔除无效广告，并受到情况返回
                    AdCombineInfo info = (AdCombineInfo) object;
                    String ahs = info.ahs;
                    if (!TextUtils.isEmpty(ahs)) {
                        // ahs is a comma list that runs parallel to ads: a positive entry at
                        // position i keeps ads.get(i), and any other entry drops it. For example,
                        // "5,0,8" keeps the first and third ads. An entry that is not an integer
                        // throws from Integer.valueOf.
                        String[] adArray = ahs.split(",");
                        // The lists are replaced rather than appended to, so adElements and
                        // clickThroughs hold only the kept ads, in their original order.
                        adElements = new ArrayList<AdElementMime>();
                        LeTvAd.this.clickThroughs = new ArrayList<String>();
                        int adLength = 0;
                        for (int i = 0; i < adArray.length; i++) {
                            if (adArray[i] != null && Integer.valueOf(adArray[i]) > 0) {
                                adElements.add(ads.get(i));
                                clickThroughs.add(ads.get(i).getClickThrough());
                                adLength += 1;
                                adDuration += ads.get(i).duration;
                            } else {
                                String failure = "Ad Combine failed" + ads.get(i).getShortPath();
                            }
                        }
                        // The result counts as success only if at least one ad was kept. The
                        // bundle then carries status 80000, the summed duration, the kept elements
                        // and the combined stream URL.
                        if (adLength > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("status_code", 80000);
                            bundle.putString("error_msg", "");
                            bundle.putInt("adDuration", adDuration);
                            bundle.putSerializable("adElements", adElements);
                            // Send Ad url
                            bundle.putString("adUrl", info.muri);
                            adListener.onAdEvent(7003, bundle);
                        } else {
                            notifyError(7003);
                        }
                    } else {
                        notifyError(7003);
                    }
                } else { // 合成结果为空通知错误并反馈
                    notifyError(7003);
                }
            }
        });
        request.executeOnPoolExecutor();
    }

    /**
     * Takes the elapsed time across all combined ads and does nothing until combining has filled
     * adElements.
     */
    @Override
    public final void adTime(int adTime) {
        if (adElements != null) {
            // When the index changes, the dispatcher already held, if any, sends complete for the
            // ad just left. A new dispatcher for the new element then sends start.
            if (currentAdIndex != findAdIndex(adTime)) {// 广告播放完毕后，发送对应的完成事件
                currentAdIndex = findAdIndex(adTime);
                if (eventDispatcher != null) {
                    // Only for indices 1 to size-2 is the complete event sent through a dispatcher
                    // rebuilt for the previous element. For example, with 3 ads, moving to index 2
                    // or 3 sends complete through the dispatcher already held.
                    if (currentAdIndex > 0 && currentAdIndex < adElements.size() - 1) {
                        // 如果当前不是第一个广告，那么发送上一个广告的播放完毕事件
                        eventDispatcher = new AdEventDispatcher(adContext.getContext(),
                                adElements.get(currentAdIndex - 1));
                    }
                    onAdPlayComplete();
                }
                // Past the last ad the index equals size, so no dispatcher is built and no start
                // event is sent.
                if (currentAdIndex < adElements.size()) {// 发送广告开始播放事件
                    eventDispatcher = new AdEventDispatcher(adContext.getContext(), adElements.get(currentAdIndex));
                    onAdPlayStart();
                }
            }
            // A time of zero or less still sends start and complete events, but no progress event;
            // nor does a time past the last ad.
            if (adTime <= 0 || currentAdIndex >= adElements.size()) {
                return;
            }

            // Progress is the time within the current ad: adTime minus the durations of all
            // earlier ads. For example, with durations 15 and 10 and adTime 20, the index is 1 and
            // the position is 20 - 15 = 5.
            int currentIndex = currentAdIndex;
            long currentPosition = 0;

            if (adElements == null || adElements.size() <= 0 || currentIndex < 0) {
                currentPosition = adTime;
            } else {
                if (currentIndex > 0) {
                    for (int i = 0; i < currentIndex; i++) {
                        currentPosition += adElements.get(i).duration;
                    }
                }
                currentPosition = adTime - currentPosition;
            }
            onAdPlayProgress((int) currentPosition);
        }
    }

    @Override
    public final void clickAd() {
        // Sends click event 102 for the element wrapped by the current dispatcher, but only while
        // the index is still inside the list.
        if (adElements != null && currentAdIndex < adElements.size()) {
            adContext.getContext();
            if (eventDispatcher != null) {
                eventDispatcher.sendEvent(102, null);
            }
        }
    }

    /**
     * 获取广告数据
     */
    @Override
    public final void getAdData(Bundle params) {
        // Starting at 0 keeps a new request from adding to an earlier session's duration.
        adDuration = 0;
        if (adContext == null) {
            notifyError(7001);
            return;
        }
        if (params != null) {
            // The mark is kept in a field because combineAds puts it on the combine request later.
            adMark = params.getString("mark");// 广告mark
        }
        LeTvAdElementRequest adRequest = new LeTvAdElementRequest();
        adRequest.setAdContext(adContext);
        // This listener ignores its callback. LeTvAdElementRequest passes it to the SDK because it
        // is not null.
        adRequest.setServiceListener(new IAdServiceListener() {

            @Override
            public void onAdDataReturn(String s, String s1, long l, String s2) {

            }
        });
        adRequest.setOnResultListener(new HttpRequest.OnResultListener() {

            @Override
            public void OnRequestResult(HttpRequest httpRequest, Object object) {
                // A null result, a non-AdInfo result or an empty list is reported as event 7000.
                // Otherwise the elements go on to combineAds.
                if (object != null && (object instanceof AdInfo)) {
                    AdInfo adInfo = (AdInfo) object;
                    ArrayList<AdElementMime> ads = adInfo.adLists;
                    if (ads.size() > 0) {
                        combineAds(ads);// 广告合成
                    } else {// 无广告
                        notifyError(7000);
                    }
                } else {
                    notifyError(7000);
                }
            }
        });
        adRequest.executeOnPoolExecutor();
    }

    @Override
    public final void init(Context context, final Bundle initData) throws Exception {
        final Context mContext = context;
        AssetManager manager = context.getAssets();
        // Every one of these assets is required: arkapsconf.json and sdkconfig.xml at the asset
        // root, plus a folder ad_jars that holds ad_jarsconfig.xml and Letv_Ads.apk. Each check
        // runs only if the previous one passed, and any missing file leads to the exception below.
        String[] assetsArray = manager.list("");
        boolean hasConfig = false;
        boolean hasJar = false;
        boolean hasShellXml = false;
        boolean hasApk = false;
        boolean hasJarXml = false;
        for (int i = 0; i < assetsArray.length; i++) {
            if (assetsArray[i].equals("arkapsconf.json")) {
                hasConfig = true;
                break;
            }
        }
        if (hasConfig) {
            for (int i = 0; i < assetsArray.length; i++) {
                if (assetsArray[i].equals("sdkconfig.xml")) {// hasConfig为true时执行
                    hasShellXml = true;
                    break;
                }
            }
            if (hasShellXml) {
                for (int i = 0; i < assetsArray.length; i++) {
                    if (assetsArray[i].equals("ad_jars")) {
                        hasJar = true;
                        // From here on, assetsArray lists the contents of the ad_jars folder, not
                        // the root.
                        assetsArray = manager.list(assetsArray[i]);
                        break;
                    }
                }
                if (hasJar) {
                    for (int i = 0; i < assetsArray.length; i++) {
                        if (assetsArray[i].equals("ad_jarsconfig.xml")) {
                            hasJarXml = true;
                        }
                    }
                    if (hasJarXml) {
                        for (int i = 0; i < assetsArray.length; i++) {
                            if (assetsArray[i].equals("Letv_Ads.apk")) {
                                // 广告安装正常后，才可以后续操作
                                hasApk = true;
                                // This is set only here, when every earlier asset check has
                                // already passed.
                                adInstalled = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (!(hasApk && hasJarXml && hasJar && hasShellXml && hasConfig)) {
            throw new Exception("Some Assets Files are missed, please check demo app");
        }

        // SDK setup runs off the main thread and returns immediately, so ad requests made before
        // it finishes may find the SDK uninitialised. A failure is reported as event 7001.
        new AsyncTask<String, Void, Object>() {

            @Override
            protected Object doInBackground(String... arg0) {
                try {
                    JarUtil.initJars(mContext);
                    // The caller must put "version_name" into the init bundle; a null initData
                    // ends up in the catch.
                    String pv = initData.getString("version_name");// 从initdata拿版本号，
                    // 注这里的 key值必须与传入bundle中指定key值一致
                    HashMap<String, String> mGlobalParams = new HashMap<String, String>();
                    // Device identifiers and fixed platform codes are handed to the SDK once, in
                    // initAd. Only pv comes from the caller.
                    mGlobalParams.put("cuid", DeviceIdHelper.getCuid(mContext));
                    mGlobalParams.put("p1", "3");
                    mGlobalParams.put("p2", "32");
                    mGlobalParams.put("p3", "322");
                    mGlobalParams.put("pv", pv);
                    mGlobalParams.put("pcode", "010510000");
                    mGlobalParams.put("isTest", "0");
                    mGlobalParams.put("isDebug", "1");
                    mGlobalParams.put("mac", PhoneInfo.getMacAddress(mContext));
                    mGlobalParams.put("wmac", PhoneInfo.getMacAddress(mContext));
                    mGlobalParams.put("im", PhoneInfo.getImei(mContext));
                    mGlobalParams.put("imsi", PhoneInfo.getImsi(mContext));
                    // After initialisation, ads are enabled and the user is marked as not VIP.
                    AdSDKManagerProxy.getInstance(mContext).initAd(mContext, mGlobalParams);
                    AdSDKManagerProxy.getInstance(mContext).setShowAd(true);
                    AdSDKManagerProxy.getInstance(mContext).setIsVip(false);
                } catch (Exception e) {
                	// The exception is returned rather than thrown, so that onPostExecute, on the
                	// main thread, can report it.
                	return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // The error is reported only when a listener is set, because notifyError calls the
                // listener directly.
                if (result != null && adListener != null) {
                    notifyError(7001);
                }
            }

        }.execute();
    }

    /**
     * ADPLAYSTART 达到
     */
    @Override
    public final void onAdPlayStart() {
        // The event methods send fixed codes: 201 start, 202 pause, 203 resume, 204 complete, 213
        // load error and 217 progress. Each is dropped while no dispatcher exists.
        if (eventDispatcher != null) {
            eventDispatcher.sendEvent(201, null);
        }
    }

    /**
     * ADPAUSE 达到
     */
    @Override
    public final void onAdPaused() {
        if (eventDispatcher != null) {
            eventDispatcher.sendEvent(202, null);
        }
    }

    /**
     * ADRESUME 达到
     */
    @Override
    public final void onAdResumed() {
        if (eventDispatcher != null) {
            eventDispatcher.sendEvent(203, null);
        }
    }

    /**
     * ADPLAYCOMPLETE 达到
     */
    @Override
    public final void onAdPlayComplete() {
        if (eventDispatcher != null) {
            eventDispatcher.sendEvent(204, null);
        }
    }

    /**
     * LOADERROR 达到
     */
    @Override
    public final void onAdLoadError() {
        if (eventDispatcher != null) {
            eventDispatcher.sendEvent(213, null);
        }
    }

    /**
     * 播放进度
     */
    @Override
    public final void onAdPlayProgress(int adTime) {
        if (eventDispatcher != null) {
            Bundle bundle = new Bundle();
            // The progress value is the position within the current ad, as computed in adTime.
            bundle.putInt("key_ad_current_play_progress", adTime);
            eventDispatcher.sendEvent(217, bundle);
        }
    }
}
