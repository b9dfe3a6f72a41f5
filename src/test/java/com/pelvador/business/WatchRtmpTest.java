/*
 * Checks the RTMP watcher against a webinar info JSON. It covers which stream addresses each
 * definition selects, the callbacks it reports, the GL surface it adds to the container, and the
 * fixed size that surface gets under each scale type. The watcher logs its address list and
 * surface size under the WatchRtmp tag, and the helpers read back the latest such log line. The
 * watch helper builds and configures a watcher and then starts it, recording its callbacks in
 * calls.
 */
package com.pelvador.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortarix.vinnylive.NativeLive;
import com.google.gson.Gson;
import com.pelvador.business.data.WebinarInfo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WatchRtmpTest {

    /**
     * SD and UHD are marked valid and HD is not. Each stream source has a {pixel} placeholder that
     * the definition's suffix replaces, so SD gives a live and a backup address both ending in
     * _sd.
     */
    static final String INFO = "{\"rtmp_video\":\"rtmp://e.pelvador.com/live/1001\","
            + "\"SD\":{\"valid\":1,\"value\":\"_sd\"},\"HD\":{\"valid\":0,\"value\":\"_hd\"},"
            + "\"UHD\":{\"valid\":1,\"value\":\"_uhd\"},\"streams\":[{\"src\":\"rtmp://e.pelvador.com/live/1001{pixel}\"},"
            + "{\"src\":\"rtmp://e.pelvador.com/backup/1001{pixel}\"}]}";

    private Activity activity;
    private RelativeLayout layout;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RelativeLayout(activity);
        // Measuring and laying out the container at 1080x1920 gives the surface sizes below a
        // fixed space to be computed against.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);
    }

    @Test
    public void watchesTheChosenDefinitionIntoTheLayout() throws Exception {
        WatchRtmp watch = watch(INFO, WatchRtmp.SWITCH_PIXEL_SD);
        assertEquals("[switchPixelSuccess]", calls.toString());
        // bufferDelay(3) in the watch helper shows up as a native buffer time of 3000 ms.
        assertEquals(3000, NativeLive.GetRealityBufferTime());
        JSONArray urls = lastUrlList();
        assertEquals("rtmp://e.pelvador.com/live/1001_sd", urls.getString(0));
        assertEquals("rtmp://e.pelvador.com/backup/1001_sd", urls.getString(1));

        // connectSuccess is posted to the main looper, so it shows up only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[switchPixelSuccess, connectSuccess]", calls.toString());
        assertTrue(watch.isWatching);
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
        // Before any video size is set, the surface fills the 1080 width and is 810 high, which is
        // 1080 * 3 / 4.
        assertEquals("1080x810", lastFixedSize());

        watch.stop();
        assertFalse(watch.isWatching);
        assertEquals("stopVideoSuccess 停止成功", calls.get(2));
    }

    @Test
    public void definitionPicksItsAddressesOrIsRefused() throws Exception {
        watch(INFO, WatchRtmp.SWITCH_PIXEL_DEFAULT);
        JSONArray urls = lastUrlList();
        // The default definition yields three addresses, the third being the plain live address
        // with no suffix.
        assertEquals(3, urls.length());
        assertEquals("rtmp://e.pelvador.com/live/1001", urls.getString(2));

        watch(INFO, WatchRtmp.SWITCH_PIXEL_UHD);
        assertEquals("[\"rtmp://e.pelvador.com/live/1001_uhd\",\"rtmp://e.pelvador.com/backup/1001_uhd\"]",
                lastUrlList().toString().replace("\\/", "/"));

        calls.clear();
        // HD is marked invalid, so the switch is refused with a failure message.
        watch(INFO, WatchRtmp.SWITCH_PIXEL_HD);
        assertEquals("[switchPixelFailed 当前分辨率暂不支持]", calls.toString());
    }

    @Test
    public void failedConnectionStopsAndTellsNoNetworkFromServerFailure() {
        // An address without the rtmp scheme fails to connect. The watcher first reports that it
        // stopped, then reports a server failure.
        String noRtmp = "{\"rtmp_video\":\"http://e.pelvador.com/live/1001\"}";
        watch(noRtmp, WatchRtmp.SWITCH_PIXEL_DEFAULT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[switchPixelSuccess, stopVideoSuccess 停止成功, connectFailed 连接服务器失败]", calls.toString());

        calls.clear();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same path reports that no network is usable, after the same
        // two earlier callbacks, hence index 2.
        shadowOf(manager).setActiveNetworkInfo(null);
        watch(noRtmp, WatchRtmp.SWITCH_PIXEL_DEFAULT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("connectFailed 没有可以使用的网络", calls.get(2));
    }

    @Test
    public void scaleTypeSizesTheSurfaceToTheLayout() {
        WatchRtmp watch = watch(INFO, WatchRtmp.SWITCH_PIXEL_DEFAULT);
        watch.initWH(1280, 720);
        // The default scale fits the width: 1080 * 720 / 1280 = 607.5, truncated to 607.
        assertEquals("1080x607", lastFixedSize());
        watch.setScaleType(WatchRtmp.CENTER_INSIDE);
        // CENTER_INSIDE keeps the video's own 1280x720, even though that is wider than the 1080
        // container.
        assertEquals("1280x720", lastFixedSize());
        watch.setScaleType(WatchRtmp.FIT_Y);
        // FIT_Y fills the height: 1920 * 1280 / 720 = 3413.3, truncated to 3413.
        assertEquals("3413x1920", lastFixedSize());
        watch.setScaleType(WatchRtmp.FIT_XY);
        // FIT_XY stretches the surface to the container's full 1080x1920.
        assertEquals("1080x1920", lastFixedSize());
        watch.setScaleType(WatchRtmp.DEFAULT);
        watch.initWH(1075, 1915);
        // A video a few pixels off the container size comes out at exactly 1080x1920, not 1080 *
        // 1915 / 1075 = 1923.
        assertEquals("1080x1920", lastFixedSize());
    }

    private WatchRtmp watch(String info, int definition) {
        WatchRtmp watch = new WatchRtmp.Builder().context(activity).containerLayout(layout)
                .callback(new Recorder(calls)).bufferDelay(3).build();
        watch.setWebinarInfo(new Gson().fromJson(info, WebinarInfo.class));
        watch.setDefinition(definition);
        watch.watch();
        return watch;
    }

    private static String lastLog(String prefix) {
        // Each match overwrites the last, so the latest matching message wins; null is returned
        // when none matches.
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WatchRtmp")) {
            if (item.msg.contains(prefix)) {
                found = item.msg;
            }
        }
        return found;
    }

    private static JSONArray lastUrlList() throws Exception {
        String msg = lastLog("strUrl ==== ");
        // The address list is the JSON array that begins at the first [ in the message.
        return new JSONArray(msg.substring(msg.indexOf("[")));
    }

    private static String lastFixedSize() {
        // The size log reads fixwidth:Wfixheight:H with no separator, and both numbers are
        // captured.
        Matcher m = Pattern.compile("fixwidth:(\\d+)fixheight:(\\d+)").matcher(lastLog("fixwidth:"));
        m.find();
        return m.group(1) + "x" + m.group(2);
    }

    /**
     * Records each watcher callback as a short string in the shared list; speed and buffering
     * callbacks are not recorded. The class is package-visible, and the webinar test reuses it.
     */
    static class Recorder implements WatchRtmp.WatchEventCallback {
        private final List<String> calls;

        Recorder(List<String> calls) {
            this.calls = calls;
        }

        public void watchConnectSuccess() {
            calls.add("connectSuccess");
        }

        public void watchConnectFailed(String error) {
            calls.add("connectFailed " + error);
        }

        public void watchSwitchPixelSuccess() {
            calls.add("switchPixelSuccess");
        }

        public void watchSwitchPixelFailed(String error) {
            calls.add("switchPixelFailed " + error);
        }

        public void watchStopVideoSuccess(String msg) {
            calls.add("stopVideoSuccess " + msg);
        }

        public void watchStopVideoFailed(String error) {
            calls.add("stopVideoFailed " + error);
        }

        public void watchFailed(String error) {
            calls.add("failed " + error);
        }

        public void watchLoadingSpeed(String speed) {
        }

        public void watchStartBuffering() {
        }

        public void watchStopBuffering() {
        }
    }
}
