/*
 * Checks whether external storage is mounted and returns its root path, or null when it is not
 * mounted; the holder class creates the single instance lazily on the first getInstance.
 */
package com.talbetec.qingyingbang.util;

import android.os.Environment;

public class SdCard {
	private SdCard() {
	}

	public static final SdCard getInstance() {
		return sdcardHolder.SDCARD;
	}

	public static final boolean isMount() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public String GetSdPath() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return null;
		}
		return Environment.getExternalStorageDirectory().toString();
	}

	private static class sdcardHolder {
		private static final SdCard SDCARD = new SdCard();
	}

}
