/*
 * Binds OpenLessonsData to item_indexlesson rows showing the name, learner count, rating
 * percentage, cover and either a price block or a free label. A tap opens
 * SecondLessonCategoryDetailActivity with the lesson ID. Rows are recycled through a HolderView
 * that is filled once per inflation. setmList adopts or appends a page of lessons, and the caller
 * must refresh the view afterwards.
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
import com.talbetec.qingyingbang.bean.OpenLessonsData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SecondCourseListAdapter extends BaseAdapter {
	private Context mycontext;
	private List<OpenLessonsData> list;
	public boolean isScrolling;

	public SecondCourseListAdapter(Context mycontext,
			List<OpenLessonsData> list) {
		super();
		this.mycontext = mycontext;
		this.list = list;
	}

	public void setScroll(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	/**
	 * Takes an ArrayList but keeps it in the List field. When no list is held, the argument itself
	 * becomes the data; otherwise its items are appended in order.
	 */
	public void setmList(ArrayList<OpenLessonsData> mList) {
		if (list == null) {
			list = mList;
		} else {
			list.addAll(mList);
		}

	}

	@Override
	public int getCount() {
		// Needs a non-null list, since size() is called on it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the lesson object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Child views are looked up only when a row is first inflated; recycled rows take them
		// from the holder in their tag.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mycontext).inflate(
					R.layout.item_indexlesson, null);
			holder.lessonName = (TextView) convertView
					.findViewById(R.id.tv_lessonname);
			holder.learnCount = (TextView) convertView
					.findViewById(R.id.shuliang);
			// 取得父窗体整个item
			holder.mycouseItem = (RelativeLayout) convertView
					.findViewById(R.id.rl_mycouse_item);

			holder.lessonImageView = (ImageView) convertView
					.findViewById(R.id.iv_lessonimage);
			
			holder.originalPriceTextView = (TextView) convertView
					.findViewById(R.id.originalPrice);
			holder.freeTextView = (TextView) convertView
					.findViewById(R.id.mf);
			holder.vipPriceTextView=(TextView)convertView.findViewById(R.id.vipPrice);
			holder.goodPointTextView=(TextView)convertView.findViewById(R.id.goodPoint);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();

		}

		holder.lessonName.setText(list.get(position).getLE_NAME());
		// The learner count is concatenated with a fixed suffix, so 30 shows as 30 followed by
		// that text.
		holder.learnCount.setText(list.get(position).getSTUDYNUM()+"人学过");
		// The rating is shown as a percentage, so a goodpoint of 95 shows as 95 followed by a
		// percent sign.
		holder.goodPointTextView.setText("好评度"+list.get(position).getGoodpoint()+"%");
		// The cost is compared as text with exactly "0". A cost of "0" shows the free label and
		// hides both price views, while "12" or "0.0" shows the price views with the cost in the
		// original-price text. A null cost throws here.
		if (!list.get(position).getLESSONCOST().equals("0")) {
			holder.freeTextView.setVisibility(View.GONE);
			holder.originalPriceTextView.setVisibility(View.VISIBLE);
			// The VIP price view is only shown or hidden here; its text is not set by this
			// adapter. Both branches set every view because a recycled row may carry the previous
			// lesson's visibility.
			holder.vipPriceTextView.setVisibility(View.VISIBLE);
			holder.originalPriceTextView.setText("价格："
					+ list.get(position).getLESSONCOST() + "学豆");
		} else {
			holder.freeTextView.setVisibility(View.VISIBLE);
			holder.originalPriceTextView.setVisibility(View.GONE);
			holder.vipPriceTextView.setVisibility(View.GONE);
		}

		// ImageLoader fills the reused ImageView asynchronously from the lesson's image address.
		ImageLoader.getInstance().displayImage(list.get(position).getLESSONIMG(), holder.lessonImageView);
		// 点击item进入课程详情
		holder.mycouseItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener captures position and reads the lesson ID from the list only when
				// the row is tapped.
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
		TextView lessonName, learnCount, freeTextView,
				originalPriceTextView,vipPriceTextView,goodPointTextView;
		RelativeLayout mycouseItem;
		ImageView lessonImageView;

	}

}
