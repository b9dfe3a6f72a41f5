package com.talbetec.qingyingbang.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talbetec.qingyingbang.R;

/**
 * @desc:选择头像来源（拍照、相册）的弹出框
 */
public class SelectMediaPopupWindow extends PopupWindow {

	private Button takephotoBtn, selectpicBtn, cancelBtn;// 拍照、相册、取消
	private View mMenuView;

	public SelectMediaPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		mMenuView = LayoutInflater.from(context).inflate(R.layout.select_media_dialog, null);
		takephotoBtn = (Button) mMenuView.findViewById(R.id.takephoto_btn);
		selectpicBtn = (Button) mMenuView.findViewById(R.id.selectpic_btn);
		cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_sex);
		// 三个按钮都交给调用者的监听处理
		takephotoBtn.setOnClickListener(itemsOnClick);
		selectpicBtn.setOnClickListener(itemsOnClick);
		cancelBtn.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

}
