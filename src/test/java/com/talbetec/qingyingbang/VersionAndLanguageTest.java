/*
 * Covers two things the hub does itself. When it is created, it compares the installed version
 * with the server's and downloads the package when the server's is newer. Its language button
 * opens a popup that either switches the app's locale or is cancelled, and in both cases the popup
 * closes.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.PopupWindow;

import com.talbetec.qingyingbang.activity.FragmentMainActivity;
import com.talbetec.qingyingbang.util.FileConfig;
import com.talbetec.qingyingbang.util.MyApplication;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A12, the version check and package download at the hub's start; A13, the hub's language popup. */
public class VersionAndLanguageTest extends AppTest {

    @Test
    public void aNewerVersionIsDownloadedWhenTheHubStarts() {
        Application app = RuntimeEnvironment.getApplication();
        // Lowering the installed versionName to 0.9 lets the server's version count as newer,
        // which is what starts the download.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        File apk = new File(FileConfig.MAIN_FILE_PATH, "update.apk");
        // Deleting any earlier file first means a nonzero length can only come from this run's
        // download.
        apk.delete();
        Robolectric.buildActivity(FragmentMainActivity.class).setup();
        // The download can finish after setup returns, so the file's length is polled instead of
        // asserted at once.
        waitFor(() -> apk.length() > 0);
        assertEquals("首个版本", MyApplication.versionDesc);
        assertEquals("http://app.update-server.example/files/app.apk", MyApplication.downUrl);
    }

    @Test
    public void theLanguagePopupSetsTheChosenLanguage() {
        FragmentMainActivity hub = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        hub.findViewById(R.id.hub_language).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.yw_btn).performClick();
        // yw_btn is expected to switch the hub's configuration to English.
        assertEquals(Locale.ENGLISH, hub.getResources().getConfiguration().locale);
        assertFalse(popup.isShowing());

        hub.findViewById(R.id.hub_language).performClick();
        // The popup is looked up again after the second tap instead of reusing the first
        // reference.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.cancel_btn).performClick();
        assertFalse(popup.isShowing());
    }
}
