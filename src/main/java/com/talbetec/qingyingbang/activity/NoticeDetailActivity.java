/*
 * Shows a notice in a WebView, either from an HTML string passed as the "content" extra or, when
 * that string is empty, by loading the "url" extra; both back images close the screen.
 */
package com.talbetec.qingyingbang.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;

import org.kymjs.kjframe.ui.BindView;

public class NoticeDetailActivity extends BaseActivity {
	@BindView(id = R.id.title_text)
	TextView title_text;
	@BindView(click = true, id = R.id.fanhui)
	ImageView fanhui;
	@BindView(click = true, id = R.id.back)
	ImageView back;
	// 本类可见的全局mWebView
	private WebView mWebView;

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.notice_detail);
		// The view is looked up right after setContentView because loading happens here in
		// setRootView rather than in initWidget.
		mWebView = (WebView) findViewById(R.id.webview);

		// The intent must carry extras with a non-null "content" string, since equals is called on
		// it before the url branch.
		String content = getIntent().getExtras().getString("content");
		String url = getIntent().getExtras().getString("url");

		// 设置不用系统浏览器打开,直接显示在当前Web中
		if (!(content.equals(""))) {
			// No WebViewClient is installed in this branch; the client below applies only to the
			// url case.
			mWebView.loadData(content, "text/html; charset=UTF-8", null);
		} else {
			mWebView.loadUrl(url);
			WebViewClient wvc = new WebViewClient() {
				// 重载shouldOverrideUrlLoading()交由WebView来处理
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// The link is loaded into the same view, and returning true tells the WebView
					// the request is already handled.
					mWebView.loadUrl(url);
					return true;
				}

				// 网页全部加载结束执行该方法
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			};
			// Installed after loadUrl has started; later navigations pass through it.
			mWebView.setWebViewClient(wvc);

		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		back.setOnClickListener(this);
		fanhui.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		// Both images finish the activity, so either returns to the previous screen.
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
