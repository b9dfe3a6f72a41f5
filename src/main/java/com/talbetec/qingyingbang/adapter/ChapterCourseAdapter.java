/*
 * Binds each course chapter to a list row showing its name, its one-based number and, for type 2
 * entries, a live time range with an enter button. Taps route by KJ_TYPE: the row opens a PDF
 * viewer for 7, a video player for 6, or a lesson detail screen for 3. For type 2, the enter
 * button compares the start time with the current clock. It then either toasts that the live has
 * not started or builds an InitParam and starts a live session. One ViewHolder field is shared by
 * all getView calls, and click listeners are reattached on every bind so they act on the current
 * position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.activity.PlayActivity;
import com.talbetec.qingyingbang.activity.SecondLessonCategoryDetailActivity;
import com.talbetec.qingyingbang.bean.CourseChapterData;
import com.talbetec.qingyingbang.util.MyApplication;
import com.example.circularbrogressbar.RoundProgressBar;
import com.example.pdfreadertest.MainActivity;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.fastsdk.GenseeLive;
import com.gensee.fastsdk.core.GSFastConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

public class ChapterCourseAdapter extends BaseAdapter {

	private Context mContext;
	private List<CourseChapterData> resourceList;

	/**
	 * Holds only the holder of the row bound most recently. Each getView call reassigns it before
	 * use.
	 */
	ViewHolder viewHolder = null;
	private SimpleDateFormat sdf = null;
	String activityID;
	String token;
	private String pdfUrl;

	public ChapterCourseAdapter(Context context,
			List<CourseChapterData> data, String mToken) {
		this.mContext = context;
		this.resourceList = data;
		token = mToken;

	}


	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		

		// using viewhodler to reuse the view
		if (convertView == null) {

			viewHolder = new ViewHolder();
			// Inflates with the application context rather than mContext, and with no parent.
			convertView = LayoutInflater.from(MyApplication.getmContext())
					.inflate(R.layout.materialchapter_item, null);
			viewHolder.resourceName = (TextView) convertView
					.findViewById(R.id.resource_title);

			viewHolder.resourceLayout = (RelativeLayout) convertView
					.findViewById(R.id.resource_r1);
			viewHolder.pb = (RoundProgressBar) convertView
					.findViewById(R.id.pb);
			viewHolder.chapterNum = (TextView) convertView
					.findViewById(R.id.chapter_num);
			viewHolder.enterLive = (Button) convertView
					.findViewById(R.id.enter_live);
			viewHolder.liveTime=(TextView)convertView.findViewById(R.id.live_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.resourceName
				.setText(resourceList.get(position).getLE_NAME());

		// Chapter numbers come from the list position, so the first entry shows "1".
		viewHolder.chapterNum.setText(String.valueOf(position + 1));
		
		// When the end time contains a space, only the text after the first space is shown. A
		// start "S" with end "D T" therefore displays "S - T". With no space, the whole end time
		// is shown.
		if(resourceList.get(position).getEndtime().split(" ").length>1){
		viewHolder.liveTime.setText(resourceList.get(position).getStarttime()+" - "+ resourceList.get(position).getEndtime().split(" ")[1]);
		}else{
			viewHolder.liveTime.setText(resourceList.get(position).getStarttime()+" - "+ resourceList.get(position).getEndtime());
		}
		// Only live entries (type 2) show the enter button and time range. Every other type hides
		// both, so recycled rows don't keep them.
		if(resourceList.get(position).getKJ_TYPE()==2){
			viewHolder.enterLive.setVisibility(View.VISIBLE);
			viewHolder.liveTime.setVisibility(View.VISIBLE);
		}else{
			viewHolder.enterLive.setVisibility(View.GONE);
			viewHolder.liveTime.setVisibility(View.GONE);
		}
		viewHolder.enterLive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				// Checked again inside the handler, although the button is only visible for type 2
				// rows.
				if (resourceList.get(position).getKJ_TYPE() == 2) {

					Calendar ca = Calendar.getInstance(); 

					// The start time carries no year, so the current year and a dash are prefixed
					// before parsing. The start time must therefore match "MM月dd日 HH:mm". Any
					// other form throws ParseException, which is only printed, and nothing starts.
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM月dd日 HH:mm");
					int year=ca.get(Calendar.YEAR); 
				
					
					Date date1;
					try {
						date1 = sdf.parse(year+"-"+resourceList.get(position).getStarttime());
						
						// Date.compareTo returns 1 only when the start is later than now. In that
						// case the user is told the live has not begun, and a start equal to or
						// before now proceeds.
						if(date1.compareTo(ca.getTime())==1){
							
							ViewInject.toast("直播未开始");
						}else{
							final String domain = "live.example";

							final String number = resourceList.get(position).getNUMBER();

							final String account = "user@example.com";// 用户邮箱或手机号

							final String pwd = "YOUR_LOGIN_PASSWORD";// 用户密码

							final String nickName = "admin";// 用户昵称

							// The join password for the session comes from the chapter's
							// TEACHERTOKEN, and the room number from NUMBER.
							final String joinPwd = resourceList.get(position).getTEACHERTOKEN();

							InitParam mInitParam = new InitParam();

							mInitParam.setDomain(domain);

							mInitParam.setNumber(number);

							mInitParam.setLoginAccount(account);

							mInitParam.setLoginPwd(pwd);

							mInitParam.setNickName(nickName);
							
							mInitParam.setJoinPwd(joinPwd);
							
							mInitParam.setServiceType(ServiceType.TRAINING);

							
							// setPublish(true) starts the session as a publisher, not only as a
							// viewer, under the TRAINING service type set above.
							GSFastConfig config = new GSFastConfig();
							config.setPublish(true);
							GenseeLive.startLive(mContext, config, mInitParam);
						}
						
					} catch (ParseException e) {
						
						e.printStackTrace();
					}
					
					
					
				}
			}
		});
		
		// The whole row reacts by type. Types other than 7, 6 and 3, including live type 2, do
		// nothing on a row tap.
		viewHolder.resourceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resourceList.get(position).getKJ_TYPE() == 7) {
			
					
					// The URL is stored in the pdfUrl field and passed under the key "pdfurl",
					// which the PDF viewer activity reads.
					pdfUrl=resourceList.get(position).getENTER_URL();

					Intent intent = new Intent(mContext, MainActivity.class);
					Bundle bundle = new Bundle();

					bundle.putString("pdfurl", pdfUrl);

					intent.putExtras(bundle);
					mContext.startActivity(intent);

				} else if (resourceList.get(position).getKJ_TYPE() == 6) {

					// The player receives one Bundle under the extra "data" rather than as flat
					// extras. ENTER_URL is passed as "vuid", and the chapter's key and id as
					// "userkey" and "lessonId".
					Intent intent = new Intent(mContext, PlayActivity.class);

		        	Bundle mBundle=new Bundle();
		        	mBundle.putInt("playMode",10000);
		        	mBundle.putString("uuid",resourceList.get(position).getLeuuid());
		        	mBundle.putString("vuid", resourceList.get(position).getENTER_URL());
		        	mBundle.putString("checkCode", "0");	
		        	mBundle.putString("payname", "0");	
		        	mBundle.putString("userkey", resourceList.get(position).getLekey());
		        	mBundle.putString("pu", "YOUR_PU");
		        	mBundle.putBoolean("pano", false);
		        	mBundle.putBoolean("hasSkin", true);
		        	mBundle.putString("lessonId", resourceList.get(position).getLE_ID());
					intent.putExtra("data",mBundle);

					mContext.startActivity(intent);

				} else if (resourceList.get(position).getKJ_TYPE() == 3) {

					// Opens the detail screen with only the chapter's LE_ID under "lessonId".
					Intent intent = new Intent(mContext,
							SecondLessonCategoryDetailActivity.class);
					Bundle bundle = new Bundle();

					bundle.putString("lessonId",
							resourceList.get(position).getLE_ID());

					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});
		

		return convertView;
	}

	/**
	 * Returns activityID, which no code shown here assigns, so it stays null.
	 */
	public String getID() {
		return activityID;

	}

	public String getToken() {
		return token;
	}

	class ViewHolder {
		TextView resourceName,chapterNum,liveTime;
		RelativeLayout resourceLayout;
		RoundProgressBar pb;
		Button enterLive;
	}

	/**
	 * Parses the fixed string "200" and scales it by 1000, so it returns 200000. The catch cannot
	 * trigger for this constant.
	 */
	public int getvideoBitrate() {
		int videoBitrate = 0;
		String codeRate = "200";
		try {
			videoBitrate = Integer.parseInt(codeRate) * 1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return videoBitrate;
	}

	/**
	 * Returns 20 parsed from a fixed string.
	 */
	public int getFrameRate() {
		int frameRate = 0;
		String frameRateStr = "20";
		try {
			frameRate = Integer.parseInt(frameRateStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return frameRate;
	}

	/**
	 * Returns 2 parsed from a fixed string.
	 */
	public int getBufferSecond() {
		int bufferSecond = 0;
		String secondStr = "2";
		try {
			bufferSecond = Integer.parseInt(secondStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return bufferSecond;
	}

	public String getK() {
		return "";
	}

	public int getdpi() {
		return 1;
	}

	/**
	 * Formats epoch milliseconds as month and day, "MM月dd日", in the default time zone. It replaces
	 * the sdf field with a new formatter on each call.
	 */
	public String getCompleteDate(long time) {
		Date da = new Date(time);
		sdf = new SimpleDateFormat("MM月dd日");
		return sdf.format(da);
	}

}
