/*
 * Walks the course catalogue screens against the backend's seed data. It covers the hub's
 * all-courses and tag entries, the category popup and index, sub-category chips, filter tabs,
 * paging by pull-up, search, and opening a course. Each list load shows a progress dialog, so the
 * helpers wait for the latest dialog to close before reading rows. Rows are read by asking the
 * adapter for a new view at each position, so the names come from the data rather than from views
 * already on screen. Screens opened by a tap are brought up from the intent the previous activity
 * started.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetec.qingyingbang.activity.CourseCategoryIndexActivity;
import com.talbetec.qingyingbang.activity.CourseFragmentActivity;
import com.talbetec.qingyingbang.activity.LessonTagListActivity;
import com.talbetec.qingyingbang.activity.SecondLessonCategoryActivity;
import com.talbetec.qingyingbang.activity.SecondLessonCategoryDetailActivity;
import com.talbetec.qingyingbang.adapter.LessonCategoryAdapter;
import com.talbetec.qingyingbang.bean.AllCourseCategoryData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D1-D9, the course catalogue: from the hub through the lists, their filters, paging, search and rows. */
public class CatalogueTest extends AppTest {

    /** Waits for the list request the last progress dialog stands for. */
    static void loaded() {
        // The dialog is captured before waiting, so a dialog shown later does not change which one
        // this waits for.
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(() -> !d.isShowing());
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.courselistView)).getRefreshableView();
    }

    /** The names in a list, one line each, as its rows show them. */
    static String names(AbsListView l, int nameId) {
        StringBuilder sb = new StringBuilder();
        ListAdapter ad = l.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // A null convertView makes the adapter inflate a new row for each position, so no
            // recycled view carries values over.
            sb.append(((TextView) ad.getView(i, null, l).findViewById(nameId)).getText()).append('\n');
        }
        return sb.toString();
    }

    static String names(Activity a) {
        return names(list(a), R.id.tv_lessonname);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        loaded();
    }

    /** Taps a sub-category chip; its broadcast reloads the list. */
    static void chip(GridView chips, int i) {
        // The click handler sits on the chip's text view. After the click, idling delivers the
        // broadcast, which starts the reload that loaded then waits for.
        chips.getAdapter().getView(i, null, chips).findViewById(R.id.moresub_sub_grid_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        loaded();
    }

    static PopupWindow categoryPopup(Activity a, int button) {
        a.findViewById(button).performClick();
        // The popup appears only after its categories load, so this polls until the app has one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Intent categoryScreen(String kId, String kName, int flag) {
        // The extras the category screens read: a category id, its name and a flag, which is 0 or
        // 1 in these tests.
        return new Intent().putExtra("kId", kId).putExtra("kName", kName).putExtra("flag", flag);
    }

    @Test
    public void allCoursesFromTheHub() {
        CourseFragmentActivity all = open(hub(), R.id.hub_all_course, CourseFragmentActivity.class);
        loaded();
        // The first page of all courses holds 15 rows.
        assertEquals(15, list(all).getAdapter().getCount());
        assertTrue(names(all).startsWith("Java直播课1\nJava视频课1\n"));
    }

    @Test
    public void categoryPopupOpensTheSubCategoriesOfATopCategory() {
        CourseFragmentActivity all = open(hub(), R.id.hub_all_course, CourseFragmentActivity.class);
        PopupWindow pop = categoryPopup(all, R.id.select_categroy);
        ListView roots = (ListView) pop.getContentView().findViewById(R.id.category_pop_list);
        assertEquals("职业技能\n中小学\n", names(roots, R.id.moresub_sub_grid_txt));
        // Clicking position 1, the second top category, closes the popup and starts the index
        // screen for it.
        roots.performItemClick(null, 1, 1);
        assertTrue(!pop.isShowing());
        CourseCategoryIndexActivity index = follow(all, CourseCategoryIndexActivity.class);
        ListView rows = (ListView) index.findViewById(R.id.categoryListView);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("中小学", ((TextView) index.findViewById(R.id.title)).getText().toString());
        assertEquals("初中\n高中\n", names(rows, R.id.moresub_sub_bigtype_txt));
        // Each index row holds a grid of its own sub-categories.
        GridView leaves = (GridView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.moresub_sub_gv);
        assertEquals("初中数学\n初中英语\n", names(leaves, R.id.moresub_sub_grid_txt));
    }

    @Test
    public void aRecycledCategoryRowShowsOnlyItsOwnSubCategories() {
        // Gson's fromJson on a string reads leniently, so unquoted names and single quotes parse.
        // The first row has one sub-category and the second has none.
        List<AllCourseCategoryData> rows = new Gson().fromJson("[{id:'11',knowledgeName:'编程开发',ThreeLevelClassification:[{id:'111',"
                + "knowledgeName:'Java'}]},{id:'12',knowledgeName:'办公软件'}]", new TypeToken<List<AllCourseCategoryData>>() { }.getType());
        LessonCategoryAdapter adapter = new LessonCategoryAdapter(rows, RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, null);
        // The first row's view is rebound to the second row, which has no sub-categories; its grid
        // must end up with no adapter, and only the second name may show.
        adapter.getView(1, row, null);
        assertEquals("办公软件\n", texts(row));
        assertNull(((GridView) row.findViewById(R.id.moresub_sub_gv)).getAdapter());
    }

    @Test
    public void subCategoryRowListsItsCoursesWithChips() {
        CourseCategoryIndexActivity index = Robolectric.buildActivity(CourseCategoryIndexActivity.class,
                categoryScreen("1", "职业技能", 0)).setup().get();
        ListView rows = (ListView) index.findViewById(R.id.categoryListView);
        waitFor(() -> rows.getAdapter() != null);
        // Tapping the first sub-category row opens its course list.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.moresub_sub_ll).performClick();
        SecondLessonCategoryActivity cat = follow(index, SecondLessonCategoryActivity.class);
        loaded();
        assertEquals("编程开发", ((TextView) cat.findViewById(R.id.secondcategory_name)).getText().toString());
        assertEquals("Java直播课1\nJava视频课1\nPython面授课1\nPython文档课1\n", names(cat));
        GridView chips = (GridView) cat.findViewById(R.id.moresub_sub_gv);
        waitFor(() -> chips.getAdapter() != null);
        assertEquals("全部\nJava\nPython\n", names(chips, R.id.moresub_sub_grid_txt));
    }

    @Test
    public void pickingAChipListsThatCategoryAndFiltersStayInIt() {
        SecondLessonCategoryActivity cat = Robolectric.buildActivity(SecondLessonCategoryActivity.class,
                categoryScreen("11", "编程开发", 0)).setup().get();
        loaded();
        GridView chips = (GridView) cat.findViewById(R.id.moresub_sub_gv);
        waitFor(() -> chips.getAdapter() != null);
        // Chip 2 is the second named category after the leading all chip, and tapping it narrows
        // the list to that category's courses.
        chip(chips, 2);
        assertEquals("Python面授课1\nPython文档课1\n", names(cat));
        // The highlight is checked on a new chip view, so it reflects the adapter's selected
        // position rather than the view that was tapped.
        waitFor(() -> ((TextView) chips.getAdapter().getView(2, null, chips).findViewById(R.id.moresub_sub_grid_txt)).getCurrentTextColor()
                == cat.getResources().getColor(R.color.selected));
        // A type filter keeps to the chosen chip's category.
        tap(cat, R.id.all_doc);
        assertEquals("Python文档课1\n", names(cat));
        tap(cat, R.id.all_mycourse);
        assertEquals("Python面授课1\nPython文档课1\n", names(cat));
        // Chip 0, the all chip, brings back all four courses in the category.
        chip(chips, 0);
        assertEquals(4, list(cat).getAdapter().getCount());
    }

    @Test
    public void categoryPopupFromACategoryList() {
        SecondLessonCategoryActivity cat = Robolectric.buildActivity(SecondLessonCategoryActivity.class,
                categoryScreen("111", "Java", 1)).setup().get();
        loaded();
        assertEquals(2, list(cat).getAdapter().getCount());
        ListView roots = (ListView) categoryPopup(cat, R.id.flt).getContentView().findViewById(R.id.category_pop_list);
        roots.performItemClick(null, 0, 0);
        // Row 0 of the popup is the first top category, so the started screen gets kId 1.
        assertEquals("1", shadowOf(cat).getNextStartedActivity().getStringExtra("kId"));
    }

    @Test
    public void tagGridOnTheHubListsTheCoursesOfATag() {
        Activity hub = hub();
        GridView tags = (GridView) hub.findViewById(R.id.hub_tags);
        waitFor(() -> tags.getAdapter() != null);
        assertEquals("热门推荐\n考试必备\n", names(tags, R.id.tv_item));
        // The tap handler is on the item's layout, not on the grid's item click.
        tags.getAdapter().getView(1, null, tags).findViewById(R.id.finditem).performClick();
        LessonTagListActivity tag = follow(hub, LessonTagListActivity.class);
        loaded();
        assertEquals("考试必备", ((TextView) tag.findViewById(R.id.index_info)).getText().toString());
        assertEquals("Python文档课1\nExcel直播课2\nPPT面授课2\n初中英语面授课3\n高中物理直播课4\n高中化学文档课4\n", names(tag));
    }

    /** Filters combine across rows; "all" clears them; free alone lists only free courses. */
    @Test
    public void filtersCombine() {
        CourseFragmentActivity all = Robolectric.buildActivity(CourseFragmentActivity.class).setup().get();
        loaded();
        // The free tab alone gives 8 of the catalogue's courses.
        tap(all, R.id.all_free);
        assertEquals(8, list(all).getAdapter().getCount());
        tap(all, R.id.all_live);
        assertEquals("Java直播课1\n初中数学直播课3\n", names(all));
        tap(all, R.id.all_hot);
        // The hot tab keeps the live filter but orders the two courses differently from the
        // default order.
        assertEquals("初中数学直播课3\nJava直播课1\n", names(all));
        tap(all, R.id.all_cost);
        assertEquals("Excel直播课2\n高中物理直播课4\n", names(all));
        // The tab last chosen is shown in the selected colour.
        assertEquals(all.getResources().getColor(R.color.course_selected),
                ((TextView) all.findViewById(R.id.all_cost)).getCurrentTextColor());
        tap(all, R.id.all_mycourse);
        assertEquals(15, list(all).getAdapter().getCount());

        LessonTagListActivity tag = Robolectric.buildActivity(LessonTagListActivity.class,
                new Intent().putExtra("aid", "301").putExtra("name", "热门推荐")).setup().get();
        loaded();
        tap(tag, R.id.all_cost);
        tap(tag, R.id.all_bunch);
        // The paid tab combined with the bunch tab leaves two courses.
        assertEquals("Excel视频课2\n高中物理视频课4\n", names(tag));
    }

    /** Load more appends the next page, a filter starts again at page 1, and past the last page it says so. */
    @Test
    public void loadMoreStopsAtTheLastPage() throws Exception {
        CourseFragmentActivity all = Robolectric.buildActivity(CourseFragmentActivity.class).setup().get();
        loaded();
        pullUp(all.findViewById(R.id.courselistView));
        loaded();
        // The second page adds one row, 15 + 1 = 16.
        assertEquals(16, list(all).getAdapter().getCount());
        pullUp(all.findViewById(R.id.courselistView));
        // Idling lets the toast for the empty page appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已无更新的数据", ShadowToast.getTextOfLatestToast());
        // Choosing a new order reloads from page 1: 15 rows again, with a different course first.
        tap(all, R.id.all_latest);
        assertEquals(15, list(all).getAdapter().getCount());
        assertTrue(names(all).startsWith("初中英语文档课3\n"));

        // a teacher adds a fifth course to 编程开发: exactly one page of 5
        JsonObject login = post("/app/user/login", "username=teacher_wang&password=333333");
        // The course is saved with the token from the teacher's login, under knowId 111, a
        // sub-category of 编程开发 (id 11) in the seed data.
        post("/app/lesson/appSaveLesson", "name=Java+new&knowId=111&cost=0&kjType=6&isPublicLesson=1&userid=3&token="
                + login.getAsJsonObject("data").get("token").getAsString());
        SecondLessonCategoryActivity cat = Robolectric.buildActivity(SecondLessonCategoryActivity.class,
                categoryScreen("11", "编程开发", 0)).setup().get();
        loaded();
        // Five rows fill one page exactly, so the next pull finds nothing more.
        assertEquals(5, list(cat).getAdapter().getCount());
        // Clears the earlier toasts so the check sees only the toast from this pull.
        ShadowToast.reset();
        pullUp(cat.findViewById(R.id.courselistView));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已无更新的数据", ShadowToast.getTextOfLatestToast());
    }

    /** A load more that fails with no network gives its page back: the next one loads that page. */
    @Test
    public void loadMoreAfterAFailedOneLoadsTheNextPage() {
        SecondLessonCategoryActivity cat = Robolectric.buildActivity(SecondLessonCategoryActivity.class,
                categoryScreen("1", "职业技能", 0)).setup().get();
        loaded();
        PullToRefreshListView pull = cat.findViewById(R.id.courselistView);
        // The pull made while offline fails; its page number has to be given back.
        offline(() -> {
            pullUp(pull);
            loaded();
        });
        pullUp(pull);
        loaded();
        // 8 rows means the next pull loaded the page after the first, with no page skipped.
        assertEquals(8, list(cat).getAdapter().getCount());
    }

    @Test
    public void searchCoursesByName() {
        CourseFragmentActivity all = open(hub(), R.id.hub_all_course, CourseFragmentActivity.class);
        loaded();
        all.findViewById(R.id.searchmycourse).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.search_edit)).setText("视频课");
        ListView found = (ListView) search.findViewById(R.id.search_list);
        waitFor(() -> found.getAdapter() != null);
        assertEquals("Java视频课1\nExcel视频课2\n初中数学视频课3\n高中物理视频课4\n", names(found, R.id.tv_lessonname));
        ((EditText) search.findViewById(R.id.search_edit)).setText("没有这门课");
        // A name that matches nothing hides the result list.
        waitFor(() -> found.getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void aCourseRowOpensItsDetail() {
        CourseFragmentActivity all = Robolectric.buildActivity(CourseFragmentActivity.class).setup().get();
        loaded();
        // Row 1 is the second course, and its item layout takes the tap.
        list(all).getAdapter().getView(1, null, list(all)).findViewById(R.id.rl_mycouse_item).performClick();
        TextView name = (TextView) follow(all, SecondLessonCategoryDetailActivity.class).findViewById(R.id.coursedetail_name);
        waitFor(() -> "Java视频课1".equals(name.getText().toString()));
    }
}
