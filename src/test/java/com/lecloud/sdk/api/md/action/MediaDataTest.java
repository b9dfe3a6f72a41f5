package com.lecloud.sdk.api.md.action;

import static com.talbetec.qingyingbang.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.live.NodeInfoList;
import com.lecloud.sdk.listener.MediaDataListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MediaDataTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> events = new ArrayList<Integer>();
    private final List<Bundle> data = new ArrayList<Bundle>();
    private final MediaDataListener listener = new MediaDataListener() {
        public void onMediaDataEvent(int event, Bundle bundle) {
            events.add(event);
            data.add(bundle);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    private Bundle next(int event) throws InterruptedException {
        final int seen = events.size();
        waitFor(() -> events.size() > seen);
        assertEquals(event, (int) events.get(seen));
        return data.get(seen);
    }

    private <T extends LiveMediaData> T media(T md, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        md.setMediaDataParams(params);
        md.setMediaDataListener(listener);
        return md;
    }

    @Test
    public void liveInfoThenGslbNodes() throws Exception {
        LiveMediaData md = media(new LiveMediaData(context), "uuid", "u1");
        md.requestLive("L100");

        Bundle result = next(6002);
        assertEquals(600001, result.getInt("status_code"));
        NodeInfoList nodes = result.getParcelable("data");
        assertEquals("rtmp://live1.lecloud.example/live/L100", nodes.get(0));
        assertEquals("L100", md.getVideoId());
        assertFalse(md.isActive());
        String url = md.findUrlByRate("720p");
        assertTrue(url, url.startsWith("http://gslb.lecloud.example/gslb?stream=L100_720p&") && url.contains("scheme=rtmp"));
    }

    @Test
    public void actionInfoThenCameraPlayType() throws Exception {
        ActionMediaData md = media(new ActionMediaData(context), "actionId", "A100");
        md.requestAction();

        Bundle result = next(6003);
        assertEquals(600001, result.getInt("status_code"));
        assertEquals("A100", ((ActionInfo) result.getParcelable("data")).getActivityId());
        assertEquals("2016-05-01 10:00:00", md.getmActivityBeginTime());

        md.requestLive("L101");
        assertEquals(600001, next(6002).getInt("status_code"));
        assertTrue(md.getPlayTypeHls());
        assertTrue(md.findUrlByRate("720p").contains("scheme=hls"));
    }

    @Test
    public void failuresReportServerErrorOrNoResult() throws Exception {
        media(new LiveMediaData(context), "uuid", "u1").requestLive("L999");
        Bundle live = next(6001);
        assertEquals(600003, live.getInt("status_code"));
        assertEquals("404", live.getString("error_code"));

        LiveMediaData md = media(new LiveMediaData(context), "uuid", "u1");
        md.requestGSLB("http://gslb.lecloud.example/gslb?stream=L999");
        Bundle gslb = next(6002);
        assertEquals(600003, gslb.getInt("status_code"));
        assertEquals(473, gslb.getInt("stats_code"));
        md.requestGSLB("http://gslb.lecloud.example/none");
        Bundle none = next(6002);
        assertEquals(600004, none.getInt("status_code"));
        assertEquals(404, none.getInt("http_code"));

        media(new ActionMediaData(context), "actionId", "A999").requestAction();
        Bundle action = next(6003);
        assertEquals(600003, action.getInt("status_code"));
        assertEquals(60, action.getInt("stats_code"));
    }
}
