/*
 * Drives a teacher's own course list, reached from the hub, and follows three paths out of its
 * rows. A video course opens its chapters and then playback. A live chapter can be joined only
 * once it has started. A live course also leads to its students' results. myTeaching and openRow
 * are the shared setup: they log in as teacher_wang, wait for the list's first load, switch tab,
 * wait again for that tab's row count, and then tap a view inside a row.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.talbetec.qingyingbang.activity.PlayActivity;
import com.talbetec.qingyingbang.activity.SpeakCourseActivity;
import com.talbetec.qingyingbang.activity.SpeakCourseChapterActivity;
import com.talbetec.qingyingbang.activity.StudySituationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** G6-G8: a teacher's courses, teaching a live chapter, and the students' results. */
public class TeacherTest extends LearnTest {

    /** The teacher's course list on the given tab, once loaded with the given number of rows. */
    static Activity myTeaching(int tab, int rows) throws Exception {
        logIn("teacher_wang", "333333");
        Activity a = open(hub(), R.id.hub_speak, SpeakCourseActivity.class);
        ListView list = MyLearningTest.list(a, R.id.speakcourseListView);
        // Waiting for the first load's 9 rows before the tab click keeps a load still in flight
        // from being mistaken for the chosen tab's rows.
        MyLearningTest.waitRows(list, 9);
        a.findViewById(tab).performClick();
        // rows is the count expected on the chosen tab, for example 3 for all_video and 2 for
        // all_live.
        MyLearningTest.waitRows(list, rows);
        return a;
    }

    /** Taps the view of a course row and brings up the screen it starts. */
    static <T extends Activity> T openRow(Activity teaching, int position, int id, Class<T> screen) {
        ListView list = MyLearningTest.list(teaching, R.id.speakcourseListView);
        row(list, position).findViewById(id).performClick();
        return follow(teaching, screen);
    }

    @Test
    public void coursesITeachOpenTheirChapters() throws Exception {
        Activity teaching = myTeaching(R.id.all_video, 3);
        Activity chapters = openRow(teaching, 0, R.id.rl_mycouse_item, SpeakCourseChapterActivity.class);
        assertTrue(texts(chapters.getWindow().getDecorView()).contains("Java视频课1"));
        ListView list = (ListView) chapters.findViewById(R.id.ptrl_chaptercourse);
        // Index 3 is the fourth chapter row, showing its sequence number and then its title.
        assertEquals("4\n第4课时\n", texts(row(list, 3)));
        row(list, 0).performClick();
        assertEquals(PlayActivity.class.getName(), shadowOf(chapters).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teachALiveChapterOnlyOnceStarted() throws Exception {
        Activity chapters = openRow(myTeaching(R.id.all_live, 2), 0, R.id.enter_live, SpeakCourseChapterActivity.class);
        ListView list = (ListView) chapters.findViewById(R.id.ptrl_chaptercourse);
        // Row 1 is a chapter that has not started, so the tap may only toast and must write
        // nothing under the GenseeLive log tag.
        row(list, 1).findViewById(R.id.enter_live).performClick();
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("GenseeLive").isEmpty());
        row(list, 0).findViewById(R.id.enter_live).performClick();
        String live = ShadowLog.getLogsForTag("GenseeLive").get(0).msg;
        // The join is checked through its log message; matching each part with contains keeps the
        // test independent of the order the parts appear in.
        assertTrue(live, live.contains("number=20001001") && live.contains("joinPwd=t1001") && live.contains("publish=true"));
    }

    @Test
    public void studentsResultsOfACourse() throws Exception {
        Activity results = openRow(myTeaching(R.id.all_live, 2), 1, R.id.study_situation, StudySituationActivity.class);
        ListView list = MyLearningTest.list(results, R.id.trainplanListView);
        MyLearningTest.waitRows(list, 2);
        // The result row shows, in order, the student's name, score, a date, a percentage and a
        // date-time, all from the backend's fixed data.
        assertEquals("小明\n92\n2024-08-03\n95%\n2024-08-01 20:00\n", texts(row(list, 0)));
    }
}
