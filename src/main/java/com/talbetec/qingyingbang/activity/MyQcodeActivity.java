/*
 * Shows the signed-in user's nickname, avatar and personal QR code, and opens a share popup for
 * that code. initWidget fills the header from the "userInfo" preferences. It then downloads the QR
 * image, requested with userid and token, into the file angleqcode.jpg under the SD card path. On
 * success that file is decoded and shown. Tapping the share icon builds
 * OneKeyShareQcodePopupWindow from the nickname, photo address and a QR link carrying only the
 * userid.
 */
package com.talbetec.qingyingbang.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.pop.OneKeyShareQcodePopupWindow;
import com.talbetec.qingyingbang.util.SdCard;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class MyQcodeActivity extends BaseActivity {

	@BindView(id = R.id.title_text)
	TextView title_text;
	@BindView(click = true, id = R.id.fanhui)
	ImageView fanhui;
	@BindView(click = true, id = R.id.shareqcodecontent)
	ImageView shareqcodecontent;

	@BindView(id = R.id.title)
	RelativeLayout title;

	@BindView(id = R.id.qhead_photo)
	ImageView qhead_photo;
	@BindView(id = R.id.qhead_name)
	TextView qhead_name;
	
	@BindView(click = true, id = R.id.qcode_img)
	ImageView qcode_img;

	private SharedPreferences share;

	Bitmap b;
	
	OneKeyShareQcodePopupWindow shareQcodePopupWindow;
	
	KJBitmap kjb = new KJBitmap();
	@SuppressLint("DefaultLocale")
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
		setContentView(R.layout.aty_qcode_show);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void initWidget() {
		
		share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		
		// Missing values fall back to "0", which then appears as the name and is passed as the
		// avatar address.
		qhead_name.setText(share.getString("nickname", "0"));
		
		ImageLoader.getInstance().displayImage(share.getString("photo", "0"),
				qhead_photo);
		
		// Share clicks go through widgetClick, while the back button has its own listener that
		// finishes.
		shareqcodecontent.setOnClickListener(this);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		requestMyQcodeData(share.getString("userId", "0"), share.getString("sessionkey", "0"));
		super.initWidget();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.shareqcodecontent:
			// A new popup is built on each tap and anchored under the qctb view with no offset;
			// its link holds the userid but not the session token.
			shareQcodePopupWindow = new OneKeyShareQcodePopupWindow(MyQcodeActivity.this, qhead_name.getText().toString(), 
					share.getString("photo", "0"), "https://server.example/app/account/appGetMyQRcode?userid="+share.getString("userId", "0"));
			shareQcodePopupWindow.showAsDropDown(findViewById(R.id.qctb), 0, 0);
			
			
			break;

		default:
			break;
		}
	}


	private void requestMyQcodeData(String userId,String sessionkey) {
		HttpConfig config = new HttpConfig();
		config.cacheTime = 20000;
		KJHttp kjh = new KJHttp(config);
		HttpParams params = new HttpParams();
		params.put("userid", userId);
		params.put("token", sessionkey);
		// Each download writes this same path, so a later download replaces the earlier image.
		File qcodefile = new File(SdCard.getInstance().GetSdPath()
				+ File.separator + "angleqcode.jpg");
		kjh.download(qcodefile.getAbsolutePath(),
				"https://server.example/app/account/appGetMyQRcode?userid="+userId+"&token="+sessionkey, new HttpCallBack() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Reads the file the download just wrote; if it holds no decodable image,
				// BitmapFactory returns null and the QR view is cleared.
				Bitmap bm = BitmapFactory.decodeFile(qcodefile.getAbsolutePath());  
				qcode_img.setImageBitmap(bm);
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				// A failed download leaves the QR view unchanged.
				super.onFailure(errorNo, strMsg);
			}
		});
	}

}
