/*
 * Renders I420 frames on a GLSurfaceView through OpenGL ES 2.0. The constructor installs this
 * object as renderer and draws only on request. init sets the frame size and allocates the Y, U
 * and V planes. UpdateScreenAll, called from any thread, copies one frame into those planes under
 * the object lock and asks for a render. onDrawFrame, on the GL thread, uploads each plane as a
 * luminance texture under the same lock and draws a full-screen quad, so a frame is never replaced
 * halfway through an upload.
 */
package com.dortarix.vinnylive;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 在 GLSurfaceView 上用 OpenGL ES 2.0 绘制 I420 视频帧（Y、U、V 三个纹理，着色器转 RGB）。
 */
public class PlayView implements GLSurfaceView.Renderer {
	private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
			+ "attribute vec2 aTexCoord;\n" + "varying vec2 vTexCoord;\n"
			+ "void main() {\n" + "  gl_Position = aPosition;\n"
			+ "  vTexCoord = aTexCoord;\n" + "}\n";
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "uniform sampler2D yTex;\n" + "uniform sampler2D uTex;\n"
			+ "uniform sampler2D vTex;\n" + "varying vec2 vTexCoord;\n"
			+ "void main() {\n"
			+ "  float y = texture2D(yTex, vTexCoord).r;\n"
			+ "  float u = texture2D(uTex, vTexCoord).r - 0.5;\n"
			+ "  float v = texture2D(vTex, vTexCoord).r - 0.5;\n"
			+ "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
			+ "}\n";
	/**
	 * Corners of a full-screen quad in clip space, in triangle-strip order: bottom-left,
	 * bottom-right, top-left, top-right.
	 */
	private static final float[] VERTICES = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };
	/**
	 * These texture coordinates pair with those corners with v flipped, so the first row of each
	 * plane lands at the top of the screen.
	 */
	private static final float[] TEX_COORDS = { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f };
	private static final String[] SAMPLERS = { "yTex", "uTex", "vTex" };

	private final GLSurfaceView mSurfaceView;
	/**
	 * Written on the GL thread in onSurfaceCreated and read by isReady from other threads.
	 */
	private volatile boolean mSurfaceCreated = false;
	private int mWidth;
	private int mHeight;
	private ByteBuffer[] mPlanes;
	private int mProgram;
	private final int[] mTextures = new int[3];

	public PlayView(GLSurfaceView surfaceView) {
		mSurfaceView = surfaceView;
		mSurfaceView.setEGLContextClientVersion(2);
		mSurfaceView.setRenderer(this);
		mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * 设置视频宽高，之后的帧按 width*height*3/2 的 I420 数据处理。
	 */
	public synchronized void init(int width, int height) {
		mWidth = width;
		mHeight = height;
		// Example: 640x480 gives planes of 307200, 76800 and 76800 bytes, 460800 in all, which is
		// width*height*3/2.
		mPlanes = new ByteBuffer[] { ByteBuffer.allocateDirect(width * height),
				ByteBuffer.allocateDirect(width * height / 4),
				ByteBuffer.allocateDirect(width * height / 4) };
	}

	public synchronized boolean isReady() {
		return mSurfaceCreated && mPlanes != null;
	}

	public void UpdateScreenAll(byte[] yuv) {
		synchronized (this) {
			int ySize = mWidth * mHeight;
			// A frame shorter than width*height*3/2 is dropped; a longer one has its extra bytes
			// ignored.
			if (mPlanes == null || yuv.length < ySize * 3 / 2) {
				return;
			}
			int offset = 0;
			for (ByteBuffer plane : mPlanes) {
				plane.clear();
				// Planes are filled in Y, U, V order from consecutive parts of the array, each
				// taking exactly its capacity.
				plane.put(yuv, offset, plane.capacity());
				offset += plane.capacity();
			}
		}
		// This call is outside the lock; with RENDERMODE_WHEN_DIRTY it is what makes onDrawFrame
		// run.
		mSurfaceView.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(mProgram);
		// Texture i is later bound to unit i and to the sampler named SAMPLERS[i].
		GLES20.glGenTextures(3, mTextures, 0);
		for (int texture : mTextures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
		mSurfaceCreated = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glUseProgram(mProgram);
		// Chroma rows are width/2 bytes wide, often not a multiple of four, so tightly packed rows
		// need an alignment of 1.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		synchronized (this) {
			if (mPlanes == null) {
				return;
			}
			for (int i = 0; i < 3; i++) {
				// Example: a 640x480 frame uploads Y as 640x480, and U and V as 320x240 each.
				int w = i == 0 ? mWidth : mWidth / 2;
				int h = i == 0 ? mHeight : mHeight / 2;
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
				// The put calls left the position at the end of the buffer, and glTexImage2D reads
				// from the position.
				mPlanes[i].position(0);
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
						GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, mPlanes[i]);
				GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, SAMPLERS[i]), i);
			}
		}
		int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
		int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, floatBuffer(VERTICES));
		GLES20.glEnableVertexAttribArray(texCoord);
		GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, floatBuffer(TEX_COORDS));
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	private static FloatBuffer floatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
