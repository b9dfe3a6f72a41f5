package com.talbetec.qingyingbang.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.talbetec.qingyingbang.R;

/**
 * 课包权限选择弹窗（全部可见、学员可见、私有）
 */
public class SelectCourseRootPopupWindow {

	/**
	 * 由本类包装而不是继承：调用方传入的 findViewById 结果在 PopupWindow 的两个 showAtLocation 重载间有歧义
	 */
	private PopupWindow popupWindow;

	public SelectCourseRootPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		View menuView = LayoutInflater.from(context).inflate(R.layout.pop_courseroot, null);
		menuView.findViewById(R.id.qbkj_btn).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.xykj_btn).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.sy_btn).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.cancel_sex).setOnClickListener(itemsOnClick);
		popupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
