/*
 * Lists the lesson categories under one knowledge node and offers a full-screen course search.
 * initWidget titles the screen from the intent's "kName" extra, hides the search icon and calls
 * requestAllCategoryCourse. That method posts the stored token with the "kId" extra and, when the
 * reply holds categories, installs a FirstCourseCategoryAdapter. openSearch builds a dialog whose
 * text field sends a searchCourse request on every non-empty change, and each reply fills the
 * dialog's list through the shared search_list field. ChooseCategoryAdapter renders category rows
 * with a cached holder and opens SecondLessonCategoryActivity for a tapped row.
 */
package com.talbetec.qingyingbang.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.FirstCourseCategoryAdapter;
import com.talbetec.qingyingbang.adapter.SearchCourseListAdapter;
import com.talbetec.qingyingbang.adapter.SecondCourseListAdapter;
import com.talbetec.qingyingbang.bean.AllCourseCategoryData;
import com.talbetec.qingyingbang.bean.AllCourseCategoryRetData;
import com.talbetec.qingyingbang.bean.OpenLessonsData;
import com.talbetec.qingyingbang.bean.SearchCourseData;
import com.talbetec.qingyingbang.bean.SearchCourseTotalData;
import com.talbetec.qingyingbang.bean.ThreeLevelClassificationData;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class CourseCategoryIndexActivity extends BaseActivity{
	@BindView(id = R.id.categoryListView)
	ListView categoryListView;
	
	List<ThreeLevelClassificationData> msgData;
	@BindView(id = R.id.title)
	TextView title;
	int freshFlag = 0;
	@BindView(id = R.id.fanhui,click=true)
	ImageView fanhui;
	@BindView(id = R.id.searchmycourse,click=true)
	ImageView searchmycourse;
	/**
	 * Has no cases, so any message sent to it is ignored.
	 */
	Handler handlerx = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			}
		}

	};
	private FirstCourseCategoryAdapter adapter;

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
		    // 透明状态栏
			Window window = getWindow();
	        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
	                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);   
		// Window features are requested before setContentView, as Android requires.
		setContentView(R.layout.categoryindex_item);
	}

	@Override
	public void initWidget() {
		super.initWidget();
        searchlist = new ArrayList<SearchCourseData>();
		fanhui.setImageResource(R.drawable.back_selector);
		fanhui.setOnClickListener(this);
		// Hidden here; widgetClick still sends its clicks to openSearch whenever the icon is
		// shown.
		searchmycourse.setVisibility(View.GONE);
		searchmycourse.setOnClickListener(this);
		// getExtras() returns null when the starting intent has no extras, so this screen must be
		// started with a bundle holding "kName" and, for the category request, "kId".
		title.setText(getIntent().getExtras().getString("kName"));
		requestAllCategoryCourse();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.searchmycourse:
			openSearch();
			break;
		}

	}
	/**
	 * Set by openSearch and read by searchCourse's callback, so searchCourse must not run before a
	 * search dialog has been opened.
	 */
	TextView searchTextView;
	ListView search_list;
	private List<SearchCourseData> searchlist;
	/**
	 * Each call builds a new full-screen dialog and rebinds searchTextView and search_list to that
	 * dialog's views.
	 */
	private void openSearch(){
		final Dialog dialog = new Dialog(CourseCategoryIndexActivity.this, R.style.Dialog_Fullscreen);
		dialog.setContentView(R.layout.friend_search_dialog);
		TextView cancel = (TextView) dialog.findViewById(R.id.search_cancel);
	    search_list = (ListView)dialog.findViewById(R.id.search_list);
		RelativeLayout search_layout = (RelativeLayout) dialog.findViewById(R.id.search_layout);
		searchTextView =  (TextView) dialog.findViewById(R.id.search_ret_text);
       search_layout.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchlist.clear();
				dialog.dismiss();
			}
		});
		
		EditText search_edit = (EditText) dialog.findViewById(R.id.search_edit);
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Every change with non-empty text sends its own request, and since each success
				// replaces the adapter, whichever reply finishes last decides what the list shows;
				// clearing the field only hides the list.
				if (!StringUtils.isEmpty(s.toString())) {
					searchCourse(s.toString());
				} else {
					search_list.setVisibility(View.GONE);
					
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		dialog.show();

	
	}
	/**
	 * Posts the stored token and the "kId" extra; an empty or missing category list leaves the
	 * current adapter in place, and a failure only reaches the base callback.
	 */
	public void requestAllCategoryCourse() {

		HttpConfig config = new HttpConfig();
		final KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		SharedPreferences share = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String session_key = share.getString("sessionkey", "0");
		params.put("token", session_key);
        params.put("knowledgeId", getIntent().getExtras().getString("kId"));
		kjh.post("https://courses.example/app/lesson/doFindLessonCategory",
				params, new HttpCallBack() {

					
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						AllCourseCategoryRetData data = new AllCourseCategoryRetData();
						data = gson.fromJson(t, AllCourseCategoryRetData.class);

						if (data.getData() != null
								&& data.getData().size() > 0) {
							adapter = new FirstCourseCategoryAdapter(
									CourseCategoryIndexActivity.this,
									data.getData());

							categoryListView.setAdapter(adapter);

						}
					}
					
					
					@Override
					public void onFailure(int errorNo, String strMsg) { 
						super.onFailure(errorNo, strMsg);
					}
				});

	}


	
	/**
	 * Always asks for the first page of 15 results, with knowledgeId sent empty.
	 */
	public void searchCourse(String courseName) {

		HttpConfig config = new HttpConfig();
		final KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		SharedPreferences share = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String session_key = share.getString("sessionkey", "0");
		params.put("searchValue",courseName);
		params.put("knowledgeId","");
		params.put("page",1);
		params.put("rows",15);
		params.put("token", session_key);
		kjh.post("https://courses.example/app/lesson/searchCoursePage",
				params, new HttpCallBack() {

					
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						SearchCourseTotalData searchCourseRetData = new SearchCourseTotalData();
						searchCourseRetData = gson.fromJson(t, SearchCourseTotalData.class);
						// Expects the reply to carry a data object; only its list is checked, and
						// a null or empty list hides the results.
						if (searchCourseRetData.getData().getList()!= null
								&& searchCourseRetData.getData().getList().size() > 0) {
							// A new adapter for each reply, so results are never merged with
							// earlier ones.
							SearchCourseListAdapter searchadapter = new SearchCourseListAdapter(
									CourseCategoryIndexActivity.this,
									searchCourseRetData.getData().getList());
							search_list.setVisibility(View.VISIBLE);

							search_list.setAdapter(searchadapter);

						}else{
							search_list.setVisibility(View.GONE);
						}
					}
					
					
					@Override
					public void onFailure(int errorNo, String strMsg) { 
						super.onFailure(errorNo, strMsg);
				
					}
				});

	}

	/**
	 * Row view cache for ChooseCategoryAdapter; getView fills only sub_ll, imgId, bigType and
	 * moreSub_sub_gv.
	 */
	class HolderView {

		TextView chooseCircleName;
		ImageView categoryImage;
		LinearLayout layoutItem;
		RelativeLayout sub_ll;
		ImageView imgId;
		TextView bigType;
		GridView moreSub_sub_gv;
	}

	/**
	 * Adapter over AllCourseCategoryData rows, each showing a name and image and opening
	 * SecondLessonCategoryActivity when tapped.
	 */
	class ChooseCategoryAdapter extends BaseAdapter {
		private int selectedPosition = -1;
		private Context mContext;
		ArrayList<AllCourseCategoryData> mList;

		public ChooseCategoryAdapter(Context context,
				ArrayList<AllCourseCategoryData> list) {
			this.mContext = context;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();

		}

		/**
		 * Returns the position itself, not the category object, so getItem yields an Integer.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Views are looked up once per inflated row; recycled rows take their holder from the
			// view's tag.
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				// Inflated with a null parent, so layout params on the row's root are not applied.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.aty_moresub_list_sub, null);
				holder.sub_ll = (RelativeLayout) convertView.findViewById(R.id.moresub_sub_ll);
				holder.imgId = (ImageView) convertView.findViewById(R.id.moresub_sub_img);
				holder.bigType = (TextView) convertView.findViewById(R.id.moresub_sub_bigtype_txt);
				holder.moreSub_sub_gv = (GridView) convertView.findViewById(R.id.moresub_sub_gv);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			AllCourseCategoryData moreSubBean = mList.get(position);
			String fristName = moreSubBean.getKnowledgeName();
			
			// A row with no name is collapsed by hiding sub_ll; a recycled row that was hidden is
			// shown again once it gets a name.
			if (fristName != null) {
				holder.bigType.setText(fristName);
				holder.sub_ll.setVisibility(View.VISIBLE);
			} else {
				holder.sub_ll.setVisibility(View.GONE);
			}
			// Loads through the ImageLoader singleton, which must be initialised before any row is
			// drawn.
			ImageLoader.getInstance().displayImage(mList.get(position).getImgpath(), holder.imgId);
			List<ThreeLevelClassificationData> sublist = moreSubBean.getThreeLevelClassification();
			
			
			// The row and its title both open the same screen with the same extras; position is
			// captured at each bind, so a recycled view opens its current row.
			holder.sub_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SecondLessonCategoryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("kId", mList.get(position).getId());
					bundle.putString("kName", mList.get(position).getKnowledgeName());
					// The third-level list travels in the bundle as a Serializable, so its
					// elements must be serializable too.
					bundle.putSerializable("threelevelClassification", mList.get(position).getThreeLevelClassification());
					bundle.putInt("flag", 0);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			holder.bigType.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SecondLessonCategoryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("kId", mList.get(position).getId());
					bundle.putString("kName", mList.get(position).getKnowledgeName());
					bundle.putSerializable("threelevelClassification", mList.get(position).getThreeLevelClassification());
					bundle.putInt("flag", 0);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});

			return convertView;
		}

	}

	ArrayList<OpenLessonsData> list;
	SecondCourseListAdapter courseAdapter;

	/**
	 * Only the base teardown runs; nothing extra is released here.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
