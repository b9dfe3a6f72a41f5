/*
 * Renders second-level categories from ThreeLevelClassificationData entries as a grid of names,
 * colouring the cell at the flag position with the selected colour. A tap sends the
 * com.electric.categorylist.change broadcast rather than starting an activity. For any entry other
 * than 全部, the broadcast carries what=1, the entry's id as kId and its position as wz; the 全部
 * entry carries what=2 alone. Recycled views reuse the HolderView in their tag.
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
import com.talbetec.qingyingbang.bean.ThreeLevelClassificationData;

import java.util.List;

public class LessonSecondCategoryGridAdapter1 extends BaseAdapter {

	private List<ThreeLevelClassificationData> list;
	private Context mycontext;
	String kname;
	int mflag;
	public LessonSecondCategoryGridAdapter1(
			List<ThreeLevelClassificationData> list, Context mycontext,
			String kname, int flag) {
		super();
		this.list = list;
		this.mycontext = mycontext;
		this.kname = kname;
		mflag = flag;
	}

	@Override
	public int getCount() {
		// A null list yields zero cells rather than an exception.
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
		// For example, flag 2 colours the third cell; a negative flag or one past the last index
		// colours nothing.
		if (position == mflag) {
			holder.itemTxt.setTextColor(mycontext.getResources().getColor(
					R.color.selected));
		}
		holder.itemTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Names are compared exactly, so only an entry labelled 全部 takes the what=2
				// branch.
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
