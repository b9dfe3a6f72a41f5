/*
 * Tests the screens a logged-in student reaches from the hub for their own learning: courses,
 * series and their courses, and training plans. Each test logs in, opens a screen from a hub
 * button, waits for its pull-to-refresh list to fill, and checks the row text. Some tests then tap
 * a filter or a row and check which screen starts and with which lessonId. The three static
 * helpers are shared by the tests: list unwraps the list view, waitRows waits on its row count,
 * and opensDetail checks the lesson detail launch.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetec.qingyingbang.activity.CourseFirstCategoryActivity;
import com.talbetec.qingyingbang.activity.CourseSecondCategoryActivity;
import com.talbetec.qingyingbang.activity.MyCourseActivity;
import com.talbetec.qingyingbang.activity.MySeriesLessonActivity;
import com.talbetec.qingyingbang.activity.MySeriesLessonDetailActivity;
import com.talbetec.qingyingbang.activity.SecondLessonCategoryDetailActivity;
import com.talbetec.qingyingbang.activity.SelectCourseRootActivity;
import com.talbetec.qingyingbang.activity.SelectCourseTypeActivity;
import com.talbetec.qingyingbang.activity.TrainPlanCourseActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** G1-G5: a student's own courses, series and training plans, from the hub. */
public class MyLearningTest extends LearnTest {

    /**
     * The id must name a PullToRefreshListView, or the cast throws ClassCastException; the inner
     * refreshable ListView is the one whose adapter and rows the tests read.
     */
    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Waits on an exact count, not a minimum, so a list that grows past count never satisfies it
     * and the wait runs out instead.
     */
    static void waitRows(ListView list, int count) {
        waitFor(() -> list.getAdapter().getCount() == count);
    }

    /** Taps a row's view and checks that it opens the course detail of that lesson. */
    static void opensDetail(Activity a, ListView list, int position, int rowId, String lessonId) {
        row(list, position).findViewById(rowId).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so a later check on the
        // same activity sees the next screen started, not this one.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SecondLessonCategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(lessonId, detail.getStringExtra("lessonId"));
    }

    @Test
    public void myCourses() throws Exception {
        logIn("xiaoming", "111111");
        Activity a = open(hub(), R.id.hub_my_course, MyCourseActivity.class);
        ListView list = list(a, R.id.mylessonListView);
        // The unfiltered list shows 8 rows, and the all_doc filter narrows it to 2; waiting for 2
        // proves the filter replaced the adapter's data.
        waitRows(list, 8);
        a.findViewById(R.id.all_doc).performClick();
        waitRows(list, 2);
        assertTrue(texts(row(list, 0)).contains("Python文档课1"));
        // Row 1 of the document-only list is lesson 108, and its rl_mycouse_item view is the tap
        // target.
        opensDetail(a, list, 1, R.id.rl_mycouse_item, "108");
    }

    @Test
    public void myCoursesThreeTabScreens() throws Exception {
        logIn("xiaoming", "111111");
        // buttons and screens are parallel by index: button i must open screens.get(i), so a new
        // screen needs an entry at the same position in both.
        int[] buttons = {R.id.hub_course_first, R.id.hub_course_second, R.id.hub_select_root, R.id.hub_select_type};
        List<Class<? extends Activity>> screens = Arrays.asList(CourseFirstCategoryActivity.class,
                CourseSecondCategoryActivity.class, SelectCourseRootActivity.class, SelectCourseTypeActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            Activity a = open(hub(), buttons[i], screens.get(i));
            ListView list = list(a, R.id.mylessonListView);
            waitRows(list, 8);
            // On each of the four screens the all_live filter takes the same 8 rows down to 2, and
            // row 1 is lesson 105.
            a.findViewById(R.id.all_live).performClick();
            waitRows(list, 2);
            opensDetail(a, list, 1, R.id.rl_mycouse_item, "105");
        }
    }

    @Test
    public void mySeriesAndTheirCourses() throws Exception {
        logIn("xiaoming", "111111");
        Activity series = open(hub(), R.id.hub_series, MySeriesLessonActivity.class);
        ListView list = list(series, R.id.mylessonListView);
        waitRows(list, 2);
        // Both rows are joined so the checks hold whichever order the two series arrive in; the
        // text also serves as the assertion's failure message.
        String shown = texts(row(list, 0)) + texts(row(list, 1));
        assertTrue(shown, shown.contains("Java 入门系列\n王老师\n56人学过\n免费") && shown.contains("价格：40学豆"));
        // Here the whole row is tapped, not an inner view, and it opens the series' own course
        // list rather than a lesson detail.
        row(list, 1).performClick();
        Activity lessons = follow(series, MySeriesLessonDetailActivity.class);
        ListView inSeries = list(lessons, R.id.seriescourselistView);
        waitRows(inSeries, 3);
        assertTrue(texts(row(inSeries, 1)).contains("Excel视频课2"));
        // In the series' list the detail tap goes through position 2, which is lesson 107.
        opensDetail(lessons, inSeries, 2, R.id.rl_mycouse_item, "107");
    }

    @Test
    public void myTrainingPlans() throws Exception {
        logIn("xiaoming", "111111");
        Activity a = open(hub(), R.id.hub_train_plan, TrainPlanCourseActivity.class);
        ListView list = list(a, R.id.trainplanListView);
        waitRows(list, 2);
        // As with the series, both plan rows are joined so the order the plans come back in does
        // not matter.
        String shown = texts(row(list, 0)) + texts(row(list, 1));
        assertTrue(shown, shown.contains("6门\n2024年3月\n50%") && shown.contains("计划中") && shown.contains("100%")
                && shown.contains("已完成"));
    }
}
