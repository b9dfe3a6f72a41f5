/*
 * Shows a user's withdrawal history as list rows: each record's creation time, its amount suffixed
 * with 金币, and a status label. Records arrive through the constructor or through setmList, which
 * appends to the current list. getView binds rows by position, and reuses inflated rows through a
 * HolderView stored in each view's tag.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.TrainCourseData;

import java.text.NumberFormat;
import java.util.List;

/**
 * Items are TrainCourseData records. Status codes "0", "1" and "2" map to the labels 审核中, 已发放 and
 * 未通过.
 */
public class CashHistoryListAdapter extends BaseAdapter {
	
	private Context mycontext;
	public boolean isScrolling;
	private List<TrainCourseData> list;

	public CashHistoryListAdapter(Context mycontext, List<TrainCourseData> list) {
		this.mycontext = mycontext;
		this.list = list;

	}

	/**
	 * This constructor leaves list null, so setmList must run before the adapter is attached,
	 * because getCount reads list.size().
	 */
	public CashHistoryListAdapter(Context mycontext) {
		this.mycontext = mycontext;
	}

	public void setScroll(boolean isScroll) {
		this.isScrolling = isScroll;
	}
	/**
	 * The first call adopts the given list as it is. Later calls append to it, so two batches of
	 * 10 records give a count of 20.
	 */
	public void setmList(List<TrainCourseData> mList){
		if(list==null){
			list = mList;
		}else{
			list.addAll(mList);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the TrainCourseData record at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
     final     HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			// Inflating with a null parent means the root's layout_width and layout_height from
			// the XML are not applied.
			convertView = LayoutInflater.from(mycontext).inflate(R.layout.crashhistory_item, null);
			
			holder.planCourseCount=(TextView) convertView.findViewById(R.id.plan_lessoncount);
			holder.planDayMonth=(TextView) convertView.findViewById(R.id.paln_dayinfo);
			holder.planStatues=(TextView) convertView.findViewById(R.id.plan_statues);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// The view named for a course count shows the record's creation time.
		holder.planCourseCount.setText(list.get(position).getCreatetime());
		holder.planDayMonth.setText(list.get(position).getApplymoney()+"金币");
		// A status other than "0", "1" or "2" sets no text, so a recycled row keeps the label from
		// its previous binding.
		if(list.get(position).getStatus().equals("0")){
		holder.planStatues.setText("审核中"); 
		}
		
		else if(list.get(position).getStatus().equals("1")){
			holder.planStatues.setText("已发放"); 
		}else if(list.get(position).getStatus().equals("2")){
			holder.planStatues.setText("未通过"); 
		}
		
	  
	   
		
		return convertView;
	}

	class HolderView {

		TextView planCourseCount,planDayMonth,planStatues;

	}

	/**
	 * Formats a fraction as a percentage in the default locale, so 0.25 gives "25%".
	 */
	private static String formattedDecimalToPercentage(double d) {

		NumberFormat nt = NumberFormat.getPercentInstance();

		nt.setMinimumFractionDigits(0);

		return nt.format(d);

	}
	
	}
