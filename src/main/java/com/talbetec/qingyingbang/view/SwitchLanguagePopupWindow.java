/*
 * Full-screen popup that inflates select_language_dialog and offers three language buttons and a
 * cancel button. The language buttons share the caller's listener, so the caller tells them apart
 * by view id and decides when to dismiss. The cancel button and the ll_metop layout close the
 * popup themselves. The window is focusable, animates with AnimBottom and has a semi-transparent
 * dark background.
 */
package com.talbetec.qingyingbang.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talbetec.qingyingbang.R;

/**
 * @desc:选择语言的弹出框
 */
public class SwitchLanguagePopupWindow extends PopupWindow {

	private Button ChinesBtn, Cancelbtn;// 中文按钮、取消按钮
	private Button EnglishBtn;// 英文按钮
	private Button JapanesBtn;// 日文按钮
	private View mMenuView;

	// 线性总布局
	private LinearLayout llTop;

	public SwitchLanguagePopupWindow(Context context,View.OnClickListener itemsOnClick) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_language_dialog, null);
		ChinesBtn = (Button) mMenuView.findViewById(R.id.zw_btn);
		EnglishBtn = (Button) mMenuView.findViewById(R.id.yw_btn);
		JapanesBtn = (Button) mMenuView.findViewById(R.id.rw_btn);
		Cancelbtn = (Button) mMenuView.findViewById(R.id.cancel_btn);
		llTop = (LinearLayout) mMenuView.findViewById(R.id.ll_metop);
		// 取消按钮
		Cancelbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// A tap on the ll_metop layout closes the popup the same way the cancel button does.
		llTop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		ChinesBtn.setOnClickListener(itemsOnClick);
		// The popup does not dismiss itself on these buttons; the caller's listener must do it.
		EnglishBtn.setOnClickListener(itemsOnClick);
		JapanesBtn.setOnClickListener(itemsOnClick);
		// 设置弹出框的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

}
