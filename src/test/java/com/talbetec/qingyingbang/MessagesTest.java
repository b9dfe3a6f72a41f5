/*
 * Robolectric tests of the messages and notices lists opened from the hub. The lists fill
 * asynchronously, and rows waits for an exact child count, so it also waits for a deletion to
 * shrink a list. touch builds raw MotionEvents and dispatches them to the ListView, which lets the
 * tests drive the list's own swipe handling: a leftward drag opens a row's right pane, and a
 * second tap at the drag's starting x lands on the delete label shown there. openDetail taps a
 * row's centre and follows the NoticeDetailActivity it starts, returning that screen's web view
 * for checks on the loaded URL or HTML.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.talbetec.qingyingbang.activity.LoginActivity;
import com.talbetec.qingyingbang.activity.MyMessageActivity;
import com.talbetec.qingyingbang.activity.NoticeDetailActivity;
import com.talbetec.qingyingbang.activity.NoticeInfoActivity;

import org.junit.Test;

import backend.Backend;

/** C1-C5: my messages and notices, from the hub's buttons; rows swiped open to delete, tapped to read in full. */
public class MessagesTest extends AppTest {

    static ListView rows(Activity screen, int list, int count) {
        ListView view = screen.findViewById(list);
        // An exact count is used rather than at least one row, so the wait also ends only after a
        // deleted row is gone.
        waitFor(() -> view.getChildCount() == count);
        return view;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; metaState 0 means no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags row i to the left, then taps where its right pane shows. */
    static void swipeAndTapDelete(ListView list, int i) {
        View row = list.getChildAt(i);
        float y = row.getTop() + row.getHeight() / 2f;
        // The drag starts 10 px inside the list's right edge, which is where the revealed pane
        // will be.
        float x = list.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // The row is dragged 200 px to the left over two moves, then released at the far point.
        touch(list, MotionEvent.ACTION_MOVE, x - 60, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 200, y);
        touch(list, MotionEvent.ACTION_UP, x - 200, y);
        // A positive scrollX shows that the row's content moved left and the right pane is open.
        assertTrue(row.getScrollX() > 0);
        // The second tap reuses the drag's starting x, which now falls on the open pane.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
    }

    /** Taps row i and follows the detail screen it starts. */
    static WebView openDetail(Activity screen, ListView list, int i) {
        View row = list.getChildAt(i);
        // A tap at the row's centre stays clear of the pane at the right edge.
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return follow(screen, NoticeDetailActivity.class).findViewById(R.id.webview);
    }

    @Test
    public void myMessagesListTheUsersOwnNewestFirst() throws Exception {
        logIn("xiaoming", "111111");
        MyMessageActivity screen = open(hub(), R.id.hub_message, MyMessageActivity.class);
        ListView list = rows(screen, R.id.mymsgListView, 2);
        String first = texts(list.getChildAt(0));
        // The newer message comes first, with its time on its own line.
        assertTrue(first, first.startsWith("小明，您好：您有新的课程更新，请及时查看。") && first.contains("\n2024-06-02 09:42\n"));
        assertTrue(texts(list.getChildAt(1)).contains("欢迎加入"));
    }

    @Test
    public void aSwipedMessageIsDeleted() throws Exception {
        logIn("xiaoming", "111111");
        MyMessageActivity screen = open(hub(), R.id.hub_message, MyMessageActivity.class);
        swipeAndTapDelete(rows(screen, R.id.mymsgListView, 2), 0);
        ListView list = rows(screen, R.id.mymsgListView, 1);
        assertTrue(texts(list.getChildAt(0)).contains("欢迎加入"));
    }

    @Test
    public void noticesListNewestFirst() {
        NoticeInfoActivity screen = open(hub(), R.id.hub_notice, NoticeInfoActivity.class);
        ListView list = rows(screen, R.id.helpdetailListView, 3);
        assertEquals("消息\n", texts(screen.findViewById(R.id.title_text)));
        // The delete label belongs to the row's hidden pane, yet it is part of the row's text.
        assertEquals("秋季开课安排\n2024-08-20\n删除\n", texts(list.getChildAt(0)));
        assertTrue(texts(list.getChildAt(2)).startsWith("平台维护通知"));
    }

    @Test
    public void aSwipedNoticeIsDeleted() {
        NoticeInfoActivity screen = open(hub(), R.id.hub_notice, NoticeInfoActivity.class);
        swipeAndTapDelete(rows(screen, R.id.helpdetailListView, 3), 1);
        ListView list = rows(screen, R.id.helpdetailListView, 2);
        assertTrue(texts(list.getChildAt(1)).startsWith("平台维护通知"));
    }

    @Test
    public void aNoticeOrMessageOpensInFull() throws Exception {
        NoticeInfoActivity notices = open(hub(), R.id.hub_notice, NoticeInfoActivity.class);
        ListView list = rows(notices, R.id.helpdetailListView, 3);
        assertEquals("http://app.host.example/files/notice.html", shadowOf(openDetail(notices, list, 0)).getLastLoadedUrl());
        // The second notice has inline HTML, which is loaded as data instead of from a URL.
        assertEquals("<p>暑期课程已全部上线。</p>", shadowOf(openDetail(notices, list, 1)).getLastLoadData().data);

        logIn("xiaoming", "111111");
        MyMessageActivity messages = open(hub(), R.id.hub_message, MyMessageActivity.class);
        WebView page = openDetail(messages, rows(messages, R.id.mymsgListView, 2), 1);
        assertEquals("<p>小明，您好：<b>欢迎加入在线学习平台。</b></p>", shadowOf(page).getLastLoadData().data);
    }

    @Test
    public void anExpiredSessionOnReloadSendsToLogin() throws Exception {
        logIn("xiaoming", "111111");
        MyMessageActivity screen = open(hub(), R.id.hub_message, MyMessageActivity.class);
        rows(screen, R.id.mymsgListView, 2);
        // Resetting the backend drops the session, so the reload triggered by the broadcast is
        // refused and the screen sends the user to the login screen.
        Backend.reset();
        screen.sendBroadcast(new Intent("com.elect.noticechange").putExtra("what", 1));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
