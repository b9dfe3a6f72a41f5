/*
 * Shows the user's practice page in a WebView whose address comes from the server. switchPage
 * picks the request by whether a session key is stored: signed-in users send userid and token,
 * others send both empty. On success code 0 the reply's URL is loaded, and a client keeps
 * navigation inside the WebView. That client sends the user to LoginActivity1 when the H5 login
 * page is reached. The signed-in path detects that page when it finishes loading, the other when
 * it is requested.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

public class MyPracticeActivity extends KJActivity{

	@BindView(click=true,id=R.id.fanhui)
	ImageView fanhui;
	
	private SharedPreferences share;
	@BindView(id=R.id.webview)
	WebView webview;
	WebViewClient wvc;
	private String url = "";
	
	boolean isOnPause;
	
	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

            if(android.os.Build.VERSION.SDK_INT>=19){
                Window window = getWindow();
                window.setFlags( 
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.my_practice);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// The activity itself is the listener; widgetClick below handles the fanhui id.
		fanhui.setOnClickListener(this);
		share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		switchPage();
	}
	public void switchPage(){
		// The default "0" means no session was saved, so the request without credentials is used.
		if(!share.getString("sessionkey", "0").equals("0")){
			myPracticeData();
		}else{
			myPracticeData1();
		}
	}
	
	private void myPracticeData(){
		HttpConfig config = new HttpConfig();
		KJHttp kjh  = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userid", share.getString("userId", "0"));
		params.put("token", share.getString("sessionkey", "0"));
		kjh.post("https://server.example/app/exam/getMyTextJspUrl", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					StudyCircleRetData result = new StudyCircleRetData();
					Gson gson = new Gson();
					// A code 0 reply without data makes getData() throw; the catch below prints it
					// and nothing is loaded.
					result = gson.fromJson(t, StudyCircleRetData.class);
					if(result.getSuccess() == 0){
					url = result.getData().getUrl();
					webview.getSettings().setJavaScriptEnabled(true);
					webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					webview.getSettings().setAllowFileAccess(true);
					webview.getSettings().setDefaultTextEncodingName("UTF-8");
					webview.getSettings().setLoadWithOverviewMode(true);
					webview.getSettings().setUseWideViewPort(true);
					webview.loadUrl(url);
					// This local shadows the wvc field, which is not assigned here.
					WebViewClient wvc = new WebViewClient() {  
						public boolean shouldOverrideUrlLoading(WebView view, String url) {  
							// Loading the link here and returning true keeps every navigation
							// inside this WebView.
							webview.loadUrl(url);  
							return true;  
						}
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							try {
								// Any URL containing "user/H5LoginJsp", with or without a query
								// string, hides the WebView, opens LoginActivity1 and closes this
								// screen; every other finished page makes the WebView visible.
								if(url.contains("user/H5LoginJsp")){
									webview.setVisibility(View.GONE);
									Intent intent = new Intent();
									intent.setClass(MyPracticeActivity.this, LoginActivity1.class);
									startActivity(intent);
									finish();
								}else{
									webview.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					};
					webview.setWebViewClient(wvc);
					}else{
						// A non-zero code shows the server's message as a toast and loads no page.
						ViewInject.toast(result.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}
	
	private void myPracticeData1(){
		HttpConfig config = new HttpConfig();
		KJHttp kjh  = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		// Same endpoint as myPracticeData, with empty credentials.
		params.put("userid", "");
		params.put("token", "");
		kjh.post("https://server.example/app/exam/getMyTextJspUrl", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					StudyCircleRetData result = new StudyCircleRetData();
					Gson gson = new Gson();
					result = gson.fromJson(t, StudyCircleRetData.class);
					if(result.getSuccess() == 0){
					url = result.getData().getUrl();
					webview.getSettings().setJavaScriptEnabled(true);
					webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					webview.getSettings().setAllowFileAccess(true);
					webview.getSettings().setDefaultTextEncodingName("UTF-8");
					webview.getSettings().setLoadWithOverviewMode(true);
					webview.getSettings().setUseWideViewPort(true);
					webview.loadUrl(url);
					WebViewClient wvc = new WebViewClient() {  
						public boolean shouldOverrideUrlLoading(WebView view, String url) {  
							view.loadUrl(url);  
							return true;  
						}
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
						}

						@Override
						public WebResourceResponse shouldInterceptRequest(
								WebView view, String url) {
							// Takes the text after the last slash: ".../user/H5LoginJsp" gives
							// "H5LoginJsp", but ".../H5LoginJsp?from=app" gives
							// "H5LoginJsp?from=app" and does not match.
							String fileName = url.substring(url.lastIndexOf("/")+1);
							if(fileName.equals("H5LoginJsp")){
								Intent intent = new Intent();
								intent.setClass(MyPracticeActivity.this, LoginActivity1.class);
								startActivity(intent);
								finish();
							}
							// The default response is returned in every case, including after the
							// login screen has been started.
							return super.shouldInterceptRequest(view, url);
						}
					};
					webview.setWebViewClient(wvc);
					}else{
						ViewInject.toast(result.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only the back button's id is handled; it closes the screen.
		switch (v.getId()) {
			case R.id.fanhui:
					finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the WebView and clears the field so the activity holds no reference to it after
		// this point.
		if (webview != null) {
			webview.destroy();
			webview = null;
		}
	}
}
