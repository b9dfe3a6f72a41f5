/*
 * Drives a webinar join from start to end. The webinar loads its info from the test backend and
 * starts the RTMP watcher, and a local Socket.IO server on port 3000 accepts the webinar's message
 * connection. The slide holder shows slide-change events from that server only after the stream's
 * buffer delay. The lists set up here record watcher callbacks, shown slides and join results, and
 * the tests wait on them with waitFor because answers arrive on other threads.
 */
package com.pelvador.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.RelativeLayout;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.pelvador.business.data.WebinarInfo;
import com.talbetec.qingyingbang.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PelvadorWebinarTest extends AppTest {

    private static final String SLIDES = "http://e.pelvador.com/files/ppt/";
    /**
     * Copy-on-write, because the server's connect listener adds clients on its own threads.
     */
    private final List<SocketIOClient> clients = new CopyOnWriteArrayList<SocketIOClient>();
    private final List<String> calls = new ArrayList<String>();
    private final List<String> slides = new ArrayList<String>();
    private final List<String> joined = new ArrayList<String>();
    private WatchRtmp watch;
    private PelvadorPPT ppt;
    private PelvadorWebinar webinar;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        watch = new WatchRtmp.Builder().context(activity).containerLayout(new RelativeLayout(activity))
                .callback(new WatchRtmpTest.Recorder(calls)).build();
        ppt = new PelvadorPPT();
        // Every slide the holder shows is appended to slides.
        ppt.setCallback(slides::add);
        webinar = new PelvadorWebinar(watch, ppt);
    }

    @Test
    public void joinWatchesTheStreamAndFollowsTheSlides() throws Exception {
        // the webinar's msg_server, http://e.pelvador.com:3000
        Configuration config = new Configuration();
        // Binds to the address the message host name resolves to, so the app's connection reaches
        // this server.
        config.setHostname(InetAddress.getByName("e.pelvador.com").getHostAddress());
        config.setPort(3000);
        SocketIOServer messageServer = new SocketIOServer(config);
        messageServer.addConnectListener(clients::add);
        messageServer.start();
        try {
            joinAndFollow();
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            messageServer.stop();
        }
    }

    private void joinAndFollow() {
        watch.setDefinition(WatchRtmp.SWITCH_PIXEL_HD);
        webinar.join("1001", new Joined());
        // Waits for three things: the watcher's connect callback, the recorded slides (a slide is
        // known at 60), and the client's connection to the message server.
        waitFor(() -> calls.contains("connectSuccess") && ppt.getPPT(60) != null && !clients.isEmpty());
        assertEquals("[joined]", joined.toString());
        // The socket handshake carries the join token as a URL parameter.
        assertEquals("token-1001", clients.get(0).getHandshakeData().getSingleUrlParam("token"));

        // recorded slide changes at 10, 60 and 150: the latest at or before the position
        assertNull(ppt.getPPT(5));
        assertEquals(SLIDES + "intro/1.jpg", ppt.getPPT(10));
        assertEquals(SLIDES + "intro/1.jpg", ppt.getPPT(59));
        assertEquals(SLIDES + "intro/2.jpg", ppt.getPPT(60));
        // 1000 is past the last change at 150, so the third slide is still in effect.
        assertEquals(SLIDES + "intro/3.jpg", ppt.getPPT(1000));

        // a live slide change shows once the stream's buffer (2 s) has played
        clients.get(0).sendEvent("flashMsg", "{\"doc\":\"intro\",\"page\":4}");
        // Showing the slide is scheduled on the main looper 2000 ms ahead. Seeing the last
        // scheduled task time equal that due time shows the event arrived and was queued.
        long due = SystemClock.uptimeMillis() + 2000;
        waitFor(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() == due);
        // 1999 ms stops one millisecond short of the due time, so nothing has been shown yet; the
        // next 1 ms reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(slides.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("[" + SLIDES + "intro/4.jpg]", slides.toString());

        // a slide change still in the buffer when the room is left is not shown
        clients.get(0).sendEvent("flashMsg", "{\"doc\":\"intro\",\"page\":5}");
        long pending = SystemClock.uptimeMillis() + 2000;
        waitFor(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() == pending);
        // Leaving stops the watcher, clears the recorded slides and closes the socket, while the
        // page 5 slide is still queued.
        webinar.leave();
        assertEquals("stopVideoSuccess 停止成功", calls.get(calls.size() - 1));
        assertNull(ppt.getPPT(60));
        waitFor(() -> !clients.get(0).isChannelOpen());
        // Running past that slide's due time shows it was dropped: page 4 is still the only slide
        // ever shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("[" + SLIDES + "intro/4.jpg]", slides.toString());
    }

    @Test
    public void unknownWebinarIsNotJoined() {
        webinar.join("9999", new Joined());
        waitFor(() -> !joined.isEmpty());
        // The backend answers 404 for an unknown webinar id, the failure is reported as "HTTP
        // 404", and the watcher is never called.
        assertEquals("[failed HTTP 404]", joined.toString());
        assertTrue(calls.isEmpty());
    }

    /**
     * Turns join results into entries in joined, so the tests can wait on them.
     */
    private class Joined implements PelvadorWebinar.JoinCallback {
        public void onJoined(WebinarInfo webinarInfo) {
            joined.add("joined");
        }

        public void onJoinFailed(String error) {
            joined.add("failed " + error);
        }
    }
}
