/*
 * Tests the offline downloads list opened from the hub, where each saved chapter has a row, and
 * each row can open its course's chapters or delete that one saved chapter. The saved helper
 * writes chapter records straight into the VideoDaoImpl store before the screen opens, so no real
 * download takes place. The test checks the list, opens a chapter page, deletes a row, and checks
 * that the chapter page of the same course lost that chapter.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.talbetec.qingyingbang.activity.DownloadChapterActivity;
import com.talbetec.qingyingbang.activity.OfflineDownActivity;
import com.talbetec.qingyingbang.bean.VideoDaoImpl;
import com.talbetec.qingyingbang.bean.VideoData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** F6: the offline downloads, from the hub; the chapters of a downloaded course, and delete. */
public class OfflineDownTest extends CourseTest {

    /**
     * Builds one record per chapter with the course name, the chapter id and the chapter name, and
     * type "0". Two calls with the same course give that course two rows.
     */
    private static void saved(String course, String chapterId, String chapter) {
        VideoData v = new VideoData();
        v.setVideoName(course);
        v.setVideoId(chapterId);
        v.setChapterName(chapter);
        v.setVideoType("0");
        new VideoDaoImpl(RuntimeEnvironment.getApplication()).insert(v);
    }

    @Test
    public void offlineDownloadsOpenTheirChaptersAndDeleteRemovesTheRow() {
        saved("Java视频课1", "1005", "第1课时");
        saved("Java视频课1", "1006", "第2课时");
        saved("Excel视频课2", "1021", "第1课时");
        OfflineDownActivity o = open(hub(), R.id.hub_offline, OfflineDownActivity.class);
        ListView list = rows(o.findViewById(R.id.downloadfileListView));
        // The text of each row includes its "删除" button label, which is stripped to leave one
        // course name per saved chapter: two for Java视频课1, one for Excel视频课2.
        assertEquals("Java视频课1\nJava视频课1\nExcel视频课2\n", texts(list).replace("删除\n", ""));

        // item_left of row 0 opens the chapter page of that row's course, which gathers both
        // chapters saved under Java视频课1.
        list.getChildAt(0).findViewById(R.id.item_left).performClick();
        DownloadChapterActivity d = follow(o, DownloadChapterActivity.class);
        assertEquals("Java视频课1\n第1课时\n第2课时\n", texts(d.getWindow().getDecorView()));

        // item_right of row 1 deletes that row; the list is polled until it shows one Java row and
        // the Excel row.
        list.getChildAt(1).findViewById(R.id.item_right).performClick();
        waitFor(() -> texts(rows(list)).replace("删除\n", "").equals("Java视频课1\nExcel视频课2\n"));
        // Opening the Java course again now lists only 第1课时, so the deleted row was the 1006 第2课时
        // chapter, and the other chapter under the same course was kept.
        list.getChildAt(0).findViewById(R.id.item_left).performClick();
        assertEquals("Java视频课1\n第1课时\n", texts(follow(o, DownloadChapterActivity.class).getWindow().getDecorView()));
    }
}
