/*
 * Shows a paged, filterable list of open courses, with pull-up loading, a search dialog and a
 * category drop-down. initWidget binds the views, loads page 1 and wires each filter tab. A tab
 * sets flag, group1 and group2, resets pageIndex to 1 and calls requestSecondCategoryAllCourse.
 * That method turns the three values into query keys, fetches one page of 15 and either puts a new
 * adapter on the list or hands the page to the current adapter. The search dialog calls
 * searchCourse on each text change, and the category button fetches categories and opens
 * CourseCategoryPopWindow. Every request reads its token from the "userInfo" preferences, falling
 * back to "0".
 */
package com.talbetec.qingyingbang.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.SearchCourseListAdapter;
import com.talbetec.qingyingbang.adapter.SecondCourseListAdapter;
import com.talbetec.qingyingbang.bean.AllCourseCategoryData;
import com.talbetec.qingyingbang.bean.FindAllOpenLessonsData;
import com.talbetec.qingyingbang.bean.OpenLessonsData;
import com.talbetec.qingyingbang.bean.SearchCourseData;
import com.talbetec.qingyingbang.bean.SearchCourseTotalData;
import com.talbetec.qingyingbang.fragment.CourseCategoryPopWindow;
import com.talbetec.qingyingbang.util.ProgressDialogUtils;
import com.talbetec.qingyingbang.util.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * initWidget needs setRootView to have run first, because all of its findViewById lookups depend
 * on the course_main layout that setRootView installs.
 */
public class CourseFragmentActivity extends BaseActivity{

	ImageView select_categroy;
	ImageView backImageView;
	ImageView searchmycourse;
	/**
	 * Replaced by a new adapter on each refresh result, so the scroll listener and load-more
	 * always act on whichever adapter the list shows at that moment.
	 */
	SecondCourseListAdapter courseAdapter;
	ListView courseListView;
	
	TextView categoryName;
	
	TextView searchTextView;
	PullToRefreshListView ptrlSpecialTrain;
	ListView listView;
	/**
	 * Null until openSearch runs, since it points into the search dialog's layout; searchCourse
	 * writes to it when a response arrives.
	 */
	ListView search_list;
	
	private TextView myCourse;
	private TextView freeCourse;
	private TextView costCourse;
	private TextView liveCourse;
	private TextView videoCourse;
	private TextView hotCourse;
	private TextView latestCourse;
	
	private List<SearchCourseData> searchlist;//搜索返回结果列表
	private List<OpenLessonsData> list;//课程列表
	
	public static String cateId;
	
	int flag=0;//0 代表全部  1 代表免费  2 代表收费
	int group1=0;//分类值 0是全部分类  3 直播课  4 录播课
	int group2=0;//0 全部  5 最热  6 最新
	
	/**
	 * One-based page number sent as "page". Load-more advances it; a filter tab starts again at 1.
	 */
	int pageIndex=1;
	/**
	 * Stays 0 until the first successful page load sets it. While it is 0, a pull-up takes the "no
	 * more data" branch, because pageIndex 1 is greater than 0.
	 */
	int totalPages;
	
