/*
 * Backs a sectioned ListView of course material. The flat row positions run through the categories
 * in resourceList in order: the first position of each category is a header showing its
 * classification name, and the rest are chapter rows. getItemViewType, getItem and getItemName
 * each walk the categories to turn a flat position into a category and a local index. Tapping a
 * chapter first checks login through token and joining through mJoinStatues, then opens live,
 * on-demand or PDF content by its KJ_TYPE. When flag is set, each chapter row also animates a
 * progress bar on a background thread and then records the chapter through VideoDaoImpl.
 */
package com.talbetec.qingyingbang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.activity.LiveDetailActivity;
import com.talbetec.qingyingbang.activity.LoginActivity;
import com.talbetec.qingyingbang.activity.PlayActivity;
import com.talbetec.qingyingbang.bean.CourseChapterCategoryData;
import com.talbetec.qingyingbang.bean.CourseChapterData;
import com.talbetec.qingyingbang.bean.VideoDaoImpl;
import com.talbetec.qingyingbang.bean.VideoData;
import com.example.circularbrogressbar.RoundProgressBar;
import com.example.pdfreadertest.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

public class MaterialAdapterBakee extends BaseAdapter {
	private Context mContext;
	private List<CourseChapterCategoryData> resourceList;
	private LayoutInflater mInflater;
	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_CONTENT = 1;
	/**
	 * Set once by the constructor. When true, chapter rows show the progress layout instead of the
	 * download icon and start the progress thread in getView.
	 */
	boolean flag =  false;
	private String pdfUrl;
	String activityID;
	/**
	 * Zero blocks opening any chapter and blocks the download broadcast; any other value allows
	 * both.
	 */
	int mJoinStatues;
	VideoData data;
	VideoDaoImpl vDimpl;
	/**
	 * Written by the live-chapter click from the parsed end time; each click replaces the previous
	 * value.
	 */
	Date endTime;
	/**
	 * The string "0" is treated as not logged in: clicks then show a toast and open LoginActivity.
	 */
	String token;
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_ITEM = 1;
	String lessonName;
	private List<String> hourData = new ArrayList<>();
	private List<String> pagecount = new ArrayList<>();

	/**
	 * Keeps the given list itself rather than a copy, so the caller's later changes to it show
	 * once the list view is refreshed.
	 */
	public MaterialAdapterBakee(Context context, List<CourseChapterCategoryData> data,
			VideoData vData,VideoDaoImpl videoDaoImpl,String token,String lessonname,int joinstatues,boolean mflag) {
		mContext = context;	
		resourceList = data;
		mInflater = LayoutInflater.from(context);
		this.data = vData;
		vDimpl = videoDaoImpl;
		this.token = token;
		lessonName=lessonname;
		mJoinStatues = joinstatues;
		this.flag = mflag;
	}

	@Override
	public int getViewTypeCount() {
		// BaseAdapter reports 1 by default, so this gives 2, matching the type values 0 and 1 that
		// getItemViewType returns.
		return super.getViewTypeCount() + 1;
	}
	@Override
	public int getItemViewType(int position) {

		// Holds the flat position where the current category starts. With item counts 3 and 4,
		// headers fall at positions 0 and 3. Position 4 gives 4-0=4, then 4-3=1, so it is an item.
		int categroyFirstIndex = 0;
		for (CourseChapterCategoryData category : resourceList) {
			int size = category.getItemCount();

			// category section
			int categoryIndex = position - categroyFirstIndex;
			if (categoryIndex == 0) {
				return TYPE_CATEGORY_ITEM;
			}
			categroyFirstIndex += size;
		}
		// Any position that does not start a category is an item row, including one past the end.
		return TYPE_ITEM;
	}
	@Override
	public int getCount() {
		// Count is the number of categories plus every category's hour list size; for example 2
		// categories with 3 and 4 hours give 2 + 3 + 4 = 9. An empty list yields 0.
		int result = 0;
		// A null list counts as zero rows.
		if (resourceList != null) {
			for (CourseChapterCategoryData category : resourceList) {
				result += category.getItemCount();
			}
		}
		return result;
	}

	 @Override
	  public Object getItem(int position) {
	    // Finds the category whose range holds the position and returns its entry at the local
	    // index. With counts 3 and 4, position 5 fails 5<3, then 5-3=2<4 returns the second
	    // category's entry 2. Header positions map to local index 0.
	    int categroyFirstIndex = 0;

	    for (CourseChapterCategoryData category : resourceList) {
	      int size = category.getItemCount();

	      // in this category
	      int categoryIndex = position - categroyFirstIndex;
	      if (categoryIndex < size) {
	        return category.getItem(categoryIndex);
	      }

	      // index out of this category
	      categroyFirstIndex += size;
	    }

	    // Positions at or beyond the summed counts return null.
	    return  null;
	  }

