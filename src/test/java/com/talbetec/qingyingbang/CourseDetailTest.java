/*
 * Robolectric tests of the course detail activity. Each test opens the page with a lessonId extra
 * through the CourseTest helpers and logs in first where the case needs a user. It then taps views
 * and polls with waitFor until the backend's answer shows up as page text, a toast or a started
 * activity. The tab and rows helpers force a measure and layout pass so that a ListView has child
 * rows to read. Expected page text is written as lines joined by newlines, in the order the views
 * appear on screen.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.talbetec.qingyingbang.activity.EvaluateActivity;
import com.talbetec.qingyingbang.activity.LoginActivity;
import com.talbetec.qingyingbang.activity.PlayActivity;
import com.talbetec.qingyingbang.activity.SecondLessonCategoryDetailActivity;
import com.talbetec.qingyingbang.adapter.MaterialAdapterBake;
import com.talbetec.qingyingbang.adapter.MaterialAdapterBakee;
import com.talbetec.qingyingbang.bean.CourseChapterCategoryData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.kymjs.kjframe.KJHttp;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * E1-E8: the course detail page, opened with the extras a course row of a list sends (the row-to-detail step is
 * tested with the lists).
 */
public class CourseDetailTest extends CourseTest {

    @Test
    public void detailShowsTheCourse() {
        // detail returns only once the course name is non-empty, so the whole page has been filled
        // before its text is read.
        SecondLessonCategoryDetailActivity a = detail("105");
        String page = texts(a.getWindow().getDecorView());
        // The page text is also the assertion message, so a failure prints everything that was
        // shown. The expected block is the course name followed by the learner count, rating and
        // price lines in that order.
        assertTrue(page, page.contains("Excel直播课2\n210人学过\n5星评价\n价格：20.0学豆"));
        assertTrue(page, page.contains("王老师\n参加课程"));
        // undo_top is the start button that the join tests later make visible; nobody is logged in
        // here, so it stays hidden.
        assertFalse(shown(a, R.id.undo_top));
    }

    @Test
    public void tabsShowChaptersAndEvaluations() throws Exception {
        logIn("xiaoming", "111111");
        SecondLessonCategoryDetailActivity a = detail("101");
        // There are two chapters with two hours each, and each chapter header is followed by its
        // own hours, giving six lines.
        assertEquals("第1章 入门\n第1课时\n第2课时\n第2章 进阶\n第3课时\n第4课时\n", texts(tab(a, R.id.tv_examination, R.id.ptrl_course)));
        assertTrue(texts(tab(a, R.id.tv_material, R.id.ptrl_evaluation)).startsWith("小红\n2024-03-11\n内容不错"));
        // Opening the evaluation tab hides the chapter list, so only one of the two lists is
        // visible at a time.
        assertFalse(shown(a, R.id.ptrl_course));
    }

    @Test
    public void joinAFreeCourse() throws Exception {
        logIn("xiaoming", "111111");
        SecondLessonCategoryDetailActivity a = detail("109");
        // Course 109 is free, so the tap goes straight to the join request with no price dialog
        // before the success toast.
        a.findViewById(R.id.attend_layout).performClick();
        waitToast("加入成功");
        // The join reply arrives asynchronously, and on success the page swaps the join layout for
        // the start button.
        waitFor(() -> !shown(a, R.id.attend_layout) && shown(a, R.id.undo_top));
        // After joining, the chapter list holds the same six lines that the chapter tab shows.
        assertEquals("第1章 入门\n第1课时\n第2课时\n第2章 进阶\n第3课时\n第4课时\n", texts(rows(a.findViewById(R.id.ptrl_course))));
    }

    @Test
    public void paidCourseIsBoughtAndAGuestLogsInFirst() throws Exception {
        // The page is opened as a guest, before any logIn.
        SecondLessonCategoryDetailActivity guest = detail("113");
        guest.findViewById(R.id.attend_layout).performClick();
        waitToast("请先登录");
        // getNextStartedActivity consumes the started intent, so later checks on this page begin
        // with an empty queue.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // The same page stays open, and its next tap already acts for the user who has just logged
        // in.
        logIn("xiaohong", "222222"); // and back on the same page
        guest.findViewById(R.id.attend_layout).performClick();
        waitToast("余额不足，请先充值");
        // A freshly opened page for the same user gives the same refusal, and its join button
        // stays visible.
        SecondLessonCategoryDetailActivity poor = detail("113");
        poor.findViewById(R.id.attend_layout).performClick();
        waitToast("余额不足，请先充值");
        assertTrue(shown(poor, R.id.attend_layout));

        // xiaoming has enough balance, so this paid join succeeds and hides the button.
        logIn("xiaoming", "111111");
        SecondLessonCategoryDetailActivity a = detail("113");
        a.findViewById(R.id.attend_layout).performClick();
        waitToast("加入成功");
        waitFor(() -> !shown(a, R.id.attend_layout));
    }

