/*
 * Binds SearchCourseData results to mylesson_item rows that show a lesson name and cover image,
 * and opens SecondLessonCategoryDetailActivity with the lesson ID when a row is tapped. Rows are
 * recycled through a HolderView kept in the row's tag. setmList either adopts a new list or
 * appends to the held one, and the caller must then refresh the view.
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
import com.talbetec.qingyingbang.bean.SearchCourseData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchCourseListAdapter extends BaseAdapter{
	private Context mycontext;
	private List<SearchCourseData> list;
	public boolean isScrolling;

	public SearchCourseListAdapter(Context mycontext,
			List<SearchCourseData> list) {
		super();
		this.mycontext = mycontext;
		this.list = list;
	}

	public void setScroll(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	/**
	 * A null held list is replaced by the argument itself. Otherwise the argument's items are
	 * appended, so repeated calls gather successive pages of results.
	 */
	public void setmList(List<SearchCourseData> mList) {
		if (list == null) {
			list = mList;
		} else {
			list.addAll(mList);
		}

	}

	@Override
	public int getCount() {
		// Throws if no list was ever supplied, since size() is called on the field directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the SearchCourseData item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Only newly inflated rows look up their child views; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mycontext).inflate(
					R.layout.mylesson_item, null);
			holder.lessonName = (TextView) convertView
					.findViewById(R.id.tv_lessonname);
			holder.learnCount = (TextView) convertView
					.findViewById(R.id.shuliang);
			// 取得父窗体整个item
			holder.mycouseItem = (RelativeLayout) convertView
					.findViewById(R.id.rl_mycouse_item);

			holder.lessonImageView = (ImageView) convertView
					.findViewById(R.id.iv_lessonimage);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// Each bind reads the item at position afresh, so a recycled row shows the current
		// result's name and cover.
		holder.lessonName.setText(list.get(position).getLE_NAME());
		ImageLoader.getInstance().displayImage(list.get(position).getLESSONIMG(), holder.lessonImageView);
		// 点击item进入课程详情
		holder.mycouseItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The lesson ID is read from the list when the row is tapped, using the position
				// captured at bind time.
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
		TextView lessonName, learnCount;
		RelativeLayout mycouseItem;
		ImageView lessonImageView;

	}

}
