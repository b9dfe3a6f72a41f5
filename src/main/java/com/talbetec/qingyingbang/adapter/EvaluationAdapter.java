/*
 * Lists course evaluations, each row showing the reviewer's name, photo, a read-only star rating,
 * the comment text and its date. Data comes from the constructor and can be extended with
 * setmList, which appends to the held list. Rows are recycled through a ViewHolder kept in the
 * view tag.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.CourseEvalutionData;
import com.talbetec.qingyingbang.util.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EvaluationAdapter extends BaseAdapter {
	public void setScroll(boolean scroll) {
		this.isScrolling = scroll;
	}

	public boolean isScrolling;
	private Context mContext;
	private List<CourseEvalutionData> resourceList;
	private String pdfUrl;

	public EvaluationAdapter(Context context, List<CourseEvalutionData> data) {
		this.mContext = context;
		this.resourceList = data;
	}
	
	/**
	 * Adopts the list when none is held, otherwise appends to it. The adapter keeps the caller's
	 * list object, so later changes to it show on the next refresh.
	 */
	public void setmList(List<CourseEvalutionData> mList){
		if(resourceList == null){
			resourceList = mList;
		}else{
			resourceList.addAll(mList);
		}
	}


	@Override
	public int getCount() {
		// Throws if the constructor received a null list and setmList has not run yet.
		return resourceList.size();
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
	public View getView( final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// using viewhodler to reuse the view
		if (convertView == null) {

			viewHolder = new ViewHolder();
			// Inflated from the application context with a null parent, so root layout params from
			// the XML are ignored.
			convertView = LayoutInflater.from(MyApplication.getmContext())
					.inflate(R.layout.evau_item, null);
			viewHolder.evauName = (TextView) convertView
					.findViewById(R.id.evau_name);
			viewHolder.evauContent = (TextView) convertView
					.findViewById(R.id.evau_content);
			viewHolder.evauTime = (TextView) convertView
					.findViewById(R.id.evau_time);
			viewHolder.ratingbar = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			viewHolder.evauPhoto = (ImageView) convertView
					.findViewById(R.id.evaphoto);
			viewHolder.resourceLayout=(RelativeLayout) convertView.findViewById(R.id.resource_r1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Disabling the bar keeps it display-only, so touches cannot change the shown score.
		viewHolder.ratingbar.setEnabled(false);
		// The evaluation score becomes the star count directly, so a score of 4 fills four stars.
		viewHolder.ratingbar.setRating(resourceList.get(position)
				.getEVALUATION_SCORE());
		viewHolder.evauName.setText(resourceList.get(position)
				.getNAME());
		
		// ImageLoader loads the photo URL into the reused ImageView on each bind.
		ImageLoader.getInstance().displayImage(
				resourceList.get(position).getPHOTO(), viewHolder.evauPhoto);
		
		viewHolder.evauContent.setText(resourceList.get(position)
				.getEVALUATION_CONTENT());
		viewHolder.evauTime.setText(resourceList.get(position).getEVALUATION_DATE());
		
		viewHolder.resourceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
			
		});
		
		
		return convertView;
	}

	class ViewHolder {

		TextView evauName, evauContent, evauTime;
		RatingBar ratingbar;
		ImageView evauPhoto;
		RelativeLayout resourceLayout;
	}

}
