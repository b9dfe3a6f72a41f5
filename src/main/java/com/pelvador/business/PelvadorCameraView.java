/*
 * Camera preview view that exposes the preview size and host activity kept by CameraNewView, and
 * skips that class's teardown when the surface texture is destroyed while no preview runs.
 */
package com.pelvador.business;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

import com.dortarix.vinnylive.CameraNewView;

public class PelvadorCameraView extends CameraNewView {

    public PelvadorCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PelvadorCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PelvadorCameraView(Context context) {
        super(context);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself, so when no
        // preview is running the texture is left alive.
        if (mIsPreviewing) {
            return super.onSurfaceTextureDestroyed(surface);
        }
        return false;
    }

    public int getPreviewWidth(){
        return mPreviewWidth;
    }

    public int getPreviewHeight(){
        return mPreviewHeight;
    }

    public Activity getActivity() {
        return this.mActivity;
    }
}
