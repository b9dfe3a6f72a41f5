/*
 * Holds the push and watch settings and turns them into JSON strings. getPushParam and
 * getWarchParam each create one shared object on first use, so every caller edits the same
 * PushParam and WatchParam. Each getParamStr concatenates its fields with the static platform,
 * device_type and device_identifier. device_identifier is shared by both classes and is read from
 * the Wi-Fi MAC address by whichever getParamStr first runs with a context.
 */
package com.dortarix.vinnylive;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class LiveParam implements Constants {
	private static final int platform = 1; // android
	private static String device_type = Build.MODEL;
	private static String device_identifier = null;

	private static PushParam push_param = null;
	private static WatchParam watch_param = null;

	public static PushParam getPushParam() {
		if (push_param == null) {
			push_param = new PushParam();
		}
		return push_param;
	}

	public static WatchParam getWarchParam() {
		if (watch_param == null) {
			watch_param = new WatchParam();
		}
		return watch_param;
	}

	/**
	 * Maps pixel_type to a width: 1 gives 640, 2 gives 1280, 3 gives 1920 and anything else 640;
	 * getVideoHeight pairs these with 480, 720 and 1080.
	 */
	public static final int getVideoWidth(int pixel_type) {
		int video_width = 640;
		switch (pixel_type) {
		case 1:
			video_width = 640;
			break;
		case 2:
			video_width = 1280;
			break;
		case 3:
			video_width = 1920;
			break;
		default:
			video_width = 640;
			break;
		}
		return video_width;
	}

	public static final int getVideoHeight(int pixel_type) {
		int video_height = 480;
		switch (pixel_type) {
		case 1:
			video_height = 480;
			break;
		case 2:
			video_height = 720;
			break;
		case 3:
			video_height = 1080;
			break;
		default:
			video_height = 480;
			break;
		}
		return video_height;
	}

	public static class WatchParam {
		public int watch_timeout = 5000; // 5000毫秒
		public int watch_reconnect_times = 3;
		public int buffer_time = 2;
		private int video_decoder_mode = 1; // 1为硬解，0为软解

		public int getVideo_decoder_mode() {
			return video_decoder_mode;
		}

		public void setVideo_decoder_mode(int video_decoder_mode) {
			this.video_decoder_mode = video_decoder_mode;
		}

		/**
		 * If the first call has a null context, or getMacAddress returns null, device_identifier
		 * stays null and the string contains "device_identifier":"null". A later call with a
		 * context then tries again.
		 */
		public String getParamStr(Context context) {
			if (device_identifier == null && context != null) {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);

				WifiInfo info = wifi.getConnectionInfo();
				device_identifier = info.getMacAddress(); // 获取mac地址，
			}

			return "{\"watch_timeout\":" + watch_timeout + ","
					+ "\"watch_reconnect_times\":" + watch_reconnect_times
					+ "," + "\"buffer_time\":" + buffer_time + ","
					+ "\"video_decoder_mode\":" + video_decoder_mode + ","
					+ "\"platform\":" + platform + "," + "\"device_type\":\""
					+ device_type + "\"," + "\"device_identifier\":\""
					+ device_identifier + "\"" + "}";

		}

	}

	public static class PushParam {
		private int frame_rate = 10;
		/**
		 * Changed only through setPixel_type, which keeps width and height matching pixel_type.
		 */
		private int video_width = 640;
		private int video_height = 480;
		public int video_bitrate = 300000;
		public int audio_bitrate = 16000;
		public float crf = 30.0F;
		public int publish_timeout = 5000;
		public int publish_reconnect_times = 3;
		public int orientation = 0;
		public int live_publish_type = 0;
		private int pixel_type = 1; // 1表示640X480, 2 表示720P，
									// 3
									// 表示1080P

		public int getPixel_type() {
			return pixel_type;
		}

		/**
		 * An out-of-range value stores 1, and width and height are looked up from the raw
		 * argument, whose default branch also gives 640x480. So setPixel_type(7) and
		 * setPixel_type(1) both end at 640x480, while setPixel_type(2) gives 1280x720.
		 */
		public void setPixel_type(int pixel_type) {
			if (pixel_type == 1 || pixel_type == 2 || pixel_type == 3) {
				this.pixel_type = pixel_type;
			} else {
				this.pixel_type = 1; // 默认640X480
			}
			this.video_width = getVideoWidth(pixel_type);
			this.video_height = getVideoHeight(pixel_type);
		}

		public int getFrame_rate() {
			return frame_rate;
		}

		/**
		 * Clamps to the range 10 to 30: a request of 5 stores 10, and 60 stores 30.
		 */
		public void setFrame_rate(int frame_rate) {
			if (frame_rate < 10) {
				frame_rate = 10;
			}

			if (frame_rate > 30) {
				frame_rate = 30;
			}
			this.frame_rate = frame_rate;
		}

		public int getVideo_width() {
			return video_width;
		}

		public int getVideo_height() {
			return video_height;
		}

		public String getParamStr(Context context) {
			if (device_identifier == null && context != null) {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);

				WifiInfo info = wifi.getConnectionInfo();
				device_identifier = info.getMacAddress(); // 获取mac地址，
			}
			// sample_rate and ch_num are written as fixed 16000 and 1 whatever the other fields
			// hold; crf is a float, so its default prints as 30.0.
			return "{\"width\":" + video_width + ","
					+ "\"height\":" + video_height + ","
					+ "\"frame_rate\":" + frame_rate + ","
					+ "\"bit_rate\":" + video_bitrate + ","
					+ "\"crf\":" + crf + ","
					+ "\"sample_rate\":" + "16000," // 目前只支持这个
					+ "\"ch_num\":" + "1," // 目前只支持1
					+ "\"audio_bitrate\":" + audio_bitrate + ","
					+ "\"publish_timeout\":" + publish_timeout + ","
					+ "\"publish_reconnect_times\":" + publish_reconnect_times
					+ ","
					+ "\"orientation\":" + this.orientation + ","
					+ "\"live_publish_type\":" + this.live_publish_type + ","
					+ "\"platform\":" + platform + ","
					+ "\"device_type\":\"" + device_type + "\","
					+ "\"device_identifier\":\"" + device_identifier + "\""
					+ "}";
		}

	}
}