	/**
	 * True means the next result replaces the adapter; load-more sets it false so the page goes to
	 * setmList instead. The request callback reads its own final isRefresh parameter, which
	 * shadows this field, so later changes here do not affect a request already sent.
	 */
	boolean isRefresh=true;
	/**
	 * Mirrors the list's scroll state for the adapter, which receives it through setScroll.
	 */
	boolean isScrolling=false;
	@Override
	public void setRootView() {
		// The translucent status bar flag exists only from KitKat (API 19), so older devices keep
		// the normal status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
			//透明状态栏 
            Window window = getWindow();  
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
        } 
		setContentView(R.layout.course_main);
	}

	@Override
	public void initWidget() {
		searchmycourse=(ImageView) findViewById(R.id.searchmycourse);
		backImageView=(ImageView) findViewById(R.id.backImg);
		select_categroy=(ImageView) findViewById(R.id.select_categroy);
		
		
		myCourse=(TextView) findViewById(R.id.all_mycourse);
		freeCourse=(TextView) findViewById(R.id.all_free);
		costCourse=(TextView) findViewById(R.id.all_cost);
		
		liveCourse=(TextView) findViewById(R.id.all_live);
		videoCourse=(TextView) findViewById(R.id.all_bunch);
		
		hotCourse=(TextView) findViewById(R.id.all_hot);
		latestCourse=(TextView) findViewById(R.id.all_latest);
		ptrlSpecialTrain=(PullToRefreshListView) findViewById(R.id.courselistView);
		// The adapter and scroll handling are set on the inner ListView returned by
		// getRefreshableView, not on the pull-to-refresh wrapper.
		listView=ptrlSpecialTrain.getRefreshableView();
		// Starts empty, so nothing is listed until the first response puts its own adapter on the
		// list.
		list=new ArrayList<OpenLessonsData>();
		courseAdapter=new SecondCourseListAdapter(CourseFragmentActivity.this, list);
		listView.setAdapter(courseAdapter);
		// With PULL_FROM_END only the pull-up (load-more) gesture is active; the pull-down handler
		// below is reached only if the mode is changed.
		ptrlSpecialTrain.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		searchlist=new ArrayList<SearchCourseData>();
		// Labels are set before the first request so the loading layouts show them from the start.
		initPullToRefreshData();
		// The first load uses page 1 with flag, group1 and group2 all 0, which adds no filter
		// keys.
		requestSecondCategoryAllCourse(pageIndex,isRefresh,flag,
				group1, group2);
		
		ptrlSpecialTrain.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Each scroll state change passes the scroll flag to the adapter and redraws the
				// rows; reaching idle clears the flag first.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					
					isScrolling=false;
					courseAdapter.setScroll(isScrolling);
					courseAdapter.notifyDataSetChanged();
				}else{
					courseAdapter.setScroll(isScrolling);
					courseAdapter.notifyDataSetChanged();
					isScrolling=true;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		ptrlSpecialTrain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//下拉刷新
				isRefresh=true;
				// Refetches the current pageIndex rather than page 1; after loading page 3, a
				// pull-down refetches page 3 and replaces the adapter with it.
				requestSecondCategoryAllCourse(pageIndex,isRefresh,flag,
						group1, group2);
				
			}
			
			//上拉加载更多
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				isRefresh=false;
				// With totalPages 3: at pageIndex 1 the request is for page 2, at 2 it is for page
				// 3, and at 3 the "no more data" message is sent. Any pageIndex above totalPages,
				// including any value while totalPages is still 0, also gets that message.
				if(pageIndex<=totalPages){
					if(pageIndex==totalPages){
						// Message 0 makes handler show the toast and call onRefreshComplete;
						// without it the footer would stay in its loading state, since no request
						// runs.
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}else{
						// Pre-increment keeps the field and the requested page equal, so the next
						// pull-up continues from the page just asked for.
						int pages=++pageIndex;
						requestSecondCategoryAllCourse(pages,isRefresh,flag,
								group1, group2);
					}
				}else{
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		});
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CourseFragmentActivity.this.finish();
			}
		});
		
		searchmycourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//调出搜索界面
				openSearch();
			}
		});
		
		select_categroy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//调出课程分类
				requestAllCategoryCourse();
			}
		});
		
		myCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The All tab is the only one that clears all three filters, so it colours every
				// other tab normal.
				myCourse.setTextColor(getResources().getColor(R.color.course_selected));
				freeCourse.setTextColor(getResources().getColor(R.color.course_normal));
				costCourse.setTextColor(getResources().getColor(R.color.course_normal));
				liveCourse.setTextColor(getResources().getColor(R.color.course_normal));
				videoCourse.setTextColor(getResources().getColor(R.color.course_normal));
				hotCourse.setTextColor(getResources().getColor(R.color.course_normal));
				latestCourse.setTextColor(getResources().getColor(R.color.course_normal));
				
				flag=0;
				group1=0;
				group2=0;
				
				isRefresh=true;
				// The assignment inside the argument both resets the field to 1 and passes 1, so a
				// later load-more starts from page 2.
				requestSecondCategoryAllCourse(pageIndex=1,isRefresh,flag,
						group1, group2);
			}
		});
		
		freeCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the three cost tabs are recoloured and group1 and group2 keep their values,
				// so filters combine: choosing live and then free gives flag 1 and group1 3, which
				// sends lessonCost 0 and kjType 2.
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				freeCourse.setTextColor(getResources().getColor(R.color.course_selected));
				costCourse.setTextColor(getResources().getColor(R.color.course_normal));
				
				flag=1;
				isRefresh=true;
				requestSecondCategoryAllCourse(pageIndex=1,isRefresh,flag,
						group1, group2);
			}
		});
		
		costCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				freeCourse.setTextColor(getResources().getColor(R.color.course_normal));
				costCourse.setTextColor(getResources().getColor(R.color.course_selected));
				
				// Paid courses; flag 2 with both groups at 0 reaches the final branch of the key
				// chain and sends only lessonCost 1.
				flag=2;
				isRefresh=true;
				requestSecondCategoryAllCourse(pageIndex=1,isRefresh,flag,
						group1, group2);
			}
		});
		
		liveCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				liveCourse.setTextColor(getResources().getColor(R.color.course_selected));
				videoCourse.setTextColor(getResources().getColor(R.color.course_normal));
				
				// All is un-highlighted because a type filter is now active, while flag keeps its
				// earlier value.
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				
				// Only group1 changes; flag and group2 keep whatever earlier tabs set.
				group1=3;
				isRefresh=true;
				requestSecondCategoryAllCourse(pageIndex=1,isRefresh,flag,
						group1, group2);
			}
		});
		
		videoCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				liveCourse.setTextColor(getResources().getColor(R.color.course_normal));
				videoCourse.setTextColor(getResources().getColor(R.color.course_selected));
				
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				
				group1=4;
				isRefresh=true;
				requestSecondCategoryAllCourse(pageIndex=1,isRefresh,flag,
						group1, group2);
			}
		});
		
		hotCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hotCourse.setTextColor(getResources().getColor(R.color.course_selected));
				latestCourse.setTextColor(getResources().getColor(R.color.course_normal));
				
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				// Only group2 changes, so an earlier type choice stays in force; live then hot
				// gives kjType 2 with type 1.
				group2=5;
				isRefresh=true;
				requestSecondCategoryAllCourse(pageIndex=1,isRefresh,flag,
						group1, group2);
			}
		});
		
		latestCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hotCourse.setTextColor(getResources().getColor(R.color.course_normal));
				latestCourse.setTextColor(getResources().getColor(R.color.course_selected));
				
				myCourse.setTextColor(getResources().getColor(R.color.course_normal));
				group2=6;
				isRefresh=true;
				requestSecondCategoryAllCourse(pageIndex=1,isRefresh,flag,
						group1, group2);
			}
		});
		
		// The base initWidget runs after all listeners are attached.
		super.initWidget();
	}
	
	/**
	 * getLoadingLayoutProxy(true, false) addresses the header (pull-down) layout and (false, true)
	 * the footer (pull-up) layout, so each gets its own set of labels.
	 */
	private void initPullToRefreshData(){
		// 显示的刷新时间
		String label = TimeUtil.formatDateTime(System.currentTimeMillis());
		// 下拉属性
		ILoadingLayout startLabels = ptrlSpecialTrain
				.getLoadingLayoutProxy(true, false);
		startLabels.setRefreshingLabel("正在刷新");// 正在刷新
		startLabels.setPullLabel("下拉刷新");// 下拉刷新
		startLabels.setReleaseLabel("释放开始刷新");// 释放刷新
		// The timestamp is taken once, when this method runs, so the label shows the time the
		// screen was set up.
		startLabels.setLastUpdatedLabel("最后更新时间:" + label);

		// 上拉加载更多属性
		ILoadingLayout endLabels = ptrlSpecialTrain
				.getLoadingLayoutProxy(false, true);
		endLabels.setRefreshingLabel("正在加载");// 正在载入
		endLabels.setPullLabel("上拉加载更多");// 上拉加载更多
		endLabels.setReleaseLabel("释放开始加载");// 释放开始载入
	}
	
	
	/**
	 * Passed to the category pop-up window; it handles no message codes, so a message posted to it
	 * causes no action in this activity.
	 */
	Handler handlerx = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				default:
					break;
			}
		}
	};
	
	
	/**
	 * Runs on the main thread, so the toast and onRefreshComplete touch the views safely from the
	 * load-more path; code 0 is the only one handled.
	 */
	Handler handler = new Handler() {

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
	
	
	/**
	 * Sends courseName as searchValue with an empty knowledgeId and asks only for page 1 of 15
	 * rows. On success a new SearchCourseListAdapter over the returned list is put on search_list,
	 * or the list is hidden when the result is null or empty. A failure leaves the list as it was.
	 * search_list must already be set, which holds when the call comes from the dialog that
	 * openSearch builds.
	 */
	public void searchCourse(String courseName) {
		
		HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams(); 
        
        SharedPreferences sharedPreferences = CourseFragmentActivity.this.getSharedPreferences(
 	 			"userInfo", Context.MODE_PRIVATE);
         // With no stored session the token sent is the literal "0".
         String session_key=sharedPreferences.getString("sessionkey", "0");
         
        params.put("searchValue", courseName);
        params.put("knowledgeId", "");
        params.put("page",1 );
        params.put("rows", 15);
        params.put("token", session_key);
         
         // Each text change sends its own request, and whichever response arrives last decides
         // what the list shows.
         kjh.post("https://api.lessons.example/app/lesson/searchCoursePage", params, new HttpCallBack() {
             @Override
             public void onSuccess(String t) {
                 super.onSuccess(t);
                 Gson gson = new Gson();
                 SearchCourseTotalData searchCourseRetData = new SearchCourseTotalData();
                 searchCourseRetData=gson.fromJson(t, SearchCourseTotalData.class);
                 if(searchCourseRetData.getData().getList()!=null&&searchCourseRetData.getData().getList().size()>0){
                	 SearchCourseListAdapter searchadapter=new SearchCourseListAdapter(CourseFragmentActivity.this, searchCourseRetData.getData().getList());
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
	
	//二级课程分类查询
	public void requestSecondCategoryAllCourse(int pageindex,final boolean isRefresh,final int flag,
			final int group1,final int group2) {
		
		// A new progress dialog is shown for every page request and is cancelled in both the
		// success and failure callbacks.
		final ProgressDialog progressDialog=ProgressDialogUtils.getProgressDialog(this,getResources().getString(R.string.loading_data));
		progressDialog.show();
		HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams(); 
        
        SharedPreferences sharedPreferences = CourseFragmentActivity.this.getSharedPreferences(
 	 			"userInfo", Context.MODE_PRIVATE);
         // The same token lookup as the other requests, with "0" when no session is stored.
         String session_key=sharedPreferences.getString("sessionkey", "0");
         
         // Every (flag, group1, group2) combination maps to a fixed set of extra query keys.
         // group1 3/4/7/8 send kjType 2/6/3/7, group2 5 sends type 1 and 6 sends type 0, and flag
         // 1/2 send lessonCost 0/1. All three at 0 add no filter keys and fetch the unfiltered list.
         if(flag==0&&group1==3&&group2==0) {
        	 params.put("kjType", 2);
         }else if(flag==0&&group1==4&&group2==0) {
        	 params.put("kjType", 6);
         }else if(flag==0&&group1==7&&group2==0){
        	 params.put("kjType", 3);
         }else if(flag==0&&group1==8&&group2==0){
        	 params.put("kjType", 7);
         }else if(flag==0&&group1==0&&group2==5) {
        	 params.put("type", 1);
         }else if(flag==0&&group1==0&&group2==6){
        	 params.put("type", 0);
         }else if(flag==1&&group1==0&&group2==0){
        	 params.put("lessonCost", 0);
         }else if(flag==1&&group1==3&&group2==0) {
        	 params.put("lessonCost", 0);
        	 params.put("kjType", 2);
        }else if(flag==1&&group1==4&&group2==0) {
        	params.put("lessonCost", 0);
        	 params.put("kjType", 6);
        }else if(flag==1&&group1==7&&group2==0){
        	params.put("lessonCost", 0);
        	 params.put("kjType", 3);
        }else if(flag==1&&group1==8&&group2==0){
        	params.put("lessonCost", 0);
        	 params.put("kjType", 7);
        }else if(flag==1&&group1==0&&group2==5) {
        	params.put("lessonCost", 0);
        	 params.put("type", 1);
        }else if(flag==1&&group1==0&&group2==6){
        	params.put("lessonCost", 0);
        	 params.put("type", 0);
        }else if(flag==2&&group1==3&&group2==0) {
        	 params.put("lessonCost", 1);
        	 params.put("kjType", 2);
        }else if(flag==2&&group1==4&&group2==0) {
        	params.put("lessonCost", 1);
        	 params.put("kjType", 6);
        }else if(flag==2&&group1==7&&group2==0){
        	params.put("lessonCost", 1);
        	 params.put("kjType", 3);
        }else if(flag==2&&group1==8&&group2==0){
        	params.put("lessonCost", 1);
        	 params.put("kjType", 7);
        }else if(flag==2&&group1==0&&group2==5) {
        	 params.put("lessonCost", 1);
        	 params.put("type", 1);
        }else if(flag==2&&group1==0&&group2==6){
        	 params.put("lessonCost", 1);
        	 params.put("type", 0);
        }else if(flag==0&&group1==3&&group2==5) {//直播课分类下->最热
       	 params.put("kjType", 2);
			params.put("type", 1);
		}  else if(flag==0&&group1==3&&group2==6) {//直播课分类下->最新
			params.put("kjType", 2);
			params.put("type", 0);
		}else if(flag==0&&group1==4&&group2==5) {//录播课分类下->最热
			params.put("kjType", 6);
			params.put("type", 1);
		}else if(flag==0&&group1==4&&group2==6) {//录播课分类下->最新
			 params.put("kjType", 6);
			 params.put("type", 0);
		}else if(flag==0&&group1==7&&group2==5) {
			 params.put("kjType", 3);
			 params.put("type", 1);
		}else if(flag==0&&group1==8&&group2==5) {
			 params.put("kjType", 7);
			 params.put("type", 1);
		}  else if(flag==0&&group1==7&&group2==6) {
			 params.put("kjType", 3);
			 params.put("type", 0);
		}else if(flag==0&&group1==8&&group2==6) {
			 params.put("kjType", 7);
			 params.put("type", 0);
		}else if(flag==1&&group1==3&&group2==5) {//免费  直播课分类下->最热
          	 params.put("lessonCost", 0);
          	 params.put("kjType", 2);
          	 params.put("type", 1);
   		} else if(flag==1&&group1==3&&group2==6) {//直播课分类下->最新
   			params.put("lessonCost", 0);
   			 params.put("kjType", 2);
   			 params.put("type", 0);
   		}else if(flag==1&&group1==4&&group2==5) {//录播课分类下->最热
   			params.put("lessonCost", 0);
   			 params.put("kjType", 6);
   			 params.put("type", 1);
   		}else if(flag==1&&group1==4&&group2==6) {//录播课分类下->最新
   			params.put("lessonCost", 0);
	   		 params.put("kjType", 6);
	   		 params.put("type", 0); 
   		}else if(flag==1&&group1==7&&group2==5) {
   			params.put("lessonCost", 0);
	   		 params.put("kjType", 3);
	   		 params.put("type", 1);
   		}else if(flag==1&&group1==8&&group2==5) {
   			params.put("lessonCost", 0);
	   		 params.put("kjType", 7);
	   		 params.put("type", 1);
   		} else if(flag==1&&group1==7&&group2==6) {
   			params.put("lessonCost", 0);
	   		 params.put("kjType", 3);
	   		 params.put("type", 0);
   		}else if(flag==1&&group1==8&&group2==6) {
   			params.put("lessonCost", 0);
	   		 params.put("kjType", 7);
	   		 params.put("type", 0);
   		}else if(flag==2&&group1==3&&group2==5) {//收费  直播课分类下->最热
          	 params.put("lessonCost", 1);
          	 params.put("kjType", 2);
          	 params.put("type", 1);
   		} else if(flag==2&&group1==3&&group2==6) {//直播课分类下->最新
   			params.put("lessonCost", 1);
   			 params.put("kjType", 2);
   			 params.put("type", 0);
   		}else if(flag==2&&group1==4&&group2==5) {//录播课分类下->最热
   			params.put("lessonCost", 1);
   			 params.put("kjType", 6);
   			 params.put("type", 1);
   		}else if(flag==2&&group1==4&&group2==6) {//录播课分类下->最新
   			params.put("lessonCost", 1);
	   		 params.put("kjType", 6);
	   		 params.put("type", 0); 
   		}else if(flag==2&&group1==7&&group2==5) {
   			params.put("lessonCost", 1);
	   		 params.put("kjType", 3);
	   		 params.put("type", 1);
   		}else if(flag==2&&group1==8&&group2==5) {
   			params.put("lessonCost", 1);
	   		 params.put("kjType", 7);
	   		 params.put("type", 1);
   		} else if(flag==2&&group1==7&&group2==6) {
   			params.put("lessonCost", 1);
	   		 params.put("kjType", 3);
	   		 params.put("type", 0);
   		}else if(flag==2&&group1==8&&group2==6) {
   			params.put("lessonCost", 1);
	   		 params.put("kjType", 7);
	   		 params.put("type", 0);
   		}else if(flag==2&&group1==0&&group2==0){
   			params.put("lessonCost", 1);
   		}
         // rows is fixed at 15, which must stay equal to the 15 used to compute totalPages, or the
         // page count will not match what the server returns.
         params.put("page", pageindex);
         params.put("rows", 15);
         params.put("token", session_key);
         // isPublic 1, isyg 0 and status 1 are sent on every page request, whatever the filters.
         params.put("isPublic", 1); 
         params.put("isyg", 0);
         params.put("status", 1);
         
         // The listing is fetched with GET, while the search and category requests use POST.
         kjh.get("https://api.lessons.example/app/lesson/FindAllOpenLessons", params, new HttpCallBack() {
             @Override
             public void onSuccess(String t) {
                 super.onSuccess(t);
                 
                 Gson gson = new Gson();
                 FindAllOpenLessonsData openLessonsData = new FindAllOpenLessonsData();
                 openLessonsData=gson.fromJson(t, FindAllOpenLessonsData.class);
                 // The progress dialog is cancelled only after the body has been parsed into
                 // FindAllOpenLessonsData.
                 progressDialog.cancel();
                 
                  // When the list is null, totalPages and the adapter are left unchanged, but the
                  // pull indicator is still completed below.
                  if (openLessonsData.getList()!=null) {
 					// totalPages is total rows over the page size 15, rounded up: 30 rows give 2
 					// pages, 31 rows give 3. getTotalRow() must be a numeric string or parseInt
 					// throws inside the callback.
 					totalPages=(Integer.parseInt(openLessonsData.getTotalRow())+14)/15;
					if(isRefresh){
						 // A refresh builds a new adapter on the response list and sets it on the
						 // list, replacing both the rows shown and the adapter that listeners use.
						 courseAdapter=new SecondCourseListAdapter(CourseFragmentActivity.this, openLessonsData.getList());
						 listView.setAdapter(courseAdapter);
						 courseAdapter.notifyDataSetChanged();
  					}else{
  						 // Load-more hands the page to the current adapter through setmList and
  						 // redraws; the adapter decides how it holds the rows.
  						 courseAdapter.setmList(openLessonsData.getList());
  						 courseAdapter.notifyDataSetChanged();
  					}
 					
 				}
                  // Runs for both branches so the pull-up footer leaves its loading state after
                  // every successful response.
                  ptrlSpecialTrain.onRefreshComplete();
             }

             @Override
             public void onFailure(int errorNo, String strMsg) {
                 super.onFailure(errorNo, strMsg);
                 // Failure also ends the pull indicator and closes the dialog; pageIndex is not
                 // rolled back.
                 ptrlSpecialTrain.onRefreshComplete();
                 progressDialog.cancel();
             }

         });
	}
	
	/**
	 * Posts the token, expects the body to be a top-level JSON array, converts each element to
	 * AllCourseCategoryData and opens the category pop-up below the view with id ttp. A body that
	 * is not a JSON array makes getAsJsonArray throw inside the callback. On failure no pop-up
	 * opens.
	 */
	public void requestAllCategoryCourse() {
		
		HttpConfig config = new HttpConfig();
        KJHttp kjh = new KJHttp(config);
        kjh.cleanCache();
        HttpParams params = new HttpParams(); 
        
        SharedPreferences sharedPreferences = CourseFragmentActivity.this.getSharedPreferences(
 	 			"userInfo", Context.MODE_PRIVATE);
         String session_key=sharedPreferences.getString("sessionkey", "0");
         params.put("token", session_key);
        
         kjh.post("https://api.lessons.example/app/lesson/doFindLessonCategory", params, new HttpCallBack() {
             @Override
             public void onSuccess(String t) {
                 super.onSuccess(t);
                 Gson gson = new Gson();
                 JsonParser parser = new JsonParser();
                 JsonArray Jarray = parser.parse(t).getAsJsonArray();
                 ArrayList<AllCourseCategoryData> msgData = new ArrayList<AllCourseCategoryData>();
                Iterator iterator = Jarray.iterator();
                 // An empty array leaves msgData empty, and the pop-up still opens with no
                 // categories.
                 if(Jarray.size()>0)
                 {
                     while (iterator.hasNext())
                     {
                         AllCourseCategoryData data= null;
                         JsonElement json = (JsonElement)iterator.next();
                         //将json转化成bean对象
                         data = gson.fromJson(json, AllCourseCategoryData.class);
                         msgData.add(data);
                     }

                 }
                 CourseCategoryPopWindow catePopupWindow =new CourseCategoryPopWindow(CourseFragmentActivity.this,msgData);
    			 if(catePopupWindow!=null){
    				 catePopupWindow.showAsDropDown(findViewById(R.id.ttp), 0, 0);
    				 // The pop-up receives handlerx, so any message it posts reaches that handler.
    				 catePopupWindow.setHandler(handlerx);
    			 }
             }

             @Override
             public void onFailure(int errorNo, String strMsg) {
                 super.onFailure(errorNo, strMsg);
             }

         });
	}
	
	 @SuppressWarnings("deprecation")
		private void openSearch() {
			 final Dialog dialog = new Dialog(CourseFragmentActivity.this, R.style.Dialog_Fullscreen);
			 dialog.setContentView(R.layout.friend_search_dialog);
			 TextView cancel = (TextView)dialog.findViewById(R.id.search_cancel);
			 // Stored in a field so that searchCourse can fill this dialog's list. Each call to
			 // openSearch replaces it with the new dialog's list.
			 search_list = (ListView)dialog.findViewById(R.id.search_list);
			 RelativeLayout search_layout=(RelativeLayout) dialog.findViewById(R.id.search_layout);
			 // searchTextView is looked up here but not written by the code shown.
			 searchTextView=(TextView) dialog.findViewById(R.id.search_ret_text);
			 search_layout.setVisibility(View.VISIBLE);
			 
			 cancel.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	// Cancel clears searchlist and closes the dialog; search_list still points
		            	// to the closed dialog's list until openSearch runs again.
		            	searchlist.clear();
		            	dialog.dismiss();
		            }
		        });
			 EditText search_edit=(EditText) dialog.findViewById(R.id.search_edit);
			 search_edit.addTextChangedListener(new TextWatcher() {
				 @Override
				 public void onTextChanged(CharSequence s, int start, int before, int count) {
					 // Any non-empty text searches for the whole current text, so typing three
					 // letters sends three requests; clearing the field hides the list without a
					 // request.
					 if(!StringUtils.isEmpty(s.toString())){
						 searchCourse(s.toString());
					 }else{
						 search_list.setVisibility(View.GONE);
					 }
				 }

				 @Override
				 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				 }

				 @Override
				 public void afterTextChanged(Editable s) {
				 }
			 });
		      dialog.show();
		}
	
	/**
	 * Adds no handling of its own; click handling is left to the listeners set in initWidget.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}
	
}
