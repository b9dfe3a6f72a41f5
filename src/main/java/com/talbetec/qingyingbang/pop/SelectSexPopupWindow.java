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
 * @desc:选择性别的弹出框
 */
public class SelectSexPopupWindow extends PopupWindow {

	private Button maleBtn, fmaleBtn, cancelBtn;// 男、女、取消
	private View mMenuView;

	public SelectSexPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		mMenuView = LayoutInflater.from(context).inflate(R.layout.select_sex_dialog, null);
		maleBtn = (Button) mMenuView.findViewById(R.id.male_btn);
		fmaleBtn = (Button) mMenuView.findViewById(R.id.fmale_btn);
		cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_sex);
		// 三个按钮都交给调用者的监听处理
		maleBtn.setOnClickListener(itemsOnClick);
		fmaleBtn.setOnClickListener(itemsOnClick);
		cancelBtn.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

}
