package com.lecloud.sdk.api.ad.a;

import static com.talbetec.qingyingbang.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.lecloud.sdk.api.ad.ILeTvAdContext;
import com.lecloud.sdk.api.ad.b.AdListener;
import com.letv.ads.AdSDKManagerProxy;
import com.letv.ads.bean.AdElementMime;
import com.letv.ads.bean.AdInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LeTvAdTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AdSDKManagerProxy proxy = AdSDKManagerProxy.getInstance(context);
    private final List<String> adEvents = new ArrayList<String>();
    private final List<Bundle> results = new ArrayList<Bundle>();
    private final List<Integer> resultEvents = new ArrayList<Integer>();
    private LeTvAd ad;

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() {
        proxy.setAdEventListener(new AdSDKManagerProxy.AdEventListener() {
            public void onADEvent(Message msg) {
                AdElementMime element = msg.getData().getParcelable("adInfo");
                adEvents.add(msg.what + " " + element.shortPath + " " + msg.getData().getInt("key_ad_current_play_progress"));
            }
        });
        ad = new LeTvAd(new ILeTvAdContext() {
            public Context getContext() { return context; }
            public String getVideoUrl() { return "http://api.lecloud.example/vod/v1.m3u8"; }
            public String getArkId() { return "1"; }
            public String getExt() { return ""; }
            public String getSid() { return ""; }
            public String getVlen() { return "600"; }
            public String getVid() { return "v1"; }
            public int getAdReqType() { return 1; }
        });
        ad.setAdListener(new AdListener() {
            public void onAdEvent(int event, Bundle data) {
                resultEvents.add(event);
                results.add(data);
            }
        });
    }

    private static AdElementMime element(String name, int duration) {
        AdElementMime element = new AdElementMime();
        element.shortPath = name;
        element.duration = duration;
        element.mediaFileUrl = "http://ad.lecloud.example/ads/" + name + ".m3u8";
        return element;
    }

    private Bundle fetch(int event, AdElementMime... ads) throws InterruptedException {
        AdInfo info = new AdInfo();
        info.adLists.addAll(java.util.Arrays.asList(ads));
        proxy.setAdInfo(info);
        Bundle mark = new Bundle();
        mark.putString("mark", "m1");
        final int seen = results.size();
        ad.getAdData(mark);
        waitFor(() -> results.size() > seen);
        assertEquals(event, (int) resultEvents.get(seen));
        return results.get(seen);
    }

    @Test
    public void preRollAdsCombineAndPlayInOrder() throws Exception {
        Bundle combined = fetch(7003, element("a1", 5), element("a2", 10));
        assertEquals(80000, combined.getInt("status_code"));
        assertEquals(15, combined.getInt("adDuration"));
        assertTrue(combined.getString("adUrl").startsWith("http://api.lecloud.example/ad/play.m3u8?id="));

        ad.adTime(1);
        ad.adTime(6);
        ad.adTime(16);
        ad.clickAd();
        assertEquals("[201 a1 0, 217 a1 1, 204 a1 0, 201 a2 0, 217 a2 1, 204 a2 0]",
                adEvents.toString());
    }

    @Test
    public void missingAdsReportErrors() throws Exception {
        assertEquals(80001, fetch(7000).getInt("status_code"));
        assertEquals(80001, fetch(7003, element("a9", 5)).getInt("status_code"));
        Bundle partly = fetch(7003, element("a9", 5), element("a1", 5));
        assertEquals(5, partly.getInt("adDuration"));
        assertEquals(1, ((List<?>) partly.getSerializable("adElements")).size());
    }
}
