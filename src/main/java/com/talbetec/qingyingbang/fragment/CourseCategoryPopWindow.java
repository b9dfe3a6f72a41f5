/*
 * Shows a full-width drop-down of first-level category names. Tapping one closes the popup,
 * notifies an optional Handler and opens CourseCategoryIndexActivity for that category. The names
 * are built once in the constructor from the given list, whose positions must stay aligned with
 * the ListView rows so that a tap picks the right item.
 */
package com.talbetec.qingyingbang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.activity.CourseCategoryIndexActivity;
import com.talbetec.qingyingbang.bean.AllCourseCategoryData;

import java.util.ArrayList;

/**
 * 全部课程分类弹出框：列出一级分类，点击后进入该分类的下级分类页，并把所选分类（what=1）发给 setHandler 的 Handler
 */
public class CourseCategoryPopWindow extends PopupWindow {
	private Handler mHandler;

	public CourseCategoryPopWindow(final Activity context, final ArrayList<AllCourseCategoryData> list) {
		// Passing true makes the popup focusable, so it takes touch and key events while it is
		// shown.
		super(LayoutInflater.from(context).inflate(R.layout.course_category_pop, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A transparent background drawable, together with setOutsideTouchable, lets a touch
		// outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		ArrayList<String> names = new ArrayList<String>();
		for (AllCourseCategoryData data : list) {
			names.add(data.getKnowledgeName());
		}
		ListView listView = (ListView) getContentView().findViewById(R.id.category_pop_list);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.aty_moresub_sub_grid, R.id.moresub_sub_grid_txt, names));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (mHandler != null) {
					// The Handler is optional: with none set, only the activity is started;
					// otherwise it receives what=1 and the tapped category.
					mHandler.obtainMessage(1, list.get(position)).sendToTarget();
				}
				Intent intent = new Intent(context, CourseCategoryIndexActivity.class);
				Bundle bundle = new Bundle();
				// The next screen receives the category's id under kId and its name under kName.
				bundle.putString("kId", list.get(position).getId());
				bundle.putString("kName", list.get(position).getKnowledgeName());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}
}
