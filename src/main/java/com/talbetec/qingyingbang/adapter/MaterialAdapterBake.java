/*
 * Adapts a list of chapter categories to two kinds of rows: a heading that shows the category's
 * classification name, and a content row that lists all of the category's hours in one block.
 * getItemViewType picks the kind for each item, and getView inflates and caches the matching
 * layout. That caching relies on the list view handing back only convertViews of the same type. No
 * click listeners or progress threads are attached; the token, join status and DAO passed to the
 * constructor are just kept in fields.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.CourseChapterCategoryData;
import com.talbetec.qingyingbang.bean.VideoDaoImpl;
import com.talbetec.qingyingbang.bean.VideoData;
import com.talbetec.qingyingbang.util.MyApplication;
import com.example.circularbrogressbar.RoundProgressBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaterialAdapterBake extends BaseAdapter {
	String activityID;
	private Context mContext;
	/**
	 * Category entries; each becomes exactly one row, either a heading or a block of hours.
	 */
	private List<CourseChapterCategoryData> resourceList;
	private String pdfUrl;
	VideoData data;
	VideoDaoImpl vDimpl;
	String token;
	String lessonName;
	int mJoinStatues;
	boolean flag = false;

	public MaterialAdapterBake(Context context,
			List<CourseChapterCategoryData> data, VideoData vData,
			VideoDaoImpl videoDaoImpl, String token, String lessonname,
			int joinstatues, boolean mflag) {
		this.mContext = context;
		this.resourceList = data;
		this.data = vData;
		this.vDimpl = videoDaoImpl;
		this.token = token;
		this.lessonName = lessonname;
		this.mJoinStatues = joinstatues;
		this.flag = mflag;
	}

	/**
	 * Values must stay 0 and 1, below getViewTypeCount() of 2; getView switches on them.
	 */
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_CONTENT = 1;

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Title is the default and a non-empty hour list overrides it, so an item with both a
		// classification and hours becomes a content row; the classification check leaves the
		// result unchanged.
		int type = TYPE_TITLE;
		if (resourceList.get(position).getClassJson() != null) {
			type = TYPE_TITLE;
		}
		if (resourceList.get(position).getHourList() != null&&resourceList.get(position).getHourList().size()>0) {
			type = TYPE_CONTENT;
		}
		return type;
	}

	@Override
	public int getCount() {
		return resourceList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the category object itself, whereas getItemId is just the position.
		return resourceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A field rather than a local, so each getView call overwrites it; its value matters only
	 * within one call.
	 */
	ViewHolder viewHolder = null;
	Date endTime;
	//第几课时
	private List<String> hourData=new ArrayList<String>();
	//共多少页
	private List<String> pagecount=new ArrayList<String>();
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Title rows read getClassJson().getClassificationName(), so an item typed as title needs
		// a non-null classification.
		switch (getItemViewType(position)) {
		case TYPE_TITLE:
			// A recycled title view already carries a holder in which only title is set.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(MyApplication.getmContext())
						.inflate(R.layout.material_item_index, null);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.index_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.title.setText(resourceList.get(position)
					.getClassJson().getClassificationName());
			break;
		case TYPE_CONTENT:
			// Content holders fill every view except title, matching the material_item layout.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(
						MyApplication.getmContext()).inflate(
						R.layout.material_item, null);
				viewHolder.resourceName = (TextView) convertView
						.findViewById(R.id.resource_title);
				viewHolder.resourceLayout = (RelativeLayout) convertView
						.findViewById(R.id.resource_r1);
				viewHolder.zqLayout = (RelativeLayout) convertView
						.findViewById(R.id.zq_dwd);
				viewHolder.pb = (RoundProgressBar) convertView
						.findViewById(R.id.pb);
				viewHolder.downLoadFileImg = (ImageView) convertView
						.findViewById(R.id.download_img);
				viewHolder.chapterNum = (TextView) convertView
						.findViewById(R.id.chapter_num);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView
				.getTag();
			}
			
			// Every entry of the hour list is shown, one line each with its number, in place of
			// what a recycled view showed.
			viewHolder.resourceName.setText("");
			viewHolder.chapterNum.setText("");
			// Three hours named A, B and C give "A\nB\nC" and "1\n2\n3", so each number lines up
			// with its name; numbering restarts at 1 for every category.
			for (int i = 0; i < resourceList.get(position).getHourList().size(); i++) {
				viewHolder.resourceName.append((i == 0 ? "" : "\n")
						+ resourceList.get(position).getHourList().get(i).getLE_NAME());
				viewHolder.chapterNum.append((i == 0 ? "" : "\n") + (i + 1));
			}
			
			break;
		}
		return convertView;
	}

	/**
	 * One class serves both row kinds; each instance has only the fields of its own layout filled.
	 */
	class ViewHolder {

		RoundProgressBar pb;

		// 标题
		TextView title;
		// 课时的名字和相关套装的名字
		TextView resourceName;
		TextView chapterNum;
		ImageView downLoadFileImg;
		RelativeLayout resourceLayout;
		RelativeLayout zqLayout;

	}

	public String getID() {
		return activityID;
	}

	public String getToken() {
		return token;
	}

	public int getvideoBitrate() {
		String codeRate = "200";
		int code = 0;
		try {
			// 200 * 1000 gives 200000; the fixed literal always parses.
			code = Integer.parseInt(codeRate) * 1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return code;
	}

	public int getFrameRate() {
		String frameRate = "20";
		int frame = 0;
		// Returns 20 parsed from the fixed literal.
		try {
			frame = Integer.parseInt(frameRate);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return frame;
	}

	// 缓冲时长
	public int getBufferSecond() {
		String bufferSecond = "2";
		int buffer = 0;
		try {
			// Returns 2 parsed from the fixed literal.
			buffer = Integer.parseInt(bufferSecond);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	// 微吼播放秘钥
	public String getK() {
		return "";
	}

	public int getdpi() {
		return 1;
	}

}
