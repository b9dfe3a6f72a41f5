/*
 * Shows the page at the content extra in an in-app WebView with JavaScript on and UTF-8 as the
 * default text encoding; back closes the screen.
 */
package com.talbetec.qingyingbang.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.view.View;

import com.talbetec.qingyingbang.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * 直播详情：打开课时的直播地址（extra "content"）
 */
public class LiveDetailActivity extends BaseActivity {
	@BindView(click = true, id = R.id.fanhui)
	ImageView fanhui;
	@BindView(id = R.id.webview)
	WebView webview;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.live_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		// With a WebViewClient set, links tapped in the page load inside this WebView instead of
		// opening an outside browser.
		webview.setWebViewClient(new WebViewClient());
		// The content extra is loaded as a URL; the extras bundle must be present.
		webview.loadUrl(getIntent().getExtras().getString("content"));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		}
	}
}
