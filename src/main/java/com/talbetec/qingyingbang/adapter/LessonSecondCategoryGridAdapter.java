/*
 * Fills a grid of second-level categories and reports taps by broadcast instead of opening a
 * screen. The cell whose position equals the constructor's flag is drawn in the selected colour. A
 * tap on any entry not named 全部 broadcasts com.electric.categorylist.change with what=1, the
 * entry's id as kId and its position as wz. The 全部 entry sends only what=2. Views are recycled
 * through a HolderView kept in each view's tag.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.ThreeLevelClassificationFirstData;

import java.util.List;

public class LessonSecondCategoryGridAdapter extends BaseAdapter {

	private List<ThreeLevelClassificationFirstData> list;
	private Context mycontext;
	String kname;
	int mflag;
	public LessonSecondCategoryGridAdapter(
			List<ThreeLevelClassificationFirstData> list, Context mycontext,
			String kname, int flag) {
		super();
		this.list = list;
		this.mycontext = mycontext;
		this.kname = kname;
		mflag = flag;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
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
		// Only an exact position match is coloured. For example, flag 0 colours the first cell,
		// and a flag below zero or past the end colours none.
		if (position == mflag) {
			holder.itemTxt.setTextColor(mycontext.getResources().getColor(
					R.color.selected));
		}
		holder.itemTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The all entry is recognised by its label text, not by its id or position, so it
				// must be named exactly 全部.
				if (!list.get(position).getKnowledgeName()
			             .equals("全部")) {
				mycontext.sendBroadcast(new Intent("com.electric.categorylist.change")
					.putExtra("what", 1).putExtra("kId", list.get(position).getId()).putExtra("wz", position));
				}else
					mycontext.sendBroadcast(new Intent("com.electric.categorylist.change")
					.putExtra("what", 2));
			}
		});

		return convertView;
	}

	class HolderView {

		TextView itemTxt;
	}

}