	 /**
	  * Does the same walk as getItem but returns the classification name of the category that
	  * holds the position; getView uses it as the header text.
	  */
	 public Object getItemName(int position) {
		    int categroyFirstIndex = 0;

		    for (CourseChapterCategoryData category : resourceList) {
		      int size = category.getItemCount();

		      // in this category
		      int categoryIndex = position - categroyFirstIndex;
		      if (categoryIndex < size) {
		        return category.getClassJson().getClassificationName();
		      }

		      // index out of this category
		      categroyFirstIndex += size;
		    }

		    return  null;
		  }
	  
	  @Override
	  public long getItemId(int position) {
	      return position;
	      }
	  
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case TYPE_CATEGORY_ITEM:
			CategoryViewHolder categoryHolder;
			if (convertView == null) {
				categoryHolder = new CategoryViewHolder();
				// Inflated without a parent, so the root layout parameters from the XML are not
				// applied.
				convertView = mInflater.inflate(R.layout.material_item_index, null);
				categoryHolder.title = (TextView) convertView.findViewById(R.id.index_title);
				convertView.setTag(categoryHolder);
			}else {
				categoryHolder = (CategoryViewHolder) convertView.getTag();
			}
			
			String classificationTitleName = (String) getItemName(position);
			categoryHolder.title.setText(classificationTitleName);
			break;
			