    /** Before the course info has come (offline): the tabs, the rating bar, joining and a download's chapter refresh wait for it. */
    @Test
    public void tapsBeforeTheCourseHasCome() throws Exception {
        logIn("xiaoming", "111111");
        // A one-element array lets the lambda assign the activity it builds, so the test can keep
        // using it after offline returns.
        SecondLessonCategoryDetailActivity[] a = new SecondLessonCategoryDetailActivity[1];
        // All of these taps come before the course info has arrived; none of them may throw or
        // start another screen.
        offline(() -> {
            a[0] = Robolectric.buildActivity(SecondLessonCategoryDetailActivity.class, new Intent().putExtra("lessonId", "101"))
                    .setup().get();
            a[0].findViewById(R.id.tv_detail).performClick();
            a[0].findViewById(R.id.tv_material).performClick();
            ((RatingBar) a[0].findViewById(R.id.commentsByMe_ratingBar)).setRating(4);
            a[0].findViewById(R.id.attend_layout).performClick();
        });
        // what=1 on this action stands for a download status change sent from another page, which
        // makes the detail page ask for its chapters again.
        a[0].sendBroadcast(new Intent("com.electric.downloadstatues.change").putExtra("what", 1)); // a download on another page
        // Idling the main looper delivers the broadcast before the tab is tapped.
        ShadowLooper.idleMainLooper();
        tab(a[0], R.id.tv_material, R.id.ptrl_evaluation); // asked after the chapters
        // None of the early taps opened an evaluation or login screen.
        assertNull(shadowOf(a[0]).getNextStartedActivity());
    }

