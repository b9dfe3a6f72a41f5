/*
 * Plain JUnit checks of the panorama library. One test checks that the display mode manager picks
 * its strategy and visible size from the mode code. The other checks the order of an object load:
 * the load runs off the caller's thread, then the completion callback runs, then the object is
 * marked changed.
 */
package com.letv.pano.vrlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.letv.pano.vrlib.objects.MDAbsObject3D;
import com.letv.pano.vrlib.objects.MDObject3DHelper;
import com.letv.pano.vrlib.strategy.display.DisplayModeManager;
import com.letv.pano.vrlib.strategy.display.GlassStrategy;
import com.letv.pano.vrlib.strategy.display.NormalStrategy;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PanoramaTest {

    @Test
    public void displayModeChoosesTheStrategyAndItsVisibleSize() {
        DisplayModeManager glass = new DisplayModeManager(102);
        assertTrue(glass.getStrategy() instanceof GlassStrategy);
        // Mode 102 shows two views side by side and mode 101 shows one; code 7 yields the normal
        // strategy.
        assertEquals(2, glass.getVisibleSize());
        assertEquals(1, new DisplayModeManager(101).getVisibleSize());
        assertTrue(new DisplayModeManager(7).getStrategy() instanceof NormalStrategy);
    }

    @Test
    public void loadObjLoadsOffThreadThenCompletesThenMarksChanged() throws Exception {
        // A copy-on-write list, because steps are added from the loader thread and read on the
        // test thread.
        final List<String> steps = new CopyOnWriteArrayList<String>();
        final CountDownLatch done = new CountDownLatch(1);
        final Thread caller = Thread.currentThread();
        MDAbsObject3D sphere = new MDAbsObject3D() {
            @Override
            protected void executeLoad(Context context) {
                // Records whether loading ran on the test thread; the expected plain "load" shows
                // it did not.
                steps.add(Thread.currentThread() == caller ? "load on caller" : "load");
            }

            @Override
            public void markChanged() {
                super.markChanged();
                steps.add("changed");
                done.countDown();
            }
        };
        // A null context is passed because the overridden executeLoad never reads it.
        MDObject3DHelper.loadObj(null, sphere, new MDObject3DHelper.LoadComplete() {
            @Override
            public void onComplete(MDAbsObject3D object3D) {
                steps.add("complete");
            }
        });
        // markChanged is the last step and releases the latch, so the list is read only after all
        // three steps have been recorded. The test fails if this takes more than 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[load, complete, changed]", steps.toString());
    }
}
