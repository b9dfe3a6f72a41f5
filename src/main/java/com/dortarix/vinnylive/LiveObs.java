/*
 * Static hub that passes event codes, raw video, raw audio and H.264 packets to the one
 * LiveCallback stored by setCallback. Hardware decoding runs beside this. onHWDecodeVideo feeds
 * encoded frames into one shared VideoDecoder, and getHWDecodeVideo pulls the next decoded frame
 * into the shared videoInfo. The HWDecoder_Video_Init and HWDecoder_Video_Destory events close
 * that decoder, so the next frame builds a new one. All state is static, so one callback and one
 * decoder serve the whole process.
 */
package com.dortarix.vinnylive;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveObs {
	/**
	 * 推流连接成功。
	 */
	public static final int OK_PublishConnect = 0;
	/**
	 * 错误，推流连接失败.
	 */
	public static final int ERROR_PublishConnect = 1;

	/**
	 * 表示观看端已经连接.
	 */
	public static final int OK_WatchConnect = 2;
	public static final int ERROR_WatchConnect = 3;

	/**
	 * 表示开始缓冲，需要暂停视频渲染.
	 */
	public static final int StartBuffering = 4;
	/**
	 * 表示停止缓冲.
	 */
	public static final int StopBuffering = 5;

	/**
	 * 表示参数错误。.
	 */
	public static final int ERROR_Param = 6;

	/**
	 * 表示收包错误。.
	 */
	public static final int ERROR_Recv = 7;

	/**
	 * 表示发包错误。.
	 */
	public static final int ERROR_Send = 8;

	/**
	 * 表示上行瞬时速度.
	 */
	public static final int INFO_Speed_Upload = 9;

	/**
	 * 表示下行瞬时速度.
	 */
	public static final int INFO_Speed_Download = 10;

	/**
	 * 表示当前网络状态
	 */
	public static final int INFO_NetWork_Status = 11;

	/**
	 * 表示 info 为解码视频帧。
	 */
	public static final int INFO_Decoded_Video = 12;
	/**
	 * 表示 info 为解码音频帧。
	 */
	public static final int INFO_Decoded_Audio = 13;

	/**
	 * 表示推流网络异常
	 */
	public static final int Upload_Network_Exception = 14;
	/**
	 * 表示推流网络恢复
	 */
	public static final int Upload_Network_OK = 15;

	/**
	 * 表示CDN切换的提示信息。
	 */
	public static final int CDN_Start_Switch = 16;

	/**
	 * info为录音的音频数据
	 */
	public static final int INFO_Record_Audio = 20;

	/**
	 * 解码初始化
	 */
	public static final int HWDecoder_Video_Init = 101;
	public static final int HWDecoder_Video_Destory = 102;

	/**
	 * 定义硬件解码后视频数据保存的structure
	 */
	public class DecodeVideoInfo {
		public int size;
		public int width;
		public int height;
		public long ts;
		public int mediaFormat;

		public byte[] data;
	}

	/**
	 * 硬件解码输出帧的缓存.
	 */
	public static DecodeVideoInfo videoInfo = null;
	/**
	 * Single observer: setting a new one replaces the old, and null makes every forwarding method
	 * do nothing, with onRawAudio then returning -1.
	 */
	private static LiveCallback mObserver = null;
	/**
	 * Created from the width and height of the first onHWDecodeVideo call, then reused by later
	 * frames until an Init or Destory event closes it.
	 */
	private static VideoDecoder mVideoDecoder = null;

	public interface LiveCallback {
		void notifyEvent(int eventType, String eventInfo);

		void notifyVideoData(byte[] data);

		int notifyAudioData(byte[] data, int size);

		void onH264Video(byte[] data, int size, int type);
	}

	public static void setCallback(LiveCallback observer) {
		mObserver = observer;
	}

	public static void onEvent(int type, String info) {

		// If info is not valid JSON the parse throws before the close, so the old decoder stays;
		// the event is still forwarded below.
		if (type == HWDecoder_Video_Init) {

			Log.i("LiveObs", "HWDecoder_Video_Init------------>" + info);
			try {
				JSONObject json = new JSONObject(info);
				int width = json.optInt("width");
				int height = json.optInt("height");
				if (mVideoDecoder != null) {
					Log.i("LiveObs", "HWDecoder_Video_Init will close");
					mVideoDecoder.close();
					mVideoDecoder = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == HWDecoder_Video_Destory) {
			Log.i("HWDecoder_Video_Destory", "HWDecoder_Video_Destory------------>"
					+ info);
			if (mVideoDecoder != null) {
				mVideoDecoder.close();
				mVideoDecoder = null;
			}
		}

		// Runs after the decoder handling and forwards every event, including the two decoder
		// events.
		if (mObserver != null) {
			mObserver.notifyEvent(type, info);
		}
	}

	/**
	 * 裸流的渲染数据
	 */
	public static void onRawVideo(byte[] data, int size, int w, int h) {
		if (mObserver != null) {
			mObserver.notifyVideoData(data);
		}
	}

	public static int onRawAudio(byte[] data, int size) {
		if (mObserver != null) {
			return mObserver.notifyAudioData(data, size);
		}
		return -1;

	}

	public static void onH264Video(byte[] data, int size, int type) {
		if (mObserver != null) {
			mObserver.onH264Video(data, size, type);
		}
	}

	/**
	 * Returns 1 when the frame was queued into the decoder, otherwise 0; decoded output is fetched
	 * separately through getHWDecodeVideo.
	 */
	public static int onHWDecodeVideo(byte[] data, int size, int w, int h,
			long ts) {
		int ret = 0;
		if (videoInfo == null) {
			videoInfo = (new LiveObs()).new DecodeVideoInfo();
		}
		Log.d("LiveObs", "onHWDecodeVideo.");

		if (mVideoDecoder == null) {
			mVideoDecoder = new VideoDecoder(w, h);
			ret = mVideoDecoder.init();
			if (ret != 0) {
				Log.d("LiveObs", "decoder init failed.");
			} else {
				Log.i("LiveObs", "VideoDecoder Init success");
			}
		}

		if (mVideoDecoder != null) {
			if (mVideoDecoder.Decode(data, ts)) {
				ret = 1;
			} else {
				ret = 0;
			}
		}

		return ret;
	}

	/**
	 * Each success returns the same shared videoInfo object, so the next call overwrites its data.
	 * Returns null when no decoder exists or GetDecodeVideoFrame reports a negative status.
	 */
	public static Object getHWDecodeVideo() {
		if (null != mVideoDecoder
				&& mVideoDecoder.GetDecodeVideoFrame(videoInfo) >= 0) {
			Log.d("LiveObs", "getHWDecodeVideo successed.");
			return videoInfo;
		} else {
			Log.d("LiveObs", "getHWDecodeVideo failed.");
			return null;
		}
	}
}
