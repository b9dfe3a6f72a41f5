package com.talbetec.qingyingbang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talbetec.qingyingbang.activity.PlayActivity;
import com.talbetec.qingyingbang.activity.SecondLessonCategoryDetailActivity;

import org.robolectric.Robolectric;

/** Helpers of the course detail and playback tests. */
public abstract class CourseTest extends AppTest {

    /** The detail page as a course row of a list opens it (extra lessonId), once it shows the course. */
    public static SecondLessonCategoryDetailActivity detail(String lessonId) {
        Intent intent = new Intent().putExtra("lessonId", lessonId);
        SecondLessonCategoryDetailActivity a = Robolectric.buildActivity(SecondLessonCategoryDetailActivity.class, intent)
                .setup().get();
        // setup() returns before the course request answers; a non-empty name is the sign that it
        // has.
        waitFor(() -> text(a, R.id.coursedetail_name).length() > 0);
        return a;
    }

    /** The started activity's "data" bundle (the player's extras). */
    public static Bundle startedData(Activity from) {
        // Peek leaves the intent queued, so a caller can read it several times.
        return shadowOf(from).peekNextStartedActivity().getBundleExtra("data");
    }

    public static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a tab and waits until its list is laid out with rows. */
    public static ListView tab(Activity a, int tab, int list) {
        a.findViewById(tab).performClick();
        return rows(a.findViewById(list));
    }

    public static ListView rows(ListView lv) {
        waitFor(() -> {
            // No real layout pass runs here, so each poll measures and lays out at 480×1600 by
            // hand; only then does the list create child rows, and the data may come between
            // polls.
            lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            lv.layout(0, 0, 480, 1600);
            // A hidden list that still has children does not count as shown.
            return lv.getVisibility() == View.VISIBLE && lv.getChildCount() > 0;
        });
        return lv;
    }

    /** Taps the title of the list's row. */
    public static void tapRow(ListView lv, int row) {
        // Row indices count laid-out children, so only rows within the 1600 px height can be
        // reached.
        lv.getChildAt(row).findViewById(R.id.resource_title).performClick();
    }

    /** The player as a video chapter row of the detail page opens it. */
    public static PlayActivity player(String lessonId, String vuid) {
        PlayActivity a = Robolectric.buildActivity(PlayActivity.class, playerIntent(lessonId, vuid)).setup().get();
        waitFor(() -> text(a, R.id.coursedetail_name).length() > 0);
        return a;
    }

    public static Intent playerIntent(String lessonId, String vuid) {
        Bundle data = new Bundle();
        data.putInt("playMode", 10000);
        data.putString("vuid", vuid);
        data.putBoolean("hasSkin", true);
        data.putString("lessonId", lessonId);
        return new Intent().putExtra("data", data);
    }
}
