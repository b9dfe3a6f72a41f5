/*
 * Tests of the exam and practice web screens that hub buttons open. Each screen loads a page URL
 * built from the logged-in user's id and token, and loaded polls the shadow WebView until some URL
 * has been loaded. When the server refuses the session, its message is shown and no page loads.
 * For a guest, the test fetches the page itself, following the redirect as the web view would, and
 * hands the final URL to the screen's WebViewClient, which then has to open the re-login screen.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.talbetec.qingyingbang.activity.LoginActivity1;
import com.talbetec.qingyingbang.activity.MyExamActivity;
import com.talbetec.qingyingbang.activity.MyPracticeActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** C6, C7: the exam and practice web pages, from the hub's buttons; a guest is sent on to the re-login screen. */
public class ExamPracticeTest extends AppTest {

    static String loaded(Activity screen) {
        WebView page = screen.findViewById(R.id.webview);
        // The URL is set asynchronously once the screen has what it needs from the server, hence
        // the poll.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void myExamsLoadTheUsersExamPage() throws Exception {
        logIn("xiaoming", "111111");
        String url = loaded(open(hub(), R.id.hub_exam, MyExamActivity.class));
        // xiaoming's user id is 1; the token differs between runs, so only the prefix is compared.
        assertTrue(url, url.startsWith("https://app.course-server.example/app/exam/myExamJsp?userid=1&token="));
    }

    @Test
    public void myPracticeLoadsTheUsersPracticePage() throws Exception {
        logIn("xiaoming", "111111");
        String url = loaded(open(hub(), R.id.hub_practice, MyPracticeActivity.class));
        assertTrue(url, url.startsWith("https://server.example/app/exam/myTextJsp?userid=1&token="));
    }

    @Test
    public void aRefusedAnswerShowsItsMessage() {
        // The session is set with a token the server refuses, without a real login.
        signIn("1", "expired");
        MyExamActivity screen = Robolectric.buildActivity(MyExamActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // After the refusal the web view has never loaded a URL.
        assertNull(shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aGuestsPageRedirectOpensTheLoginScreen() throws Exception {
        MyPracticeActivity screen = open(hub(), R.id.hub_practice, MyPracticeActivity.class);
        WebView page = screen.findViewById(R.id.webview);
        // the web view's part: fetch the page, following the server's redirect, and report the request
        HttpURLConnection c = (HttpURLConnection) new URL(loaded(screen)).openConnection();
        // Reading the stream makes HttpURLConnection follow the redirect, after which getURL
        // returns the final address.
        c.getInputStream().close();
        assertTrue(c.getURL().toString().endsWith("/app/user/H5LoginJsp"));
        // Passing the redirected URL to shouldInterceptRequest is enough for the client to start
        // the login screen and finish this one.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, c.getURL().toString());
        assertEquals(LoginActivity1.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
