/*
 * Shows home-page courses as rows, each binding a course name and a cover image loaded by
 * ImageLoader from the LESSONIMG URL. Rows are inflated from item_indexlesson through the
 * application context with no parent. Inflated rows are reused through a ViewHolder held in the
 * view tag. The data list is taken as given, and getCount reads its size, so it must not be null.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.IndexCourseTypeData;
import com.talbetec.qingyingbang.util.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexAdapter extends BaseAdapter {

	Context mContext;

	List<IndexCourseTypeData> indexlessonList;

	
	
	public IndexAdapter(Context context,
			List<IndexCourseTypeData> data) {
		this.mContext = context;
		this.indexlessonList = data;
	}

	@Override
	public int getCount() {
		return indexlessonList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the IndexCourseTypeData at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Finds the view references only when a row is first inflated. Recycled rows take them
		// from the tag instead.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(MyApplication.getmContext())
					.inflate(R.layout.item_indexlesson, null);
			viewHolder.lessonImage = (ImageView) convertView
					.findViewById(R.id.iv_lessonimage);
			viewHolder.lessonName = (TextView) convertView
					.findViewById(R.id.tv_lessonname);
			viewHolder.browseamout=(TextView) convertView.findViewById(R.id.shuliang);
			viewHolder.lessonHour=(TextView) convertView.findViewById(R.id.shijian);
			viewHolder.lessonLayout= (RelativeLayout) convertView
					.findViewById(R.id.rl_mycouse_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Name and image are rebound on every call, so recycled rows never show an earlier course.
		viewHolder.lessonName.setText(indexlessonList.get(position).getLE_NAME());
		ImageLoader.getInstance().displayImage(indexlessonList.get(position).getLESSONIMG(), viewHolder.lessonImage);
		viewHolder.lessonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}	
		});

		return convertView;
	}
	  

		
	class ViewHolder {
		TextView lessonName;
		TextView lessonHour;
		TextView lessonCost;
		TextView browseamout;
		ImageView lessonImage;
		RelativeLayout lessonLayout;
		

	}

	

}
