/*
 * Loads a 3D object's data off the calling thread: each loadObj call starts a new thread that runs
 * executeLoad, then the optional listener, then markChanged.
 */
package com.letv.pano.vrlib.objects;

import android.content.Context;

public class MDObject3DHelper {

    public static void loadObj(final Context context, final MDAbsObject3D object3D) {
        loadObj(context, object3D, null);
    }

    public static void loadObj(final Context context, final MDAbsObject3D object3D, final LoadComplete loadComplete) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                object3D.executeLoad(context);
                if (loadComplete != null) {
                    // The listener runs on the worker thread, before markChanged, so it must not
                    // touch UI views directly.
                    loadComplete.onComplete(object3D);
                }
                object3D.markChanged();
            }
        }).start();
    }

    public interface LoadComplete {

        void onComplete(MDAbsObject3D object3D);

    }

}
