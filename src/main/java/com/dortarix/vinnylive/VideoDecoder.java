/*
 * Decodes H.264 frames with an Android MediaCodec configured without a surface, so decoded
 * pictures come back in byte buffers. The caller runs init once, then alternates Decode and
 * GetDecodeVideoFrame. Decode blocks for a free input buffer and queues one frame plus its
 * timestamp. GetDecodeVideoFrame takes one output buffer without waiting and copies it, cropping
 * any padding, into a packed width*height YUV 4:2:0 frame. Timestamps travel in a FIFO beside the
 * codec, so each output frame takes the oldest queued input timestamp.
 */
package com.dortarix.vinnylive;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoDecoder {
	// 优先选用的解码输出颜色格式，按顺序匹配。
	private int mSupportedColorFormats[] = {
			MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
			MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, };

	private MediaCodec mMediaCodec = null;
	private int m_width;
	private int m_height;
	MediaFormat mMediaFormat = null;

	/**
	 * Decode fills it and GetDecodeVideoFrame drains it, one timestamp per frame in arrival order.
	 */
	BlockingQueue<Long> mFrameTimestampQueue = new LinkedBlockingQueue<Long>();

	private static final String MIME_AVC = "video/avc"; // H.264 Advanced
														// Video
	private static final String TAG = "VideoDecoder";

	private boolean mDebug = true;
	/**
	 * Scratch copy of a padded output buffer, reused while the padded size stays the same.
	 */
	private byte[] mRawFrame = null;
	private FileUtil mFileUtil = null;
	RandomAccessFile mRawfile = null;
	/**
	 * Bytes in one packed YUV 4:2:0 frame: a full luma plane plus two quarter-size chroma planes,
	 * e.g. 640x480 gives 307200 + 76800 + 76800 = 460800.
	 */
	private int mFrameSize = 0;
	/**
	 * Last timestamp seen by Decode, kept strictly increasing; -1 means none yet.
	 */
	private long mLatestPts = -1;

	@SuppressLint("NewApi")
	public VideoDecoder(int width, int height) {
		this.m_width = width;
		this.m_height = height;
		mFrameSize = width * height * 3 / 2;
	}

	/**
	 * Calls close first, so re-initialising stops and releases any running codec. Returns 0 on
	 * success or -1 when createDecoderByType throws IOException; unchecked exceptions from
	 * configure or start are not caught here.
	 */
	@SuppressLint("NewApi")
	public int init() {
		int ret = 0;
		close();
		Log.w(TAG, "init codec " + m_width + "x" + m_height);

		mMediaFormat = MediaFormat.createVideoFormat(MIME_AVC, m_width,
				m_height);
		mMediaFormat.setInteger(MediaFormat.KEY_WIDTH, m_width);
		mMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, m_height);
		try {
			mMediaCodec = MediaCodec.createDecoderByType(MIME_AVC);
			// No surface is passed, so output stays in ByteBuffers that GetDecodeVideoFrame
			// copies.
			mMediaCodec.configure(mMediaFormat, null, null, 0);
			mMediaCodec.start();
		} catch (IOException e) {
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}

	/**
	 * The nested finally blocks make release run even if stop throws, and null the field even if
	 * release throws; the exception still propagates afterwards.
	 */
	@SuppressLint("NewApi")
	public void close() {
		Log.w(TAG, "close codec ");
		if (mMediaCodec != null) {
			try {
				mMediaCodec.stop();
			} finally {
				try {
					mMediaCodec.release();
				} finally {
					mMediaCodec = null;
				}
			}
		}
		if (mMediaFormat != null) {
			mMediaFormat = null;
		}
		if (mRawfile != null) {
			try {
				mRawfile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mRawfile = null;
		}

	}

	/**
	 * The outer loop follows the preference order and the inner loop scans the codec's list, so
	 * semi-planar wins over planar when both are supported. If neither is listed, no color key is
	 * set.
	 */
	@SuppressLint("NewApi")
	private void SetSupportedColorFormat(MediaFormat mediaFormat) {
		int actualColorFormat = 0;
		MediaCodecInfo.CodecCapabilities cap = mMediaCodec.getCodecInfo()
				.getCapabilitiesForType(MIME_AVC);
		for (int i = 0; i < mSupportedColorFormats.length; i++) {
			for (int j = 0; j < cap.colorFormats.length; j++) {
				if (mSupportedColorFormats[i] == cap.colorFormats[j]) {
					actualColorFormat = mSupportedColorFormats[i];
					Log.w(TAG, "found colorformat " + cap.colorFormats[j]);
					break;
				}
			}
			if (actualColorFormat != 0)
				break;
		}
		if (actualColorFormat != 0) {
			mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
					actualColorFormat);
		} else {
			Log.w(TAG, "not  colorformat found");
		}
	}

	/**
	 * Logs the color formats of the current codec, then the name of every decoder on the device,
	 * plus a line for each one that accepts video/avc.
	 */
	@SuppressLint("NewApi")
	private void CodecDump(MediaCodec mediaCodec) {
		MediaCodecInfo mediaCodecInfo = mediaCodec.getCodecInfo();
		Log.w(TAG,
				String.format("Codec %s, mime %s ", mediaCodec.getName(),
						mediaCodecInfo.getName()));
		MediaCodecInfo.CodecCapabilities cap = mediaCodecInfo
				.getCapabilitiesForType(MIME_AVC);
		for (int format : cap.colorFormats) {
			Log.i(TAG,
					String.format(" Codec %s support color Formats %d",
							mediaCodecInfo.getName(), format));
		}

		int numCodecs = MediaCodecList.getCodecCount();
		// 枚举出系统多媒体提供的相关解码器信息。
		for (int i = 0; i < numCodecs; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (codecInfo.isEncoder()) {
				continue;
			}
			Log.i(TAG, codecInfo.getName());
			String[] types = codecInfo.getSupportedTypes();
			for (int j = 0; j < types.length; j++) {
				if (types[j].equalsIgnoreCase(MIME_AVC)) {
					Log.i(TAG,
							String.format("Codec %s, mime %s ",
									codecInfo.getName(), types[j]));
				}
			}
		}
	}

	/**
	 * Returns true once the frame is queued. Returns false when no input buffer index comes back
	 * or anything throws, for example a frame larger than the input buffer.
	 */
	@SuppressLint("NewApi")
	public boolean Decode(byte[] data, long ts) {
		boolean ret = true;
		long beginTime = 0;
		long deltaTime = 0;
		if (mDebug) {
			beginTime = System.currentTimeMillis();
			deltaTime = System.currentTimeMillis() - beginTime;
			Log.w(TAG, "video Decode 1 time " + deltaTime + "ts=" + ts);
		}
		// Example: with mLatestPts at 100, a ts of 100 or 90 gives 101, and a ts of 120 gives 120.
		if (mLatestPts >= ts) {
			mLatestPts += 1;
		} else {
			mLatestPts = ts;
		}

		Log.d(TAG, "will decode " + data.length + " data, ts=" + ts);
		try {
			ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
			// A timeout of -1 waits without limit, so this blocks until the codec frees an input
			// buffer.
			int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
			Log.w(TAG, "video Decode  dequeueInputBuffer inputBufferIndex="
					+ inputBufferIndex);
			if (inputBufferIndex >= 0) {
				ByteBuffer buffer = inputBuffers[inputBufferIndex];
				// clear resets position and limit, so put writes from the start of the buffer.
				buffer.clear();
				buffer.put(data);
				mMediaCodec.queueInputBuffer(inputBufferIndex, 0, data.length,
						ts * 1000, 0);
				mFrameTimestampQueue.put(ts);
			} else {
				Log.e(TAG, " get input buffer failed.");
				ret = false;
			}
			if (mDebug) {
				deltaTime = System.currentTimeMillis() - beginTime;
				Log.w(TAG, "video Decode  2 time deltaTime=" + deltaTime
						+ " inputBufferIndex=" + inputBufferIndex);
			}

		} catch (Throwable e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Returns the output buffer index (0 or more) when decodeFrame was filled, otherwise a
	 * negative MediaCodec status, or -1 after an exception. Only the buffers-changed status loops;
	 * every other outcome ends after one pass.
	 */
	@SuppressLint("NewApi")
	public int GetDecodeVideoFrame(LiveObs.DecodeVideoInfo decodeFrame) {
		int outputBufferIndex = -1;
		long beginTime = 0;
		long deltaTime = 0;
		if (mDebug) {
			beginTime = System.currentTimeMillis();
			deltaTime = System.currentTimeMillis() - beginTime;
		}
		try {
			// 输出缓冲区变化后重新取一次
			while (true) {
				ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

				MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
				// A timeout of 0 returns at once, with INFO_TRY_AGAIN_LATER when no frame is
				// ready.
				outputBufferIndex = mMediaCodec.dequeueOutputBuffer(info, 0);
				if (outputBufferIndex >= 0) {
					ByteBuffer buffer = outputBuffers[outputBufferIndex];
					MediaFormat mediaFmt = mMediaCodec.getOutputFormat();
					int nColorFormat = mediaFmt
							.getInteger(MediaFormat.KEY_COLOR_FORMAT);
					int nWidth = mediaFmt.getInteger(MediaFormat.KEY_WIDTH);
					int nHeight = mediaFmt.getInteger(MediaFormat.KEY_HEIGHT);
					int nStride = mediaFmt.containsKey(MediaFormat.KEY_STRIDE) ? mediaFmt.getInteger(MediaFormat.KEY_STRIDE) : 0;
					Log.w(TAG, "media codec format=" + nColorFormat + " width="
							+ nWidth + " height=" + nHeight);
					// Convert from codec pixel format to desired pixel format.

					if (decodeFrame.data == null
							|| decodeFrame.data.length != mFrameSize) {
						decodeFrame.data = new byte[mFrameSize];
					}

					// Row length in the buffer: the stride when the codec reports one, else the
					// width.
					int line_size_actual = nWidth;
					if (nStride > 0)
						line_size_actual = nStride;

					int line_actual_num;
					// 该颜色格式的宽高按32对齐
					if (nColorFormat == 2141391876) {
						line_size_actual = ((line_size_actual - 1) / 32 + 1) * 32;
						line_actual_num = ((nHeight - 1) / 32 + 1) * 32;
					} else {
						line_actual_num = nHeight;
					}

					// When the row count or row length differs from the configured size, the
					// buffer holds padding and is cropped; otherwise the packed frame is copied
					// straight out.
					if (line_size_actual != m_width || m_height != line_actual_num) {
						int crop_top = mediaFmt.containsKey("crop-top") ? mediaFmt.getInteger("crop-top") : 0;
						int crop_bottom = mediaFmt.containsKey("crop-bottom") ? mediaFmt.getInteger("crop-bottom") : 0;
						int crop_left = mediaFmt.containsKey("crop-left") ? mediaFmt.getInteger("crop-left") : 0;
						int crop_right = mediaFmt.containsKey("crop-right") ? mediaFmt.getInteger("crop-right") : 0;
						// Both edges must be positive to be used. A top of 0, as with no crop keys
						// at all, falls back to the full configured height; left and right work
						// the same way.
						if (crop_top <= 0 || crop_bottom <= 0) {
							crop_top = 0;
							crop_bottom = m_height - 1;
						}

						if (crop_left <= 0 || crop_right <= 0) {
							crop_left = 0;
							crop_right = m_width - 1;
						}

						int line_size_crop = crop_right - crop_left + 1;
						int line_num_crop = crop_bottom - crop_top + 1;
						// Example: a 1920x1080 stream padded to 1088 rows gives 1920 * 1088 * 3 /
						// 2 = 3133440 source bytes and, with no crop keys, line_size_crop 1920 and
						// line_num_crop 1080.
						int mdata_size = line_size_actual * line_actual_num * 3 / 2;
						if (mRawFrame == null || mRawFrame.length != mdata_size) {
							mRawFrame = new byte[mdata_size];
						}
						buffer.get(mRawFrame, 0, mdata_size);
						// Y数据， 针对裁剪过或补全过的图片
						for (int i = crop_top; i <= crop_bottom; i++) {
							System.arraycopy(mRawFrame, i * line_size_actual + crop_left,
									decodeFrame.data, (i - crop_top) * line_size_crop,
									line_size_crop);
						}
						// U, V数据。
						int data_offset_crop = line_size_crop * line_num_crop;
						int data_offset_actual = line_size_actual
								* line_actual_num;

						// The chroma has half as many rows as luma: interleaved UV rows of
						// line_size_crop bytes, or for planar output U and V rows of half that.
						boolean planar = nColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
						int uv_size = planar ? line_size_crop / 2 : line_size_crop;
						int uv_stride = planar ? line_size_actual / 2 : line_size_actual;
						for (int i = 0; i < line_num_crop / 2; i++) {
							int src = data_offset_actual + (crop_top / 2 + i) * uv_stride + (planar ? crop_left / 2 : crop_left);
							System.arraycopy(mRawFrame, src, decodeFrame.data, data_offset_crop + i * uv_size, uv_size);
							if (planar) {
								// In the padded source the V plane follows U by a quarter of the
								// padded luma size. In the output it starts at data_offset_crop *
								// 5 / 4, right after the packed U plane.
								System.arraycopy(mRawFrame, src + data_offset_actual / 4, decodeFrame.data,
										data_offset_crop * 5 / 4 + i * uv_size, uv_size);
							}
						}
					} else {
						// Unpadded output is already packed, so exactly mFrameSize bytes are
						// copied.
						buffer.get(decodeFrame.data, 0, mFrameSize);
					}

					// Size, width and height are the configured values, not the ones the codec
					// reports.
					decodeFrame.size = mFrameSize;
					decodeFrame.width = m_width;
					decodeFrame.height = m_height;
					// poll returns null on an empty queue, and unboxing it into ts throws; the
					// outer catch then reports no frame.
					decodeFrame.ts = mFrameTimestampQueue.poll();
					decodeFrame.mediaFormat = nColorFormat;

					// Passing false hands the buffer back to the codec without rendering, which
					// frees it for further output.
					mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
				} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					outputBuffers = mMediaCodec.getOutputBuffers();
					Log.w(TAG, "OUTPUT_BUFFERS changed");
					continue;
				} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					MediaFormat format = mMediaCodec.getOutputFormat();

					Log.w(TAG,
							"media codec format="
									+ format.getInteger(MediaFormat.KEY_COLOR_FORMAT));

				} else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
					Log.w(TAG, "Video need try again later");
				}
				break;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			if (outputBufferIndex >= 0) {
				// the frame was not filled: hand the buffer back and report no frame
				mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
				outputBufferIndex = -1;
			}
		}
		if (mDebug) {
			deltaTime = System.currentTimeMillis() - beginTime;
			Log.w(TAG, "GetDecodeVideoFrame time " + deltaTime
					+ " outputBufferIndex=" + outputBufferIndex);
		}

		return outputBufferIndex;
	}
}
