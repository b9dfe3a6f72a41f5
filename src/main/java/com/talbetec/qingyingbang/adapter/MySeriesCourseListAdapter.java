/*
 * Binds a list of MySeriesLessonData to myserieslesson_item rows and opens
 * MySeriesLessonDetailActivity with the row's lesson ID when a row is tapped. getView reuses rows
 * through a HolderView stored in the row's tag, then fills in the name, learner count, teacher,
 * cover image and either a price or a free label, and attaches a click listener. setmList either
 * adopts a list when none is held or appends to the held one, and it does not call
 * notifyDataSetChanged, so the caller must.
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
import com.talbetec.qingyingbang.activity.MySeriesLessonDetailActivity;
import com.talbetec.qingyingbang.bean.MySeriesLessonData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MySeriesCourseListAdapter extends BaseAdapter{
	private Context mycontext;
	private List<MySeriesLessonData> list;
	public boolean isScrolling;
	
	public MySeriesCourseListAdapter(Context mycontext,
			List<MySeriesLessonData> list) {
		super();
		this.mycontext = mycontext;
		this.list = list;
	}
	
	public void setScroll(boolean isScrolling){
		this.isScrolling=isScrolling;
	}
	
	/**
	 * When no list is held, the argument itself becomes the adapter's data, so later appends also
	 * change the caller's list. Otherwise the argument's items are appended in order.
	 */
	public void setmList(List<MySeriesLessonData> mList){
		if(list==null){
			list=mList;
		}else{
			list.addAll(mList);
		}
		
	}

	@Override
	public int getCount() {
		// The list must be non-null by the first layout pass, because size() is called on it
		// directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the lesson at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// child views are looked up once and kept in the tag. Recycled rows skip these lookups.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mycontext).inflate(
					R.layout.myserieslesson_item, null);
			holder.lessonName = (TextView) convertView
					.findViewById(R.id.look_lessonname);
			holder.sublessonName=(TextView)convertView.findViewById(R.id.subcouse_name);
			holder.learnCount = (TextView) convertView
					.findViewById(R.id.shuliang);
			holder.teacherName = (TextView) convertView
					.findViewById(R.id.tn_name);
			//取得父窗体整个item
			holder.mycouseItem = (RelativeLayout) convertView
					.findViewById(R.id.rl_myseriescouse_item);
			holder.lessonImageView = (ImageView) convertView
					.findViewById(R.id.iv_lessonimage);
			holder.freeTextView=(TextView)convertView.findViewById(R.id.mf);
			holder.originalPriceTextView=(TextView)convertView.findViewById(R.id.originalPrice);
			
			
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();

		}
		

		holder.lessonName.setText(list.get(position).getLE_NAME());
		holder.learnCount.setText(list.get(position).getStudycount()+"人学过");
		holder.teacherName.setText(list.get(position).getTname());
		// The cost is turned into text, and only "0" or "0.0" counts as free. A cost of 0.0 shows
		// the free label, while a cost of 12 hides it and shows the price text containing 12. Both
		// branches set both views because a recycled row may still show the previous lesson's
		// state.
		if(!String.valueOf(list.get(position).getLESSONCOST()).equals("0") && !String.valueOf(list.get(position).getLESSONCOST()).equals("0.0")){
			holder.freeTextView.setVisibility(View.GONE);
			holder.originalPriceTextView.setVisibility(View.VISIBLE);
			holder.originalPriceTextView.setText("价格："+list.get(position).getLESSONCOST()+"学豆");
		}else{
			holder.freeTextView.setVisibility(View.VISIBLE);
			holder.originalPriceTextView.setVisibility(View.GONE);
		}
		
		// ImageLoader fills the reused ImageView asynchronously from the lesson's image address.
		ImageLoader.getInstance().displayImage(list.get(position).getLESSONIMG(), holder.lessonImageView);
		//点击item进入课程详情
		holder.mycouseItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new listener replaces the old one on every bind. It captures position and
				// reads the lesson ID from the list only when the row is tapped.
				Intent intent=new Intent(mycontext,MySeriesLessonDetailActivity.class); 	
				Bundle bundle=new Bundle();            	                                                                                                                          
				bundle.putString("lessonId", list.get(position).getID()); 
				intent.putExtras(bundle);
				mycontext.startActivity(intent);
			}
		});

		return convertView;
	}
	
	/**
	 * Caches the row's child views so a recycled row needs no repeated findViewById calls.
	 */
	class HolderView{
		TextView lessonName,learnCount,teacherName,sublessonName,freeTextView,originalPriceTextView;
		RelativeLayout mycouseItem;
		ImageView lessonImageView;
		
	}
	
}
