/*
 * Binds NoticeData items to notice_item rows that each have a left and a right panel. getView
 * sizes the left panel to fill the row and the right panel to the fixed width given at
 * construction, shows the notice's name and begin time, and wires up both panels. A left tap opens
 * NoticeDetailActivity with the notice's content and URL. A right tap is passed with its position
 * to a listener registered through setOnRightItemClickListener, and it is ignored while no
 * listener is set.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.activity.NoticeDetailActivity;
import com.talbetec.qingyingbang.bean.NoticeData;
import com.talbetec.qingyingbang.util.MyApplication;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<NoticeData> noticeList;
	/**
	 * Width in pixels applied to each row's right panel.
	 */
	private int mRightWidth = 0;
	/**
	 * Receives right-panel taps; while it is null those taps do nothing.
	 */
	private onRightItemClickListener mListener = null;
	
	/**
	 * 单击事件监听器
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);

	}
	
	
	public NoticeAdapter(Context context, ArrayList<NoticeData> data,
			int rightWidth) {
		mContext=context;
		noticeList=data;
		mRightWidth = rightWidth;
	}

	@Override
	public int getCount() {
		// noticeList must be non-null; an empty list yields no rows.
		return noticeList.size();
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
		ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder=new ViewHolder();
					// Inflation uses the application context, while the click handlers start
					// activities from mContext.
					convertView=LayoutInflater.from(MyApplication.getmContext()).inflate(R.layout.notice_item, null);
					viewHolder.examTitleName=(TextView)convertView.findViewById(R.id.exam_title);
					viewHolder.examDurationTime=(TextView)convertView.findViewById(R.id.exam_time);
					viewHolder.item_left = (RelativeLayout) convertView
							.findViewById(R.id.item_left);
					viewHolder.item_right = (RelativeLayout) convertView
							.findViewById(R.id.item_right);
					convertView.setTag(viewHolder);
				}else {
					//初始化ViewHolder
					viewHolder=(ViewHolder)convertView.getTag();
				}
				//设置ViewHolder属性值
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				// Panel sizes are reapplied on every bind, not only on inflation, so recycled rows
				// get them too. The right panel is mRightWidth wide and matches the row's height.
				viewHolder.item_left.setLayoutParams(lp1);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				viewHolder.item_right.setLayoutParams(lp2);
				
				viewHolder.examTitleName.setText(noticeList.get(position).getName());
				viewHolder.examDurationTime.setText(noticeList.get(position).getBeginTime());
				//左侧item的单击事件
				viewHolder.item_left.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, NoticeDetailActivity.class);
						// Content and URL are read from the list at tap time, through the position
						// captured at bind time.
						intent.putExtra("content", noticeList.get(position).getContent());
						intent.putExtra("url", noticeList.get(position).getUrl());
						mContext.startActivity(intent);
					}
				});
				
				//右侧item的单击事件
				viewHolder.item_right.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
		
						if (mListener != null) {
							mListener.onRightItemClick(v, position);
							}
		
						}
					});
									
		return convertView;
	}
	
		class ViewHolder{//元素内部类
			TextView examTitleName,examDurationTime;
			LinearLayout examLinearlayout;
			public RelativeLayout item_left;
			public RelativeLayout item_right;
			
		}
	
	
	/**
	 * Replaces any earlier listener; passing null turns right-panel taps off again.
	 */
	public void setOnRightItemClickListener(NoticeAdapter.onRightItemClickListener listener) {
		mListener = listener;
	}

}