		case TYPE_ITEM:
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.material_item, null);
				viewHolder.resourceName = (TextView) convertView.findViewById(R.id.resource_title);
				viewHolder.resourceLayout = (RelativeLayout) convertView.findViewById(R.id.resource_r1);
				viewHolder.zqLayout=(RelativeLayout) convertView.findViewById(R.id.zq_dwd);
				viewHolder.pb=(RoundProgressBar) convertView.findViewById(R.id.pb);
				viewHolder.downLoadFileImg=(ImageView) convertView.findViewById(R.id.download_img);
				viewHolder.chapterNum=(TextView) convertView.findViewById(R.id.chapter_num);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Every non-header position has to hold a CourseChapterData, or this cast throws.
			final CourseChapterData chapter = (CourseChapterData) getItem(position);
			viewHolder.resourceName.setText(chapter.getLE_NAME());
			viewHolder.resourceName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(token.equals("0")){
						ViewInject.toast("请先登录");
						Intent intent = new Intent(mContext,LoginActivity.class);
						mContext.startActivity(intent);
					}else{
						// KJ_TYPE picks the content: 2 opens the live page, 6 starts playback and
						// 7 opens the PDF reader. Other values do nothing, and each branch does
						// nothing while mJoinStatues is 0.
						if (chapter.getKJ_TYPE()==2) {
							if(mJoinStatues!=0){
								//直播
								Calendar ca = Calendar.getInstance();//得到当前日历
								// The current year is put in front of each stored time before it
								// is parsed with this pattern.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM月dd日 HH:mm");
								try {
									int year = ca.get(Calendar.YEAR);
									// The start time is parsed only as a check. If it does not
									// match, ParseException skips the rest of the block and the
									// live page is not opened.
									sdf.parse(year+"-"+chapter.getStarttime());
									// An end time with two space-separated parts already holds a
									// date. Otherwise it is taken as a bare time, and the date
									// part of the start time (the text before its first space) is
									// put in front of it.
									if (chapter.getEndtime().split(" ").length==2) {
										endTime = sdf.parse(year+"-"+chapter.getEndtime());
									}else {
										endTime = sdf.parse(year+"-"+chapter.getStarttime().split(" ")[0]+" "+chapter.getEndtime());
									}
									Intent intent = new Intent(mContext, LiveDetailActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("content", chapter.getLiveUrl());
									intent.putExtras(bundle);
									mContext.startActivity(intent);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}else if(chapter.getKJ_TYPE()==6){
							if(mJoinStatues!=0){ 
								//点播
								Intent intent = new Intent(mContext, PlayActivity.class);	
								Bundle mBundle = new Bundle();																
								mBundle.putInt("playMode", 10000);																							
								mBundle.putString("uuid", chapter.getLeuuid());																								
								mBundle.putString("vuid", chapter.getENTER_URL());	
								mBundle.putString("checkCode", "0");																			
								mBundle.putString("payname", "0");										
								mBundle.putString("userkey",chapter.getLekey());															
								mBundle.putString("pu", "YOUR_PLAYER_ID");														
								mBundle.putBoolean("pano", false);																			
								mBundle.putBoolean("hasSkin", true);
								mBundle.putString("lessonId",chapter.getLE_ID());
								
								intent.putExtra("data", mBundle);																			
								// The host is finished right after this, which needs mContext to
								// be an Activity; any other Context type makes the cast throw
								// ClassCastException.
								mContext.startActivity(intent);										
								((Activity) mContext).finish();													
							}
						}else if (chapter.getKJ_TYPE()==7) {
							if(mJoinStatues!=0){
								// The PDF address is kept in pdfUrl and passed on under "pdfurl".
								pdfUrl =chapter.getENTER_URL();
								Intent intent = new Intent(mContext,MainActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("pdfurl", pdfUrl);
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							}
						}
					}
				}
			});
			
			viewHolder.downLoadFileImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(token.equals("0")){
						ViewInject.toast("请先登录");
						Intent intent = new Intent(mContext,LoginActivity.class);
						mContext.startActivity(intent);
					}else{
						if(mJoinStatues!=0){
							// Nothing is downloaded here; the row only sends this broadcast with
							// "what" set to 1.
							Intent downloadIntent =new Intent("com.electric.downloadstatues.change").putExtra("what", 1);
							mContext.sendBroadcast(downloadIntent);
						}
					}
				}
			});
			
			// When flag is set, each chapter row shows the progress layout and runs its own
			// background thread that steps the bar from 1 to 99 every half second, then stores the
			// chapter in the database only if findByVideoId returns no row for its ID; the
			// check and the insert share one lock, so a chapter is saved once.
			if (flag) {
				viewHolder.zqLayout.setVisibility(View.VISIBLE);
				viewHolder.downLoadFileImg.setVisibility(View.GONE);
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						 
						// Runs 99 steps of 500 ms each, so the database step comes about 49.5
						// seconds after the row is bound.
						for ( int i = 1; i < 100; i++) {

							try {
								viewHolder.pb.setProgress(i);
								// Any exception, including an interrupt during sleep, is printed
								// and the loop moves on to the next step.
								Thread.sleep(500);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						// Locking on the class object serializes this block across all adapter
						// instances, not just this one.
						synchronized (MaterialAdapterBakee.class) {
							Cursor cur = vDimpl.findByVideoId(chapter.getID());
							//判断数据库中是否已存在该条数据
							if(!cur.moveToNext()){
								//存入数据库
								VideoData data = new VideoData();
								// This local VideoData hides the field named data. The video name
								// comes from the lesson name given at construction.
								data.setVideoName(lessonName);
				
								data.setVideoUrl(chapter.getENTER_URL());
								data.setVideoId(chapter.getID());
								data.setChapterName(chapter.getLE_NAME());
								data.setVideoType("0");
							
								vDimpl.insert(data);
							}
							// The cursor is closed whether or not a row was inserted.
							cur.close();
						}
					}
				}).start();
			}
			break;
		}
		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row, which turns off clicks and
		// selection on header rows.
		return false;
	}
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_CATEGORY_ITEM;
	}

	/**
	 * Caches the views of a material_item row in its tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView title;
		TextView resourceName;
		RelativeLayout resourceLayout;
		RelativeLayout zqLayout;
		RoundProgressBar pb;
		ImageView downLoadFileImg;
		TextView chapterNum;
	}
	
	/**
	 * Does the same caching for header rows built from material_item_index.
	 */
	class CategoryViewHolder {
		TextView title;
	}

	public String getID(){
		return activityID;
	}
	
	public String getToken() {
		return token;
	}

	public int getvideoBitrate(){
		int vb=0;
		String code_rate = "200";
		try {
			// 200 × 1000 gives 200000; the catch returns 0 only if the literal were not a number.
			vb = Integer.parseInt(code_rate)*1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return vb;
	}

	public int getFrameRate(){
		int fps = 0;
		String frame_rate = "20";
		try {
			fps = Integer.parseInt(frame_rate);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return fps;
	}

	public int getBufferSecond(){
		int mbs = 0;
		String buffer_second ="2";
		try {
			mbs = Integer.parseInt(buffer_second);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return mbs;
	}

	public String getK(){
		return "";
	}

	public int getdpi(){
		return 1;
	}
}
