/*
 * Background task that builds request parameters from the ad context, fetches ad data from the ad
 * SDK inside doInBackground and returns the AdInfo as the task result. setAdContext must be called
 * before the task runs, because doInBackground reads the context without a null check.
 * setServiceListener is optional and ignores null. The two static helpers only format the
 * parameters and the result for debug logging.
 */
package com.lecloud.sdk.api.ad.c;

import com.lecloud.sdk.api.ad.ILeTvAdContext;
import com.lecloud.sdk.api.ad.d.DeviceIdHelper;
import com.lecloud.sdk.http.logutils.LeLog;
import com.letv.ads.AdSDKManagerProxy;
import com.letv.ads.bean.AdElementMime;
import com.letv.ads.bean.AdInfo;
import com.letv.ads.client.IAdServiceListener;

import java.util.HashMap;

/**
 * 广告获取类
 *
 * 
 */
public final class LeTvAdElementRequest extends AdRequestTask {
    private final String tag = "LeTvAdElementRequest";
    private ILeTvAdContext adContext;

    private IAdServiceListener serviceListener;

    @Override
    protected final Object doInBackground(Object... arg0) {
        HashMap<String, String> mGlobalParams = new HashMap<String, String>();
        mGlobalParams.put("adZoneType", "5"); // 广告类型
        mGlobalParams.put("adInfoType", "1");// 广告返回类型
        mGlobalParams.put("arkId", adContext.getArkId()); // 广告系统ID
        mGlobalParams.put("ext", adContext.getExt()); // 扩展信息
        mGlobalParams.put("sid", adContext.getSid());
        String uuid = DeviceIdHelper.getUuid(adContext.getContext());
        // A null or empty uuid is sent as "-", and spaces become underscores, so "a b" is sent as
        // "a_b".
        mGlobalParams.put("uuid", (uuid != null && uuid.length() > 0) ? uuid.replace(" ", "_") : "-");
        mGlobalParams.put("vlen", adContext.getVlen());
        mGlobalParams.put("vid", adContext.getVid());// 视频标识
        int adReqType;
        // Context types 1 to 4 map onto 0 to 3. Any other value is sent as 0, the same as type 1.
        switch (adContext.getAdReqType()) {
            case 1:
                adReqType = 0;
                break;

            case 2:
                adReqType = 1;
                break;

            case 3:
                adReqType = 2;
                break;
            case 4:
                adReqType = 3;
                break;
            default:
                adReqType = 0;
                break;
        }
        mGlobalParams.put("adReqType", adReqType + ""); // 广告请求类型
        // Only a listener that was actually supplied is pushed to the SDK instance before the
        // request.
        if (serviceListener != null) {
            AdSDKManagerProxy.getInstance(adContext.getContext()).setIAdServiceListener(serviceListener);
        }
        LeLog.dPrint(tag, "广告请求开始 " + mapToString(mGlobalParams));
        // getAD runs on this background thread and its result is returned as is. A null result is
        // logged as "null", and LeTvAd reports it as event 7000.
        AdInfo adInfo = AdSDKManagerProxy.getInstance(adContext.getContext()).getAD(adContext.getContext(), mGlobalParams);

        LeLog.dPrint(tag, "广告请求结果 " + adInfoToString(adInfo));
        return adInfo;
    }

    /**
     * 流程部分日志的显示
     */
    private static String mapToString(HashMap<String, String> m) {
        // Pairs come out in HashMap iteration order, which is unspecified, so the parameter order
        // in the log can vary.
        if (m != null) {
            StringBuilder sb = new StringBuilder("广告请求参数:");
            for (String s : m.keySet()) {
                sb.append(s).append("=").append(m.get(s)).append(" ");
            }
            return sb.toString();
        } else {
            return "上传参数为空";
        }
    }

    /**
     * 流程部分日志的显示
     */
    private static String adInfoToString(AdInfo adInfo) {
        // The output lists the ac value, the number of elements and each media URL. A null info or
        // a null list yields "null".
        if (adInfo != null && adInfo.adLists != null) {
            StringBuilder sb = new StringBuilder("");
            sb.append("ac=").append(adInfo.ac).append(";");
            sb.append("adListSize=").append(adInfo.adLists.size()).append(";");
            sb.append("urls=");
            for (AdElementMime v : adInfo.adLists) {
                sb.append(v.mediaFileUrl).append("; ");
            }
            return sb.toString();
        } else {
            return "null";
        }
    }

    public final void setAdContext(ILeTvAdContext adContext) {
        this.adContext = adContext;
    }

    public final void setServiceListener(IAdServiceListener serviceListener) {
        // A null argument leaves any listener set earlier in place.
        if (serviceListener != null) {
            this.serviceListener = serviceListener;
        }
    }
}
