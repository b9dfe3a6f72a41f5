/*
 * Shows the same grid of knowledge category names, but every tap sends the knowledgeId given to
 * the constructor as kId, with only kName taken from the tapped entry. Each tap opens
 * SecondLessonCategoryActivity with flag 1. Cells are inflated only when no recycled view is
 * passed in, and the HolderView kept in the view's tag spares repeated lookups.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.activity.SecondLessonCategoryActivity;
import com.talbetec.qingyingbang.bean.ThreeLevelClassificationData;

import java.util.List;

public class LessonCategoryGridAdapter1 extends BaseAdapter {

	private List<ThreeLevelClassificationData> list;
	private Context mycontext;
	private String knowledgeId;

	public LessonCategoryGridAdapter1(List<ThreeLevelClassificationData> list,
			Context mycontext, String kId) {
		super();
		this.list = list;
		this.mycontext = mycontext;
		knowledgeId = kId;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells; the other methods still expect a real list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mycontext).inflate(
					R.layout.aty_moresub_sub_grid, null);
			holder.itemTxt = (TextView) convertView
					.findViewById(R.id.moresub_sub_grid_txt);
			
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		holder.itemTxt.setText(list.get(position).getKnowledgeName());
		// Rebound on every call so kName matches the position shown. For example, a constructor
		// kId of "5" makes every cell send kId "5" alongside its own name.
		holder.itemTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mycontext,
						SecondLessonCategoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("kId", knowledgeId);
				bundle.putString("kName", list.get(position).getKnowledgeName());
				bundle.putInt("flag", 1);
				intent.putExtras(bundle);
				mycontext.startActivity(intent);
			}
		});

		return convertView;
	}

	class HolderView {

		TextView itemTxt;
	}

}
