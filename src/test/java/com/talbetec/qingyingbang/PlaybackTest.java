/*
 * Tests what a chapter row on a lesson's detail page leads to: video playback in PlayActivity, PDF
 * download and display through MainActivity and MuPDFActivity, the live page, and downloading a
 * course's chapters for offline use. Most tests start from chapters, which logs in and opens the
 * chapter tab of a given lesson. The player tests cover the course info, paying to join, guests,
 * taps made before the course data has arrived, and orientation changes. Two document tests
 * control the PDF file on external storage directly: one seeds it beforehand, and one serves a
 * broken download from a local socket.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.artifex.mupdf.MuPDFActivity;
import com.example.pdfreadertest.MainActivity;
import com.talbetec.qingyingbang.activity.LiveDetailActivity;
import com.talbetec.qingyingbang.activity.LoginActivity;
import com.talbetec.qingyingbang.activity.PlayActivity;
import com.talbetec.qingyingbang.activity.RechargeActivity;
import com.talbetec.qingyingbang.activity.SecondLessonCategoryDetailActivity;
import com.talbetec.qingyingbang.adapter.MaterialAdapter;
import com.talbetec.qingyingbang.bean.VideoDaoImpl;
import com.talbetec.qingyingbang.bean.VideoData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** F1-F5: playback, documents, live lessons and downloads, from a chapter row of the detail page. */
public class PlaybackTest extends CourseTest {

    /**
     * Each chapter test logs in as xiaoming, opens the lesson's detail page, and switches to the
     * tv_examination tab, whose list ptrl_course holds the chapter rows.
     */
    private static SecondLessonCategoryDetailActivity chapters(String lessonId) throws Exception {
        logIn("xiaoming", "111111");
        SecondLessonCategoryDetailActivity a = detail(lessonId);
        tab(a, R.id.tv_examination, R.id.ptrl_course);
        return a;
    }

    @Test
    public void videoChapterPlaysInThePlayer() throws Exception {
        SecondLessonCategoryDetailActivity a = chapters("102");
        // For a video chapter, the detail page finishes itself and hands over to PlayActivity.
        tapRow(a.findViewById(R.id.ptrl_course), 1);
        assertTrue(a.isFinishing());
        PlayActivity p = follow(a, PlayActivity.class);
        ViewGroup box = p.findViewById(R.id.videoContainerd);
        // The player's container shows the playing state with vu1005, the video id of that
        // chapter, and the course name then fills in separately, so each is polled on its own.
        waitFor(() -> texts(box).equals("播放中 vu1005\n"));
        waitFor(() -> text(p, R.id.coursedetail_name).equals("Java视频课1"));
    }

