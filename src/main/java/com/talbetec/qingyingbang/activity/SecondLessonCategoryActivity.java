/*
 * Shows a paged list of open lessons for the category passed in the launching intent (extras kId,
 * kName, flag), with filter tabs, a subcategory grid, a course search dialog and a category
 * pop-up. The filter tabs write three shared ints (flag, group1, group2), reset paging to page 1
 * and call one of two list requests, picked by mFlag. Both requests turn the three ints into query
 * parameters, fetch five rows per page and either replace the list adapter or feed the next page
 * to it. A broadcast with action com.electric.categorylist.change switches the category: it sets
 * mKid and mFlag, then reloads the grid and the list. The receiver is registered in initWidget and
 * unregistered in onDestroy.
 */
package com.talbetec.qingyingbang.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.LessonSecondCategoryGridAdapter;
import com.talbetec.qingyingbang.adapter.LessonSecondCategoryGridAdapter1;
import com.talbetec.qingyingbang.adapter.SearchCourseListAdapter;
import com.talbetec.qingyingbang.adapter.SecondCourseListAdapter;
import com.talbetec.qingyingbang.bean.AllCourseCategoryData;
import com.talbetec.qingyingbang.bean.FindAllOpenLessonsRetData;
import com.talbetec.qingyingbang.bean.OpenLessonsData;
import com.talbetec.qingyingbang.bean.SearchCourseData;
import com.talbetec.qingyingbang.bean.SearchCourseTotalData;
import com.talbetec.qingyingbang.bean.ThreeLevelClassificationFirstData;
import com.talbetec.qingyingbang.bean.ThreeLevelClassificationRetData;
import com.talbetec.qingyingbang.fragment.CourseCategoryPopWindow;
import com.talbetec.qingyingbang.util.ProgressDialogUtils;
import com.talbetec.qingyingbang.util.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * setRootView builds the window, and initWidget then wires the views. Fields marked with BindView
 * are looked up by their layout id.
 */
public class SecondLessonCategoryActivity extends BaseActivity{
	
	@BindView(id=R.id.secondcategory_name)
	TextView secondcategory_name;
	@BindView(id=R.id.searchmycourse,click=true)
	ImageView searchmycourse;
	@BindView(id=R.id.flt,click=true)
	ImageView flt;
	PullToRefreshListView ptrlSpecialTrain;
	@BindView(id=R.id.fanhui,click=true)
	ImageView fanhui;

	@BindView(id=R.id.all_mycourse,click=true)
	TextView all_mycourse;
	@BindView(id=R.id.all_free,click=true)
	TextView all_free;
	@BindView(id=R.id.all_cost,click=true)
	TextView all_cost;
	
	@BindView(id=R.id.all_live,click=true)
	TextView all_live;
	@BindView(id=R.id.all_bunch,click=true)
	TextView all_bunch;
	@BindView(id=R.id.all_hot,click=true)
	TextView all_hot;
	@BindView(id=R.id.all_latest,click=true)
	TextView all_latest;
	@BindView(id=R.id.all_doc,click=true)
	TextView all_doc;
	
	/**
	 * Filter selectors that all tabs share. flag is 0 for all lessons, 1 after all_free and 2
	 * after all_cost. group1 is 0, or 3, 4 or 8 after all_live, all_bunch or all_doc. group2 is 0,
	 * or 5 or 6 after all_hot or all_latest. The tabs in each group overwrite only their own int,
	 * so choices from different groups combine.
	 */
	int flag=0,group1=0,group2=0;
	
	ArrayList<OpenLessonsData> list;
	/**
	 * Entry built in initWidget with the intent's kId. Every grid response puts it first in
	 * msgData.
	 */
	ThreeLevelClassificationFirstData categoryData;
	ArrayList<ThreeLevelClassificationFirstData> msgData;
	/**
	 * Number of pages: the server's totalRow divided by the page size of 5, rounded up. It stays 0
	 * until the first list response arrives.
	 */
	int totalPages;
	/**
	 * One-based page sent as "page". Pull-up increments it, a filter tab or category switch resets
	 * it to 1, and a failed pull-up load in requestSecondCategoryAllCourse moves it back.
	 */
	int pageIndex = 1;
	/**
	 * True when a response should replace the adapter with a new one, false when it should hand
	 * the next page to the existing adapter.
	 */
	boolean isRefresh = true;
	ListView indexlessonListView;
	SecondCourseListAdapter courseAdapter;
	LessonSecondCategoryGridAdapter mGridAdapter;
	LessonSecondCategoryGridAdapter1 mGridAdapter1;
	GridView moreSub_sub_gv;
	/**
	 * Passed to the course adapter from the scroll listener so it can tell whether the list is
	 * moving.
	 */
	boolean isScrolling = false;
	private List<SearchCourseData> searchlist;
	ListView search_list;
	TextView searchTextView;
	int freshFlag = 0;
	/**
	 * Selects the category source. With 2 (the start value) requests use the intent's kId. With 1,
	 * set by a broadcast whose what is 1, they use mKid.
	 */
	private int mFlag = 2;
	/**
	 * Category id taken from the last broadcast received. List requests read it only while mFlag
	 * is 1.
	 */
	private String mKid = "";
	
