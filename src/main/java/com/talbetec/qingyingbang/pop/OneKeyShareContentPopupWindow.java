package com.talbetec.qingyingbang.pop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talbetec.qingyingbang.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 分享课程弹出框：把课程名称、图片和链接分享到微信或QQ
 */
public class OneKeyShareContentPopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity mContext;
	private String title;
	private String imageUrl;
	private String shareUrl;

	public OneKeyShareContentPopupWindow(Activity context, String title, String imageUrl, String shareUrl) {
		super(LayoutInflater.from(context).inflate(R.layout.share_content_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.mContext = context;
		this.title = title;
		this.imageUrl = imageUrl;
		this.shareUrl = shareUrl;
		getContentView().findViewById(R.id.share_wechat).setOnClickListener(this);
		getContentView().findViewById(R.id.share_qq).setOnClickListener(this);
		getContentView().findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
			case R.id.share_wechat:
				share(Wechat.NAME);
				break;
			case R.id.share_qq:
				share(QQ.NAME);
				break;
		}
	}

	private void share(String name) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(title);
		sp.setImageUrl(imageUrl);
		sp.setTitleUrl(shareUrl);
		sp.setUrl(shareUrl);
		Platform platform = ShareSDK.getPlatform(mContext, name);
		platform.setPlatformActionListener(new PlatformActionListener() {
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
		});
		platform.share(sp);
	}
}
