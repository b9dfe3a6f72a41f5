/*
 * Lists lessons as rows showing name, learner count, rating percentage, cover image and either a
 * price in 学豆 or a free label. Tapping a row opens SecondLessonCategoryDetailActivity with the
 * lesson's ID. Data comes from the constructor and can be extended through setmList. getView
 * reuses recycled rows through the HolderView cached in each view's tag, and it resets every
 * field, visibility and click handler for the position shown. Cover images load through Universal
 * Image Loader's shared ImageLoader instance.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.activity.SecondLessonCategoryDetailActivity;
import com.talbetec.qingyingbang.bean.LessonTagListData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LessonTagListAdapter extends BaseAdapter {

	private List<LessonTagListData> list;
	private Context mycontext;

	public boolean isScrolling;

	public LessonTagListAdapter(Context mycontext, List<LessonTagListData> list) {
		super();
		this.mycontext = mycontext;
		this.list = list;
	}

	public void setScroll(boolean b) {
		this.isScrolling = b;
	}

	/**
	 * Appends mL to the current list, or adopts mL itself when there is no list yet, in which case
	 * later appends also change the caller's list object. The rows only appear after
	 * notifyDataSetChanged is called, which this method does not do.
	 */
	public void setmList(ArrayList<LessonTagListData> mL) {
		if (list == null) {
			list = mL;
		} else {
			list.addAll(mL);
		}

	}

	@Override
	public int getCount() {
		// Unlike the category adapters, this has no null check, so a list must exist from the
		// constructor or setmList before the adapter is attached.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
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
					R.layout.item_indexlessontaglist, null);
			holder.lessonName = (TextView) convertView
					.findViewById(R.id.tv_lessonname);
			holder.learnCount = (TextView) convertView
					.findViewById(R.id.shuliang);
			holder.mycouseItem = (RelativeLayout) convertView
					.findViewById(R.id.rl_mycouse_item);
			holder.lessonImageView = (ImageView) convertView
					.findViewById(R.id.iv_lessonimage);
			holder.originalPriceTextView = (TextView) convertView
					.findViewById(R.id.originalPrice);
			holder.freeTextView = (TextView) convertView.findViewById(R.id.mf);
			holder.vipPriceTextView = (TextView) convertView
					.findViewById(R.id.vipPrice);
			holder.goodPointTextView = (TextView) convertView
					.findViewById(R.id.goodPoint);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		holder.lessonName.setText(list.get(position).getLE_NAME());
		// The count is joined to a fixed suffix; for example, 12 shows 12人学过.
		holder.learnCount.setText(list.get(position).getCount() + "人学过");

		// For example, a goodpoint of 98 shows 好评度98%.
		holder.goodPointTextView.setText("好评度"+list.get(position).getGoodpoint()+"%");
		// a cost of "0" or "0.0" means the lesson is free
		if (!String.valueOf(list.get(position).getLESSONCOST()).equals("0")
				&& !String.valueOf(list.get(position).getLESSONCOST()).equals(
						"0.0")) {
			// The cost is compared as text, so 12.5 takes this branch and shows 价格：12.5学豆, while 0
			// or 0.0 goes to the free branch.
			holder.freeTextView.setVisibility(View.GONE);
			holder.originalPriceTextView.setVisibility(View.VISIBLE);
			holder.vipPriceTextView.setVisibility(View.VISIBLE);
			holder.originalPriceTextView.setText("价格："
					+ list.get(position).getLESSONCOST() + "学豆");
		} else {
			// Both branches set all three visibilities because a recycled row may still carry the
			// other branch's state.
			holder.freeTextView.setVisibility(View.VISIBLE);
			holder.originalPriceTextView.setVisibility(View.GONE);
			holder.vipPriceTextView.setVisibility(View.GONE);
		}

		// Called on every bind so a recycled row's image view is pointed at this lesson's image.
		ImageLoader.getInstance().displayImage(
				list.get(position).getLESSONIMG(), holder.lessonImageView);

		// The handler sits on the whole row layout and is replaced on each bind, so lessonId
		// always matches the position shown.
		holder.mycouseItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mycontext,
						SecondLessonCategoryDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lessonId", list.get(position).getID());
				intent.putExtras(bundle);
				mycontext.startActivity(intent);
			}
		});

		return convertView;
	}

	class HolderView {
		TextView lessonName;
		TextView learnCount;
		TextView originalPriceTextView, freeTextView, vipPriceTextView,
				goodPointTextView;
		RelativeLayout mycouseItem;
		ImageView lessonImageView;
	}

}
