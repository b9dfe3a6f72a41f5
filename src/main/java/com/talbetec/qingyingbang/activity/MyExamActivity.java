/*
 * Shows an exam web page in a WebView. switchPage first asks an endpoint for the page URL, sending
 * the stored user id and session key when a session key is stored and empty values otherwise. On
 * success code 0 the reply's URL is loaded with JavaScript and related settings on, and a
 * WebViewClient keeps links inside the WebView; when navigation reaches the web login page the
 * native LoginActivity1 is opened and this activity finishes. Other codes show the server message
 * as a toast, and onDestroy destroys the WebView.
 */
package com.talbetec.qingyingbang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.StudyCircleRetData;
import com.google.gson.Gson;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class MyExamActivity extends KJActivity {
	/**
	 * Set from the server reply in either request method before it is loaded.
	 */
	private String url = "";
	@BindView(id = R.id.webview)
	WebView webview;
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;
	WebViewClient wvc;
	boolean isOnPause;
	private SharedPreferences share;

	@SuppressLint("NewApi")
	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.my_exam);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		fanhui.setOnClickListener(this);

		share = getSharedPreferences("userInfo", MODE_PRIVATE);

		switchPage();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.fanhui:
				this.finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed and the field set to null so it is not released twice.
		if (webview != null) {
			webview.destroy();
			webview = null;
		}
	}

	/**
	 * A stored session key other than the default "0" selects the signed-in request; otherwise the
	 * request is sent with empty credentials.
	 */
	public void switchPage() {
		if (!share.getString("sessionkey", "0").equals("0")) {
			myExampData();
		} else {
			myExampData1();
		}
	}

	private void myExampData() {

		HttpConfig config = new HttpConfig();

		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();

		HttpParams params = new HttpParams();
		String userId = share.getString("userId", "0");
		String sessionkey = share.getString("sessionkey", "0");
		params.put("userid", userId);
		params.put("token", sessionkey);

		kjh.post("https://app.course-server.example/app/exam/getMyExamJspUrl", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					StudyCircleRetData data = new StudyCircleRetData();
					Gson gson = new Gson();
					data = gson.fromJson(t, StudyCircleRetData.class);
					// Only code 0 loads a page; any other code shows the reply's msg text as a
					// toast.
					if (data.getSuccess() == 0) {
						url = data.getData().getUrl();
						webview.getSettings().setJavaScriptEnabled(true);
						webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
						webview.getSettings().setAllowFileAccess(true);
						webview.getSettings().setDefaultTextEncodingName("UTF-8");
						webview.getSettings().setLoadWithOverviewMode(true);
						webview.getSettings().setUseWideViewPort(true);

						webview.loadUrl(url);
						WebViewClient wvc = new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								// Returning true after loading the URL in this WebView keeps every
								// link inside the activity instead of handing it to another app.
								webview.loadUrl(url);
								return true;
							}

							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
								try {
									// 跳转到网页登录页时改用本地登录界面
									if (url.contains("user/H5LoginJsp")) {
										webview.setVisibility(View.GONE);
										Intent intent = new Intent();
										intent.setClass(MyExamActivity.this, LoginActivity1.class);
										startActivity(intent);
										finish();
									} else {
										webview.setVisibility(View.VISIBLE);
									}

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						};
						webview.setWebViewClient(wvc);
					} else {
						ViewInject.toast(data.getMsg());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}

	private void myExampData1() {

		HttpConfig config = new HttpConfig();

		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();

		HttpParams params = new HttpParams();

		params.put("userid", "");
		params.put("token", "");

		kjh.post("https://app.course-server.example/app/exam/getMyExamJspUrl", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					StudyCircleRetData data = new StudyCircleRetData();
					Gson gson = new Gson();
					data = gson.fromJson(t, StudyCircleRetData.class);
					if (data.getSuccess() == 0) {
						url = data.getData().getUrl();
						webview.getSettings().setJavaScriptEnabled(true);
						webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
						webview.getSettings().setAllowFileAccess(true);
						webview.getSettings().setDefaultTextEncodingName("UTF-8");
						webview.getSettings().setLoadWithOverviewMode(true);
						webview.getSettings().setUseWideViewPort(true);

						webview.loadUrl(url);
						WebViewClient wvc = new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								view.loadUrl(url);
								return true;
							}

							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
							}

							@Override
							public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
								// Keeps the text after the last slash: ".../user/H5LoginJsp" gives
								// "H5LoginJsp", but ".../user/H5LoginJsp?a=1" gives
								// "H5LoginJsp?a=1" and does not match.
								String urlLast = "";
								urlLast = url.substring(url.lastIndexOf("/") + 1);
								if (urlLast.equals("H5LoginJsp")) {
									Intent intent = new Intent();
									intent.setClass(MyExamActivity.this, LoginActivity1.class);
									startActivity(intent);
									finish();
								}
								// The request itself is not blocked; the page still loads while
								// the login activity opens and this one finishes.
								return super.shouldInterceptRequest(view, url);
							}
						};
						webview.setWebViewClient(wvc);

					} else {
						ViewInject.toast(data.getMsg());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}
}
