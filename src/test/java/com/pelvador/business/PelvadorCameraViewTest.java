/*
 * Checks that the camera view previews at 640x480 even when the texture is 720x1280. It also
 * checks that onSurfaceTextureDestroyed returns true only once after a texture has become
 * available, and false before that and afterwards.
 */
package com.pelvador.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PelvadorCameraViewTest {

    @Test
    public void previewsAtThePushSizeAndKeepsTheTextureWhileNotPreviewing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PelvadorCameraView view = new PelvadorCameraView(activity);
        activity.setContentView(view);
        SurfaceTexture texture = new SurfaceTexture(0);
        // With no texture made available yet, destroy returns false.
        assertFalse(view.onSurfaceTextureDestroyed(texture));

        view.onSurfaceTextureAvailable(texture, 720, 1280);
        assertEquals(640, view.getPreviewWidth());
        assertEquals(480, view.getPreviewHeight());
        assertSame(activity, view.getActivity());
        // The first destroy after the texture became available returns true; calling it again
        // returns false.
        assertTrue(view.onSurfaceTextureDestroyed(texture));
        assertFalse(view.onSurfaceTextureDestroyed(texture));
    }
}
