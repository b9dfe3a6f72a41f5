/*
 * Shows the signed-in user's profile settings and lets the user edit parts of it. Session key and
 * user id come from the "userInfo" preferences. requestMyInfo fetches the profile, fills the views
 * and writes nickname, photo and sex back to those preferences; it runs from initWidget, from
 * every onResume and from the broadcast receivers. Taps go through widgetClick: some open other
 * pages, the sex popup posts a change, and logout clears the stored session and restarts the main
 * screen. A new avatar flows from camera or gallery through onActivityResult, is shrunk, cropped
 * in CropActivity and then uploaded. cameraFile is kept across recreation because the camera app
 * may outlive this page.
 */
package com.talbetec.qingyingbang.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.MyInfoRetData;
import com.talbetec.qingyingbang.bean.RegisterRetData;
import com.talbetec.qingyingbang.pop.SelectMediaPopupWindow;
import com.talbetec.qingyingbang.pop.SelectSexPopupWindow;
import com.talbetec.qingyingbang.util.BitmapHolder;
import com.talbetec.qingyingbang.util.PicUtil;
import com.talbetec.qingyingbang.util.SdCard;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 
 * 个人设置页面
 *
 */
public class SettingActivity extends BaseActivity {

	/**
	 * Fields flagged click = true send their taps to widgetClick. That matters for
	 * parentmobile_layout and cash_layout, which initWidget never gives a listener itself.
	 */
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;//返回

	@BindView(id = R.id.exit_mybtn, click = true)
	Button exit_mybtn;//退出账号

	@BindView(id = R.id.to_recharge, click = true)
	TextView to_recharge;//充值

	@BindView(id = R.id.sculpture, click = true)
	RelativeLayout sculpture;//个人头像

	@BindView(id = R.id.studentreal_name_layout, click = true)
	RelativeLayout studentreal_name_layout;//昵称修改页面

	@BindView(id = R.id.student_sex_layout, click = true)
	RelativeLayout student_sex_layout;//性别选择页面

	@BindView(id = R.id.modifypwdRelativeLayout, click = true)
	RelativeLayout modifypwdRelativeLayout;//修改密码页面

	@BindView(id = R.id.qcode_layout, click = true)
	RelativeLayout qcode_layout;//二维码页面

	@BindView(id = R.id.bindphoneRelativeLayout, click = true)
	RelativeLayout bindphoneRelativeLayout;//手机号绑定

	@BindView(id = R.id.bindemailRelativeLayout, click = true)
	RelativeLayout bindemailRelativeLayout;//邮箱绑定

	@BindView(id = R.id.cash_layout, click = true)
	RelativeLayout cash_layout;//教学收入

	@BindView(id = R.id.parentmobile_layout, click = true)
	RelativeLayout parentmobile_layout;//父母手机号

	/**
	 * These views have no click flag and only display values; requestMyInfo fills them, and
	 * initWidget first fills some from the preferences.
	 */
	@BindView(id = R.id.my_studentheadphoto)
	ImageView my_studentheadphoto;//头像

	@BindView(id = R.id.nick_name)
	TextView nick_name;//昵称

	@BindView(id = R.id.student_sexinfo)
	TextView student_sexinfo;//性别

	@BindView(id = R.id.yuer_value)
	TextView yuer_value;//余额

	/**
	 * The text also acts as state: widgetClick treats exactly "未绑定" as not bound, and
	 * requestMyInfo writes that text when the server value is null or empty.
	 */
	@BindView(id = R.id.bindphone_info)
	TextView bindphone_info;//手机号

	@BindView(id = R.id.bind_emailinfo)
	TextView bind_emailinfo;//邮箱

	@BindView(id = R.id.parentphone_info)
	TextView parentphone_info;//父母手机号


	@BindView(id = R.id.cash_line)
	ImageView cash_line;//教学收入的横线


