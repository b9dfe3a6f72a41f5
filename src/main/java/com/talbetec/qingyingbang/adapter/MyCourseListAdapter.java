/*
 * Lists the user's courses. Each row shows a lesson's name and its image, loaded through the
 * universal image loader. Tapping a row opens SecondLessonCategoryDetailActivity with that
 * lesson's ID under "lessonId". All rows come from one list, which setmList can extend.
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
import com.talbetec.qingyingbang.bean.MyLessonData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *我的课程适配器
 */
public class MyCourseListAdapter extends BaseAdapter{
	private Context mycontext;
	private List<MyLessonData> list;
	public boolean isScrolling;
	/**
	 * Stores the given list itself. A null list is allowed until setmList supplies one, but
	 * getCount needs it to be non-null.
	 */
	public MyCourseListAdapter(Context c,List<MyLessonData> list){
		mycontext=c;
		this.list=list;
	}
	
	public void setScroll(boolean isScrolling){
		this.isScrolling=isScrolling;
	}
	
	/**
	 * A null list is replaced by mList itself. Otherwise the rows of mList are appended to the
	 * current list, which may be the object the caller passed in. This method does not call
	 * notifyDataSetChanged, so the caller must.
	 */
	public void setmList(List<MyLessonData> mList) {  
		if (list== null) {  
			list = mList;  
		} else {  
			this.list.addAll(mList);
		}  
	}
	
	public int getCount() {
		return list.size(); 
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the MyLessonData; rows are read from list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if(convertView==null){
			holder=new HolderView();
			convertView=LayoutInflater.from(mycontext).inflate(R.layout.mylesson_item,null);
			holder.lessonName=(TextView)convertView.findViewById(R.id.tv_lessonname);
			holder.learnCount=(TextView)convertView.findViewById(R.id.shuliang);
			holder.mycouseItem = (RelativeLayout)convertView.findViewById(R.id.rl_mycouse_item);
			holder.lessonImageView = (ImageView)convertView.findViewById(R.id.iv_lessonimage);
			convertView.setTag(holder);
		}else {
			holder=(HolderView) convertView.getTag();
		}
		holder.lessonName.setText(list.get(position).getLE_NAME());						
		//给imageview设置图片
		ImageLoader.getInstance().displayImage(list.get(position).getLESSONIMG(), holder.lessonImageView);
		// A new listener is set on every bind and reads list only at click time, so it uses
		// whatever lesson sits at this position then.
		holder.mycouseItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mycontext,SecondLessonCategoryDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("lessonId", list.get(position).getID());
					intent.putExtras(bundle);																															
					mycontext.startActivity(intent);
				}
			});
		return convertView;
	}
	
	/**
	 * Holds the row's views in the convertView tag, so recycled rows skip findViewById.
	 */
	class HolderView{
		TextView lessonName;
		TextView learnCount;
		RelativeLayout mycouseItem;
		ImageView lessonImageView;
	}
}