    @Test
    public void playerShowsTheCourseAndPaysAfterConfirming() throws Exception {
        // xiaohong is logged in for lesson 106 and video vu1021; the evaluations tab shows a
        // comment by 小明.
        logIn("xiaohong", "222222");
        PlayActivity p = player("106", "vu1021");
        assertTrue(texts(rows(tab(p, R.id.tv_material, R.id.ptrl_evaluation))).contains("小明"));
        p.findViewById(R.id.attend_layout).performClick();
        // The join dialog names the course and its price of 15.0; confirming it starts
        // RechargeActivity.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("参加课程《Excel视频课2》,需支付15.0币"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    /** A rating, a join or a download's chapter refresh before the course has come does nothing; back from fullscreen, the tab shows its views again. */
    @Test
    public void earlyTapsAndFullscreenAndBack() throws Exception {
        logIn("xiaohong", "222222");
        PlayActivity[] early = new PlayActivity[1];
        // The player is built while requests fail, so its course never arrives; the one-element
        // array carries the activity out of the lambda, which cannot assign a local.
        offline(() -> early[0] = Robolectric.buildActivity(PlayActivity.class, playerIntent("106", "vu1021")).setup().get());
        ((RatingBar) early[0].findViewById(R.id.commentsByMe_ratingBar)).setRating(4);
        early[0].findViewById(R.id.attend_layout).performClick();
        // idleMainLooper runs what the rating, the join tap and this download-status broadcast
        // queued, so any effect they have on main-thread handlers happens before the real player
        // is built.
        early[0].sendBroadcast(new Intent("com.electric.downloadstatues.change").putExtra("what", 1));
        ShadowLooper.idleMainLooper();
        PlayActivity p = player("106", "vu1021");
        // The configuration is copied so the resources' own configuration is not changed.
        // Landscape hides the description view kcms, and portrait shows the name, study count and
        // description again.
        Configuration c = new Configuration(p.getResources().getConfiguration());
        c.orientation = Configuration.ORIENTATION_LANDSCAPE;
        p.onConfigurationChanged(c);
        assertFalse(shown(p, R.id.kcms));
        c.orientation = Configuration.ORIENTATION_PORTRAIT;
        p.onConfigurationChanged(c);
        assertTrue(shown(p, R.id.coursedetail_name) && shown(p, R.id.course_studycount) && shown(p, R.id.kcms));
    }

    @Test
    public void aGuestOnThePlayerIsSentToLogIn() {
        // No logIn here, so the user is a guest: joining shows the toast and starts the login
        // screen.
        PlayActivity p = player("106", "vu1021");
        p.findViewById(R.id.attend_layout).performClick();
        waitToast("请先登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void documentChapterIsDownloadedThenOpened() throws Exception {
        SecondLessonCategoryDetailActivity a = chapters("104");
        tapRow(a.findViewById(R.id.ptrl_course), 1);
        // MainActivity downloads the PDF, finishes, then starts MuPDFActivity on the saved file.
        MainActivity d = follow(a, MainActivity.class);
        waitFor(d::isFinishing);
        MuPDFActivity v = follow(d, MuPDFActivity.class);
        File pdf = new File(Environment.getExternalStorageDirectory(), "MyMobileDownlod/sample.pdf");
        // The viewer shows the file's byte count, so this ties what is displayed to the file
        // actually on storage, and the size check rules out a near-empty file.
        assertEquals("PDF sample.pdf (" + pdf.length() + " 字节)\n", texts(v.getWindow().getDecorView()));
        assertTrue(pdf.length() > 100);
    }

    @Test
    public void aDownloadedDocumentIsNotFetchedTwice() throws Exception {
        File pdf = new File(Environment.getExternalStorageDirectory(), "MyMobileDownlod/sample.pdf");
        pdf.getParentFile().mkdirs();
        // "%PDF-1.4 kept" is 8 + 5 = 13 bytes in ISO-8859-1, so a viewer reporting 13 bytes shows
        // that the existing file was opened rather than downloaded again.
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 kept".getBytes("ISO-8859-1"));
        }
        Intent open = new Intent().putExtra("pdfurl", "http://app.host.example/files/sample.pdf");
        MainActivity d = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        waitFor(d::isFinishing);
        assertEquals("PDF sample.pdf (13 字节)\n", texts(follow(d, MuPDFActivity.class).getWindow().getDecorView()));
    }

    @Test
    public void aBrokenDownloadLeavesNoFileBehind() throws Exception {
        // Port 0 takes any free port, and the backlog is 2. The server binds to the address
        // app.host.example resolves to, so the URL below reaches it.
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getByName("app.host.example"))) {
            new Thread(() -> {
                // each request gets the start of the document, then the connection drops
                try {
                    // The loop ends only when accept throws after the try-with-resources below
                    // closes the server socket, which also ends the thread.
                    while (true) {
                        try (Socket s = server.accept()) {
                            s.getInputStream().read(new byte[8192]);
                            // The chunk header "100" is hexadecimal for 256 bytes, but only the 8
                            // bytes "%PDF-1.4" follow before the socket closes, so the client
                            // reads an early end of stream.
                            s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n100\r\n%PDF-1.4".getBytes("ISO-8859-1"));
                        }
                    }
                } catch (IOException closed) {
                }
            }).start();
            Intent open = new Intent().putExtra("pdfurl", "http://app.host.example:" + server.getLocalPort() + "/files/sample.pdf");
            Robolectric.buildActivity(MainActivity.class, open).setup();
            // The loading dialog closing marks the end of the failed attempt, and only then may
            // the server be closed.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MyMobileDownlod/sample.pdf").exists());
    }

    @Test
    public void liveChapterOpensTheLivePage() throws Exception {
        SecondLessonCategoryDetailActivity a = chapters("101");
        tapRow(a.findViewById(R.id.ptrl_course), 1);
        LiveDetailActivity l = follow(a, LiveDetailActivity.class);
        // A live chapter opens LiveDetailActivity, which loads the page URL into its WebView.
        assertEquals("http://app.host.example/files/live.html", shadowOf((WebView) l.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void chapterIsDownloadedForOffline() throws Exception {
        SecondLessonCategoryDetailActivity a = chapters("102");
        ListView list = a.findViewById(R.id.ptrl_course);
        // download_img on a chapter row starts the download of the course's chapters, and the
        // list's adapter switches to MaterialAdapter.
        list.getChildAt(1).findViewById(R.id.download_img).performClick();
        waitFor(() -> list.getAdapter() instanceof MaterialAdapter);
        rows(list);
        assertTrue(shown(a, R.id.zq_dwd));
        VideoDaoImpl dao = new VideoDaoImpl(RuntimeEnvironment.getApplication());
        // Polls every 500 ms for at most 70 s until four records exist; on timeout it stops
        // waiting, and the assertion below reports what was saved.
        long end = System.currentTimeMillis() + 70000;
        while (dao.find().size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        Thread.sleep(1000); // each chapter is saved once, however many of its rows' threads end together
        List<String> saved = new ArrayList<>();
        for (VideoData v : dao.find()) {
            saved.add(v.getVideoName() + " " + v.getVideoId() + " " + v.getChapterName() + " " + v.getVideoUrl());
        }
        // Sorting makes the comparison independent of the order the records were stored in. Four
        // chapters, 1005 to 1008, each with a matching vu URL, means each chapter was saved once.
        Collections.sort(saved);
        assertEquals("[Java视频课1 1005 第1课时 vu1005, Java视频课1 1006 第2课时 vu1006, "
                + "Java视频课1 1007 第3课时 vu1007, Java视频课1 1008 第4课时 vu1008]", saved.toString());
    }
}