    @Test
    public void startLearningOpensTheFirstChapter() throws Exception {
        logIn("xiaoming", "111111");
        SecondLessonCategoryDetailActivity a = detail("102");
        // Course 102 is already joined by xiaoming, so the start button is shown and opens the
        // player.
        a.findViewById(R.id.undo_top).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(PlayActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
        // startedData peeks without consuming, so the same started intent can be read again on the
        // next line.
        assertEquals("vu1005", startedData(a).getString("vuid"));
        assertEquals("102", startedData(a).getString("lessonId"));
        // The detail page finishes itself after starting the player.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCourseNotJoinedOpensNoChapterAndTakesNoReview() throws Exception {
        logIn("xiaoming", "111111");
        // Course 114 is not joined by xiaoming, so a chapter row must open nothing and rating must
        // be refused.
        SecondLessonCategoryDetailActivity a = detail("114");
        tapRow(tab(a, R.id.tv_examination, R.id.ptrl_course), 1);
        tab(a, R.id.tv_material, R.id.ptrl_evaluation);
        ((RatingBar) a.findViewById(R.id.commentsByMe_ratingBar)).setRating(4);
        waitToast("请先参加该课程");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void rateAndReviewTheCourse() throws Exception {
        logIn("xiaoming", "111111");
        SecondLessonCategoryDetailActivity a = detail("101");
        // The evaluation list is kept so that, after the review screen finishes, the same list can
        // be checked for the new review.
        ListView evaluations = tab(a, R.id.tv_material, R.id.ptrl_evaluation);
        ((RatingBar) a.findViewById(R.id.commentsByMe_ratingBar)).setRating(4);
        // Rating on the detail page starts EvaluateActivity, and follow continues the test on it.
        EvaluateActivity e = follow(a, EvaluateActivity.class);
        ((RatingBar) e.findViewById(R.id.evaluate_ratingbar)).setRating(3);
        type(e, R.id.evaluate_content, "例子很实用");
        e.findViewById(R.id.evaluate_submit).performClick();
        waitToast("评价成功");
        assertTrue(e.isFinishing());
        // The new review comes first in the list, under the reviewer's name and with its content.
        waitFor(() -> texts(rows(evaluations)).startsWith("小明\n") && texts(evaluations).contains("例子很实用"));
        // The course rating line is refreshed after the review is posted.
        waitFor(() -> text(a, R.id.pj).equals("3星评价"));
    }

    @Test
    public void shareTheCourse() {
        // The property is set only for the share step and cleared in finally, so it cannot leak
        // into later tests.
        System.setProperty("sharesdk.Wechat.userId", "wx-1");
        try {
            // Only create() runs here, so the course info never arrives; tapping share must do
            // nothing and must not throw.
            Robolectric.buildActivity(SecondLessonCategoryDetailActivity.class, new Intent().putExtra("lessonId", "101"))
                    .create().get().findViewById(R.id.sharecontent).performClick(); // before the course has come: nothing to share
            SecondLessonCategoryDetailActivity a = detail("101");
            a.findViewById(R.id.sharecontent).performClick();
            // The popup comes from the application shadow, because the share popup is not part of
            // the activity's view tree.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(R.id.share_wechat).performClick();
            waitToast("分享成功");
            // A successful share also closes the popup.
            assertFalse(popup.isShowing());
        } finally {
            System.clearProperty("sharesdk.Wechat.userId");
        }
    }

    /** Chapter lists by category: every category of a long course, and every hour of a row, in a recycled row too. */
    @Test
    public void chapterCategoryListsShowEveryCategoryAndHour() {
        Context app = RuntimeEnvironment.getApplication();
        // Eleven categories with one hour each; the keys and strings are unquoted or
        // single-quoted, which Gson's lenient parsing of a String accepts.
        StringBuilder json = new StringBuilder("[{hourList:[{LE_NAME:'第1课时'}]}");
        for (int i = 2; i <= 11; i++) {
            json.append(",{hourList:[{LE_NAME:'第").append(i).append("课时'}]}");
        }
        // A count of 22, twice the 11 categories, shows that no category of a long course is
        // dropped.
        assertEquals(22, new MaterialAdapterBakee(app, categories(json + "]"), null, null, "0", "", 0, false).getCount());
        MaterialAdapterBake rows = new MaterialAdapterBake(app, categories("[{hourList:[{LE_NAME:'a'},{LE_NAME:'b'},{LE_NAME:'c'},"
                + "{LE_NAME:'d'},{LE_NAME:'e'}]},{hourList:[{LE_NAME:'f'},{LE_NAME:'g'}]}]"), null, null, "0", "", 0, false);
        // A null convertView inflates a new row; category 0 lists the numbers 1 to 5 and then its
        // five hour titles.
        View row = rows.getView(0, null, null);
        assertEquals("1\n2\n3\n4\n5\na\nb\nc\nd\ne\n", texts(row));
        // The five-hour row is passed back as convertView, and the recycled row must show only the
        // two hours of category 1, with none of the old five left over.
        assertEquals("1\n2\nf\ng\n", texts(rows.getView(1, row, null)));
    }

    static List<CourseChapterCategoryData> categories(String json) {
        // The anonymous TypeToken subclass keeps the generic List element type at runtime, so Gson
        // builds CourseChapterCategoryData items rather than maps.
        return new Gson().fromJson(json, new TypeToken<List<CourseChapterCategoryData>>() { }.getType());
    }

    @Test
    public void purchaseOnThePlayerRefreshesTheDetail() throws Exception {
        logIn("xiaoming", "111111");
        SecondLessonCategoryDetailActivity a = detail("114");
        PlayActivity p = player("114", "vu1053");
        // KJHttp's request pool is read through reflection; once it has no active task, the
        // player's balance request has finished as well.
        ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(KJHttp.class, "POOL");
        waitFor(() -> requests.getActiveCount() == 0); // the balance has come too
        // Runs the main-thread callbacks of those replies before the join tap.
        ShadowLooper.idleMainLooper();
        p.findViewById(R.id.attend_layout).performClick();
        // The player's join opens a confirm dialog naming the course and the price to pay.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("参加课程《高中物理视频课4》,需支付20.0币"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitToast("购买成功");
        // The detail page opened earlier is still alive and refreshes itself after the purchase
        // made on the player.
        waitFor(() -> !shown(a, R.id.attend_layout) && shown(a, R.id.undo_top));
    }
}
