/*
 * Fills a grid of lesson tags. Each cell shows the tag's name and its image. Tapping a cell opens
 * LessonTagListActivity with the tag's ID under "aid" and its name under "name".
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.activity.LessonTagListActivity;
import com.talbetec.qingyingbang.bean.BaseViewHolder;
import com.talbetec.qingyingbang.bean.LessonTagData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** 
 * GridView的adapter 
 */  
public class MyGridAdapter extends BaseAdapter {  
	private Context mContext;
	private List<LessonTagData> data;	

	/**
	 * Keeps the passed list itself; getCount needs it to be non-null.
	 */
	public MyGridAdapter(Context mContext,List<LessonTagData> mData) {  
		this.mContext = mContext;
		data = mData;	
	}  

	@Override  
	public int getCount() {  
		return data.size();  
	}  

	@Override  
	public Object getItem(int position) {  
		// Returns the position rather than the LessonTagData.
		return position;  
	}  

	@Override  
	public long getItemId(int position) {  
		return position;  
	}  

	@Override  
	public View getView(final int position, View convertView, ViewGroup parent) {  
		if (convertView == null) {  
			// Inflating with the parent and false gives the cell the grid's layout parameters
			// without attaching it; the grid adds the returned view itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);  
		}  

		// The cell's views are looked up through BaseViewHolder.get on every bind, for both new
		// and recycled cells.
		TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);  
		ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);  
		LinearLayout itemLayout = BaseViewHolder.get(convertView,R.id.finditem);
		
		tv.setText(data.get(position).getNAME());
		ImageLoader.getInstance().displayImage(data.get(position).getONE_PATH(), iv);
		// A new listener is set on every bind, so a recycled cell opens the tag that now sits at
		// its position.
		itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext,LessonTagListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("aid",data.get(position).getID());
				bundle.putString("name", data.get(position).getNAME());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		
		
		return convertView;  
	}  
}
