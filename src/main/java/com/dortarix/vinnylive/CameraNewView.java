/*
 * A TextureView that listens to its own surface texture. When the texture becomes available it
 * opens the default camera, asks for the preview size given by the push parameters, and previews
 * into that texture. It reads the applied size back from the camera once the preview has started.
 * When the texture is destroyed it stops the preview and releases the camera.
 */
package com.dortarix.vinnylive;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 推流用的摄像头预览：纹理可用时按推流参数（LiveParam.getPushParam）的分辨率打开摄像头预览，纹理销毁时停止预览并释放摄像头。
 */
@SuppressWarnings("deprecation")
public class CameraNewView extends TextureView implements TextureView.SurfaceTextureListener {
	protected Activity mActivity;
	protected Camera mCamera;
	protected boolean mIsPreviewing = false;
	protected int mPreviewWidth;
	protected int mPreviewHeight;

	public CameraNewView(Context context) {
		this(context, null);
	}

	public CameraNewView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CameraNewView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Only an Activity context is kept; with any other context mActivity stays null.
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		setSurfaceTextureListener(this);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		LiveParam.PushParam param = LiveParam.getPushParam();
		try {
			mCamera = Camera.open();
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPreviewSize(param.getVideo_width(), param.getVideo_height());
			mCamera.setParameters(parameters);
			mCamera.setPreviewTexture(surface);
			mCamera.startPreview();
			// The size is read back from the camera rather than taken from the push parameters, so
			// the fields hold what the camera actually applied.
			Camera.Size size = mCamera.getParameters().getPreviewSize();
			mPreviewWidth = size.width;
			mPreviewHeight = size.height;
			mIsPreviewing = true;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure at any step leaves no camera held and mIsPreviewing false.
			releaseCamera();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		releaseCamera();
		// Returning true lets the view release the SurfaceTexture itself once this returns.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	/**
	 * A second call finds mCamera null and only clears the flag.
	 */
	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		mIsPreviewing = false;
	}
}
