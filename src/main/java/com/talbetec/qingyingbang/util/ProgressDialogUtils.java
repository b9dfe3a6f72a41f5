/*
 * Creates a spinner ProgressDialog with the given message that the Back key cannot dismiss; the
 * caller must show it and dismiss it.
 */
package com.talbetec.qingyingbang.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局等待条
 */
public class ProgressDialogUtils {

	public static ProgressDialog getProgressDialog(final Context context,
			String message) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(message);
        pd.setCancelable(false);
		return pd;
		
	}

}
