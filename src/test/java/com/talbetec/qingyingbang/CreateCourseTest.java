package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** G9: a teacher creates a course from the hub, with its type and visibility popups, category pickers and date. */
public class CreateCourseTest extends LearnTest {

    @Test
    public void teacherCreatesACourse() throws Exception {
        logIn("teacher_wang", "333333");
        Activity create = tap(hub(), R.id.hub_create_course);
        create.findViewById(R.id.coursetype_layout).performClick();
        popupTap(R.id.spzb_btn);
        create.findViewById(R.id.courseroot_layout).performClick();
        popupTap(R.id.sy_btn);
        Activity first = tap(create, R.id.coursecategory_select);
        row((ListView) first.findViewById(R.id.firstcategory_list), 0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(first.isFinishing());
        Activity second = tap(create, R.id.coursesecondcategory_select);
        row((ListView) second.findViewById(R.id.secondcategory_list), 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("视频直播 私有 职业技能 办公软件", text(create, R.id.coursetype_info) + " " + text(create, R.id.courseroot_info)
                + " " + text(create, R.id.coursecategory_select) + " " + text(create, R.id.coursesecondcategory_select));
        ((EditText) create.findViewById(R.id.createcourse_info)).setText("Excel 函数直播");
        ((EditText) create.findViewById(R.id.price_info)).setText("30");
        pickDate(create, 1);
        create.findViewById(R.id.submit_course).performClick();
        waitFor(create::isFinishing);
        assertEquals("课程创建成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startDateMustBeAfterToday() throws Exception {
        logIn("teacher_wang", "333333");
        Activity create = tap(hub(), R.id.hub_create_course);
        pickDate(create, -365);
        assertEquals("当前年不能小于今年，请重新设置", ShadowToast.getTextOfLatestToast());
        pickDate(create, 0);
        assertEquals("当天日期之前不可选择", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(create, R.id.coursedate_info));
        Calendar c = pickDate(create, 1);
        assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH),
                text(create, R.id.coursedate_info));
    }

    @Test
    public void noCategoryNoSubmit() throws Exception {
        logIn("teacher_wang", "333333");
        Activity create = tap(hub(), R.id.hub_create_course);
        ((EditText) create.findViewById(R.id.createcourse_info)).setText("无分类的课");
        create.findViewById(R.id.submit_course).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(create.isFinishing());
    }

    @Test
    public void teacherEntriesOnlyForTeachers() throws Exception {
        logIn("xiaoming", "111111");
        Activity hub = hub();
        assertEquals(View.GONE, hub.findViewById(R.id.hub_speak).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.hub_create_course).getVisibility());
        logIn("teacher_li", "444444");
        hub = hub();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.hub_speak).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.hub_create_course).getVisibility());
    }

    static void popupTap(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the start-date picker and confirms the day the given number of days from today. */
    static Calendar pickDate(Activity create, int days) {
        create.findViewById(R.id.coursedate_info).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return c;
    }
}
