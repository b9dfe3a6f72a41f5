/*
 * Shows first-level course categories by knowledge name. A tap on a row sends that row's category
 * object to the handler set through setmHandler, leaving the choice to the screen that owns the
 * handler.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.AllCourseCategoryData;

import java.util.ArrayList;

/**
 * 一级分类选择适配器：点击一行把该分类交给 mHandler（what=1, obj=分类）
 */
public class FirstCategoryAdapter extends BaseAdapter {
	private Context mycontext;
	private ArrayList<AllCourseCategoryData> list;
	/**
	 * Must be set before the first tap; every click obtains its message from it.
	 */
	private Handler mHandler;

	public FirstCategoryAdapter(Context c, ArrayList<AllCourseCategoryData> list) {
		// The list is kept by reference, so later changes to it show after notifyDataSetChanged.
		mycontext = c;
		this.list = list;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The item layout's root must be a TextView, because each bind casts convertView to
			// one.
			convertView = LayoutInflater.from(mycontext).inflate(R.layout.category_select_item, null);
		}
		((TextView) convertView).setText(list.get(position).getKnowledgeName());
		// A new listener on every bind captures the current position, so a recycled row never
		// reports its old item.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Message what is 1 and obj is the tapped category, e.g. tapping row 2 sends
				// list.get(2).
				Message msg = mHandler.obtainMessage(1, list.get(position));
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