	/**
	 * Created anew on every tap on student_sex_layout; both request callbacks in itemsOnClick
	 * dismiss the latest instance.
	 */
	SelectSexPopupWindow sexPopupWindow;//选择性别
	private PicUtil picUtil;
	SelectMediaPopupWindow mediaPopupWindow;
	/**
	 * Camera output file, set in itemsOnClick1 and read back when request code 1 returns.
	 */
	File cameraFile;
	Uri uri;
	Bitmap bitmap = null;
	/**
	 * Holds the "userInfo" preferences; initWidget, onResume and mmreceiver reassign it, and every
	 * request reads sessionkey and userId from it with "0" as default.
	 */
	private SharedPreferences share;

	// 为弹出窗口实现监听类 性别
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// Builds a fresh client and reads the session for every tap, even cancel. male_btn sends
		// sex 0 and fmale_btn sends 1, the same pairing requestMyInfo uses when it shows 1 as "女"
		// and anything else as "男".
		public void onClick(View v) {
			HttpConfig config = new HttpConfig();
			// 0 * 60 * 1000 evaluates to 0, so this client gets a cache time of zero milliseconds.
			config.cacheTime = 0 * 60 * 1000;
			KJHttp kjh = new KJHttp(config);
			HttpParams params = new HttpParams();
			SharedPreferences settings = getSharedPreferences("userInfo",
					MODE_PRIVATE);
			String session_key = settings.getString("sessionkey", "0");
			String userId = settings.getString("userId", "0");

			switch (v.getId()) {
			case R.id.cancel_sex:
				sexPopupWindow.dismiss();
				break;
			case R.id.male_btn:
				params.put("token", session_key);
				params.put("userid", userId);
				params.put("sex", 0);
				kjh.post("https://app.service.example/app/account/updateUserSex", params,
						new HttpCallBack() {
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									Gson gson = new Gson();
									RegisterRetData myInfoData = new RegisterRetData();
									myInfoData = gson.fromJson(t,
											RegisterRetData.class);
									JSONObject personData = new JSONObject(t);
									// Success is read from the nested data object; on refusal the
									// server's msg is toasted and the popup stays open.
									if (!myInfoData.getData().isSuccess()) {
										ViewInject.toast(myInfoData.getData()
												.getMsg());
									} else {
										ViewInject.toast("修改性别成功");
										student_sexinfo.setText("男");
										SharedPreferences settings = getSharedPreferences(
												"userInfo",
												MODE_PRIVATE);
										// Stores the shown label, not the number, so initWidget
										// can show it on the next open before the network answers.
										settings.edit().putString("sex",student_sexinfo.getText().toString()).commit();
										sexPopupWindow.dismiss();
									}
								} catch (Exception e) {
									// A parse error or a missing data object lands here; the label
									// keeps its old value and the popup stays open.
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo, strMsg);
								// A network failure closes the popup with no message and leaves
								// the label unchanged.
								sexPopupWindow.dismiss();
							}
						});
				break;
			case R.id.fmale_btn:
				params.put("token", session_key);
				params.put("userid", userId);
				// Sex 1 pairs with "女" below.
				params.put("sex", 1);
				kjh.post("https://app.service.example/app/account/updateUserSex", params,
						new HttpCallBack() {
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									Gson gson = new Gson();
									RegisterRetData myInfoData = new RegisterRetData();
									myInfoData = gson.fromJson(t,
											RegisterRetData.class);
									JSONObject personData = new JSONObject(t);
									if (!myInfoData.getData().isSuccess()) {
										ViewInject.toast(myInfoData.getData()
												.getMsg());
									} else {
										ViewInject.toast("修改性别成功");
										student_sexinfo.setText("女");
										SharedPreferences settings = getSharedPreferences(
												"userInfo",
												MODE_PRIVATE);
										settings.edit().putString("sex",student_sexinfo.getText().toString()).commit();
										sexPopupWindow.dismiss();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo, strMsg);
								sexPopupWindow.dismiss();
							}
						});
				break;

			}
		}
	};
	// 为弹出窗口实现监听类 头像
	private View.OnClickListener itemsOnClick1 = new View.OnClickListener() {
		// Request code 1 means camera and 2 means gallery; onActivityResult branches on these two
		// numbers.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_sex:
				mediaPopupWindow.dismiss();
				break;
			case R.id.takephoto_btn:
				mediaPopupWindow.dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// A fixed file name under the SD path, so each capture overwrites the previous
				// one.
				cameraFile = new File(SdCard.getInstance().GetSdPath()
						+ File.separator + "tmp.jpg");
				// With EXTRA_OUTPUT the camera writes the full image into this file, which is why
				// onActivityResult reads cameraFile rather than the returned Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(cameraFile));
				startActivityForResult(intent, 1);
				break;
			case R.id.selectpic_btn:
				mediaPopupWindow.dismiss();
				// ACTION_PICK on the external image store returns the chosen item's Uri in
				// data.getData().
				Intent intent1 = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent1, 2);
				break;

			}
		}
	};

	@Override
	public void setRootView() {
		// requestWindowFeature must come before setContentView or Android throws, so the content
		// view is set last.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only the first setFlags is guarded by the KITKAT check; the addFlags calls below run on
		// every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.settings);

	}

	@Override
	public void initWidget() {
		// Shows cached preference values first, then starts requestMyInfo, which overwrites them
		// when the answer arrives.
		super.initWidget();

		share = getSharedPreferences("userInfo", MODE_PRIVATE);
		picUtil = new PicUtil(this, this);
		fanhui.setOnClickListener(this);
		student_sex_layout.setOnClickListener(this);
		sculpture.setOnClickListener(this);
		exit_mybtn.setOnClickListener(this);
		bindphoneRelativeLayout.setOnClickListener(this);
		bindemailRelativeLayout.setOnClickListener(this);
		modifypwdRelativeLayout.setOnClickListener(this);
		studentreal_name_layout.setOnClickListener(this);
		to_recharge.setOnClickListener(this);
		qcode_layout.setOnClickListener(this);
		// The defaults apply when nothing is stored: sex shows "男" and nickname shows "0".
		student_sexinfo.setText(share.getString("sex",  "男"));
		nick_name.setText(share.getString("nickname",  "0"));
		share = getSharedPreferences("userInfo", MODE_PRIVATE);
		final String session_key = share.getString("sessionkey",  "0");
		final String userId = share.getString("userId",  "0");
		requestMyInfo(session_key, userId);
		// Three receivers are registered here and onDestroy unregisters them; the extras' what
		// value decides whether each one refreshes.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.talbetec.lywx.phone.change");
		registerReceiver(receiver, mFilter);

		IntentFilter mmFilter = new IntentFilter();
		mmFilter.addAction("com.talbetec.lywx.phone.change");
		registerReceiver(mreceiver, mmFilter);

        IntentFilter mmmFilter = new IntentFilter();
        mmmFilter.addAction("com.talbetec.lywx.parentphone.change");
        registerReceiver(mmreceiver, mmmFilter);
		
		// The photo URL comes from the preferences and is "0" when none is stored; ImageLoader
		// loads it without blocking this method.
		ImageLoader.getInstance()
		.displayImage(share.getString("photo",  "0"),
				my_studentheadphoto);
		share.getInt("role",0);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.sculpture:
			mediaPopupWindow = new SelectMediaPopupWindow(this, itemsOnClick1);
			mediaPopupWindow.showAtLocation(
					(View) SettingActivity.this.findViewById(R.id.student_root),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.studentreal_name_layout:
			Intent pIntent = new Intent(this, ModifyNameActivity.class);// 昵称修改页面
			Bundle tmbundle = new Bundle();
			tmbundle.putString("photoUrl", share.getString("photo",  "0"));
			tmbundle.putString("nickName", nick_name.getText().toString());
			pIntent.putExtras(tmbundle);
			startActivity(pIntent);
			break;
		case R.id.student_sex_layout:
			sexPopupWindow = new SelectSexPopupWindow(this, itemsOnClick);
			sexPopupWindow
					.showAtLocation(
							(View) SettingActivity.this.findViewById(R.id.student_root),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.qcode_layout:
			Intent kkintent = new Intent(this, MyQcodeActivity.class);// 跳转二维码页面
			startActivity(kkintent);
			break;
		case R.id.parentmobile_layout:
			Intent ppIntent = new Intent(this,
					ModifyParentMobileActivity.class);// 修改父母手机号
			Bundle ttmbundle = new Bundle();
			ttmbundle.putString("nickName", nick_name.getText().toString());
			ttmbundle.putString("photoUrl", share.getString("photo",  "0"));
			ppIntent.putExtras(ttmbundle);
			startActivity(ppIntent);
			break;
		case R.id.to_recharge:
			Intent intent = new Intent(this, RechargeActivity.class);// 充值
			startActivity(intent);
			break;
		case R.id.cash_layout:
			Intent kintent = new Intent(this, TeachCashActivity.class);// 跳转教学收入
			startActivity(kintent);
			break;
		case R.id.modifypwdRelativeLayout:
			Intent mmintent = new Intent(this, ModifyPwdActivity.class);// 修改密码
			Bundle mmbundle = new Bundle();
			mmbundle.putString("photoUrl", share.getString("photo",  "0"));
			mmbundle.putString("nickName", nick_name.getText().toString());
			mmintent.putExtras(mmbundle);
			startActivity(mmintent);
			break;

		case R.id.bindphoneRelativeLayout:
			// Only the exact text "未绑定" opens the binding page; any other text, such as a number
			// set by requestMyInfo, just shows a toast.
			if (bindphone_info.getText().toString().equals("未绑定")) {
				Intent iintent = new Intent(this, BindPhoneActivity.class);// 绑定手机
				Bundle bundle = new Bundle();
				bundle.putString("photoUrl", share.getString("photo",  "0"));
				bundle.putString("nickName", nick_name.getText().toString());
				iintent.putExtras(bundle);
				startActivity(iintent);
			} else {
				
				ViewInject.toast("已绑定手机");
			}
			break;
		case R.id.bindemailRelativeLayout:
			if (bind_emailinfo.getText().toString().equals("未绑定")) {
				Intent mintent = new Intent(this, BindEmailActivity.class);// 绑定邮箱
				Bundle mbundle = new Bundle();
				mbundle.putString("photoUrl", share.getString("photo",  "0"));
				mbundle.putString("nickName", nick_name.getText().toString());
				mintent.putExtras(mbundle);
				startActivity(mintent);
			} else {
				ViewInject.toast("已绑定邮箱");
			}
			break;
		case R.id.exit_mybtn:
			requestLoginOut();
			break;

		}
	}

	/**
	 * Posts userid and token. The stored session is cleared only when the server answers with
	 * success 0.
	 */
	private void requestLoginOut() {
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		SharedPreferences settings = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		final String session_key = settings.getString("sessionkey",  "0");
        final String userId = settings.getString("userId",  "0");
		HttpParams params = new HttpParams();
		params.put("userid", userId);
		params.put("token", session_key);
		kjh.post("https://app.service.example/app/user/logout", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try
				        {
				        	JSONObject jsonObject = new JSONObject(t);
				            // Any other success value toasts the server's msg; a body without
				            // "success" throws a JSONException, which is caught below.
				            if(jsonObject.getInt("success")==0){
				            	// Session fields go back to "0" and profile fields to "". commit
				            	// writes synchronously, so the next screen already reads the
				            	// signed-out values.
				            	share.edit()
								.putString("sessionkey", "0")
								.putString("userId", "0")
								.putString("photo", "")
								.putString("phone", "")
								.putString("email", "")
								.putString("sex", "")
								.putString("nickname", "")
								.putString("username","0")
								.commit();
				            	 Intent intent = new Intent();
				                 //新建任务栈并清空原有任务栈
				                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				                 intent.setClass(SettingActivity.this, FragmentMainActivity.class);
				                 Bundle bundle= new Bundle();
				                 bundle.putString("flag","0");
				                 intent.putExtras(bundle);
				                 startActivity(intent);
				                 //关闭自己
				                 finish();
				            }else{
				            	ViewInject.toast(jsonObject.getString("msg"));
				            }
				        } catch (Exception e)
				        {
				            e.printStackTrace();
				        }
				
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// On network failure the library's message is shown and the preferences stay
				// untouched, so the user remains signed in.
				ViewInject.toast(strMsg);
			}
		});
	}

	/**
	 * Turns a Uri into a file path. A null Uri returns null. With no scheme or a file scheme it
	 * returns the Uri path; with a content scheme it returns the DATA column of the first row. Any
	 * other scheme, an empty result or a missing column gives null.
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				// An empty cursor leaves data null; the cursor is closed either way.
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Only what == 1 triggers a refresh; if the extras lack "what", getInt returns 0 and
		// nothing happens.
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			int what = b.getInt("what");
			String session_key = share.getString("sessionkey",  "0");
			String userId = share.getString("userId",  "0");
			switch (what) {
			case 1:
				requestMyInfo(session_key, userId);
				break;

			}
		};
	};

	private BroadcastReceiver mreceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			int what = b.getInt("what");
			String session_key = share.getString("sessionkey",  "0");
			String userId = share.getString("userId",  "0");
			switch (what) {
			case 1:
				requestMyInfo(session_key, userId);
				break;

			}
		};
	};

	private BroadcastReceiver mmreceiver = new BroadcastReceiver() {
		// Case 2 reloads the preferences before refreshing, but the session key and user id passed
		// on were already read from the earlier instance above.
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			int what = b.getInt("what");
			String session_key = share.getString("sessionkey",  "0");
			String userId = share.getString("userId",  "0");
			switch (what) {
			case 1:
				requestMyInfo(session_key, userId);
				break;
            case 2:
                share = getSharedPreferences("userInfo", MODE_PRIVATE);
                requestMyInfo(session_key, userId);
                break;
			}
		};
	};

	/**
	 * Fetches the profile with userid and token. One server code forces a new login. Otherwise it
	 * fills the views and the cached preferences, unless the session key passed in is "0" or
	 * empty.
	 */
	private void requestMyInfo(String sessionkey, final String userId) {

		HttpConfig config = new HttpConfig();
		final KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("userid", userId);
		params.put("token", sessionkey);
		kjh.get("https://app.service.example/app/user/info", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					MyInfoRetData myInfoData = new MyInfoRetData();
					Gson gson = new Gson();
					myInfoData = gson.fromJson(t, MyInfoRetData.class);
					// When isSuccess() returns 101, only the session fields are cleared; photo and
					// nickname stay. The login page then starts in a fresh task.
					if (myInfoData.isSuccess() == 101) {
						share.edit()
								.putString("sessionkey", "0")
								.putString("userId", "0")
								.putString("username","0")
								.putString("sessionTime", "0")
								.commit();
						Intent intent = new Intent(SettingActivity.this,
								LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
						return;
					}
					// The check uses the sessionkey argument, so a caller that read the "0"
					// default gets no view updates.
					if (sessionkey.equals("0") || sessionkey.equals("")
							|| myInfoData == null) {
						return;
					}
					// 个人信息
					nick_name.setText(myInfoData.getData().getNAME());
					// 1 maps to "女" and anything else, including 0, to "男", as in itemsOnClick.
					student_sexinfo.setText(myInfoData.getData().getSex() == 1 ? "女" : "男");
					share.edit()
							.putString("nickname", myInfoData.getData().getNAME())
							.putString("photo", myInfoData.getData().getPHOTO())
							.putString("sex", student_sexinfo.getText().toString())
							.commit();
					// Shows whatever getMoney returns, formatted by String.valueOf.
					yuer_value.setText(String.valueOf(myInfoData.getData().getMoney()));
					// A null or empty value shows "未绑定", which lets widgetClick open
					// BindPhoneActivity.
					if (myInfoData.getData().getSAFEPHONE() == null
							|| myInfoData.getData().getSAFEPHONE().equals("")) {
						bindphone_info.setText("未绑定");
					} else {
						bindphone_info.setText(myInfoData.getData().getSAFEPHONE());
					}
					if (myInfoData.getData().getSAFEEMAIL() == null
							|| myInfoData.getData().getSAFEEMAIL().equals("")) {
						bind_emailinfo.setText("未绑定");
					} else {
						bind_emailinfo.setText(myInfoData.getData().getSAFEEMAIL());
					}
                    if (myInfoData.getData().getPARENTPHONE() == null
                            || myInfoData.getData().getPARENTPHONE().equals("")) {
                        parentphone_info.setText("未绑定");
                    } else {
                        parentphone_info.setText(myInfoData.getData().getPARENTPHONE());
                    }
				} catch (Exception e) {
					// Any parse error or missing data object leaves the cached values on screen.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// A failed request shows nothing; the views keep their cached values.
				super.onFailure(errorNo, strMsg);
			}
		});
	}

	@Override
	protected void onResume() {
		// Re-reads the preferences and refetches each time the page returns to the foreground, so
		// stored changes made while away are shown.
		share = getSharedPreferences("userInfo", MODE_PRIVATE);
		final String session_key = share.getString("sessionkey",  "0");
		final String userId = share.getString("userId",  "0");
		requestMyInfo(session_key, userId);
		super.onResume();
	}

	// 相机返回前本页可能被重建，保留拍照文件
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// File is Serializable, so it fits in the Bundle; it is null if no capture was started.
		outState.putSerializable("cameraFile", cameraFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// May restore null when no capture was started before recreation.
		cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
	}

	// 处理拍照、选图和裁剪的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 1 the photo is already in cameraFile. It is shrunk and rewritten in place as
		// a JPEG at quality 50, then CropActivity gets its path with width and height of 10 each,
		// under result code 200.
		if (requestCode == 1) {
			// A cancelled capture starts no crop.
			if (resultCode == RESULT_OK) {
				Intent intent=new Intent();
		    	intent.setClass(SettingActivity.this,CropActivity.class);
		    	try {
					Bitmap bitmap = BitmapHolder.getSmallBitmap(cameraFile.getAbsolutePath());
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
							new FileOutputStream(cameraFile));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
		    	intent.putExtra("path", cameraFile.getPath());
				intent.putExtra("width", 10);
				intent.putExtra("height",10);
				startActivityForResult(intent,200);
			}
		} else if (requestCode == 2) {
			
			// For request 2, the picked image's path is looked up, and the image is shrunk and
			// saved at quality 50 into tmp1.jpg, apart from the camera's tmp.jpg. That copy then
			// goes to CropActivity.
			if (data != null && data.getData() != null) {
				String path = SdCard.getInstance().GetSdPath() + File.separator
						+ "tmp1.jpg";
				tempFile = new File(path);
				ContentResolver cr = getContentResolver();
				Uri uri = data.getData();
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					// 查询多媒体数据库中所选图片的记录
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					// A null cursor shows a toast and returns without starting a crop.
					if (cursor == null) {
						ViewInject.toast("图片出现问题，请检查本地是否存储此图片");
						return;
					}
					// 获得图片路径所在列的索引
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String path1 = cursor.getString(column_index);
					Bitmap bitmap = BitmapHolder.getSmallBitmap(path1);
					bitmap = BitmapHolder.loadBitmap(bitmap, path1);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
							new FileOutputStream(tempFile));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent intent=new Intent();
		    	intent.setClass(SettingActivity.this,CropActivity.class);
		    	intent.putExtra("path", path);
				intent.putExtra("width", 10);
				intent.putExtra("height",10);
				startActivityForResult(intent,200);
			}
		}else if(requestCode==200){
			// For request 200, the crop returns a path extra. That file is posted as multipart
			// "file", with userid and token sent both as parameters and in the query string.
			if (data != null) {
				String retpath = data.getStringExtra("path");
				HttpConfig config = new HttpConfig();
				final KJHttp kjh = new KJHttp(config);
				kjh.cleanCache();
				HttpParams params = new HttpParams();
				SharedPreferences settings = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				String session_key = settings.getString("sessionkey",  "0");
				String userId = settings.getString("userId",  "0");
				params.put("userid", userId);
				params.put("token", session_key);
				params.put("file", new File(retpath));
				kjh.post("https://app.service.example/app/account/uploadUserImg" + "?userid=" + userId
						+ "&token=" + session_key, params, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// A successful upload closes this page; a failed one does nothing.
						SettingActivity.this.finish();
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}
				});
			}
		}

	}
	/**
	 * Destination for the gallery copy, reassigned on each pick.
	 */
	File tempFile = null;

	@Override
	protected void onDestroy() {
		// Each receiver registered in initWidget is unregistered here; unregistering one that was
		// never registered would throw IllegalArgumentException.
		super.onDestroy();

		this.unregisterReceiver(receiver);
		this.unregisterReceiver(mreceiver);
		this.unregisterReceiver(mmreceiver);
	}

}
