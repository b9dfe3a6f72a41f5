/*
 * Binds a list of course chapters to rows that show a running number and a name, and routes taps
 * by login state, join status and chapter type. Tapping the name sends users whose token is "0" to
 * login. Otherwise, when the join status is nonzero, it opens a live detail screen, a player or a
 * PDF viewer according to KJ_TYPE. Tapping the download icon broadcasts a status-change intent.
 * When the constructor flag is set, each bound row shows a progress bar driven by a background
 * thread, which then records the chapter through the video DAO if it is not already stored.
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
import com.talbetec.qingyingbang.bean.CourseChapterData;
import com.talbetec.qingyingbang.bean.VideoDaoImpl;
import com.talbetec.qingyingbang.bean.VideoData;
import com.talbetec.qingyingbang.util.MyApplication;
import com.example.circularbrogressbar.RoundProgressBar;
import com.example.pdfreadertest.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

public class MaterialAdapter extends BaseAdapter{
	String activityID;
	/**
	 * Used to start activities and send broadcasts; for chapter type 6 it is cast to Activity and
	 * finished, so there it must be an Activity.
	 */
	private Context mContext;
	/**
	 * Chapters backing the rows; getCount returns its size and positions index into it directly.
	 */
	private List<CourseChapterData> resourceList;
	private String pdfUrl;
	/**
	 * Kept from the constructor; the download thread builds its own local VideoData instead of
	 * using this one.
	 */
	VideoData data;
	/**
	 * Queried and written by the background thread when flag is set.
	 */
	VideoDaoImpl vDimpl;
	/**
	 * Both click listeners treat the value "0" as not logged in.
	 */
	String token;
	String lessonName;
	/**
	 * Zero blocks every content launch and the download broadcast; any other value allows them.
	 */
	int mJoinStatues;
	/**
	 * When true, every bound row shows the progress area, hides the download icon and starts a
	 * background thread.
	 */
	boolean flag=false;
	public MaterialAdapter(Context context,List<CourseChapterData> data,VideoData vData,VideoDaoImpl videoDaoImpl,
			String token,String lessonname,int joinstatues,boolean mflag){
		this.mContext=context;
		this.resourceList = data;
		this.data=vData;
		this.vDimpl=videoDaoImpl;
		this.token=token;
		this.lessonName=lessonname;
		this.mJoinStatues=joinstatues;
		this.flag=mflag;
	}
	
	
	@Override
	public int getCount() {
		return resourceList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the chapter, so callers needing data must
		// index resourceList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Set when a live chapter's end time is parsed during a click.
	 */
	Date endTime;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		final ViewHolder viewHolder;
        // A new row inflates material_item and caches its views in a ViewHolder tag, while a
        // recycled row reuses that tag; both listeners below are set again on every bind so they
        // capture the current position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(MyApplication.getmContext()).inflate(R.layout.material_item, null);
            viewHolder.resourceName=(TextView)convertView.findViewById(R.id.resource_title);
            viewHolder.resourceLayout=(RelativeLayout)convertView.findViewById(R.id.resource_r1);
            viewHolder.zqLayout=(RelativeLayout)convertView.findViewById(R.id.zq_dwd);
            viewHolder.pb=(RoundProgressBar)convertView.findViewById(R.id.pb);
            viewHolder.downLoadFileImg=(ImageView)convertView.findViewById(R.id.download_img);
            viewHolder.chapterNum=(TextView)convertView.findViewById(R.id.chapter_num);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.resourceName.setText(resourceList.get(position).getLE_NAME());
        // Numbers are one-based, so position 0 shows "1".
        viewHolder.chapterNum.setText(String.valueOf(position+1));
		viewHolder.resourceName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(token.equals("0")){
					ViewInject.toast("请先登录");
					Intent intent=new Intent(mContext, LoginActivity.class); 
					mContext.startActivity(intent); 
				}else{
					// Type 2 is live, 6 goes to the player and 7 to the PDF viewer; any other type
					// does nothing on tap.
					if (resourceList.get(position).getKJ_TYPE()==2) {
						//直播
						if(mJoinStatues!=0){
							Calendar ca = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM月dd日 HH:mm");
							try {
								// The stored times carry no year, so the current year and "-" are
								// prepended to fit the pattern; the parsed start is discarded, but
								// a start that fails to parse still throws and skips the launch.
								int year=ca.get(Calendar.YEAR);
								sdf.parse(year+"-"+resourceList.get(position).getStarttime());
								// An end time with two space-separated parts carries its own date;
								// a bare time borrows the date part of the start, so a start "D
								// 19:00" with end "21:00" is parsed as year + "-D 21:00".
								if(resourceList.get(position).getEndtime().split(" ").length==2){
									endTime=sdf.parse(year+"-"+resourceList.get(position).getEndtime());
								}else{
									endTime=sdf.parse(year+"-"+resourceList.get(position).getStarttime().split(" ")[0]+" "+resourceList.get(position).getEndtime());
								}
									// Reached only when both times parse; the live URL travels in
									// the "content" extra.
									Intent intent=new Intent(mContext, LiveDetailActivity.class); 
									Bundle bundle = new Bundle();  //实例化Bundle 
									bundle.putString("content", resourceList.get(position).getLiveUrl());  
									intent.putExtras(bundle);
									mContext.startActivity(intent);//启动该Intent 
								
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
						}
					}else if(resourceList.get(position).getKJ_TYPE()==6){
						//微吼视频
						if(mJoinStatues!=0){
							// The player receives these values inside the bundle under the "data"
							// extra, not as top-level extras.
							Bundle mBundle = new Bundle();
							Intent intent = new Intent(mContext, PlayActivity.class);
									mBundle.putInt("playMode", 10000);
									mBundle.putString("uuid", resourceList.get(position).getLeuuid());
									mBundle.putString("vuid", resourceList.get(position).getENTER_URL());
									mBundle.putString("checkCode", "0");
									mBundle.putString("payname", "0");
									mBundle.putString("userkey", resourceList.get(position).getLekey());
									mBundle.putString("pu", "78bd55e03d");
									mBundle.putBoolean("pano", false);
									mBundle.putBoolean("hasSkin", true);
									mBundle.putString("lessonId",resourceList.get(position).getLE_ID());
									intent.putExtra("data", mBundle);
									// The host activity is finished right after the player starts,
									// so leaving playback does not return to this list.
									mContext.startActivity(intent);
									((Activity) mContext).finish();
							}
					}else if(resourceList.get(position).getKJ_TYPE()==7){
						//pdf格式
						if (mJoinStatues!=0) {
							// The URL is also kept in the pdfUrl field before being passed as
							// "pdfurl".
							pdfUrl=resourceList.get(position).getENTER_URL();
							Intent intent = new Intent(mContext, MainActivity.class);
							 Bundle bundle = new Bundle();//实例化Bundle 
							 bundle.putString("pdfurl", pdfUrl);  
							 intent.putExtras(bundle);
							 mContext.startActivity(intent);
						}
					}
				}
				
			}
		});
		
		//下载模块
		viewHolder.downLoadFileImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (token.equals("0")) {
					ViewInject.toast("请先登录");
					Intent intent=new Intent(mContext, LoginActivity.class); 
					mContext.startActivity(intent); 
				}else{
					if(mJoinStatues!=0){
						// The action string is the only link to the receiver that reacts, and the
						// intent carries what=1.
						Intent intent=new Intent("com.electric.downloadstatues.change");
						intent.putExtra("what", 1);
						mContext.sendBroadcast(intent);
					}
				}
			}
		});
		// A thread starts on every bind while flag is set, so binding the same position again
		// starts another thread on the same holder.
		if (flag) {
			viewHolder.zqLayout.setVisibility(View.VISIBLE);
			viewHolder.downLoadFileImg.setVisibility(View.GONE);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Steps 1 through 99 at 500 ms each, so the bar runs about 49.5 seconds before
					// the save step.
					for(int i=1;i<100;i++){
						try {
							
							viewHolder.pb.setProgress(i);
							Thread.sleep(500);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Inserts only when no record exists for this chapter ID, so a chapter is
					// saved once.
					synchronized (MaterialAdapter.class) {
						// Holding the class lock across both lookup and insert keeps two threads
						// with the same ID from both seeing an empty cursor and inserting twice.
						Cursor cur = vDimpl.findByVideoId(resourceList.get(position).getID());
						if (!cur.moveToNext()) {
							VideoData data = new VideoData();
							data.setVideoName(lessonName);
							data.setVideoUrl(resourceList.get(position).getENTER_URL());
							data.setVideoId(resourceList.get(position).getID());
							data.setChapterName(resourceList.get(position).getLE_NAME());
							// Every chapter saved here gets type "0".
							data.setVideoType("0");
							vDimpl.insert(data);
						}
						cur.close();
					}
					
				}
			}).start();
			
		}

		return convertView;
	}
	/**
	 * Holds the views of one material_item row, found once at inflation and reused through the
	 * row's tag.
	 */
	class ViewHolder{
		//课时的名字
		TextView resourceName;
		TextView chapterNum;
		ImageView downLoadFileImg;
		RelativeLayout resourceLayout;
		RelativeLayout zqLayout;
		RoundProgressBar pb;
	}
	public String getID(){
		return activityID;
	}
	public String getToken(){
		return token;
	}
	public int getvideoBitrate() {
		String codeRate="200";
		int code = 0;
		try {
			// 200 * 1000 gives 200000; the fixed literal always parses, so the fallback of 0 is
			// not returned.
			code = Integer.parseInt(codeRate) * 1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return code;
	}

	public int getFrameRate() {
		String frameRate="20";
		int frame = 0;
		try {
			// Returns 20 parsed from the fixed literal.
			frame = Integer.parseInt(frameRate);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return frame;
	}

	//缓冲时长
	public int getBufferSecond() {
		String bufferSecond="2";
		int buffer = 0;
		try {
			// Returns 2 parsed from the fixed literal.
			buffer = Integer.parseInt(bufferSecond);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	//微吼播放秘钥
	public String getK() {
		return "";
	}

	public int getdpi() {
		return 1;
	}
	
	
}