	@Override
	public void setRootView() {
		// Window features must be requested before setContentView, which is why setContentView
		// comes last in this method.
		super.setRootView();
		
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			   requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
			   // FLAG_TRANSLUCENT_STATUS is set here only on API level 19 and above.
			   if (Build.VERSION.SDK_INT >= 19) {
					Window window = getWindow();
					window.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

				}
				// Both translucent flags are added whatever the API level, so the layout draws
				// behind the status and navigation bars.
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				setContentView(R.layout.aty_secondcategory_list);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		// getExtras() must not be null: kName, kId and flag are read from it here and in several
		// requests.
		secondcategory_name.setText(getIntent().getExtras().getString("kName"));
		moreSub_sub_gv=(GridView)findViewById(R.id.moresub_sub_gv);
		ptrlSpecialTrain = (PullToRefreshListView) findViewById(R.id.courselistView);
		list =new ArrayList<OpenLessonsData>();
		searchlist = new ArrayList<SearchCourseData>();
		
		courseAdapter = new SecondCourseListAdapter(this, list);
		// Only the pull-from-end gesture is enabled, so more lessons are loaded through
		// onPullUpToRefresh.
		ptrlSpecialTrain.setMode(Mode.PULL_FROM_END);
		categoryData=new ThreeLevelClassificationFirstData();
		// Synthetic grid entry labelled "all", carrying the parent category's own id.
		categoryData.setKnowledgeName("全部");
		categoryData.setId(getIntent().getExtras().getString("kId"));
		indexlessonListView = ptrlSpecialTrain.getRefreshableView();
		// The starting adapter wraps the empty list. The first successful response replaces it,
		// because isRefresh starts true.
		indexlessonListView.setAdapter(courseAdapter);
		
		fanhui.setImageResource(R.drawable.back_selector);
		fanhui.setOnClickListener(this);
		all_mycourse.setOnClickListener(this);
		all_free.setOnClickListener(this);
		all_cost.setOnClickListener(this);
		all_live.setOnClickListener(this);
		all_bunch.setOnClickListener(this);
		all_hot.setOnClickListener(this);
		all_latest.setOnClickListener(this);
		all_doc.setOnClickListener(this);
		searchmycourse.setOnClickListener(this);
		flt.setOnClickListener(this);
		// Loads the subcategory grid, sets the pull labels, then fetches page 1 with every filter
		// at 0.
		requestSecondCategoryCourse();
		initPullToRefreshData();
		
		requestSecondCategoryAllCourse(pageIndex, isRefresh,flag,group1,group2);
		IntentFilter mFilter = new IntentFilter();
		 mFilter.addAction("com.electric.categorylist.change");
		 // Lets other screens switch the category shown here; onDestroy undoes this registration.
		 SecondLessonCategoryActivity.this.registerReceiver(categorylistReceiver, mFilter);
		 
		moreSub_sub_gv.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			}
		});
		

		
		ptrlSpecialTrain.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				 // When scrolling stops, the adapter is told the list is idle and redraws its
				 // rows.
				 if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {  
		                isScrolling = false;  
		                courseAdapter.setScroll(isScrolling);  
		                courseAdapter.notifyDataSetChanged();
		            
		            } else {  
		               
		            	courseAdapter.setScroll(isScrolling);  
		            	courseAdapter.notifyDataSetChanged();
		            	 isScrolling = true;                
		            }  
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
			}
		});
		
		
		
		ptrlSpecialTrain.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Reloads the current pageIndex and replaces the adapter, rather than going back
				// to page 1.
				isRefresh=true;
			
				requestSecondCategoryAllCourse(pageIndex, isRefresh,flag,group1,group2);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefresh=false;
				// True only while pageIndex < totalPages. With totalPages 3, page 2 loads page 3,
				// and a pull on page 3 takes the else branch. Before the first response totalPages
				// is 0, so a pull also takes the else branch.
				if(pageIndex<=totalPages&&pageIndex!=totalPages){
					pageIndex++;//加载下一页数据
					requestSecondCategoryAllCourse(pageIndex, isRefresh,flag,group1,group2);
				}else{
					// No request is made here, so message 0 is what ends the footer's refreshing
					// state (through the handler's onRefreshComplete) and shows the "no more data"
					// toast.
					Message msg = new Message();
		            msg.what = 0;
		            handler.sendMessage(msg);
				}
			}

		});

	}
	
	
	private void initPullToRefreshData(){
		
		// The timestamp is formatted once, at setup, and is not updated after later refreshes.
		String timeRefresh=TimeUtil.formatDateTime(System.currentTimeMillis());
		
		// The proxy for (true, false) changes only the header labels. The proxy for (false, true)
		// further down changes only the footer labels.
		ILoadingLayout plloadingLayout = ptrlSpecialTrain.getLoadingLayoutProxy(
				true, false);
		plloadingLayout.setRefreshingLabel("正在刷新");
		plloadingLayout.setPullLabel("下拉刷新");
		plloadingLayout.setReleaseLabel("释放开始刷新");
		plloadingLayout.setLastUpdatedLabel("最后更新时间:"+timeRefresh);
		
		ILoadingLayout llloadingLayout = ptrlSpecialTrain.getLoadingLayoutProxy(
				false, true);
		llloadingLayout.setRefreshingLabel("正在加载");
		llloadingLayout.setPullLabel("上拉加载更多");
		llloadingLayout.setReleaseLabel("释放开始加载");
		
		
		
	}
	
	/**
	 * Built during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and may touch views. Only what 0 does anything.
	 */
	Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ViewInject.toast("已无更新的数据");
				ptrlSpecialTrain.onRefreshComplete();
				break;
			

			default:
				break;
			}
		}

	};
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Each filter tab sets its own selector and sets isRefresh true and pageIndex 1 before
		// requesting, so the new result replaces the list from page 1. It also updates the text
		// colours of the tabs in its group.
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		
		case R.id.searchmycourse:
			openSearch();
			break;
		case R.id.flt:
			requestAllCategoryCourse();
			break;
		// Clears all three selectors, so no filter parameters are sent. It always calls
		// requestSecondCategoryAllCourse, which still uses mKid when mFlag is 1.
		case R.id.all_mycourse:
			//全部
			flag=0;
			group1 =0;
			group2 =0;
			isRefresh=true;
			pageIndex=1;
			requestSecondCategoryAllCourse(pageIndex, isRefresh,flag,group1,group2);
			all_mycourse.setTextColor(getResources().getColor(R.color.course_selected));
			all_free.setTextColor(getResources().getColor(R.color.course_normal));
			all_cost.setTextColor(getResources().getColor(R.color.course_normal));
			all_live.setTextColor(getResources().getColor(R.color.course_normal));
			all_bunch.setTextColor(getResources().getColor(R.color.course_normal));
			all_doc.setTextColor(getResources().getColor(R.color.course_normal));
			all_hot.setTextColor(getResources().getColor(R.color.course_normal));
			all_latest.setTextColor(getResources().getColor(R.color.course_normal));
			break;
		// Only flag changes, so other choices stay. For example, after all_live then all_free,
		// flag is 1 and group1 is 3, and the request sends lessonCost 0 and kjType 2.
		case R.id.all_free:
			flag=1;
			isRefresh=true;
			pageIndex=1;
			all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
			all_free.setTextColor(getResources().getColor(R.color.course_selected));
			all_cost.setTextColor(getResources().getColor(R.color.course_normal));
			// If mFlag is neither 1 nor 2, no request is made, though the selector and colours
			// have already changed.
			if(mFlag==1){
				requestSecondCategoryAllCourse2(pageIndex, isRefresh,flag,group1,group2, mKid);
			}else if(mFlag==2){
				requestSecondCategoryAllCourse(pageIndex, isRefresh,flag,group1,group2);
			}
			break;
		case R.id.all_cost:
			flag=2;
			isRefresh=true;
			pageIndex=1;
			all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
			all_free.setTextColor(getResources().getColor(R.color.course_normal));
			all_cost.setTextColor(getResources().getColor(R.color.course_selected));
			if(mFlag==1){
				requestSecondCategoryAllCourse2(pageIndex, isRefresh,flag,group1,group2, mKid);
			}else if(mFlag==2){
				requestSecondCategoryAllCourse(pageIndex, isRefresh,flag,group1,group2);
			}
			break;
		// Sets group1 and recolours only the group1 tabs and all_mycourse; the cost and sort tabs
		// keep their state.
		case R.id.all_live:
			group1=3;
			pageIndex=1;
			isRefresh=true;
			all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
			all_live.setTextColor(getResources().getColor(R.color.course_selected));
			all_bunch.setTextColor(getResources().getColor(R.color.course_normal));
			all_doc.setTextColor(getResources().getColor(R.color.course_normal));
			if(mFlag==1){
				requestSecondCategoryAllCourse2(pageIndex, isRefresh,flag,group1,group2, mKid);
			}else if(mFlag==2){
				requestSecondCategoryAllCourse(pageIndex, isRefresh,flag,group1,group2);
			}
			break;
		case R.id.all_bunch:
			group1=4;
			isRefresh=true;
			pageIndex=1;
			all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
			all_live.setTextColor(getResources().getColor(R.color.course_normal));
			all_bunch.setTextColor(getResources().getColor(R.color.course_selected));
			all_doc.setTextColor(getResources().getColor(R.color.course_normal));
			if(mFlag==1){
				requestSecondCategoryAllCourse2(pageIndex, isRefresh,flag,group1,group2, mKid);
			}else if(mFlag==2){
				requestSecondCategoryAllCourse(pageIndex, isRefresh,flag,group1,group2);
			}
			break;
		case R.id.all_doc:
			group1=8;
			isRefresh=true;
			pageIndex=1;
			all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
			all_live.setTextColor(getResources().getColor(R.color.course_normal));
			all_bunch.setTextColor(getResources().getColor(R.color.course_normal));
			all_doc.setTextColor(getResources().getColor(R.color.course_selected));
			if(mFlag==1){
				requestSecondCategoryAllCourse2(pageIndex, isRefresh,flag,group1,group2, mKid);
			}else if(mFlag==2){
				requestSecondCategoryAllCourse(pageIndex, isRefresh,flag,group1,group2);
			}
			break;
		// Sets group2. The cost and type selectors stay as they were, so this sort combines with
		// them.
		case R.id.all_hot:
			group2=5;
			isRefresh=true;
			pageIndex=1;
			all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
			all_hot.setTextColor(getResources().getColor(R.color.course_selected));
			all_latest.setTextColor(getResources().getColor(R.color.course_normal));
			if(mFlag==1){
				requestSecondCategoryAllCourse2(pageIndex, isRefresh,flag,group1,group2, mKid);
			}else if(mFlag==2){
				requestSecondCategoryAllCourse(pageIndex, isRefresh,flag,group1,group2);
			}
			break;
		case R.id.all_latest:
			group2=6;
			isRefresh=true;
			pageIndex=1;
			all_mycourse.setTextColor(getResources().getColor(R.color.course_normal));
			all_hot.setTextColor(getResources().getColor(R.color.course_normal));
			all_latest.setTextColor(getResources().getColor(R.color.course_selected));
			if(mFlag==1){
				requestSecondCategoryAllCourse2(pageIndex, isRefresh,flag,group1,group2, mKid);
			}else if(mFlag==2){
				requestSecondCategoryAllCourse(pageIndex, isRefresh,flag,group1,group2);
			}
			break;
		default:
			break;
		}
		
	}
	
	//获取类别
		public void requestAllCategoryCourse(){
			// Posts only the session token and expects a top-level JSON array of categories. Each
			// element becomes an AllCourseCategoryData, and the list is shown in a pop-up below
			// the view tttp.
			HttpConfig config = new HttpConfig();
			KJHttp kjh = new KJHttp(config);
			kjh.cleanCache();
			
			HttpParams params = new HttpParams();
	        SharedPreferences sp=getSharedPreferences("userInfo", MODE_PRIVATE);
	        // Every request in this class reads the token from the userInfo preferences, falling
	        // back to "0" when no session key is stored.
	        String session_key=sp.getString("sessionkey", "0");
	        params.put("token", session_key);
			kjh.post("https://app.courses.example/app/lesson/doFindLessonCategory", params, new HttpCallBack() {
			
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Gson gson=new Gson();
					JsonParser parser=new JsonParser();
					// getAsJsonArray throws IllegalStateException if the body is not a JSON array.
					JsonArray Jarray = parser.parse(t).getAsJsonArray();
					ArrayList<AllCourseCategoryData> msgData = new ArrayList<AllCourseCategoryData>();
					// An empty array leaves msgData empty, but the pop-up is still built and
					// shown.
					if(Jarray.size()>0)
					{
					for(JsonElement obj : Jarray )
					  {
							AllCourseCategoryData data = gson.fromJson( obj , AllCourseCategoryData .class);
						   msgData.add(data);
					  }
					}
					CourseCategoryPopWindow catePopupWindow=new CourseCategoryPopWindow(SecondLessonCategoryActivity.this, msgData);
					if(catePopupWindow!=null){
							catePopupWindow.showAsDropDown(findViewById(R.id.tttp), 0, 0);
							catePopupWindow.setHandler(handlerx);
				   }
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
				}
				
			});
		}
		
	
		Handler handlerx=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				default:
					break;
				}
			}
			
		};
		
		private void openSearch(){
			// Full-screen dialog. Its views are stored in search_list and searchTextView, which
			// searchCourse later uses.
			final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
			dialog.setContentView(R.layout.friend_search_dialog);
			
			TextView cancel=(TextView)dialog.findViewById(R.id.search_cancel);
			
			search_list =(ListView)dialog.findViewById(R.id.search_list);
			RelativeLayout search_layout =(RelativeLayout)dialog.findViewById(R.id.search_layout);
			searchTextView =(TextView)dialog.findViewById(R.id.search_ret_text);
			search_layout.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Cancelling clears searchlist before closing the dialog.
					searchlist.clear();
					dialog.dismiss();								
				}
			});
				
			EditText search_edit=(EditText)dialog.findViewById(R.id.search_edit);
			search_edit.addTextChangedListener(new TextWatcher()
			  {
			  @Override
			  public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			  }
			
			  @Override
			  public void onTextChanged(CharSequence s, int start, int before, int count) {
				  
				  // Each text change with non-empty text sends a new search for the whole current
				  // text. Clearing the field hides the results list.
				  if(!StringUtils.isEmpty(s.toString())){
					  searchCourse(s.toString());
				  }else{
					  search_list.setVisibility(View.GONE);
				  }
			  }
			
			  @Override
			  public void afterTextChanged(Editable s) {
			
			  }
			 });
			
			dialog.show();
		}
		
		
		//搜索课程
		public void searchCourse(String courseName){
			// Requests the first page of up to 5 matches for the text, with an empty knowledgeId.
			// search_list must already be set by openSearch, because the response writes to it.
			HttpConfig config = new HttpConfig();
			KJHttp kjh = new KJHttp(config);
			kjh.cleanCache();
			
			HttpParams params = new HttpParams();
	        SharedPreferences sp=getSharedPreferences("userInfo", MODE_PRIVATE);
	        String session_key=sp.getString("sessionkey", "0");
	        params.put("searchValue", courseName);
	        params.put("knowledgeId","");
	        params.put("page", 1);
	        params.put("rows", 5);
	        params.put("token", session_key);
			kjh.post("https://app.courses.example/app/lesson/searchCoursePage", params, new HttpCallBack() {
			
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Gson gson=new Gson();
					SearchCourseTotalData searchCourseRetData=new SearchCourseTotalData();
					searchCourseRetData=gson.fromJson(t, SearchCourseTotalData.class);
					// getData() must be non-null. A null or empty list hides the results;
					// otherwise a new adapter is built on each response.
					if(searchCourseRetData.getData().getList()!=null&&searchCourseRetData.getData().getList().size()>0){
						SearchCourseListAdapter searchadapter=new SearchCourseListAdapter(SecondLessonCategoryActivity.this, searchCourseRetData.getData().getList());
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
	 * Same request as requestSecondCategoryCourse and still with the intent's kId. It differs in
	 * that it always shows the grid and gives the adapter the gridFlag taken from the broadcast's
	 * "wz" extra.
	 */
	public void requestSecondCategoryCourse2(final int gridFlag){
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		
		HttpParams params = new HttpParams();
        SharedPreferences sp=getSharedPreferences("userInfo", MODE_PRIVATE);
        String session_key=sp.getString("sessionkey", "0");
        params.put("token", session_key);
        params.put("knowledgeId", getIntent().getExtras().getString("kId"));
		kjh.post("https://app.courses.example/app/lesson/doFindLessonCategory", params, new HttpCallBack() {
		
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson=new Gson();
				ThreeLevelClassificationRetData data=new ThreeLevelClassificationRetData();
				data=gson.fromJson(t, ThreeLevelClassificationRetData.class);
				// msgData is rebuilt on each response, with categoryData first and the server's
				// entries after it in their order.
				msgData = new ArrayList<ThreeLevelClassificationFirstData>();
				msgData.add(categoryData);
				// With a null or empty data list, the grid keeps its current adapter and
				// visibility.
				if(data.getData()!=null&&data.getData().size()>0){
					for(int i=0;i<data.getData().size();i++){
						msgData.add(data.getData().get(i));
					}
					moreSub_sub_gv.setVisibility(View.VISIBLE);
					mGridAdapter = new LessonSecondCategoryGridAdapter(msgData, SecondLessonCategoryActivity.this,getIntent().getExtras().getString("kName"),gridFlag);
					moreSub_sub_gv.setAdapter(mGridAdapter);	
					
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
			
		});
	}
	
	/**
	 * Called once from initWidget. It fills the grid with the subcategories of the intent's kId.
	 */
	public void requestSecondCategoryCourse(){
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		
		HttpParams params = new HttpParams();
        SharedPreferences sp=getSharedPreferences("userInfo", MODE_PRIVATE);
        String session_key=sp.getString("sessionkey", "0");
        params.put("token", session_key);
        params.put("knowledgeId", getIntent().getExtras().getString("kId"));
		kjh.post("https://app.courses.example/app/lesson/doFindLessonCategory", params, new HttpCallBack() {
		
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson=new Gson();
				ThreeLevelClassificationRetData data=new ThreeLevelClassificationRetData();
				data=gson.fromJson(t, ThreeLevelClassificationRetData.class);
				msgData = new ArrayList<ThreeLevelClassificationFirstData>();
				msgData.add(categoryData);
				if(data.getData()!=null&&data.getData().size()>0){
					for(int i=0;i<data.getData().size();i++){
						msgData.add(data.getData().get(i));
					}
					// Intent flag 1 hides the grid even when subcategories exist. Any other value
					// shows it, and the value is also passed to the adapter.
					if(getIntent().getExtras().getInt("flag")==1){
						moreSub_sub_gv.setVisibility(View.GONE);
					}else{
						moreSub_sub_gv.setVisibility(View.VISIBLE);
						mGridAdapter = new LessonSecondCategoryGridAdapter(msgData, SecondLessonCategoryActivity.this,getIntent().getExtras().getString("kName"),getIntent().getExtras().getInt("flag"));
						moreSub_sub_gv.setAdapter(mGridAdapter);	
					}
					
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
			
		});
	}
	
	
	
	
	/**
	 * 根据课程类型获取课程列表
	 * 
	 */
	public void requestSecondCategoryAllCourse(final int pageindex, final boolean isRefresh,int group,int group1,int group2){
		// The progress dialog is shown before the request and cancelled in both callbacks.
		final ProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(SecondLessonCategoryActivity.this, getResources().getString(R.string.loading_data));
		progressDialog.show();
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		HttpParams params = new HttpParams();
        SharedPreferences sp=getSharedPreferences("userInfo", MODE_PRIVATE);
        String session_key=sp.getString("sessionkey", "0");
        // The if-else chain covers every combination of selector values except all zeros, which
        // adds no filter parameters. flag 1 gives lessonCost 0 and flag 2 gives lessonCost 1.
        // group1 3, 4, 7 and 8 give kjType 2, 6, 3 and 7. group2 5 gives type 1 and 6 gives type
        // 0. For example, flag 2, group1 4 and group2 5 send lessonCost 1, kjType 6 and type 1.
        if(group==0&&group1==3&&group2==0){
			params.put("kjType", 2);
		}else if(group==0&&group1==4&&group2==0){
			params.put("kjType", 6);
		}else if(group==0&&group1==7&&group2==0){
			params.put("kjType", 3);
		}else if(group==0&&group1==8&&group2==0){
			params.put("kjType", 7);
		}else if(group==0&&group1==0&&group2==5){
			params.put("type", 1);
		}else if(group==0&&group1==0&&group2==6){
			params.put("type", 0);
		}else if(group==1&&group1==0&&group2==0){
			params.put("lessonCost", 0);
		}else if(group==2&&group1==0&&group2==0){
			params.put("lessonCost", 1);
		}else if(group==1&&group1==3&&group2==0){
			params.put("lessonCost", 0);
			params.put("kjType", 2);
		}else if(group==1&&group1==4&&group2==0){
			params.put("lessonCost", 0);
			params.put("kjType", 6);
		}else if(group==1&&group1==7&&group2==0){
			params.put("lessonCost", 0);
			params.put("kjType", 3);
		}else if(group==1&&group1==8&&group2==0){
			params.put("lessonCost", 0);
			params.put("kjType", 7);
		}else if(group==1&&group1==0&&group2==5){
			params.put("lessonCost", 0);
			params.put("type", 1);
		}else if(group==1&&group1==0&&group2==6){
			params.put("lessonCost", 0);
			params.put("type", 0);
		}else if(group==2&&group1==3&&group2==0){
			params.put("lessonCost", 1);
			params.put("kjType", 2);
		}else if(group==2&&group1==4&&group2==0){
			params.put("lessonCost", 1);
			params.put("kjType", 6);
		}else if(group==2&&group1==7&&group2==0){
			params.put("lessonCost", 1);
			params.put("kjType", 3);
		}else if(group==2&&group1==8&&group2==0){
			params.put("lessonCost", 1);
			params.put("kjType", 7);
		}else if(group==2&&group1==0&&group2==5){
			params.put("lessonCost", 1);
			params.put("type", 1);
		}else if(group==2&&group1==0&&group2==6){
			params.put("lessonCost", 1);
			params.put("type", 0);
		}else if(group==0&&group1==3&&group2==5){
			params.put("kjType", 2);
			params.put("type", 1);
		}else if(group==0&&group1==3&&group2==6){
			params.put("kjType", 2);
			params.put("type", 0);
		}else if(group==0&&group1==4&&group2==5){
			params.put("kjType", 6);
			params.put("type", 1);
		}else if(group==0&&group1==4&&group2==6){
			params.put("kjType", 6);
			params.put("type", 0);
		}else if(group==0&&group1==7&&group2==5){
			params.put("kjType", 3);
			params.put("type", 1);
		}else if(group==0&&group1==8&&group2==5){
			params.put("kjType", 7);
			params.put("type", 1);
		}else if(group==0&&group1==7&&group2==6){
			params.put("kjType", 3);
			params.put("type", 0);
		}else if(group==0&&group1==8&&group2==6){
			params.put("kjType", 7);
			params.put("type", 0);
		}else if(group==1&&group1==3&&group2==5){
			params.put("lessonCost", 0);
			params.put("kjType", 2);
			params.put("type", 1);
		}else if(group==1&&group1==3&&group2==6){
			params.put("lessonCost", 0);
			params.put("kjType", 2);
			params.put("type", 0);
		}else if(group==1&&group1==4&&group2==5){
			params.put("lessonCost", 0);
			params.put("kjType", 6);
			params.put("type", 1);
		}else if(group==1&&group1==4&&group2==6){
			params.put("lessonCost", 0);
			params.put("kjType", 6);
			params.put("type", 0);
		}else if(group==1&&group1==7&&group2==5){
			params.put("lessonCost", 0);
			params.put("kjType", 3);
			params.put("type", 1);
		}else if(group==1&&group1==8&&group2==5){
			params.put("lessonCost", 0);
			params.put("kjType", 7);
			params.put("type", 1);
		}else if(group==1&&group1==8&&group2==6){
			params.put("lessonCost", 0);
			params.put("kjType", 7);
			params.put("type", 0);
		}else if(group==1&&group1==7&&group2==6){
			params.put("lessonCost", 0);
			params.put("kjType", 3);
			params.put("type", 0);
		}else if(group==2&&group1==3&&group2==5){
			params.put("lessonCost", 1);
			params.put("kjType", 2);
			params.put("type", 1);
		}else if(group==2&&group1==3&&group2==6){
			params.put("lessonCost", 1);
			params.put("kjType", 2);
			params.put("type", 0);
		}else if(group==2&&group1==4&&group2==5){
			params.put("lessonCost", 1);
			params.put("kjType", 6);
			params.put("type", 1);
		}else if(group==2&&group1==4&&group2==6){
			params.put("lessonCost", 1);
			params.put("kjType", 6);
			params.put("type", 0);
		}else if(group==2&&group1==7&&group2==5){
			params.put("lessonCost", 1);
			params.put("kjType", 3);
			params.put("type", 1);
		}else if(group==2&&group1==8&&group2==5){
			params.put("lessonCost", 1);
			params.put("kjType", 7);
			params.put("type", 1);
		}else if(group==2&&group1==7&&group2==6){
			params.put("lessonCost", 1);
			params.put("kjType", 3);
			params.put("type", 0);
		}else if(group==2&&group1==8&&group2==6){
			params.put("lessonCost", 1);
			params.put("kjType", 7);
			params.put("type", 0);
		}
        // The category id is mKid while mFlag is 1, otherwise the intent's kId. This is why
        // pull-up paging can always go through this method.
        params.put("knowledgeId", mFlag==1?mKid:getIntent().getExtras().getString("kId"));
        params.put("page", pageindex);
        // Page size 5 must match the divisor and the +4 used for totalPages in onSuccess.
        params.put("rows", 5);
        params.put("token", session_key);
        params.put("isPublic", 1);
        params.put("isyg", 0);
        params.put("status", 1);
		kjh.get("https://app.courses.example/app/lesson/FindAllOpenLessons", params, new HttpCallBack() {
		
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson=new Gson();
				FindAllOpenLessonsRetData openLessonsData=new FindAllOpenLessonsRetData();
				openLessonsData=gson.fromJson(t, FindAllOpenLessonsRetData.class);
				progressDialog.cancel();
				// getData() must be non-null. A null list leaves the adapter and totalPages
				// unchanged, but the pull state is still completed below.
				if(openLessonsData.getData().getList()!=null){
					// Integer ceiling division. A totalRow of "12" gives (12+4)/5 = 3 pages, and
					// "0" gives 0. A non-numeric string makes parseInt throw
					// NumberFormatException.
					totalPages=(Integer.parseInt(openLessonsData.getData().getTotalRow())+4)/5;
					// This isRefresh is the parameter captured when the request was made, which
					// hides the field of the same name.
					if(isRefresh){
						courseAdapter =new SecondCourseListAdapter(SecondLessonCategoryActivity.this, openLessonsData.getData().getList());
						indexlessonListView.setAdapter(courseAdapter);
						courseAdapter.notifyDataSetChanged();
					}else{
						// On a page load, the page's list goes to the existing adapter through
						// setmList.
						courseAdapter.setmList(openLessonsData.getData().getList());
						courseAdapter.notifyDataSetChanged();
					}
				}
				
				
				// Ends the header or footer refreshing state whether or not any data came back.
				ptrlSpecialTrain.onRefreshComplete();
				
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Moves back the page that onPullUpToRefresh added, so the next pull-up asks for
				// the same page again.
				if (!isRefresh) {
					pageIndex--;
				}
				ptrlSpecialTrain.onRefreshComplete();
				progressDialog.cancel();
			}
			
		});
	}
	
	
	
	/**
	 * 根据课程类型获取课程列表
	 * 
	 */
	public void requestSecondCategoryAllCourse2(final int pageindex, final boolean isRefresh,int group,int group1,int group2,String id){
		// Same flow as requestSecondCategoryAllCourse, but the category id comes from the id
		// argument, and a failure only ends the refresh state and dismisses the dialog. It is
		// called only when mFlag is 1, from the tabs and the receiver.
		final ProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(SecondLessonCategoryActivity.this, getResources().getString(R.string.loading_data));
		progressDialog.show();
		HttpConfig config = new HttpConfig();
		KJHttp kjh = new KJHttp(config);
		kjh.cleanCache();
		HttpParams params = new HttpParams();
        SharedPreferences sp=getSharedPreferences("userInfo", MODE_PRIVATE);
        String session_key=sp.getString("sessionkey", "0");
        // Same selector mapping as in requestSecondCategoryAllCourse, with the flag 2 only case
        // checked last. All zeros again sends no filter parameters.
        if(group==0&&group1==3&&group2==0){
			params.put("kjType", 2);
		}else if(group==0&&group1==4&&group2==0){
			params.put("kjType", 6);
		}else if(group==0&&group1==7&&group2==0){
			params.put("kjType", 3);
		}else if(group==0&&group1==8&&group2==0){
			params.put("kjType", 7);
		}else if(group==0&&group1==0&&group2==5){
			params.put("type", 1);
		}else if(group==0&&group1==0&&group2==6){
			params.put("type", 0);
		}else if(group==1&&group1==0&&group2==0){
			params.put("lessonCost", 0);
		}else if(group==1&&group1==3&&group2==0){
			params.put("lessonCost", 0);
			params.put("kjType", 2);
		}else if(group==1&&group1==4&&group2==0){
			params.put("lessonCost", 0);
			params.put("kjType", 6);
		}else if(group==1&&group1==7&&group2==0){
			params.put("lessonCost", 0);
			params.put("kjType", 3);
		}else if(group==1&&group1==8&&group2==0){
			params.put("lessonCost", 0);
			params.put("kjType", 7);
		}else if(group==1&&group1==0&&group2==5){
			params.put("lessonCost", 0);
			params.put("type", 1);
		}else if(group==1&&group1==0&&group2==6){
			params.put("lessonCost", 0);
			params.put("type", 0);
		}else if(group==2&&group1==3&&group2==0){
			params.put("lessonCost", 1);
			params.put("kjType", 2);
		}else if(group==2&&group1==4&&group2==0){
			params.put("lessonCost", 1);
			params.put("kjType", 6);
		}else if(group==2&&group1==7&&group2==0){
			params.put("lessonCost", 1);
			params.put("kjType", 3);
		}else if(group==2&&group1==8&&group2==0){
			params.put("lessonCost", 1);
			params.put("kjType", 7);
		}else if(group==2&&group1==0&&group2==5){
			params.put("lessonCost", 1);
			params.put("type", 1);
		}else if(group==2&&group1==0&&group2==6){
			params.put("lessonCost", 1);
			params.put("type", 0);
		}else if(group==0&&group1==3&&group2==5){
			params.put("kjType", 2);
			params.put("type", 1);
		}else if(group==0&&group1==3&&group2==6){
			params.put("kjType", 2);
			params.put("type", 0);
		}else if(group==0&&group1==4&&group2==5){
			params.put("kjType", 6);
			params.put("type", 1);
		}else if(group==0&&group1==4&&group2==6){
			params.put("kjType", 6);
			params.put("type", 0);
		}else if(group==0&&group1==7&&group2==5){
			params.put("kjType", 3);
			params.put("type", 1);
		}else if(group==0&&group1==8&&group2==5){
			params.put("kjType", 7);
			params.put("type", 1);
		}else if(group==0&&group1==7&&group2==6){
			params.put("kjType", 3);
			params.put("type", 0);
		}else if(group==0&&group1==8&&group2==6){
			params.put("kjType", 7);
			params.put("type", 0);
		}else if(group==1&&group1==3&&group2==5){
			params.put("lessonCost", 0);
			params.put("kjType", 2);
			params.put("type", 1);
		}else if(group==1&&group1==3&&group2==6){
			params.put("lessonCost", 0);
			params.put("kjType", 2);
			params.put("type", 0);
		}else if(group==1&&group1==4&&group2==5){
			params.put("lessonCost", 0);
			params.put("kjType", 6);
			params.put("type", 1);
		}else if(group==1&&group1==4&&group2==6){
			params.put("lessonCost", 0);
			params.put("kjType", 6);
			params.put("type", 0);
		}else if(group==1&&group1==7&&group2==5){
			params.put("lessonCost", 0);
			params.put("kjType", 3);
			params.put("type", 1);
		}else if(group==1&&group1==8&&group2==5){
			params.put("lessonCost", 0);
			params.put("kjType", 7);
			params.put("type", 1);
		}else if(group==1&&group1==7&&group2==6){
			params.put("lessonCost", 0);
			params.put("kjType", 3);
			params.put("type", 0);
		}else if(group==1&&group1==8&&group2==6){
			params.put("lessonCost", 0);
			params.put("kjType", 7);
			params.put("type", 0);
		}else if(group==2&&group1==3&&group2==5){
			params.put("lessonCost", 1);
			params.put("kjType", 2);
			params.put("type", 1);
		}else if(group==2&&group1==3&&group2==6){
			params.put("lessonCost", 1);
			params.put("kjType", 2);
			params.put("type", 0);
		}else if(group==2&&group1==4&&group2==5){
			params.put("lessonCost", 1);
			params.put("kjType", 6);
			params.put("type", 1);
		}else if(group==2&&group1==4&&group2==6){
			params.put("lessonCost", 1);
			params.put("kjType", 6);
			params.put("type", 0);
		}else if(group==2&&group1==7&&group2==5){
			params.put("lessonCost", 1);
			params.put("kjType", 3);
			params.put("type", 1);
		}else if(group==2&&group1==8&&group2==5){
			params.put("lessonCost", 1);
			params.put("kjType", 7);
			params.put("type", 1);
		}else if(group==2&&group1==7&&group2==6){
			params.put("lessonCost", 1);
			params.put("kjType", 3);
			params.put("type", 0);
		}else if(group==2&&group1==8&&group2==6){
			params.put("lessonCost", 1);
			params.put("kjType", 7);
			params.put("type", 0);
		}else if(group==2&&group1==0&&group2==0){
			params.put("lessonCost", 1);
		}
        // Sent as given. The callers pass mKid.
        params.put("knowledgeId", id);
        params.put("page", pageindex);
        params.put("rows", 5);
        params.put("token", session_key);
        params.put("isPublic", 1);
        params.put("isyg", 0);
        params.put("status", 1);
		kjh.get("https://app.courses.example/app/lesson/FindAllOpenLessons", params, new HttpCallBack() {
		
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Gson gson=new Gson();
				FindAllOpenLessonsRetData openLessonsData=new FindAllOpenLessonsRetData();
				openLessonsData=gson.fromJson(t, FindAllOpenLessonsRetData.class);
				progressDialog.cancel();
				if(openLessonsData.getData().getList()!=null){
					totalPages=(Integer.parseInt(openLessonsData.getData().getTotalRow())+4)/5;
					if(isRefresh){
						courseAdapter =new SecondCourseListAdapter(SecondLessonCategoryActivity.this, openLessonsData.getData().getList());
						indexlessonListView.setAdapter(courseAdapter);
						courseAdapter.notifyDataSetChanged();
					}else{
						courseAdapter.setmList(openLessonsData.getData().getList());
						courseAdapter.notifyDataSetChanged();
					}
				}
				
				
				ptrlSpecialTrain.onRefreshComplete();
				
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ptrlSpecialTrain.onRefreshComplete();
				progressDialog.cancel();
			}
			
		});
	}
	
	
	/**
	 * 切换课程分类时通知更新列表
	 */
	private BroadcastReceiver categorylistReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
              // The intent's extras must be non-null. what selects the mode, kId becomes mKid and
              // wz is the grid flag. mKid is overwritten even when what matches no case.
              int what=intent.getExtras().getInt("what");
              mKid=intent.getExtras().getString("kId");
              int gridFlag=intent.getExtras().getInt("wz");
              // Both cases keep the current filter selectors, reset paging, reload the grid with
              // the broadcast's grid flag, then reload the list. Case 1 lists mKid. Case 2 lists
              // the intent's kId.
              switch (what) {
			case 1:
				mFlag=1;
				pageIndex=1;
				isRefresh=true;
				requestSecondCategoryCourse2(gridFlag);
				requestSecondCategoryAllCourse2(pageIndex, isRefresh,flag,group1,group2, mKid);
				break;
			case 2:
				mFlag=2;
				pageIndex=1;
				isRefresh=true;
				requestSecondCategoryCourse2(gridFlag);
				requestSecondCategoryAllCourse(pageIndex, isRefresh,flag,group1,group2);
				break;
			default:
				break;
			}
        }
    };


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initWidget. Unregistering a receiver that was never
		// registered throws IllegalArgumentException, so the two calls must stay together.
		unregisterReceiver(categorylistReceiver);
	}

}
