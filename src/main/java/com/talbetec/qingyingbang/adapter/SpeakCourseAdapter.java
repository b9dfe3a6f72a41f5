/*
 * Binds SpeakCourseData to speakcourse_item rows that show a name, learner count and cover, and
 * carry two buttons. The study button opens StudySituationActivity with the lesson ID. The live
 * button, shown only when the course type is 2, and a tap on the row itself both open
 * SpeakCourseChapterActivity with the lesson ID and name. Rows are recycled through a HolderView
 * in the row's tag, and setmList adopts or appends lessons, leaving the refresh to the caller.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.activity.SpeakCourseChapterActivity;
import com.talbetec.qingyingbang.activity.StudySituationActivity;
import com.talbetec.qingyingbang.bean.SpeakCourseData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpeakCourseAdapter extends BaseAdapter {
	private Context mycontext;
	private List<SpeakCourseData> list;
	public boolean isScrolling;
	

	public SpeakCourseAdapter(Context mycontext, List<SpeakCourseData> list) {
		super();
		this.mycontext = mycontext;
		this.list = list;

	}

	public void setScroll(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	/**
	 * A null held list is replaced by the argument itself; otherwise the argument's items are
	 * appended in order.
	 */
	public void setmList(List<SpeakCourseData> mList) {
		if (list == null) {
			list = mList;
		} else {
			list.addAll(mList);
		}

	}

	@Override
	public int getCount() {
		// The list must be non-null before the first layout pass, since size() is called on it
		// directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the SpeakCourseData item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Inflation and the view lookups happen only for new rows; recycled rows take the cached
		// holder from their tag.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mycontext).inflate(
					R.layout.speakcourse_item, null);
			holder.studySituationBtn = (Button) convertView
					.findViewById(R.id.study_situation);
			holder.enterLiveBtn=(Button)convertView.findViewById(R.id.enter_live);
			holder.lessonName = (TextView) convertView
					.findViewById(R.id.tv_lessonname);
			holder.learnCount = (TextView) convertView
					.findViewById(R.id.learn_count);
			// 取得父窗体整个item
			holder.mycouseItem = (RelativeLayout) convertView
					.findViewById(R.id.rl_mycouse_item);

			holder.lessonImageView = (ImageView) convertView
					.findViewById(R.id.iv_lessonimage);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		//观看学习情况
		holder.studySituationBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mycontext,StudySituationActivity.class); 
				Bundle bundle=new Bundle();            	                                                                                                                          
				bundle.putString("lessonId", list.get(position).getID()); 
				intent.putExtras(bundle);
				
				mycontext.startActivity(intent);
			}
		});
		
		//课程类型为2时才显示进入直播按钮
		if(list.get(position).getKJ_TYPE() != 2) {
			holder.enterLiveBtn.setVisibility(View.GONE);
		}else {
			holder.enterLiveBtn.setVisibility(View.VISIBLE);
		}
		
		//进入课程详情
		holder.enterLiveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mycontext,SpeakCourseChapterActivity.class); 	
				Bundle bundle=new Bundle();            	                                                                                                                          
				bundle.putString("lessonId", list.get(position).getID());
				bundle.putString("lessoname", list.get(position).getLE_NAME());
				intent.putExtras(bundle);
				mycontext.startActivity(intent);
			}
		});
		
		//点击item整个课程进入课程详情
		holder.mycouseItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mycontext,SpeakCourseChapterActivity.class); 	
				Bundle bundle=new Bundle();            	                                                                                                                          
				bundle.putString("lessonId", list.get(position).getID());
				bundle.putString("lessoname", list.get(position).getLE_NAME());
				intent.putExtras(bundle);
				mycontext.startActivity(intent);
			}
		});

		// Name, cover and learner count are bound after the listeners. The learner count is the
		// number followed by a fixed suffix, so 30 shows as 30 followed by that text.
		holder.lessonName.setText(list.get(position).getLE_NAME());
		ImageLoader.getInstance().displayImage(list.get(position).getLESSONIMG(), holder.lessonImageView);
		holder.learnCount
				.setText(list.get(position).getSTUDYNUM() + "人学过");

		return convertView;
	}

	/**
	 * Caches the row's buttons, texts, container and image so recycled rows skip the view lookups.
	 */
	class HolderView {
		TextView  learnCount, lessonName;
		Button  studySituationBtn,enterLiveBtn;
		RelativeLayout mycouseItem;
		ImageView lessonImageView;

	}

}
