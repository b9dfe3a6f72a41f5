/*
 * Shows an organization web page inside a WebView after asking the server for its address. Both
 * onCreateView and onActivityCreated call GetOrganizationData, which posts the user id and token
 * from the userInfo preferences. When the server reports success, it configures the WebView, loads
 * the returned url and installs a client that keeps links in the same view and shows or hides the
 * back icon depending on the page. The WebView and url are static, so all instances share them,
 * and the view created last replaces them.
 */
package com.talbetec.qingyingbang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talbetec.qingyingbang.R;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;

/*烘焙学院机构*/
public class Bake_OrganizationFragment extends Fragment {
	/**
	 * Reassigned in every onCreateView; the callbacks below use this static field, not a local
	 * view.
	 */
	public static WebView mWebView;
	private SharedPreferences share;
	/**
	 * Empty until a request succeeds; after that it holds the last url returned by the server.
	 */
	public static String H5Url = "";
	private ImageView backImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main, container, false);
		mWebView = (WebView) view.findViewById(R.id.webview);
		share = getActivity().getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		backImageView = (ImageView) view.findViewById(R.id.index_back);
		GetOrganizationData();
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		GetOrganizationData();
		backImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Goes back only when the WebView has history; otherwise the tap does nothing.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void GetOrganizationData() {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		// Both values fall back to the string "0" when the preference is missing.
		params.put("userid", share.getString("userId", "0"));
		params.put("token", share.getString("sessionkey", "0"));
		kjh.post("https://app.service.example/app/business/getBusinessUrl", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							// A missing success key throws, and the catch below only prints the
							// trace; any value other than true shows the server msg as a toast.
							if (jsonObject.getString("success").equals("true")) {
								H5Url = (String) jsonObject.get("url");
								mWebView.getSettings().setJavaScriptEnabled(
										true);
								mWebView.getSettings().setPluginState(
										WebSettings.PluginState.ON);
								// 支持通过JS打开新窗口
								mWebView.getSettings()
										.setJavaScriptCanOpenWindowsAutomatically(
												true);
								// 设置可以访问文件
								mWebView.getSettings().setAllowFileAccess(true);
								// 设置编码格式
								mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
								mWebView.getSettings()
										.setLoadWithOverviewMode(true);
								mWebView.getSettings().setUseWideViewPort(
										true);
								String appLoginUrl = "https://app.service.example/app/user/applogin?userid="
										+ share.getString("userId", "")
										+ "&url=https://app.service.example/app/business/businessJsp";
								mWebView.loadUrl(H5Url);
								final WebViewClient wvc = new WebViewClient() {
									public boolean shouldOverrideUrlLoading(
											WebView view, String url) {
										// Every link loads in this same WebView, and returning
										// true stops the system from opening it elsewhere.
										mWebView.loadUrl(url);
										return true;
									}

									@Override
									public void onPageFinished(WebView view,
											String url) {
										super.onPageFinished(view, url);
										// The back icon is hidden on the business page and shown
										// on any other page.
										if (url.contains("https://app.service.example/app/business/businessJsp")) {
											backImageView
													.setVisibility(View.GONE);
										} else {
											backImageView
													.setVisibility(View.VISIBLE);
										}
									}
								};
								mWebView.setWebViewClient(wvc);
							} else {
								ViewInject.toast(jsonObject.get("msg")
										.toString());
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						// A network failure is only passed to the superclass, and the user sees no
						// message.
						super.onFailure(errorNo, strMsg);
					}
				});

	}

}
