/*
 * Opens the main hub with flag "0" and checks that the organization fragment's web view loads the
 * page the backend names, and that the app's static checkindex is 0.
 */
package com.talbetec.qingyingbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talbetec.qingyingbang.activity.FragmentMainActivity;
import com.talbetec.qingyingbang.fragment.Bake_OrganizationFragment;
import com.talbetec.qingyingbang.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A2, the main hub: its organization page tab loads the page the backend names. */
public class HubTest extends AppTest {

    @Test
    public void hubLoadsTheOrganizationPage() {
        Intent intent = new Intent().putExtra("flag", "0");
        Robolectric.buildActivity(FragmentMainActivity.class, intent).setup();
        // mWebView is a static field, so the test reads it directly and polls until the fragment
        // has loaded its URL.
        waitFor(() -> shadowOf(Bake_OrganizationFragment.mWebView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(Bake_OrganizationFragment.mWebView).getLastLoadedUrl().endsWith("/app/business/businessJsp"));
        assertEquals(0, MyApplication.checkindex);
    }
}
