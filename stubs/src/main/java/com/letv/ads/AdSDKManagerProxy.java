/*
 * Plain stand-in for the Letv ad SDK's AdSDKManagerProxy (the ad plugin is not had): getAD answers the ads that a run or a
 * test sets with setAdInfo, else none; ad events go to the listener that a run or a test sets, else nowhere.
 */
package com.letv.ads;

import android.content.Context;
import android.os.Message;

import com.letv.ads.bean.AdInfo;
import com.letv.ads.client.IAdServiceListener;

import java.util.HashMap;

public class AdSDKManagerProxy {

    public interface AdEventListener {
        void onADEvent(Message msg);
    }

    private static AdSDKManagerProxy instance;
    private AdInfo adInfo;
    private AdEventListener adEventListener;

    public static synchronized AdSDKManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new AdSDKManagerProxy();
        }
        return instance;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public AdEventListener getAdEventListener() {
        return adEventListener;
    }

    public void setIAdServiceListener(IAdServiceListener listener) {
    }

    public AdInfo getAD(Context context, HashMap<String, String> params) {
        return adInfo != null ? adInfo : new AdInfo();
    }

    public void initAd(Context context, HashMap<String, String> globalParams) {
    }

    public void setShowAd(boolean showAd) {
    }

    public void setIsVip(boolean isVip) {
    }
}
