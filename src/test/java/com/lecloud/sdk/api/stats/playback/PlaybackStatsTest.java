/*
 * Checks under Robolectric that a playback stats object with a remote secondary reports playback
 * and error events as forms posted to the test backend's stats paths, and also logs them under the
 * LocalStats tag. The backend is started once for the class and reset at the start of each test,
 * so each test sees only the forms its own calls produce. The received helper waits until the
 * expected number of forms has arrived on a path, then renders them in a stable order so they can
 * be compared as one string.
 */
package com.lecloud.sdk.api.stats.playback;

import static com.talbetec.qingyingbang.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.lecloud.sdk.api.md.entity.vod.VideoHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.LeCloudRoutes;

@RunWith(RobolectricTestRunner.class)
public class PlaybackStatsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Starting once per class is not enough to isolate tests, which is why each test also
        // calls Backend.reset first.
        Backend.start();
    }

    /** The sorted forms that the stats server got on a path, each as the values of the keys. */
    private static String received(String path, int count, String... keys) throws InterruptedException {
        // Forms are posted from other threads, so this drives the main looper until at least count
        // forms are recorded. If more than count have arrived, all of them are included in the
        // result.
        waitFor(() -> LeCloudRoutes.received(path).size() >= count);
        List<String> forms = new ArrayList<String>();
        for (Map<String, String> form : LeCloudRoutes.received(path)) {
            StringBuilder values = new StringBuilder();
            for (String key : keys) {
                // A key missing from a form appends the text null, since StringBuilder prints a
                // null value that way. Values are joined by single spaces.
                values.append(values.length() > 0 ? " " : "").append(form.get(key));
            }
            forms.add(values.toString());
        }
        // Sorting removes dependence on send order. For example, forms whose ac values are play,
        // init, time and end always come out as end, init, play, time.
        Collections.sort(forms);
        return forms.toString();
    }

    @Test
    public void playbackIsReportedLocallyAndRemotely() throws Exception {
        Backend.reset();
        PlaybackStats stats = new PlaybackStats(context);
        stats.setSecondaryStats(new RemoteStats(context));
        Bundle params = new Bundle();
        params.putString("liveid", "L100");
        stats.setParams(params);
        stats.startSession();
        stats.setVideoHolder(new VideoHolder("V100"));
        stats.setProgressSource(new PlaybackStats.ProgressSource() {
            public long getDuration() { return 60500; }
            public long getCurrentPosition() { return 30200; }
            public long getBufferedPosition() { return 0; }
            public long getStartTime() { return 0; }
            public int getBufferPercentage() { return 0; }
            public boolean isPlaying() { return true; }
        });
        stats.onStart();
        stats.onPlay();
        // Advances the paused main looper by 15 s so work scheduled in that window runs. The time
        // report then carries pt=15000, which is 15 s in milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        stats.onStop();

        String run = stats.getAppRunId();
        assertEquals("[end 0 " + run + ", init 0 " + run + ", play 0 " + run + ", time 15000 " + run + "]",
                received("/stats/report", 4, "ac", "pt", "runid"));
        // Position and duration are reported in whole seconds, dropping the remainder: 30200 ms
        // gives 30 and 60500 ms gives 60. The cid is the video id with bcloud in front.
        assertEquals("[end 30 60 bcloudV100, play 30 60 bcloudV100]", received("/stats/progress", 2, "ac", "pos", "dur", "cid"));
        assertTrue(ShadowLog.getLogsForTag("LocalStats").toString().contains("ac=time runid=" + run + " pt=15000"));
    }

    @Test
    public void errorsWithStatsCodeGoToFeedback() throws Exception {
        Backend.reset();
        PlaybackStats stats = new PlaybackStats(context);
        stats.setSecondaryStats(new RemoteStats(context));
        // The empty error bundle comes first; the count check below shows that it sends no
        // feedback form.
        stats.onError(new Bundle());
        Bundle error = new Bundle();
        error.putInt("stats_code", 473);
        error.putString("error_code", "444");
        stats.onError(error);

        assertEquals("[473 444]", received("/stats/feedback", 1, "stats_code", "error_code"));
        // The pause gives any late second form time to arrive, so the check for exactly one
        // feedback form does not pass just because it ran too early.
        Thread.sleep(100);
        assertEquals(1, LeCloudRoutes.received("/stats/feedback").size());
    }
}
