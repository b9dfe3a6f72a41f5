package com.talbetec.qingyingbang.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talbetec.qingyingbang.R;

import java.util.HashMap;

import org.kymjs.kjframe.ui.ViewInject;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * @desc:分享我的二维码的弹出框（微信、QQ）
 */
public class OneKeyShareQcodePopupWindow extends PopupWindow implements View.OnClickListener,
		PlatformActionListener {

	private Context context;
	private String name, photoUrl, qrcodeUrl;// 名字、头像、二维码地址
	private View mMenuView;

	public OneKeyShareQcodePopupWindow(Context context, String name, String photoUrl, String qrcodeUrl) {
		this.context = context;
		this.name = name;
		this.photoUrl = photoUrl;
		this.qrcodeUrl = qrcodeUrl;
		mMenuView = LayoutInflater.from(context).inflate(R.layout.share_qcode_dialog, null);
		((Button) mMenuView.findViewById(R.id.share_wechat)).setOnClickListener(this);
		((Button) mMenuView.findViewById(R.id.share_qq)).setOnClickListener(this);
		this.setContentView(mMenuView);
		this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	@Override
	public void onClick(View v) {
		Platform platform = ShareSDK.getPlatform(context,
				v.getId() == R.id.share_qq ? QQ.NAME : Wechat.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(name);
		sp.setImageUrl(photoUrl);
		sp.setUrl(qrcodeUrl);
		platform.setPlatformActionListener(this);
		platform.share(sp);
		dismiss();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		ViewInject.toast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		ViewInject.toast("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		ViewInject.toast("取消分享");
	}

}
