/*
 * Downloads the PDF named by the launching intent's "pdfurl" extra into a folder on external
 * storage and opens the saved file in MuPDFActivity. onCreate shows a horizontal progress dialog
 * only when the URL is non-empty, builds the handler, then starts LoadDataThread. That thread runs
 * showPDF, which skips the download when the file already exists, updates the dialog after each
 * chunk, then starts the viewer and finishes this activity. When showPDF returns or throws, the
 * thread posts an empty message so the handler closes the dialog.
 */
package com.example.pdfreadertest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.artifex.mupdf.MuPDFActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @desc:下载并显示PDF文件的页面
 */
public class MainActivity extends Activity {
	private ProgressDialog dialog;
	private String urlpath;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		urlpath = bundle.getString("pdfurl");
		// An empty URL skips creating the dialog, so dialog stays null.
		if (!urlpath.equals("")) {
			dialog = new ProgressDialog(this);
			dialog.setTitle("\u6b63\u5728\u8054\u7f51\u4e0b\u8f7d\u6570\u636e...");
			dialog.setMessage("\u8bf7\u7a0d\u540e...");  
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
			dialog.setTitle("\u8bf7\u7a0d\u540e...");  
			dialog.setMessage("\u6b63\u5728\u4e0b\u8f7d\u6570\u636e\uff0c\u8bf7\u7a0d\u7b49....");  
			dialog.setProgress(0);  
			dialog.setIndeterminate(false); 
			dialog.setCancelable(false);
			dialog.show();
			
		}
		// Created on the main thread with no looper given, so handleMessage runs on the UI thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {  
				// 地址为空时未创建进度框
				if (dialog != null) {
					dialog.cancel(); 
					dialog.setProgress(0);
				}
			}
		};
		LoadDataThread ldt = new LoadDataThread();
		ldt.start();

	}
	/**
	 * @desc:将读取PDF的部分封装到新的线程中
	 */
	class LoadDataThread extends Thread {
		@Override
		public void run() {
			try {
				showPDF(urlpath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent whether showPDF succeeded or threw, since its exceptions are caught above.
			handler.sendEmptyMessage(0);
		}	
	}
	/**
	 * @desc:显示pdf文件的主要方法
	 */
	public void showPDF(String urlpath) throws Exception {
		URL url = new URL(urlpath);
		// Takes the text after the last slash, so a URL ending in /docs/a.pdf saves as a.pdf.
		String filename = urlpath.substring(urlpath.lastIndexOf("/") + 1);
		// 创建下载到本地根目录下，文件夹MyMobileDownlod
		String localFile = createDir(filename);
		// 下载资源
		byte[] buff = new byte[8192];
		Uri path;
		try {
			File file = new File(localFile);
			// A file already saved under the same name is opened without downloading again.
			if (!file.exists()) {// 判断此文件是否已经存在
				HttpURLConnection urlcon = (HttpURLConnection) url
						.openConnection();
				// 获取实际下载长度
				double fileLength = urlcon.getContentLength();
				BufferedInputStream bin = new BufferedInputStream(url
						.openStream());
				BufferedOutputStream bout = new BufferedOutputStream(
						new FileOutputStream(localFile));
				int len = -1;
				int readBytes = 0;
				while ((len = bin.read(buff)) > -1) {
					bout.write(buff, 0, len);
					// readBytes is an int but fileLength is a double, so the division is floating
					// point: 4096 of 8192 bytes gives floor(100 * 0.5) = 50.
					readBytes += len;
					// 计算百分比
					int percent = (int) Math.floor(100 * (readBytes / fileLength));
					// 设置进度条
					dialog.setProgress(percent);
				}
				bout.flush();
				bout.close();
				path = Uri.parse(localFile);
				Intent intent = new Intent(MainActivity.this,
						MuPDFActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(path);
				startActivity(intent);
				finish();
			} else {
				path = Uri.parse(localFile);
				Intent intent = new Intent(MainActivity.this,
						MuPDFActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(path);
				startActivity(intent);
				finish();
			} 
		} catch (IOException e) {
			e.printStackTrace();
			// Deletes the partly written file so a later run does not find it and open it as
			// complete.
			new File(localFile).delete();
		}
	}
	/**
	 * @desc:创建文件夹
	 */
	private String createDir(String filename) {
		File sdcardDir = Environment.getExternalStorageDirectory();
		// Every download goes into this one fixed folder under the external storage root.
		String path = sdcardDir.getPath() + "/MyMobileDownlod";
		File dir = new File(path);
		if (!dir.exists()) {
			// 若不存在，创建目录
			dir.mkdirs();
		}
		// 创建文件名称
		return path + "/" + filename;
	}

}
