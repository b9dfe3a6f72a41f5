/*
 * Robolectric tests of the course creation screen, opened from the hub by a teacher. Type and
 * visibility are chosen in popup windows that popupTap reaches through the application shadow. The
 * two category pickers are separate activities that finish once a row is tapped, and their choice
 * reaches the creation screen as a broadcast that the screen registers a receiver for. That
 * receiver must be gone once the screen is destroyed. Submission is asynchronous, so the tests
 * wait for the screen to finish before checking the toast or querying the backend.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talbetec.qingyingbang.activity.CreatCourseActivity;
import com.talbetec.qingyingbang.activity.SelectFirstCategoryActivity;
import com.talbetec.qingyingbang.activity.SelectSecondCategoryActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** G9: a teacher creates a course from the hub, with its type and visibility popups, category pickers and date. */
public class CreateCourseTest extends LearnTest {

    @Test
    public void teacherCreatesACourse() throws Exception {
        logIn("teacher_wang", "333333");
        Activity create = open(hub(), R.id.hub_create_course, CreatCourseActivity.class);
        create.findViewById(R.id.coursetype_layout).performClick();
        // This popup button's label becomes the first word of the summary checked below.
        popupTap(R.id.spzb_btn);
        create.findViewById(R.id.courseroot_layout).performClick();
        popupTap(R.id.sy_btn);
        Activity first = open(create, R.id.coursecategory_select, SelectFirstCategoryActivity.class);
        row((ListView) first.findViewById(R.id.firstcategory_list), 0).performClick();
        // Idling the main looper delivers the picker's choice to the creation screen before the
        // next picker opens.
        ShadowLooper.idleMainLooper();
        assertTrue(first.isFinishing());
        Activity second = open(create, R.id.coursesecondcategory_select, SelectSecondCategoryActivity.class);
        row((ListView) second.findViewById(R.id.secondcategory_list), 1).performClick();
        ShadowLooper.idleMainLooper();
        // The four chosen values are joined with spaces, in the order type, visibility, first
        // category, second category.
        assertEquals("视频直播 私有 职业技能 办公软件", text(create, R.id.coursetype_info) + " " + text(create, R.id.courseroot_info)
                + " " + text(create, R.id.coursecategory_select) + " " + text(create, R.id.coursesecondcategory_select));
        type(create, R.id.createcourse_info, "Excel 函数直播");
        type(create, R.id.price_info, "30");
        // One day after today is the earliest date the screen accepts.
        pickDate(create, R.id.coursedate_info, 1);
        create.findViewById(R.id.submit_course).performClick();
        // The screen finishes only after the server has accepted the course, and the success toast
        // is shown by then.
        waitFor(create::isFinishing);
        assertEquals("课程创建成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startDateMustBeAfterToday() throws Exception {
        logIn("teacher_wang", "333333");
        Activity create = open(hub(), R.id.hub_create_course, CreatCourseActivity.class);
        // A date a year back fails the year check first, while today fails the day check; neither
        // choice fills the field.
        pickDate(create, R.id.coursedate_info, -365);
        assertEquals("当前年不能小于今年，请重新设置", ShadowToast.getTextOfLatestToast());
        pickDate(create, R.id.coursedate_info, 0);
        assertEquals("当天日期之前不可选择", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(create, R.id.coursedate_info));
        Calendar c = pickDate(create, R.id.coursedate_info, 1);
        // Calendar months start at 0, hence the plus one; the field has no zero padding, so a date
        // shows as, for example, 2025-3-7.
        assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH),
                text(create, R.id.coursedate_info));
    }

    @Test
    public void noCategoryNoSubmit() throws Exception {
        logIn("teacher_wang", "333333");
        Activity create = open(hub(), R.id.hub_create_course, CreatCourseActivity.class);
        type(create, R.id.createcourse_info, "无分类的课");
        create.findViewById(R.id.submit_course).performClick();
        // Without a category the submit stops before any confirm dialog and the screen stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(create.isFinishing());
    }

    @Test
    public void aStudentOnlyCourseThenTheScreenLetsGoOfItsReceiver() throws Exception {
        logIn("teacher_wang", "333333");
        ActivityController<CreatCourseActivity> screen = Robolectric.buildActivity(CreatCourseActivity.class).setup();
        Activity create = screen.get();
        // The broadcast carries the same extras a first-category pick sends; exactly one receiver
        // for it shows that the screen registered its own.
        Intent category = new Intent("com.electric.fcategory.change").putExtra("what", 1).putExtra("category_content", "职业技能").putExtra("id", "1");
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(category).size());
        create.sendBroadcast(category);
        // Lets the receiver store the category before the form is filled.
        ShadowLooper.idleMainLooper();
        create.findViewById(R.id.coursetype_layout).performClick();
        popupTap(R.id.xssp_btn);
        create.findViewById(R.id.courseroot_layout).performClick();
        popupTap(R.id.xykj_btn);
        type(create, R.id.createcourse_info, "Students only");
        create.findViewById(R.id.submit_course).performClick();
        waitFor(create::isFinishing);
        // The backend is queried directly for the new course, to check the visibility value it
        // stored.
        JsonObject row = post("/app/lesson/searchCoursePage", "teacher=3&searchValue=Students").getAsJsonArray("list").get(0).getAsJsonObject();
        // The visibility picked with xykj_btn is stored as 2.
        assertEquals(2, row.get("IS_PUBLIC_LESSON").getAsInt());
        // Destroying the screen must unregister its receiver, leaving none for the category
        // action.
        screen.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(category).isEmpty());
    }

    /**
     * Reads the most recent popup from the application shadow and clicks the button with the given
     * id in it.
     */
    static void popupTap(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }
}
